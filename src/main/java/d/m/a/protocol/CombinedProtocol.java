/*
 * Combines a BlockCodec at interval 0 with an IndexedCodec at interval 1, and many messages are
 * the two outputs joined end to end. Handshake and command send the same mode+100 value on both
 * intervals. Pair and default join the status read with the plain interval-1 command. Status query
 * and tail send only the plain command, and optional and offset send only the interval-1 mode+100
 * command.
 */
package d.m.a.protocol;

import com.beldatro.hardware_lib.result.DeviceInfoResult;

import app.util.LogUtil;
import ble.util.ByteUtils;

/**
 * 兼容协议
 */
public class CombinedProtocol extends ProtocolBase implements Protocol {
    public final BlockCodec codec;
    public final IndexedCodec extraCodec;

    public CombinedProtocol(boolean isJuheUse, DeviceInfoResult info) {
        super(isJuheUse);
        this.codec = new BlockCodec(factory, info);
        this.extraCodec = new IndexedCodec(factory);
    }

    @Override
    public byte getType() {
        return 3;
    }

    @Override
    public byte[] buildHandshake() {
        // Both halves carry third value 103, with the interval-0 part first and the interval-1
        // part second.
        return ByteUtils.concat(codec.buildWithCode(3), extraCodec.buildIndexed(3));
    }

    @Override
    public byte[] buildCommand(int index) {
        return ByteUtils.concat(codec.buildWithCode(index), extraCodec.buildIndexed(index));
    }

    @Override
    public byte[] readBlock(int index) {
        byte[] data = codec.readBlock(index);
        if(data == null) {
            LogUtil.logError("AAA", "数据不能为空");
            data = null;
        }
        return data;
    }

    @Override
    public byte[] buildStatusQuery() {
        return extraCodec.buildPlain();
    }

    @Override
    public byte[] buildStatus() {
        return codec.readStatus();
    }

    @Override
    public byte[] buildCheck() {
        return null;
    }

    @Override
    public byte[] buildTail() {
        return extraCodec.buildPlain();
    }

    @Override
    public byte[] buildPair() {
        return ByteUtils.concat(codec.readStatus(), extraCodec.buildPlain());
    }

    @Override
    public byte[] buildOptional(int index) {
        return extraCodec.buildIndexed(index);
    }

    @Override
    public byte[] buildWithOffset(int offset) {
        return extraCodec.buildIndexed(offset);
    }

    @Override
    public byte[] buildRaw(int index) {
        return codec.buildWithCode(index);
    }

    @Override
    public byte[] buildDefault() {
        return ByteUtils.concat(codec.readStatus(), extraCodec.buildPlain());
    }
}
