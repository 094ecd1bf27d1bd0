/*
 * Implements Protocol with one BlockCodec at interval 0. Handshake, command and raw all produce
 * the mode-plus-100 command. Status, pair and default share the parameterless status read, and the
 * remaining builders return null.
 */
package d.m.a.protocol;

import com.beldatro.hardware_lib.result.DeviceInfoResult;

/**
 * 基础协议
 */
public class BasicProtocol extends ProtocolBase implements Protocol {
    public final BlockCodec codec;

    public BasicProtocol(boolean isJuheUse, DeviceInfoResult info) {
        super(isJuheUse);
        codec = new BlockCodec(factory, info);
    }

    @Override
    public byte getType() {
        return 0;
    }

    @Override
    public byte[] buildRaw(int index) {
        return codec.buildWithCode(index);
    }

    @Override
    public byte[] buildCommand(int index) {
        return buildRaw(index);
    }

    @Override
    public byte[] readBlock(int index) {
        return codec.readBlock(index);
    }

    @Override
    public byte[] buildHandshake() {
        // The handshake is the raw command for mode 3, so its parameter's third value is 103.
        return buildRaw(3);
    }

    @Override
    public byte[] buildStatus() {
        return codec.readStatus();
    }

    @Override
    public byte[] buildStatusQuery() {
        // Returns null, as do buildOptional, buildWithOffset, buildCheck and buildTail, so callers
        // must check before sending.
        return null;
    }

    @Override
    public byte[] buildPair() {
        return codec.readStatus();
    }

    @Override
    public byte[] buildOptional(int index) {
        return null;
    }

    @Override
    public byte[] buildWithOffset(int offset) {
        return null;
    }

    @Override
    public byte[] buildDefault() {
        return buildStatus();
    }

    @Override
    public byte[] buildCheck() {
        return null;
    }

    @Override
    public byte[] buildTail() {
        return null;
    }
}
