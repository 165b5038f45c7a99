/*
 * A lazily created, process-wide singleton that owns three daemon worker threads. addTask queues a
 * Runnable and returns at once. Tasks beyond three wait in the executor's unbounded queue, and
 * daemon threads do not keep the JVM alive.
 */
package com.zentatix.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务线程池
 */
public class ThreadPool {

    private static ThreadPool instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadPool");
            t.setDaemon(true);
            return t;
        }
    });

    private ThreadPool() {
    }

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
