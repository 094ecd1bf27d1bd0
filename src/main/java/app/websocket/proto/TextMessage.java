/*
 * Hand-written protobuf-lite message with one string field, text, as field 1. The string is
 * written only when non-empty and is read back with UTF-8 validation; parsing, merging and
 * freezing are dispatched through dynamicMethod by the lite runtime. DEFAULT_INSTANCE is created
 * and frozen in a static block and serves as the prototype for TextBuilder and the lazily built
 * parser.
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
 * 文本类
 */
public final class TextMessage extends GeneratedMessageLite<TextMessage, TextMessage.TextBuilder> implements MessageLiteOrBuilder {

    private static final int TEXT_FIELD_NUMBER = 1;
    /**
     * Starts empty; the empty string is the default and is never put on the wire.
     */
    public String text = "";
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!text.isEmpty()) {
            output.writeString(TEXT_FIELD_NUMBER, getText());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; once stored, the cached value is returned.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!text.isEmpty()) {
            // Tag byte plus length varint plus UTF-8 bytes: "hi" costs 1 + 1 + 2 = 4.
            size += CodedOutputStream
                    .computeStringSize(TEXT_FIELD_NUMBER, getText());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public String getText() {
        return text;
    }

    public static Parser<TextMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**************************************** 内部Build类 ****************************************/
    public static final class TextBuilder extends
            GeneratedMessageLite.Builder<TextMessage, TextBuilder> implements MessageLiteOrBuilder {
        public TextBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(MethodToInvoke method,
                                      Object arg0, Object arg1) {
        switch (method) {
            case MAKE_IMMUTABLE: {
                // text is an immutable String, so freezing has nothing to do.
                return null;
            }
            case NEW_BUILDER: {
                return new TextBuilder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                TextMessage other = (TextMessage) arg1;
                // Under a merge visitor, a non-empty text in other replaces this one, while an
                // empty one leaves it unchanged.
                text = visitor.visitString(!text.isEmpty(), text,
                        !other.text.isEmpty(), other.text);
                GeneratedMessageLite.MergeFromVisitor mergeInstance = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1, length-delimited; invalid UTF-8 raises
                            // InvalidProtocolBufferException, and when the field occurs twice the
                            // last value wins.
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                text = s;
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and lost; an end-group tag stops the
                                // loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        // Wrapped in a RuntimeException since dynamicMethod declares no checked
                        // exceptions, carrying the partly read message.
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
            // The merge case falls through to here after its loop.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile parser field creates the parser once.
                if (parser == null) {
                    synchronized (TextMessage.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new TextMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
        }
        throw new UnsupportedOperationException();
    }


    public static final TextMessage DEFAULT_INSTANCE;
    static {
        // Assigned in the static block, so it is set and frozen during class initialization,
        // before any outside caller can reach a static method of the class.
        DEFAULT_INSTANCE = new TextMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static volatile Parser<TextMessage> parser;
}
