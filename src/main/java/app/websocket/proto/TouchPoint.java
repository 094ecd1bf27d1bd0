/*
 * Encodes and decodes one touch sample as a protobuf-lite message. Builders change fields only on
 * their own copy of a message. writeTo and getSerializedSize emit only the non-zero fields.
 * dynamicMethod answers the library's requests for new instances, builders, merging, stream
 * parsing and the parser. DEFAULT_INSTANCE is shared and frozen at class load, so every change
 * goes through a builder or through the library's merge and parse paths.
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
 * protobuf 消息: one touch point {int64 identifier = 1; float x = 2; float y = 3}.
 */
public final class TouchPoint extends GeneratedMessageLite<TouchPoint, TouchPoint.TouchPointBuilder> implements MessageLiteOrBuilder {
    public long identifier;
    public float x;
    public float y;
    public static final TouchPoint DEFAULT_INSTANCE = new TouchPoint();
    /**
     * Created lazily in GET_PARSER; it is volatile so that the double-checked locking there
     * publishes a fully built parser.
     */
    public static volatile Parser<TouchPoint> parser;

    static {
        // Freezes the shared default before any builder or parser can start from it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static TouchPoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TouchPointBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<TouchPoint> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public long getIdentifier() {
        return identifier;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Zero values are skipped, so a field left at its default costs no bytes and reads back as
        // zero.
        if (identifier != 0L) {
            output.writeInt64(1, identifier);
        }
        if (x != 0F) {
            output.writeFloat(2, x);
        }
        if (y != 0F) {
            output.writeFloat(3, y);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first call, and the cached size is returned
        // after that. Example: identifier 5, x 1.5 and y 0 give 2 bytes (tag plus one-byte varint)
        // plus 5 bytes (tag plus fixed 4-byte float), 7 in all. A negative identifier takes a
        // 10-byte varint, which gives 11 + 5 = 16.
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (identifier != 0L) {
            size += CodedOutputStream.computeInt64Size(1, identifier);
        }
        if (x != 0F) {
            size += CodedOutputStream.computeFloatSize(2, x);
        }
        if (y != 0F) {
            size += CodedOutputStream.computeFloatSize(3, y);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static final class TouchPointBuilder extends GeneratedMessageLite.Builder<TouchPoint, TouchPointBuilder> implements MessageLiteOrBuilder {
        public TouchPointBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public TouchPointBuilder setIdentifier(long value) {
            // copyOnWrite gives this builder its own instance before the first change, so the
            // default or an already built message is left unchanged.
            copyOnWrite();
            instance.identifier = value;
            return this;
        }

        public TouchPointBuilder setX(float value) {
            copyOnWrite();
            instance.x = value;
            return this;
        }

        public TouchPointBuilder setY(float value) {
            copyOnWrite();
            instance.y = value;
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TouchPoint();
            case IS_INITIALIZED:
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new TouchPointBuilder();
            // Merges other into this message field by field, a field counting as set when it is
            // non-zero; the visitor decides which value wins.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                TouchPoint other = (TouchPoint) arg1;
                identifier = visitor.visitLong(identifier != 0L, identifier, other.identifier != 0L, other.identifier);
                x = visitor.visitFloat(x != 0F, x, other.x != 0F, other.x);
                y = visitor.visitFloat(y != 0F, y, other.y != 0F, other.y);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        // A tag is the field number times 8 plus the wire type. So 8 is field 1 as
                        // a varint, and 21 and 29 are fields 2 and 3 as fixed 32-bit values. A tag
                        // of 0 means the input is exhausted.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                identifier = input.readInt64();
                                break;
                            case 21:
                                x = input.readFloat();
                                break;
                            case 29:
                                y = input.readFloat();
                                break;
                            default:
                                // Unknown fields are skipped so that other senders' extra fields
                                // are tolerated; skipField returns false at an end-group tag,
                                // which also ends this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches the fields read so far to the error before wrapping it for the
                    // caller.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER:
                // Only the first caller builds the parser; later callers read the volatile field
                // without locking.
                if (parser == null) {
                    synchronized (TouchPoint.class) {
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
