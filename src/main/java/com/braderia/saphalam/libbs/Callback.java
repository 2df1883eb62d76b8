package com.braderia.saphalam.libbs;

/**
 * Hands one value back to the caller, such as the outcome of loading the config.
 */
public interface Callback<T> {

    void call(T value);
}
