/*
 * A lite message for one gesture step, driven by GeneratedMessageLite through dynamicMethod.
 * Builders set index and time on their own instance. writeTo and getSerializedSize leave out zero
 * values. A stream merge reads tags 8 and 16 into this instance's fields. The computed size is
 * cached in memoizedSerializedSize.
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
 * protobuf 消息: a preset gesture {int32 index = 1; int32 time = 2}; time is the ms since the
 * recording started, and a stop carries index -1.
 */
public final class GestureProto extends GeneratedMessageLite<GestureProto, GestureProto.GestureBuilder> implements MessageLiteOrBuilder {
    /**
     * Index 0 is never written, so it reads back the same as an unset index.
     */
    public int index;
    public int time;
    public static final GestureProto DEFAULT_INSTANCE = new GestureProto();
    public static volatile Parser<GestureProto> parser;

    static {
        // Marks the shared default immutable before any builder or parser uses it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static GestureProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static GestureBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<GestureProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getIndex() {
        return index;
    }

    public int getTime() {
        return time;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Zero values are skipped: index 0 with time 0 writes zero bytes.
        if (index != 0) {
            output.writeInt32(1, index);
        }
        if (time != 0) {
            output.writeInt32(2, time);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not computed yet; later calls return the cached size.
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (index != 0) {
            // A negative index such as -1 is sign-extended to a 10-byte varint, so that field
            // takes 11 bytes with its tag.
            size += CodedOutputStream.computeInt32Size(1, index);
        }
        if (time != 0) {
            // Example: time 1500 takes 1 tag byte plus 2 varint bytes, so index -1 with time 1500
            // totals 14 bytes.
            size += CodedOutputStream.computeInt32Size(2, time);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static final class GestureBuilder extends GeneratedMessageLite.Builder<GestureProto, GestureBuilder> implements MessageLiteOrBuilder {
        public GestureBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public GestureBuilder setIndex(int value) {
            // copyOnWrite copies the instance if build() has already handed it out, so a built
            // message stays unchanged.
            copyOnWrite();
            instance.index = value;
            return this;
        }

        public GestureBuilder setTime(int value) {
            copyOnWrite();
            instance.time = value;
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GestureProto();
            case IS_INITIALIZED:
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new GestureBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                GestureProto other = (GestureProto) arg1;
                // When merging, a non-zero value from other replaces this one and a zero leaves
                // it, so a merge cannot reset a field to 0.
                index = visitor.visitInt(index != 0, index, other.index != 0, other.index);
                time = visitor.visitInt(time != 0, time, other.time != 0, other.time);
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
                                index = input.readInt32();
                                break;
                            case 16:
                                time = input.readInt32();
                                break;
                            // Unknown fields are skipped and not kept. An end-group tag makes
                            // skipField return false, which ends the loop.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Wrapped because dynamicMethod declares no checked exceptions. The partly
                    // read message travels with the error.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O failures are turned into InvalidProtocolBufferException, so
                    // callers see a single cause type.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER:
                // The volatile field and the second check under the class lock mean one parser is
                // built, on the first request, and shared by all threads.
                if (parser == null) {
                    synchronized (GestureProto.class) {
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
