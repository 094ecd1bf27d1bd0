/*
 * Builds interval-0 commands from a single parameter: a code command with value mode+100, a read
 * with a level and a length, and a parameterless status read. The device info is kept only to spot
 * serial numbers starting with 706000, which change how read levels are scaled.
 */
package d.m.a.protocol;

import com.beldatro.hardware_lib.proto.DeviceMotionBuilder;
import com.beldatro.hardware_lib.result.DeviceInfoResult;

import app.util.LogUtil;

/**
 * 数据块基础能力
 */
public class BlockCodec extends IndexedBase {
    public final DeviceInfoResult info;
    public ProtocolBase.BuilderFactory factory;

    public BlockCodec(ProtocolBase.BuilderFactory factory, DeviceInfoResult info) {
        super(0);
        this.factory = factory;
        this.info = info;
    }

    /**
     * 特定硬件（序列号以 706000 开头）做兼容修复，正值映射到 40 以上
     */
    public final int adjustLevel(int mode) {
        // Uses integer arithmetic: on such a device mode 50 becomes 60*50/100+40 = 70, mode 1
        // becomes 40 and mode 100 stays 100. Zero, negative modes and other devices pass through
        // unchanged.
        return isLegacyDevice() && mode > 0 ? 60 * mode / 100 + 40 : mode;
    }

    public byte[] buildWithCode(int mode) {
        ParamWriter<? extends ParamSink> writer = factory.newParamWriter();
        writer.withThird(mode + 100);
        ParamSink p2 = writer.getSink();
        DeviceMotionBuilder<? extends CommandBuilder> builder = factory.newBuilder();
        builder.withInterval(this.index);
        builder.withOption(p2);
        return builder.getMotion().build();
    }

    public byte[] readBlock(int mode) {
        // Length 500 is stored as the first value, which SimpleParam encodes as 500/100 = 5.
        byte[] data = this.readAdjusted(mode, 500);
        if (data == null) {
            LogUtil.logError("BBB", "数据不能为空");
            data = null;
        }
        return data;
    }

    public byte[] readAdjusted(int mode, int length) {
        ParamWriter<? extends ParamSink> writer = factory.newParamWriter();
        writer.withThird(adjustLevel(mode));
        writer.withFirst(length);
        ParamSink parameter = writer.getSink();

        DeviceMotionBuilder<? extends CommandBuilder> builder = factory.newBuilder();
        builder.withInterval(index);
        builder.withOption(parameter);

        byte[] data;
        data = builder.getMotion().build();
        if (data == null) {
            LogUtil.logError("CCC", "数据不能为空");
            return null;
        }
        return data;
    }

    public final boolean isLegacyDevice() {
        // Without device info there is no legacy scaling.
        if (this.info == null) {
            return false;
        }
        String sn = this.info.getSn();
        return sn != null && sn.startsWith("706000");
    }

    public byte[] readStatus() {
        ParamWriter<? extends ParamSink> writer = factory.newParamWriter();
        // No values are set, so the SimpleParam keeps its zero defaults in all three fields.
        ParamSink p2 = writer.getSink();
        DeviceMotionBuilder<? extends CommandBuilder> builder = factory.newBuilder();
        builder.withInterval(this.index);
        builder.withOption(p2);

        return builder.getMotion().build();
    }
}
