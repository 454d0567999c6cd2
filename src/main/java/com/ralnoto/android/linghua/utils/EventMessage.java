/*
 * A plain carrier for bus events; the one-argument constructor leaves type at 0, so a reader can't
 * tell it from an explicit 0.
 */
package com.ralnoto.android.linghua.utils;

/**
 * An event on the bus: a message text and an int type (a flag, or a count).
 */
public class EventMessage {
    private String message;
    private int type;

    public EventMessage(String message) {
        this.message = message;
    }

    public EventMessage(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
