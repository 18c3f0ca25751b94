package com.jalsaren.applocklib.core.watch;

/**
 * When an unlocked app is locked again: after the screen goes off, 3 minutes after it was left,
 * or each time it is left.
 */
public enum LockMode {
    LockWhenScreenOff(0), LockWhenIdle(1), LockWhenExitApp(2);

    private final int value;

    LockMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static LockMode fromValue(int value) {
        for (LockMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return LockWhenScreenOff;
    }
}
