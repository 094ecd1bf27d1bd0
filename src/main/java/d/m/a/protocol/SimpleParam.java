/*
 * Stores three integers and encodes them in order as hex for SimpleBuilder.
 */
package d.m.a.protocol;

import ble.util.ByteUtils;

/**
 * 指令基础
 */
public class SimpleParam implements ParamSink {
    public int first;
    public int second;
    public int third;

    @Override
    public String encode() {
        // The first value is divided by 100 before encoding, so 500 gives 5 and 99 gives 0.
        return ByteUtils.decimalToHex("" + this.first / 100) + ByteUtils.decimalToHex("" + this.second) + ByteUtils.intToHex(this.third);
    }

    @Override
    public void setFirst(int val) {
        this.first = val;
    }

    @Override
    public void setSecond(int val) {
        this.second = val;
    }

    @Override
    public void setThird(int val) {
        this.third = val;
    }

}
