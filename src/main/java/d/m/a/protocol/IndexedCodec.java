/*
 * Builds interval-1 commands. One has a single parameter whose third value is mode+100, and the
 * plain one's parameter keeps its defaults. CombinedProtocol joins these to BlockCodec's
 * interval-0 output.
 */
package d.m.a.protocol;

import com.beldatro.hardware_lib.proto.DeviceMotionBuilder;

/**
 * 派生编码能力
 */
public class IndexedCodec extends IndexedBase {
    public final ProtocolBase.BuilderFactory factory;

    public IndexedCodec(ProtocolBase.BuilderFactory factory) {
        super(1);
        this.factory = factory;
    }

    public byte[] buildIndexed(int mode) {
        ParamWriter<? extends ParamSink> writer = factory.newParamWriter();
        // For mode 3 the third value is 103, the same value BlockCodec.buildWithCode gives.
        writer.withThird(mode + 100);
        ParamSink p2 = writer.getSink();

        DeviceMotionBuilder<? extends CommandBuilder> builder = factory.newBuilder();
        builder.withInterval(this.index);
        builder.withOption(p2);

        return builder.getMotion().build();
    }

    public byte[] buildPlain() {
        ParamWriter<? extends ParamSink> writer = factory.newParamWriter();
        ParamSink p1 = writer.getSink();

        DeviceMotionBuilder<? extends CommandBuilder> builder = factory.newBuilder();
        builder.withInterval(this.index);
        builder.withOption(p1);

        return builder.getMotion().build();
    }
}
