package com.jalsaren.applocklib.common;

import android.util.SparseArray;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread per queue number; tasks of the same queue run one after another.
 */
public class TaskExecutors {
    private static final SparseArray<Executor> executors = new SparseArray<>();

    public static synchronized Executor get(int queue) {
        Executor executor = executors.get(queue);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            executors.put(queue, executor);
        }
        return executor;
    }
}
