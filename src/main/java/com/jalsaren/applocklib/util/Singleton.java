package com.jalsaren.applocklib.util;

/**
 * Creates its object on the first get and returns that same object afterwards.
 */
public abstract class Singleton {
    private Object instance;

    protected abstract Object create();

    public final synchronized Object get() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
