/*
 * Holds the interval index the codecs pass to withInterval, 0 or 1.
 */
package d.m.a.protocol;

/**
 * 派生基类
 */
public abstract class IndexedBase {
    public int index;
    public IndexedBase(int index) {
        this.index = index;
    }
}
