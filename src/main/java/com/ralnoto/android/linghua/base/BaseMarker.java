/*
 * Empty marker interface with no methods; implementing it adds no behaviour of its own.
 */
package com.ralnoto.android.linghua.base;

public interface BaseMarker {
}
