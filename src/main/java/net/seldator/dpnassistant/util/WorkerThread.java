/*
 * Worker loop for ThreadPool: takes the next task and runs it, until the thread is interrupted or
 * takeTask returns null.
 */
package net.seldator.dpnassistant.util;

/**
 * 工作线程
 */
class WorkerThread extends Thread {
    final ThreadPool pool;
    private int index;
    public WorkerThread(ThreadPool pool, int index) {
        super(pool, "" + (index));
        this.pool = pool;
        this.index = index;
    }

    public void run() {
        while (!isInterrupted()) {
            Runnable task = null;

            try {
                // An interrupt during the wait is printed and leaves task null, so the loop ends
                // below.
                task = pool.takeTask(index);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (task == null) {
                break;
            }

            try {
                // Anything thrown by a task is printed, so one failing task does not stop the
                // worker.
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
