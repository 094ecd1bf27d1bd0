/*
 * Hand-written protobuf-lite message holding a repeated TouchPoint list as field 1 and two int32
 * values, mode and extra, as fields 2 and 3. The item list starts as the shared empty protobuf
 * list and is copied into a modifiable list before the first add, whether the add comes through
 * addItem or from parsing. writeTo and getSerializedSize emit every item and only the nonzero
 * ints, in field order. Parsing, merging and freezing run through dynamicMethod, and
 * ItemListBuilder edits a private copy through copyOnWrite before delegating to the message's own
 * setters.
 */
package app.websocket.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Internal;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class ItemListMessage extends GeneratedMessageLite<ItemListMessage, ItemListMessage.ItemListBuilder> implements MessageLiteOrBuilder {
    /**
     * Frozen by MAKE_IMMUTABLE; getItemList hands out this same list object rather than a separate
     * one.
     */
    public Internal.ProtobufList<TouchPoint> items = emptyProtobufList();
    public int mode;
    public int extra;
    /**
     * Only changed during a merge, where other's bits are OR-ed in.
     */
    public int bitField;
    public static final ItemListMessage DEFAULT_INSTANCE = new ItemListMessage();
    public static volatile Parser<ItemListMessage> parser;

    public static ItemListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ItemListMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final void addItem(TouchPoint value) {
        // A null item throws NullPointerException here, before the list is touched.
        Objects.requireNonNull(value);
        this.ensureItemsMutable();
        this.items.add(value);
    }

    public final void ensureItemsMutable() {
        // The list may be the shared empty list or a frozen one, and writing to either is refused,
        // so a mutable copy replaces it first.
        if (!this.items.isModifiable()) {
            this.items = GeneratedMessageLite.mutableCopy(this.items);
        }

    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;

            int idx;
            for(idx = 0; idx < this.items.size(); ++idx) {
                // Each item costs a tag byte, a length varint and its own size: two items of 4
                // bytes each give 2 * (1 + 1 + 4) = 12, and mode 7 adds 2 more for 14.
                size += CodedOutputStream.computeMessageSize(1, this.items.get(idx));
            }

            if (this.mode != 0) {
                size += CodedOutputStream.computeInt32Size(2, this.mode);
            }

            if (this.extra != 0) {
                size += CodedOutputStream.computeInt32Size(3, this.extra);
            }

            memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    public void writeTo(CodedOutputStream stream) throws IOException {
        // Written in the same order and with the same zero checks that getSerializedSize counts.
        for(int i = 0; i < this.items.size(); ++i) {
            stream.writeMessage(1, this.items.get(i));
        }

        if (this.mode != 0) {
            stream.writeInt32(2, this.mode);
        }

        if (this.extra != 0) {
            stream.writeInt32(3, this.extra);
        }

    }

    public static ItemListBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static ItemListMessage parseFrom(byte[] arr) throws InvalidProtocolBufferException {
        // Malformed bytes raise InvalidProtocolBufferException.
        return parseFrom(DEFAULT_INSTANCE, arr);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
            case MAKE_IMMUTABLE:
                // Freezes the list so direct adds to it are refused; ensureItemsMutable replaces
                // it with a copy when an add is needed.
                this.items.makeImmutable();
                              return null;
            case NEW_BUILDER: return new ItemListBuilder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                ItemListMessage other = (ItemListMessage)arg1;
                // With the merge visitor, other's items are appended after this message's items,
                // while mode and extra take other's value only when it is nonzero.
                this.items = visitor.visitList(this.items, other.items);
                this.mode = visitor.visitInt(this.mode != 0, this.mode, other.mode != 0, other.mode);
                this.extra = visitor.visitInt(this.extra != 0, this.extra, other.extra != 0, other.extra);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }

                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream)arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                boolean done = false;

                while(!done) {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with length-delimited wire type, and each
                            // occurrence appends one TouchPoint parsed from that slice. Tags 16
                            // and 24 are fields 2 and 3 as varints; when one repeats, the last
                            // value wins.
                            case 10:
                                if (!this.items.isModifiable()) {
                                    this.items = GeneratedMessageLite.mutableCopy(this.items);
                                }

                                this.items.add(input.readMessage(TouchPoint.parser(), extensionRegistry));
                                break;
                            case 16:
                                this.mode = input.readInt32();
                                break;
                            case 24:
                                this.extra = input.readInt32();
                                break;
                            default:
                                // Unknown fields are dropped; an end-group tag ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        // Wrapped because dynamicMethod has no throws clause; the partly filled
                        // message is attached to the exception.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        String msg = e.getMessage();
                        InvalidProtocolBufferException x = new InvalidProtocolBufferException(msg);
                        x.setUnfinishedMessage(this);
                        throw new RuntimeException(x);
                    } finally {
                    }
                }
            // Reached by fall-through from the merge case once its loop ends.
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (parser == null) {
                    synchronized(ItemListMessage.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }

                return parser;
            case NEW_MUTABLE_INSTANCE:
                return new ItemListMessage();
            case IS_INITIALIZED: return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public TouchPoint getItem(int index) {
        // An index outside 0 to getItemCount() - 1 throws IndexOutOfBoundsException.
        return this.items.get(index);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public List<TouchPoint> getItemList() {
        return this.items;
    }

    public int getExtra() {
        return this.extra;
    }

    public int getMode() {
        return this.mode;
    }

    public final void setExtra(int value) {
        this.extra = value;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    static {
        // Freezes the default instance's list so it can be shared by all builders and the parser.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class ItemListBuilder extends GeneratedMessageLite.Builder<ItemListMessage, ItemListBuilder> implements MessageLiteOrBuilder {
        public ItemListBuilder() {
            super(ItemListMessage.getDefaultInstance());
        }

        public ItemListBuilder addItem(TouchPoint value) {
            this.copyOnWrite();
            this.instance.addItem(value);
            return this;
        }

        public ItemListBuilder setExtra(int value) {
            this.copyOnWrite();
            this.instance.setExtra(value);
            return this;
        }

        public ItemListBuilder setMode(int value) {
            this.copyOnWrite();
            this.instance.setMode(value);
            return this;
        }
    }
}
