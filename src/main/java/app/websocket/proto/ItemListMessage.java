package app.websocket.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import d.e.c.o;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class ItemListMessage extends GeneratedMessageLite<ItemListMessage, ItemListMessage.ItemListBuilder> implements d.e.c.m_2 {
    /**
     * Repeated field 1; each element is written as its own entry, and an empty list writes
     * nothing.
     */
    public d.e.c.i_2.b_2<TouchPoint> items = n();
    public int mode;
    public int extra;
    /**
     * bitField is never written or parsed here; it changes only in VISIT.
     */
    public int bitField;
    public static final ItemListMessage DEFAULT_INSTANCE = new ItemListMessage();
    public static volatile o<ItemListMessage> parser;

    public static ItemListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static o<ItemListMessage> parser() {
        return DEFAULT_INSTANCE.e();
    }

    public final void addItem(TouchPoint value) {
        // A null item throws NullPointerException before the list is touched.
        Objects.requireNonNull(value);
        this.ensureItemsMutable();
        this.items.add(value);
    }

    public final void ensureItemsMutable() {
        if (!this.items.e()) {
            this.items = GeneratedMessageLite.t(this.items);
        }

    }

    @Override
    public int getSerializedSize() {
        int size = c;
        if (size != -1) {
            return size;
        } else {
            size = 0;

            int idx;
            for(idx = 0; idx < this.items.size(); ++idx) {
                // One entry per item, in list order, matching the loop in writeTo.
                size += CodedOutputStream.o(1, this.items.get(idx));
            }

            // mode and extra are skipped when 0, the same rule writeTo uses.
            if (this.mode != 0) {
                size += CodedOutputStream.j(2, this.mode);
            }

            if (this.extra != 0) {
                size += CodedOutputStream.j(3, this.extra);
            }

            c = size;
            return size;
        }
    }

    @Override
    public void writeTo(CodedOutputStream stream) throws IOException {
        // List order is kept on the wire, and parsing appends in the order read, so a round trip
        // keeps item order.
        for(int i = 0; i < this.items.size(); ++i) {
            stream.G(1, this.items.get(i));
        }

        if (this.mode != 0) {
            stream.D(2, this.mode);
        }

        if (this.extra != 0) {
            stream.D(3, this.extra);
        }

    }

    public static ItemListBuilder newBuilder() {
        return DEFAULT_INSTANCE.c();
    }

    public static ItemListMessage parseFrom(byte[] arr) throws InvalidProtocolBufferException {
        return v(DEFAULT_INSTANCE, arr);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
            case MAKE_IMMUTABLE:
                // c is called on the list only here, in MAKE_IMMUTABLE.
                this.items.c();
                              return null;
            case NEW_BUILDER: return new ItemListBuilder();
            case VISIT:
                GeneratedMessageLite.h_2 visitor = (GeneratedMessageLite.h_2)arg0;
                ItemListMessage other = (ItemListMessage)arg1;
                this.items = visitor.g(this.items, other.items);
                this.mode = visitor.c(this.mode != 0, this.mode, other.mode != 0, other.mode);
                this.extra = visitor.c(this.extra != 0, this.extra, other.extra != 0, other.extra);
                // bitField is combined only for this one visitor; other visitors leave it
                // unchanged.
                if (visitor == GeneratedMessageLite.g_2.a) {
                    this.bitField |= other.bitField;
                }

                return this;
            case MERGE_FROM_STREAM:
                d.e.c.e_2 input = (d.e.c.e_2)arg0;
                d.e.c.g_2 extensionRegistry = (d.e.c.g_2)arg1;
                boolean done = false;

                while(!done) {
                    try {
                        int tag = input.u();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // 10 = (1 << 3) | 2, a length-delimited field 1; each occurrence
                            // appends one TouchPoint.
                            case 10:
                                // The same check as ensureItemsMutable, run before every append.
                                if (!this.items.e()) {
                                    this.items = GeneratedMessageLite.t(this.items);
                                }

                                this.items.add(input.m(TouchPoint.parser(), extensionRegistry));
                                break;
                            // 16 and 24 are varint fields 2 and 3; a repeated tag overwrites the
                            // earlier value.
                            case 16:
                                this.mode = input.k();
                                break;
                            case 24:
                                this.extra = input.k();
                                break;
                            // Unlisted tags land here; parsing continues unless x returns false.
                            default:
                                if (!input.x(tag)) {
                                    done = true;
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
            // MERGE_FROM_STREAM has no return, so after its loop it falls through to this case.
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The outer check skips the lock once the parser exists; the inner one stops a
                // second instance.
                if (parser == null) {
                    synchronized(ItemListMessage.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.c_2<>(DEFAULT_INSTANCE);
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
        return this.items.get(index);
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the field itself, not a copy.
     */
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
        // Placed after the DEFAULT_INSTANCE field, because static initializers run in textual
        // order.
        DEFAULT_INSTANCE.s();
    }

    public static final class ItemListBuilder extends GeneratedMessageLite.b_2<ItemListMessage, ItemListBuilder> implements d.e.c.m_2 {
        public ItemListBuilder() {
            super(ItemListMessage.getDefaultInstance());
        }

        public ItemListBuilder addItem(TouchPoint value) {
            this.m();
            this.b.addItem(value);
            return this;
        }

        public ItemListBuilder setExtra(int value) {
            this.m();
            this.b.setExtra(value);
            return this;
        }

        public ItemListBuilder setMode(int value) {
            this.m();
            this.b.setMode(value);
            return this;
        }
    }
}
