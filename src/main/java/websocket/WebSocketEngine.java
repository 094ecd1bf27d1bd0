/*
 * Runs connection work on one dedicated looper thread. The constructor starts EngineThread, which
 * creates its EngineHandler. connect, send and close wrap each request in a pooled EngineTask and
 * post it to that handler, so connects, sends and disconnects run one at a time in call order.
 * Once run, each task clears its references and returns to a shared pool.
 */
package websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import websocket.request.OutgoingMessage;
import websocket.util.WsLogger;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 消息发送引擎
 */
public class WebSocketEngine {

    public EngineThread thread;

    public WebSocketEngine() {
        thread = new EngineThread();
        thread.start();
    }

    public void connect(WebSocketConnection connection, MessageSendListener listener) {
        // The handler exists only after the engine thread has run. A call made right after
        // construction can therefore see null and is reported as not started instead of being
        // queued.
        if (thread.getHandler() == null) {
            listener.onError(new Exception("WebSocketEngine not start!"));
            return;
        }
        EngineTask task = EngineTask.obtain();
        task.setAction(EngineTask.ACTION_CONNECT);
        task.setConnection(connection);
        thread.getHandler().post(task);
    }

    public void close(WebSocketConnection connection, MessageSendListener listener) {
        if (thread.getHandler() != null) {
            EngineTask task = EngineTask.obtain();
            task.setAction(EngineTask.ACTION_CLOSE);
            task.setConnection(connection);
            thread.getHandler().post(task);
        } else {
            WsLogger.error("WSWebSocketEngine", "WebSocketEngine not start!");
        }
    }

    /**
     * 发送消息由引擎放到任务队列
     * @param connection 当前连接
     * @param outgoingMessage 发送的消息
     * @param sendListener 发送结果监听
     */
    public void send(WebSocketConnection connection, OutgoingMessage outgoingMessage, MessageSendListener sendListener) {
        if (thread.getHandler() == null) {
            // A not-started engine is reported as status 2 with no error object.
            sendListener.onSendResult(outgoingMessage, 2, null);
            return;
        }
        EngineTask task = EngineTask.obtain();
        task.setAction(EngineTask.ACTION_SEND);
        task.setPayload(outgoingMessage);
        task.setConnection(connection);
        thread.getHandler().post(task);
    }

    public class EngineThread extends Thread {
        public EngineHandler handler;

        @Override
        public void run() {
            // Looper.prepare must come before the Handler is built, since a Handler made without a
            // looper argument binds to the current thread's looper. Looper.loop then blocks and
            // processes posted tasks.
            super.run();
            Looper.prepare();
            handler = new EngineHandler();
            Looper.loop();
        }

        public EngineHandler getHandler() {
            return handler;
        }
    }

    /**
     * 绑定的WebSocket引擎级别handler
     */
    public static class EngineHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Posted Runnables are run directly by the Handler's dispatch and never pass through
            // handleMessage.
            super.handleMessage(msg);
        }
    }

    /**
     * 引擎任务
     */
    public static class EngineTask implements Runnable {
        public static final int ACTION_SEND = 0;
        private static final int ACTION_CONNECT = 1;
        private static final int ACTION_CLOSE = 2;
        private static final int ACTION_SEND_MESSAGE = 3;

        /**
         * Shared by all engines and guarded by the class lock. 10 is only the starting capacity,
         * and the deque grows as tasks are recycled.
         */
        public static Queue<EngineTask> pool = new ArrayDeque<>(10);
        public WebSocketConnection connection;
        public OutgoingMessage payload;
        public int action;

        public void setAction(int action) {
            this.action = action;
        }

        public void setPayload(OutgoingMessage payload) {
            this.payload = payload;
        }

        public void setConnection(WebSocketConnection connection) {
            this.connection = connection;
        }

        public static EngineTask obtain() {
            EngineTask task;
            synchronized (EngineTask.class) {
                task = pool.poll();
            }
            // A reused task keeps its old action, so callers set the action before posting.
            return task == null ? new EngineTask() : task;
        }

        public void recycle() {
            synchronized (EngineTask.class) {
                pool.offer(this);
            }
        }

        @Override
        public void run() {
            try {
                if (connection == null) {
                    return;
                }
                // A send without a payload is dropped, and the finally block still recycles the
                // task.
                if (action == ACTION_SEND && payload == null) {
                    return;
                }
                if (action == ACTION_SEND) {
                    connection.send(payload);
                } else if (action == ACTION_CONNECT) {
                    connection.connect();
                } else if (action == ACTION_CLOSE) {
                    connection.disconnect();
                } else if (action == ACTION_SEND_MESSAGE) {
                    connection.sendPending();
                }
            } finally {
                // Runs even on an early return or an exception, so the pooled task holds no
                // connection or message. Callers must not touch a task after posting it.
                connection = null;
                payload = null;
                recycle();
            }
        }
    }
}
