/*
 * Declares a three-value parameter that encodes itself as a hex string.
 */
package d.m.a.protocol;

/**
 * 指令基础
 */
public interface ParamSink {

    void setFirst(int val);
    void setSecond(int val);
    void setThird(int val);

    String encode();

}
