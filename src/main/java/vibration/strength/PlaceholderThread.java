/*
 * Extends Thread without overriding run; calling execute always throws a NullPointerException.
 */
package vibration.strength;

/**
 * 占位线程
 */
public class PlaceholderThread extends Thread {
    public void execute() {
        throw null;
    }
}
