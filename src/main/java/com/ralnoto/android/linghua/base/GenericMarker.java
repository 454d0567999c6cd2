/*
 * Empty generic marker interface; no member uses its type parameter.
 */
package com.ralnoto.android.linghua.base;

public interface GenericMarker<T> {
}
