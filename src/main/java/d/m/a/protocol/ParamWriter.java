/*
 * Wraps one ParamSink with chainable setters; each with call writes straight into the wrapped sink
 * and returns the same writer.
 */
package d.m.a.protocol;

/**
 * 链式设置指令参数
 */
public class ParamWriter<T extends ParamSink> {
    public final ParamSink sink;

    public ParamWriter(T sink) {
        this.sink = sink;
    }

    /**
     * Returns the wrapped sink itself, so later with calls still change it.
     */
    public ParamSink getSink() {
        return sink;
    }

    public ParamWriter<T> withFirst(int index) {
        sink.setFirst(index);
        return this;
    }

    public ParamWriter<T> withSecond(int timestamp) {
        sink.setSecond(timestamp);
        return this;
    }

    public ParamWriter<T> withThird(int value) {
        sink.setThird(value);
        return this;
    }
}
