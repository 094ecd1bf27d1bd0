/*
 * A lite message with two scalar fields, driven by GeneratedMessageLite through dynamicMethod.
 * Builders set fields on their own instance. writeTo and getSerializedSize skip any field at its
 * zero value. A stream merge fills this instance's fields from tags 8 and 16. getSerializedSize
 * computes the size once and keeps it in memoizedSerializedSize.
 */
package app.websocket.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * protobuf 消息: {bool flag = 1; int32 count = 2}, the same shape as FlagCountMessage; count holds
 * the ms since the recording started.
 */
public final class DeepThroatMessage extends GeneratedMessageLite<DeepThroatMessage, DeepThroatMessage.DeepThroatBuilder> implements MessageLiteOrBuilder {
    /**
     * false and 0 are never written, so on the receiving side they look the same as a field that
     * was never set.
     */
    public boolean flag;
    public int count;
    public static final DeepThroatMessage DEFAULT_INSTANCE = new DeepThroatMessage();
    public static volatile Parser<DeepThroatMessage> parser;

    static {
        // Marks the shared default immutable before any builder or parser uses it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static DeepThroatMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DeepThroatBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<DeepThroatMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public boolean getFlag() {
        return flag;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Default values are skipped, so a message with flag false and count 0 writes zero bytes.
        if (flag != false) {
            output.writeBool(1, flag);
        }
        if (count != 0) {
            output.writeInt32(2, count);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not computed yet; after the first call, the cached size is returned.
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (flag != false) {
            size += CodedOutputStream.computeBoolSize(1, flag);
        }
        if (count != 0) {
            // Example: flag true and count 1500 give 2 bytes for the bool, plus 1 tag byte and 2
            // varint bytes for the count, 5 bytes in all.
            size += CodedOutputStream.computeInt32Size(2, count);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static final class DeepThroatBuilder extends GeneratedMessageLite.Builder<DeepThroatMessage, DeepThroatBuilder> implements MessageLiteOrBuilder {
        public DeepThroatBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public DeepThroatBuilder setFlag(boolean value) {
            // copyOnWrite copies the instance if build() has already handed it out, so a built
            // message does not change under a later set.
            copyOnWrite();
            instance.flag = value;
            return this;
        }

        public DeepThroatBuilder setCount(int value) {
            copyOnWrite();
            instance.count = value;
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DeepThroatMessage();
            case IS_INITIALIZED:
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new DeepThroatBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                DeepThroatMessage other = (DeepThroatMessage) arg1;
                // When merging, a true or non-zero value from other replaces this one, while a
                // default value leaves it unchanged. A merge therefore never resets a field to
                // false or 0.
                flag = visitor.visitBoolean(flag != false, flag, other.flag != false, other.flag);
                count = visitor.visitInt(count != 0, count, other.count != 0, other.count);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 8 is field 1 with the varint wire type, and tag 16 is field 2.
                            case 8:
                                flag = input.readBool();
                                break;
                            case 16:
                                count = input.readInt32();
                                break;
                            // Unknown fields are skipped and not kept. skipField returns false at
                            // an end-group tag, which stops the loop.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod cannot throw checked exceptions, so the error is wrapped, with
                    // the partly read message attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Other I/O failures become an InvalidProtocolBufferException first, so the
                    // cause always has that one type.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER:
                // The volatile field and the second check under the class lock build one shared
                // parser on the first request.
                if (parser == null) {
                    synchronized (DeepThroatMessage.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
