/*
 * Creates threads that set their own Android priority before running their task.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    public final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Runnable priorityRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Process.setThreadPriority acts on the calling thread, so it runs inside the
                    // new thread. Any failure is ignored and the task still runs.
                    android.os.Process.setThreadPriority(priority);
                } catch (Throwable ignored) {
                }
                r.run();
            }
        };

        return new Thread(priorityRunnable);
    }
}
