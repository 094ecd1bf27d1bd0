/*
 * Lazily creates one shared holder of two thread pools and a main-thread executor. The pools are
 * sized from the processor count and built with PriorityThreadFactory at background priority. The
 * instance is also both pools' rejection handler, which only logs, so a rejected task is dropped.
 */
package app.thread;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors implements RejectedExecutionHandler {
    public final ThreadPoolExecutor cachedExecutor;
    public final ThreadPoolExecutor backgroundExecutor;
    public final Executor mainExecutor;
    /**
     * Set in the static block before any instance can exist, so the pool sizes in the constructor
     * always see it.
     */
    public static final int CPU_COUNT;
    public static final String TAG = AppExecutors.class.getName();

    public static volatile AppExecutors instance = null;

    public AppExecutors() {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // 有任务执行，则执行
        // 有非核心线程，最长空闲时间 300 s, 则回收
        cachedExecutor = new ThreadPoolExecutor(4 * CPU_COUNT, 16 * CPU_COUNT,
                300, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, this);
        // 有任务执行，则执行
        // 无非核心线程
        backgroundExecutor = new ThreadPoolExecutor(16 * CPU_COUNT, 64 * CPU_COUNT,
                60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, this);
        // 主线程
        mainExecutor = new MainThreadExecutor();
    }

    public static AppExecutors getInstance() {
        // Double-checked locking; volatile makes the fully built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
    }

    public ThreadPoolExecutor getCachedExecutor() {
        return cachedExecutor;
    }

    public ThreadPoolExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Log.e(TAG, "rejectedExecution: ");
    }
}
