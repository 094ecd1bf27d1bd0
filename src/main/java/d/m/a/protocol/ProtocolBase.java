/*
 * Gives every protocol one BuilderFactory whose builders and writers wrap a new SimpleBuilder and
 * SimpleParam when isJuheUse is true. Each call makes fresh objects, so no parameter state carries
 * between messages.
 */
package d.m.a.protocol;

import com.beldatro.hardware_lib.proto.DeviceMotionBuilder;

/**
 * 基础协议抽象类
 */
public abstract class ProtocolBase implements Protocol {
    /**
     * Codecs and subclasses call through this without null checks, so they depend on isJuheUse
     * being true.
     */
    public final BuilderFactory factory;
    public interface BuilderFactory {
        DeviceMotionBuilder<? extends CommandBuilder> newBuilder();
        ParamWriter<? extends ParamSink> newParamWriter();
    }

    public ProtocolBase(boolean isJuheUse) {
        // isJuheUse 为 false 时工厂返回 null
        factory = new BuilderFactory() {
            @Override
            public DeviceMotionBuilder<? extends CommandBuilder> newBuilder() {
                if(isJuheUse) {
                    return new DeviceMotionBuilder<>(new SimpleBuilder());
                }
                return null;
            }
            @Override
            public ParamWriter<? extends ParamSink> newParamWriter() {
                if(isJuheUse) {
                    return new ParamWriter<>(new SimpleParam());
                }
                return null;
            }
        };
    }

}
