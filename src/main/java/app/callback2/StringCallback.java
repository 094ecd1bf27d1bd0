/*
 * Single-method callback that hands one string result back to its caller.
 */
package app.callback2;

/**
 * 返回单个字符串结果的回调
 */
public interface StringCallback {
    void onResult(String result);
}
