/*
 * Declares a builder that collects a mode and parameters and emits command bytes.
 */
package d.m.a.protocol;

/**
 * 指令构建
 */
public interface CommandBuilder {
        void setMode(int mode);
        void addParam(ParamSink item);
        byte[] build();
    }
