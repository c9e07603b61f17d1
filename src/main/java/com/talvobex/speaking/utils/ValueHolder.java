package com.talvobex.speaking.utils;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

/**
 * Holds one value; the thread annotations are lint hints only, with no volatile field or lock.
 */
public class ValueHolder<T> {

    private T value;

    @AnyThread
    @Nullable
    public T getValue() {
        return value;
    }

    @MainThread
    public void setValue(T value) {
        this.value = value;
    }
}
