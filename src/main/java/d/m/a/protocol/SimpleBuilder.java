/*
 * Collects parameters in insertion order and turns them into bytes in one build call. It keeps
 * mode 0 and the ONCE work mode unless setMode is called or the fields are changed.
 */
package d.m.a.protocol;

import com.beldatro.hardware_lib.proto.DeviceMotionBuilder;

import ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 由模式、工作方式、参数长度和各参数编码拼成指令字节
 */
public class SimpleBuilder implements CommandBuilder {
    public int mode = 0;
    public DeviceMotionBuilder.WorkMode workMode;
    public final List<ParamSink> params;

    public SimpleBuilder() {
        this.workMode = DeviceMotionBuilder.WorkMode.ONCE;
        this.params = new ArrayList<>();
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void addParam(ParamSink param) {
        this.params.add(param);
    }

    @Override
    public byte[] build() {
        StringBuilder hexBuilder = new StringBuilder();
        // Mode fills the high four bits and the work-mode code the low four, so mode 2 with code 1
        // gives 0x21; larger values lose their upper bits.
        int modeVal = ((this.mode & 0xF) << 4) + ((this.workMode.getCode() & 0xF));
        hexBuilder.append(ByteUtils.intToHex(modeVal));
        // The length is five per parameter, so two parameters give 10.
        hexBuilder.append(ByteUtils.decimalToHex("" + this.params.size() * 5));

        for (ParamSink p : this.params) {
            hexBuilder.append(p.encode());
        }
        return ByteUtils.fromHex(hexBuilder.toString());
    }
}
