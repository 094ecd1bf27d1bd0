/*
 * A fixed-capacity stack of weak references, so pooled objects can still be collected when nothing
 * else holds them; push and pop are synchronized on the pool.
 */
package app.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

public final class WeakPool<T> {
    public WeakReference<T>[] items;

    @SuppressWarnings("unchecked")
    public WeakPool(int size) {
        items = (WeakReference<T>[]) Array.newInstance(WeakReference.class, size);
    }

    /**
     * Index of the newest entry; -1 means empty.
     */
    public int top = -1;

    public synchronized T pop() {
        if (top == -1 || top > items.length) {
            return null;
        }
        // The referent may already have been collected, so pop can return null even from a
        // non-empty pool; the slot is cleared either way.
        T t = items[top].get();
        items[top] = null;
        top--;
        return t;
    }

    public synchronized boolean push(T t) {
        // Returns false when every slot is full; the array does not grow.
        if (top == -1 || top < items.length - 1) {
            items[++top] = new WeakReference<>(t);
            return true;
        }
        return false;
    }

}
