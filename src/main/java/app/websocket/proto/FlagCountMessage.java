package app.websocket.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import d.e.c.o;

import java.io.IOException;

/**
 * protobuf 消息
 */
public final class FlagCountMessage extends GeneratedMessageLite<FlagCountMessage, FlagCountMessage.FlagCountBuilder> implements d.e.c.m_2 {
    /* 消息字段范围定义 */
    private static final int FLAG_FIELD_NUMBER = 1;    // 标识位 字段1
    /**
     * Field numbers must match the tags in MERGE_FROM_STREAM: a varint tag is (number << 3) | 0,
     * so field 1 reads as 8 and field 2 as 16.
     */
    private static final int COUNT_FIELD_NUMBER = 2;  // 计数   字段2
    public boolean flag;    // 对应 消息的 字段1
    public int count;
    public static final FlagCountMessage DEFAULT_INSTANCE = new FlagCountMessage();
    public static FlagCountMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * volatile so that a parser published by the double-checked lock in GET_PARSER is seen fully
     * built by other threads.
     */
    public static volatile o<FlagCountMessage> parser;

    public final void setFlag(final boolean flag) {
        this.flag = flag;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    /**
     * Default values (false, 0) are not written, so an all-default message serializes to zero
     * bytes.
     */
    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        if (flag) {
            output.z(FLAG_FIELD_NUMBER, flag);
        }
        if (count != 0) {
            output.D(COUNT_FIELD_NUMBER, count);
        }
    }

    @Override
    public int getSerializedSize() {
        // A stored size other than -1 is returned without recounting.
        int size = c;
        if (size != -1) return size;

        // The skip conditions here must match writeTo, or the reported size will differ from the
        // bytes written.
        size = 0;
        if (flag) {
            size += CodedOutputStream.d(FLAG_FIELD_NUMBER, flag);
        }
        if (count != 0) {
            size += CodedOutputStream.j(COUNT_FIELD_NUMBER, count);
        }
        c = size;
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
            GeneratedMessageLite.b_2<FlagCountMessage, FlagCountBuilder> implements d.e.c.m_2 {

        public FlagCountBuilder() {
            super(FlagCountMessage.getDefaultInstance());
        }

        /**
         * @param value The flag to set.
         * @return This builder for chaining.
         */
        public FlagCountBuilder setFlag(boolean value) {
            m();
            b.setFlag(value);
            return this;
        }

        /**
         * @param value The count to set.
         * @return This builder for chaining.
         */
        public FlagCountBuilder setCount(int value) {
            m();
            b.setCount(value);
            return this;
        }
    }

    /****************************************** 实现父类方法 *******************************************/
    @Override
    public final Object dynamicMethod(MethodToInvoke method,
                                      Object arg0, Object arg1) {
        switch (method) {
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new FlagCountBuilder();
            }
            case VISIT: {
                GeneratedMessageLite.h_2 visitor = (GeneratedMessageLite.h_2) arg0;
                FlagCountMessage other = (FlagCountMessage) arg1;
                flag = visitor.h(flag, flag,
                        other.flag, other.flag);
                // count counts as present only when nonzero, the same rule writeTo uses.
                count = visitor.c(count != 0, count,
                        other.count != 0, other.count);
                GeneratedMessageLite.g_2 mergeInstance = GeneratedMessageLite.g_2.a;
                return this;
            }
            case MERGE_FROM_STREAM: {
                d.e.c.e_2 input = (d.e.c.e_2) arg0;
                d.e.c.g_2 extensionRegistry = (d.e.c.g_2) arg1;
                boolean done = false;
                // Reads tags until tag 0 or until the default branch stops the loop.
                while (!done) {
                    try {
                        int tag = input.u();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8: {
                                flag = input.h();
                                break;
                            }
                            case 16: {
                                count = input.k();
                                break;
                            }
                            // Tags of other fields land here; parsing continues unless x returns
                            // false.
                            default: {
                                if (!input.x(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.h(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // The IOException is rewrapped so both catch paths throw a
                        // RuntimeException whose cause is an InvalidProtocolBufferException.
                        String msg = e.getMessage();
                        InvalidProtocolBufferException x = new InvalidProtocolBufferException(msg);
                        x.h(this);
                        throw new RuntimeException(x);
                    } finally {
                    }
                }
            }
            // MERGE_FROM_STREAM has no return, so after its loop it falls through here and returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The outer check skips the lock once the parser exists; the inner check stops two
                // threads from each creating one.
                if (parser == null) {
                    synchronized (FlagCountMessage.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.c_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case NEW_MUTABLE_INSTANCE: {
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
        // Static initializers run in textual order, so this must stay below the DEFAULT_INSTANCE
        // field or it would see null.
        DEFAULT_INSTANCE.s();
    }

    public static FlagCountBuilder newBuilder() {
        return DEFAULT_INSTANCE.c();
    }

    public static o<FlagCountMessage> parser() {
        return DEFAULT_INSTANCE.e();
    }

}
