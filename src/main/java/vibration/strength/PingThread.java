/*
 * Calls the listener's onPing every 30 seconds on this thread. An interrupt, even one that arrives
 * during onPing, ends the loop at the next sleep.
 */
package vibration.strength;

import ble.util.AppLog;

/**
 * 发送Ping包的线程
 */
public class PingThread extends Thread{

    public PingListener listener;

    public PingThread(PingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(30000L);
                listener.onPing();
            } catch (InterruptedException e) {
                AppLog.logWarn("发送Ping线程退出");
                return;
            }
        }
    }

    public interface PingListener {
        void onPing();
    }
}
