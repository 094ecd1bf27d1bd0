/*
 * Hand-written protobuf-lite message with a bool flag as field 1 and an int32 count as field 2.
 * writeTo and getSerializedSize skip fields holding their default (false or 0), so an all-default
 * message serializes to zero bytes. The lite runtime drives parsing, merging, building and
 * freezing through dynamicMethod, while FlagCountBuilder changes a private copy of the message via
 * copyOnWrite. A shared DEFAULT_INSTANCE, frozen in the static block, is the prototype for
 * builders and the parser.
 */
package app.websocket.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * protobuf 消息
 */
public final class FlagCountMessage extends GeneratedMessageLite<FlagCountMessage, FlagCountMessage.FlagCountBuilder> implements MessageLiteOrBuilder {
    /* 消息字段范围定义 */
    private static final int FLAG_FIELD_NUMBER = 1;    // 标识位 字段1
    private static final int COUNT_FIELD_NUMBER = 2;  // 计数   字段2
    public boolean flag;    // 对应 消息的 字段1
    /**
     * Written as field 2 only when nonzero, since 0 is the default.
     */
    public int count;
    public static final FlagCountMessage DEFAULT_INSTANCE = new FlagCountMessage();
    public static FlagCountMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily under a class lock in GET_PARSER; volatile so the double-checked read sees a
     * fully built parser.
     */
    public static volatile Parser<FlagCountMessage> parser;

    public final void setFlag(final boolean flag) {
        this.flag = flag;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        // Field order here must match getSerializedSize. Example: flag true and count 5 give the
        // hex bytes 08 01 10 05.
        if (flag) {
            output.writeBool(FLAG_FIELD_NUMBER, flag);
        }
        if (count != 0) {
            output.writeInt32(COUNT_FIELD_NUMBER, count);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; the first call stores the result, so later calls return the
        // cached value.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (flag) {
            size += CodedOutputStream.computeBoolSize(FLAG_FIELD_NUMBER, flag);
        }
        if (count != 0) {
            // Each field costs one tag byte plus its varint: count 5 adds 2 bytes, while a
            // negative count is encoded as a 10-byte varint and adds 11.
            size += CodedOutputStream.computeInt32Size(COUNT_FIELD_NUMBER, count);
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**************************************** Getter方法 ****************************************/
    public boolean getFlag() {
        return this.flag;
    }

    public int getCount() {
        return this.count;
    }

    /**************************************** 内部Build类 ****************************************/
    public static final class FlagCountBuilder extends
            GeneratedMessageLite.Builder<FlagCountMessage, FlagCountBuilder> implements MessageLiteOrBuilder {

        public FlagCountBuilder() {
            super(FlagCountMessage.getDefaultInstance());
        }

        /**
         * @param value The flag to set.
         * @return This builder for chaining.
         */
        public FlagCountBuilder setFlag(boolean value) {
            // copyOnWrite gives the builder its own instance first, so the default instance and
            // messages built earlier are not changed.
            copyOnWrite();
            instance.setFlag(value);
            return this;
        }

        /**
         * @param value The count to set.
         * @return This builder for chaining.
         */
        public FlagCountBuilder setCount(int value) {
            copyOnWrite();
            instance.setCount(value);
            return this;
        }
    }

    /****************************************** 实现父类方法 *******************************************/
    @Override
    public final Object dynamicMethod(MethodToInvoke method,
                                      Object arg0, Object arg1) {
        switch (method) {
            case MAKE_IMMUTABLE: {
                // Only primitive fields, so there is nothing to freeze.
                return null;
            }
            case NEW_BUILDER: {
                return new FlagCountBuilder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                FlagCountMessage other = (FlagCountMessage) arg1;
                // For a boolean, true counts as present: under a merge visitor a true flag in
                // other wins, while other's false leaves this flag as it is. Likewise count 0 in
                // other keeps this count, so 3 merged with 0 stays 3.
                flag = visitor.visitBoolean(flag, flag,
                        other.flag, other.flag);
                count = visitor.visitInt(count != 0, count,
                        other.count != 0, other.count);
                GeneratedMessageLite.MergeFromVisitor mergeInstance = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at end of input; tag 8 is field 1 and tag 16 is field
                        // 2, both varint wire type (field number shifted left three bits).
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8: {
                                flag = input.readBool();
                                break;
                            }
                            case 16: {
                                count = input.readInt32();
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and not kept; skipField returns false
                                // on an end-group tag, which also stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the error is wrapped in
                        // a RuntimeException with the partly read message attached.
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        String msg = e.getMessage();
                        InvalidProtocolBufferException x = new InvalidProtocolBufferException(msg);
                        x.setUnfinishedMessage(this);
                        throw new RuntimeException(x);
                    } finally {
                    }
                }
            }
            // The merge case above has no return and falls through here, so it too returns the
            // default instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (parser == null) {
                    synchronized (FlagCountMessage.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case NEW_MUTABLE_INSTANCE: {
                // Builders and parsing start their mutable copies from this fresh instance.
                return new FlagCountMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
        }
        throw new UnsupportedOperationException();
    }

    //设置默认实例
    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static FlagCountBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<FlagCountMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

}
