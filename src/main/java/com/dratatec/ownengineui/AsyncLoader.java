/*
 * Runs load jobs one at a time on a single background thread and follows each with a scheduled
 * callback. loadAsync first calls hideProgress on the caller's thread, then queues the load and
 * finish callables and calls tryWork. tryWork starts the worker on first use and wakes it on later
 * calls. The worker polls the shared queue, runs toLoad, then hands onFinish to a new OwnScheduler
 * with a 0.1f argument, and waits on lock while the queue is empty.
 */
package com.dratatec.ownengineui;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnScheduler;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AsyncLoader {
    /**
     * Created lazily on first getInstance call and shared by every static call after that.
     */
    private static AsyncLoader Instance = null;
    private Object lock = new Object();
    private Thread thread;
    /**
     * Pending jobs in first-in, first-out order: callers add to it, and only the worker polls from
     * it.
     */
    private ConcurrentLinkedQueue<AsyncDatas> jobs = new ConcurrentLinkedQueue<AsyncDatas>();
    private static class AsyncDatas
    {
        private OwnCallable onFinish;
        private OwnCallable toLoad;
        AsyncDatas(OwnCallable toLoad,OwnCallable onFinish)
        {
            this.onFinish = onFinish;
            this.toLoad = toLoad;
        }
    }

    public static AsyncLoader getInstance()
    {
        if(Instance == null)
        {
            Instance = new AsyncLoader();
        }

        return Instance;
    }
    public static void loadAsync(OwnCallable hideProgress,OwnCallable toLoad,OwnCallable onFinish)
    {
        hideProgress.doNext();
        getInstance().jobs.add(new AsyncDatas(toLoad,onFinish));
        getInstance().tryWork();
    }
    public void tryWork()
    {
        // The first call creates and starts the worker, and later calls only notify it.
        if(thread==null) {
            // Worker runs each queued job, schedules its callback, and sleeps while the queue is empty
            this.thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (jobs.size() > 0) {
                            AsyncDatas next = jobs.poll();
                            next.toLoad.doNext();
                            new OwnScheduler(next.onFinish, 0.1f);
                        } else {
                            synchronized (lock) {
                                // The loop checks the queue again after each wake-up, so a wake-up
                                // with no new job goes back to waiting.
                                while (jobs.size() == 0) {
                                    try {
                                        lock.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            });
            this.thread.start();
        }else{
            synchronized (lock) {
                // notify is legal only while holding lock's monitor; without the synchronized
                // block it throws IllegalMonitorStateException.
                this.lock.notify();
            }
        }
    }

    private AsyncLoader(){

    }
}
