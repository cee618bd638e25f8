/*
 * Runs Worker tasks on one shared ThreadPoolExecutor owned by a lazily created singleton.
 * run_proxy and run_proxyDelayed wrap a plain Runnable in a Worker that sleeps for the delay
 * before running it.
 */
package com.pellenia.ztools.utils.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs {@link Worker} tasks on a shared thread pool.
 */

public class TaskManager {

    private static TaskManager sSelf;

    private ExecutorService mNormalPool = null;

    public static synchronized TaskManager getInstance() {
        if (sSelf == null)
            sSelf = new TaskManager();
        return sSelf;
    }

    protected TaskManager() {
        // Keeps 10 core threads and grows toward 500 only once the 3000-slot queue is full. Extra
        // threads end after 3 idle seconds, and a task arriving with 500 running and 3000 queued
        // is rejected.
        mNormalPool = new ThreadPoolExecutor(10, 500, 3, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(3000), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r);
            }
        });
    }

    public void run(Worker r) {
        // A rejection, including any after release, is printed and the task is dropped.
        try{
            mNormalPool.execute(r);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void run_proxy(final Runnable runnable){
        run_proxyDelayed(runnable,0);
    }
    public void run_proxyDelayed(final Runnable runnable, final long delayed){
        // A null runnable is ignored, and nothing is submitted.
        if(null != runnable) {
            Worker thread = new Worker() {
                @Override
                public void work() {
                    try {
                        // The delay holds a pool thread while it sleeps. If that thread is
                        // interrupted, the runnable runs at once.
                        Thread.sleep(delayed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runnable.run();
                }
            };
            // The ID is the current Unix time in seconds, truncated to int.
            thread.setID(new Long(System.currentTimeMillis()/1000L).intValue());
            run(thread);
        }
    }

    public void release() {
        mNormalPool.shutdown();
    }
}
