/*
 * An empty protobuf-lite message type: parsing reads and discards every field of its input, and
 * writing emits nothing, so every instance has the same content as the default.
 * GeneratedMessageLite drives it through dynamicMethod, which creates new instances and builders,
 * hands out the shared DEFAULT_INSTANCE, and builds one parser per class the first time one is
 * asked for. parser() and Builder both start from that shared default.
 */
package app.client.core.websocket.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * protobuf 消息: the USERINFO payload of GameProtoMsg$Msg (field 17). The app only relays
 * it to the web game as raw bytes and reads none of its fields, so none are declared here.
 */
public final class UserInfoMessage extends GeneratedMessageLite<UserInfoMessage, UserInfoMessage.Builder> implements MessageLiteOrBuilder {
    public static final UserInfoMessage DEFAULT_INSTANCE = new UserInfoMessage();
    public static volatile Parser<UserInfoMessage> parser;

    static {
        // Marks the shared default immutable before any builder or parser uses it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Parser<UserInfoMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
    }

    @Override
    public int getSerializedSize() {
        // No fields, so the size is always zero bytes.
        return 0;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<UserInfoMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UserInfoMessage();
            // A non-null reply means "initialized". With no required fields, every instance is
            // initialized.
            case IS_INITIALIZED:
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                return this;
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    int tag;
                    do {
                        // readTag returns 0 at the end of input, and skipField returns false at an
                        // end-group tag; either one ends the loop. Every other tag is skipped
                        // unread, so a 12-byte payload, for example, parses to an empty message.
                        tag = input.readTag();
                    } while (tag != 0 && input.skipField(tag));
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so the parse error travels
                    // inside a RuntimeException, with this partly read message attached to it.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Any other I/O failure is first turned into an
                    // InvalidProtocolBufferException, so the cause is always that one type.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER:
                // The volatile field and the second null check under the class lock mean the
                // parser is built once, on the first request, and shared by all threads.
                if (parser == null) {
                    synchronized (UserInfoMessage.class) {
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
