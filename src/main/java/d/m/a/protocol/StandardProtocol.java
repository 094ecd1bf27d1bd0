/*
 * Builds commands from one or two parameters without calling withInterval. The first parameter's
 * third value is 120 plus an offset, and the second carries a code such as 100 plus the mode.
 * Handshake, check, command, pair, status query and offset messages are built here directly. Raw,
 * block read and status go through a BlockCodec at interval 0, and optional and tail return null.
 */
package d.m.a.protocol;

import com.beldatro.hardware_lib.proto.DeviceMotionBuilder;
import com.beldatro.hardware_lib.result.DeviceInfoResult;

/**
 * 标准协议
 */
public class StandardProtocol extends ProtocolBase implements Protocol {
    /**
     * Used only for raw, block read and status; the hand-built messages here do not touch it.
     */
    public final BlockCodec codec;

    public StandardProtocol(boolean isJuheUse, DeviceInfoResult info) {
        super(isJuheUse);
        codec = new BlockCodec(factory, info);
    }

    @Override
    public byte getType() {
        return 2;
    }

    @Override
    public byte[] buildHandshake() {
        // Header values 100, 99, 120 and trailer value 104 set the handshake apart from the check
        // message, which uses 100, 100, 120 and 103.
        ParamWriter<? extends ParamSink> header = factory.newParamWriter().withFirst(100).withSecond(99).withThird(120);
        ParamSink p1 = header.getSink();
        ParamWriter<? extends ParamSink> statusRead = factory.newParamWriter();
        statusRead.withFirst(0).withSecond(0).withThird(104);
        ParamSink p2 = statusRead.getSink();
        // No withInterval call is made, unlike the BlockCodec messages.
        DeviceMotionBuilder<? extends CommandBuilder> builder = factory.newBuilder();
        builder.withOption(p1);
        builder.withOption(p2);
        return builder.getMotion().build();
    }

    @Override
    public byte[] buildCheck() {
        // The check message matches the two-part command layout with a prefix offset of 0 and a
        // trailer code of 103.
        ParamWriter<? extends ParamSink> prefix = factory.newParamWriter().withFirst(100).withSecond(100).withThird(120);
        ParamSink p1 = prefix.getSink();
        ParamWriter<? extends ParamSink> suffix = factory.newParamWriter();
        suffix.withFirst(0).withSecond(0).withThird(103);
        ParamSink p2 = suffix.getSink();
        DeviceMotionBuilder<? extends CommandBuilder> builder = factory.newBuilder();
        builder.withOption(p1);
        builder.withOption(p2);
        return builder.getMotion().build();
    }

    /**
     * 模式 7、9 分别使用模式 2、3 的前缀，模式 8 直接返回校验指令
     */
    @Override
    public byte[] buildCommand(int mode) {
        // Mode 4 gives prefix 124 and trailer 104, mode 7 gives 122 and 107, and mode 9 gives 123
        // and 109. The trailer keeps the requested mode.
        int adjust = mode;
        if (mode == 7) {
            adjust = 2;
        } else if (mode == 8) {
            return buildCheck();
        } else if (mode == 9) {
            adjust = 3;
        }
        ParamWriter<? extends ParamSink> prefix = factory.newParamWriter().withFirst(100).withSecond(100);
        prefix.withThird(adjust + 120);
        ParamSink p1 = prefix.getSink();
        ParamWriter<? extends ParamSink> suffix = factory.newParamWriter();
        suffix.withFirst(0).withSecond(0).withThird(mode + 100);
        ParamSink p2 = suffix.getSink();
        DeviceMotionBuilder<? extends CommandBuilder> builder = factory.newBuilder();

        builder.withOption(p1);
        builder.withOption(p2);
        return builder.getMotion().build();
    }

    @Override
    public byte[] buildRaw(int mode) {
        return codec.buildWithCode(mode);
    }

    @Override
    public byte[] readBlock(int mode) {
        return codec.readBlock(mode);
    }

    @Override
    public byte[] buildStatus() {
        return codec.readStatus();
    }

    @Override
    public byte[] buildStatusQuery() {
        // A single parameter 0, 0, 120, the same message buildWithOffset(0) produces.
        ParamWriter<? extends ParamSink> header = factory.newParamWriter();
        header.withFirst(0).withSecond(0).withThird(120);
        ParamSink p1 = header.getSink();
        DeviceMotionBuilder<? extends CommandBuilder> builder = factory.newBuilder();
        builder.withOption(p1);
        return builder.getMotion().build();
    }

    @Override
    public byte[] buildPair() {
        // Uses header 100, 0, 120 and an all-zero trailer; buildDefault returns this same message.
        ParamWriter<? extends ParamSink> header = factory.newParamWriter().withFirst(100).withSecond(0).withThird(120);
        ParamSink p1 = header.getSink();
        ParamWriter<? extends ParamSink> trailer = factory.newParamWriter();
        trailer.withFirst(0).withSecond(0).withThird(0);
        ParamSink p2 = trailer.getSink();

        DeviceMotionBuilder<? extends CommandBuilder> builder = factory.newBuilder();
        builder.withOption(p1);
        builder.withOption(p2);
        return builder.getMotion().build();
    }

    @Override
    public byte[] buildOptional(int index) {
        return null;
    }

    @Override
    public byte[] buildWithOffset(int offset) {
        ParamWriter<? extends ParamSink> writer = factory.newParamWriter();
        // Offset 2, for example, gives third value 122.
        writer.withFirst(0).withSecond(0).withThird(offset + 120);
        ParamSink param = writer.getSink();
        DeviceMotionBuilder<? extends CommandBuilder> motionBuilder = factory.newBuilder();
        motionBuilder.withOption(param);
        return motionBuilder.getMotion().build();
    }

    @Override
    public byte[] buildDefault() {
        return buildPair();
    }

    @Override
    public byte[] buildTail() {
        return null;
    }
}
