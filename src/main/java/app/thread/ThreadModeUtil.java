/*
 * Maps an EventBus ThreadMode to one of the AppExecutors executors and runs a task on it.
 */
package app.thread;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.ThreadMode;

public class ThreadModeUtil {
    public static void execute(ThreadMode threadMode, Runnable runnable) {
        Executor executor = executorFor(threadMode);
        executor.execute(runnable);
    }

    public static Executor executorFor(ThreadMode threadMode) {
        // ASYNC uses the background pool and MAIN posts to the main thread. POSTING and every
        // other mode go to the cached pool. A null mode throws.
        switch (threadMode) {
            case ASYNC:
                return AppExecutors.getInstance().getBackgroundExecutor();
            case MAIN:
                return AppExecutors.getInstance().getMainExecutor();
            case POSTING:
            default:
                return AppExecutors.getInstance().getCachedExecutor();
        }
    }
}
