/*
 * Declares the message builders each protocol version supplies. getType reports the version, and
 * implementations may return null from builders they do not support.
 */
package d.m.a.protocol;

/**
 * 硬件协议定义
 */
public interface Protocol {
    byte getType();

    byte[] buildHandshake();

    byte[] buildPair();
    byte[] buildTail();
    byte[] buildCheck();

    byte[] buildCommand(int mode);
    byte[] buildRaw(int mode);

    byte[] readBlock(int mode);
    byte[] buildStatus();
    byte[] buildStatusQuery();

    byte[] buildOptional(int mode);
    byte[] buildWithOffset(int offset);

    byte[] buildDefault();

}
