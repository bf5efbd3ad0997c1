/*
 * A thread group whose constructor starts numThreads daemon WorkerThreads that pull from a shared
 * task queue. takeTask waits on the pool's monitor while the queue is empty. It returns null once
 * shutdown is set, which ends the calling worker.
 */
package net.seldator.dpnassistant.util;

import java.util.LinkedList;

/**
 *  创建工作线程
 */
public class ThreadPool extends ThreadGroup {
    private static int nextPoolId = 1;
    private boolean shutdown = false;
    private LinkedList<Runnable> taskQueue;
    public ThreadPool(int numThreads) {
        super("" + (nextPoolId));
        setDaemon(true);
        taskQueue = new LinkedList<Runnable>();
        for (int i = 0; i < numThreads; i++) {
            new WorkerThread(this, i).start();
        }
    }

    final synchronized Runnable takeTask(int id) throws InterruptedException {
        while (taskQueue.size() == 0) {
            if (shutdown) {
                return null;
            }
            wait();
        }
        return taskQueue.removeFirst();
    }

}
