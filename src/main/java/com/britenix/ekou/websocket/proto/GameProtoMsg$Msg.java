package com.britenix.ekou.websocket.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import d.e.c.m_2;
import d.e.c.o;
import app.websocket.proto.DeepThroatMessage;
import app.client.core.websocket.proto.DeviceMessage;
import app.client.core.websocket.proto.EmojiMessage;
import app.websocket.proto.FlagCountMessage;
import app.websocket.proto.GestureProto;
import app.client.core.websocket.proto.ImmersionMessage;
import app.websocket.proto.ItemListMessage;
import app.client.core.websocket.proto.LocationMessage;
import app.client.core.websocket.proto.PlainTextMessage;
import app.websocket.proto.ProtoSwitchMaps;
import app.client.core.websocket.proto.ScoreMessage;
import app.websocket.proto.TextMessage;
import app.client.core.websocket.proto.UserInfoMessage;

import java.io.IOException;
import java.util.Objects;

/**
 * One game message: a command number, optional text, and at most one payload. The payload sits in
 * data_ and its field number in dataCase_. Fields 11 and 12 are cmd and text, and 13 to 27 are the
 * payload choices.
 */
public final class GameProtoMsg$Msg extends GeneratedMessageLite<GameProtoMsg$Msg, GameProtoMsg$Msg.Builder> implements m_2 {
    public static final GameProtoMsg$Msg DEFAULT_INSTANCE;
    public static volatile o<GameProtoMsg$Msg> PARSER;
    public Object data_;
    /**
     * Raw wire number. A number read from input may have no matching CMD constant.
     */
    public int cmd_;
    // Field number of the payload currently held in data_, 0 when none is set.
    public int dataCase_ = 0;
    /**
     * An empty string counts as absent and is never written. setText rejects null.
     */
    public String text_ = "";

    static {
        DEFAULT_INSTANCE = new GameProtoMsg$Msg();
        DEFAULT_INSTANCE.s();
    }

    public static GameProtoMsg$Msg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void applyCmd(GameProtoMsg$Msg msg, GameProtoMsg$CMD cmd) {
        msg.setCmd(cmd);
    }

    public static void applyText(GameProtoMsg$Msg msg, String text) {
        msg.setText(text);
    }

    public static void applyChangedTouches(GameProtoMsg$Msg msg, ItemListMessage changedTouches) {
        msg.setChangedTouches(changedTouches);
    }

    public static void applyGesture(GameProtoMsg$Msg msg, GestureProto gesture) {
        msg.setGesture(gesture);
    }

    public static void applySuckGesture(GameProtoMsg$Msg msg, GestureProto gesture) {
        msg.setSuckGesture(gesture);
    }

    public static void applyDeepThroat(GameProtoMsg$Msg msg, DeepThroatMessage deepThroat) {
        msg.setDeepThroat(deepThroat);
    }

    public static void applyBurst(GameProtoMsg$Msg msg, FlagCountMessage burst) {
        msg.setBurst(burst);
    }

    public static void applyScaleGesture(GameProtoMsg$Msg msg, GestureProto gesture) {
        msg.setScaleGesture(gesture);
    }

    public static void applyCommonGesture(GameProtoMsg$Msg msg, GestureProto gesture) {
        msg.setCommonGesture(gesture);
    }

    public static GameProtoMsg$Msg.Builder newBuilder() {
        return DEFAULT_INSTANCE.c();
    }

    public static GameProtoMsg$Msg parseFromBytes(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.v(DEFAULT_INSTANCE, bytes);
    }

    public String getText() {
        return text_;
    }

    /**
     * Payload getters return the payload only when dataCase_ holds their own field number.
     * Otherwise they return the type's default instance, so they never return null, even when a
     * different payload is set.
     */
    public FlagCountMessage getBurst() {
        if (this.dataCase_ == 23) {
            return (FlagCountMessage) this.data_;
        }
        return FlagCountMessage.getDefaultInstanceRef();
    }

    public ItemListMessage getChangedTouches() {
        if (this.dataCase_ == 14) {
            return (ItemListMessage) this.data_;
        }
        return ItemListMessage.getDefaultInstanceRef();
    }

    /**
     * A stored number with no constant, for example 42 read from input, comes back as UNRECOGNIZED
     * rather than null.
     */
    public GameProtoMsg$CMD getCmd() {
        GameProtoMsg$CMD cmd = GameProtoMsg$CMD.forNumber(this.cmd_);
        return cmd == null ? GameProtoMsg$CMD.UNRECOGNIZED : cmd;
    }

    public GestureProto getCommonGesture() {
        if (this.dataCase_ == 27) {
            return (GestureProto) this.data_;
        }
        return GestureProto.getDefaultInstance();
    }

    public DataCase getDataCase() {
        return DataCase.forNumber(this.dataCase_);
    }

    public DeepThroatMessage getDeepThroat() {
        if (this.dataCase_ == 22) {
            return (DeepThroatMessage) this.data_;
        }
        return DeepThroatMessage.getDefaultInstanceRef();
    }

    public GestureProto getGesture() {
        if (this.dataCase_ == 18) {
            return (GestureProto) this.data_;
        }
        return GestureProto.getDefaultInstance();
    }

    public GestureProto getScaleGesture() {
        if (this.dataCase_ == 26) {
            return (GestureProto) this.data_;
        }
        return GestureProto.getDefaultInstance();
    }

    public GestureProto getSuckGesture() {
        if (this.dataCase_ == 21) {
            return (GestureProto) this.data_;
        }
        return GestureProto.getDefaultInstance();
    }

    public final void setText(String text) {
        Objects.requireNonNull(text);
        this.text_ = text;
    }

    /**
     * Setting any payload replaces whatever payload was there before. data_ and dataCase_ must
     * change together, or the getters, d and f would disagree. A null argument throws
     * NullPointerException before anything changes.
     */
    public final void setBurst(FlagCountMessage burst) {
        Objects.requireNonNull(burst);
        this.data_ = burst;
        this.dataCase_ = 23;
    }

    public final void setChangedTouches(ItemListMessage changedTouches) {
        Objects.requireNonNull(changedTouches);
        this.data_ = changedTouches;
        this.dataCase_ = 14;
    }

    /**
     * Stores the constant's number. TOUCH stores 0, which d and f then leave off the wire.
     */
    public final void setCmd(GameProtoMsg$CMD cmd) {
        Objects.requireNonNull(cmd);
        this.cmd_ = cmd.K();
    }

    public final void setCommonGesture(GestureProto gesture) {
        Objects.requireNonNull(gesture);
        this.data_ = gesture;
        this.dataCase_ = 27;
    }

    /**
     * Serialized size in bytes. The result is cached in c and reused unless c is -1, so a field
     * changed after the first call is not reflected.
     */
    @Override
    public int d() {
        int memoized = this.c;
        if (memoized != -1) {
            return memoized;
        } else {
            int size;
            // cmd 0 (TOUCH) and empty text are not counted, matching f, which leaves them off the
            // wire. A reader then sees the same defaults.
            if (this.cmd_ != GameProtoMsg$CMD.TOUCH.K()) {
                size = CodedOutputStream.f(11, this.cmd_) + 0;
            } else {
                size = 0;
            }

            if (!this.text_.isEmpty()) {
                size += CodedOutputStream.q(12, this.getText());
            }

            // At most one of these branches matches, since dataCase_ holds a single number. The
            // field numbers and conditions here must match f exactly, or the computed size will
            // differ from the bytes written.
            if (this.dataCase_ == 13) {
                size += CodedOutputStream.o(13, (EmojiMessage) this.data_);
            }

            if (this.dataCase_ == 14) {
                size += CodedOutputStream.o(14, (ItemListMessage) this.data_);
            }

            if (this.dataCase_ == 15) {
                size += CodedOutputStream.o(15, (PlainTextMessage) this.data_);
            }

            if (this.dataCase_ == 16) {
                size += CodedOutputStream.o(16, (LocationMessage) this.data_);
            }

            if (this.dataCase_ == 17) {
                size += CodedOutputStream.o(17, (UserInfoMessage) this.data_);
            }

            if (this.dataCase_ == 18) {
                size += CodedOutputStream.o(18, (GestureProto) this.data_);
            }

            if (this.dataCase_ == 19) {
                size += CodedOutputStream.o(19, (ScoreMessage) this.data_);
            }

            if (this.dataCase_ == 20) {
                size += CodedOutputStream.o(20, (DeviceMessage) this.data_);
            }

            if (this.dataCase_ == 21) {
                size += CodedOutputStream.o(21, (GestureProto) this.data_);
            }

            if (this.dataCase_ == 22) {
                size += CodedOutputStream.o(22, (DeepThroatMessage) this.data_);
            }

            if (this.dataCase_ == 23) {
                size += CodedOutputStream.o(23, (FlagCountMessage) this.data_);
            }

            if (this.dataCase_ == 24) {
                size += CodedOutputStream.o(24, (TextMessage) this.data_);
            }

            if (this.dataCase_ == 25) {
                size += CodedOutputStream.o(25, (ImmersionMessage) this.data_);
            }

            if (this.dataCase_ == 26) {
                size += CodedOutputStream.o(26, (GestureProto) this.data_);
            }

            if (this.dataCase_ == 27) {
                size += CodedOutputStream.o(27, (GestureProto) this.data_);
            }

            this.c = size;
            return size;
        }
    }

    public final void setDeepThroat(DeepThroatMessage deepThroat) {
        Objects.requireNonNull(deepThroat);
        this.data_ = deepThroat;
        this.dataCase_ = 22;
    }

    public final void setGesture(GestureProto gesture) {
        Objects.requireNonNull(gesture);
        this.data_ = gesture;
        this.dataCase_ = 18;
    }

    @Override
    public void f(CodedOutputStream output) throws IOException {
        if (this.cmd_ != GameProtoMsg$CMD.TOUCH.K()) {
            output.A(11, this.cmd_);
        }

        if (!this.text_.isEmpty()) {
            output.H(12, this.getText());
        }

        if (this.dataCase_ == 13) {
            output.G(13, (EmojiMessage) this.data_);
        }

        if (this.dataCase_ == 14) {
            output.G(14, (ItemListMessage) this.data_);
        }

        if (this.dataCase_ == 15) {
            output.G(15, (PlainTextMessage) this.data_);
        }

        if (this.dataCase_ == 16) {
            output.G(16, (LocationMessage) this.data_);
        }

        if (this.dataCase_ == 17) {
            output.G(17, (UserInfoMessage) this.data_);
        }

        if (this.dataCase_ == 18) {
            output.G(18, (GestureProto) this.data_);
        }

        if (this.dataCase_ == 19) {
            output.G(19, (ScoreMessage) this.data_);
        }

        if (this.dataCase_ == 20) {
            output.G(20, (DeviceMessage) this.data_);
        }

        if (this.dataCase_ == 21) {
            output.G(21, (GestureProto) this.data_);
        }

        if (this.dataCase_ == 22) {
            output.G(22, (DeepThroatMessage) this.data_);
        }

        if (this.dataCase_ == 23) {
            output.G(23, (FlagCountMessage) this.data_);
        }

        if (this.dataCase_ == 24) {
            output.G(24, (TextMessage) this.data_);
        }

        if (this.dataCase_ == 25) {
            output.G(25, (ImmersionMessage) this.data_);
        }

        if (this.dataCase_ == 26) {
            output.G(26, (GestureProto) this.data_);
        }

        if (this.dataCase_ == 27) {
            output.G(27, (GestureProto) this.data_);
        }

    }

    public final void setScaleGesture(GestureProto gesture) {
        Objects.requireNonNull(gesture);
        this.data_ = gesture;
        this.dataCase_ = 26;
    }

    public final void setSuckGesture(GestureProto gesture) {
        Objects.requireNonNull(gesture);
        this.data_ = gesture;
        this.dataCase_ = 21;
    }

    @Override
    public final Object m(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new GameProtoMsg$Msg();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new GameProtoMsg$Msg.Builder((ProtoSwitchMaps) null);
            case VISIT:
                // Merges the fields of another message into this one.
                GeneratedMessageLite.h_2 visitor = (GeneratedMessageLite.h_2) arg0;
                GameProtoMsg$Msg other = (GameProtoMsg$Msg) arg1;
                boolean hasCmd;
                // Presence flags handed to the visitor: cmd counts as present only when non-zero,
                // and text only when non-empty.
                if (this.cmd_ != 0) {
                    hasCmd = true;
                } else {
                    hasCmd = false;
                }

                boolean otherHasCmd;
                if (other.cmd_ != 0) {
                    otherHasCmd = true;
                } else {
                    otherHasCmd = false;
                }

                this.cmd_ = visitor.c(hasCmd, this.cmd_, otherHasCmd, other.cmd_);
                this.text_ = visitor.e(!this.text_.isEmpty(), this.text_, !other.text_.isEmpty(), other.text_);
                // Only the case other holds is visited. This message's data_ is paired as present
                // only when both hold the same field number.
                switch (other.getDataCase()) {
                    case EMOJI:
                        this.data_ = visitor.j(this.dataCase_ == 13, this.data_, other.data_);
                        break;
                    case CHANGEDTOUCHES:
                        this.data_ = visitor.j(this.dataCase_ == 14, this.data_, other.data_);
                        break;
                    case TEXT:
                        this.data_ = visitor.j(this.dataCase_ == 15, this.data_, other.data_);
                        break;
                    case LOCATION:
                        this.data_ = visitor.j(this.dataCase_ == 16, this.data_, other.data_);
                        break;
                    case USERINFO:
                        this.data_ = visitor.j(this.dataCase_ == 17, this.data_, other.data_);
                        break;
                    case GESTURE:
                        this.data_ = visitor.j(this.dataCase_ == 18, this.data_, other.data_);
                        break;
                    case SCORE:
                        this.data_ = visitor.j(this.dataCase_ == 19, this.data_, other.data_);
                        break;
                    case DEVICE:
                        this.data_ = visitor.j(this.dataCase_ == 20, this.data_, other.data_);
                        break;
                    case SUCKGESTURE:
                        this.data_ = visitor.j(this.dataCase_ == 21, this.data_, other.data_);
                        break;
                    case DEEPTHROAT:
                        this.data_ = visitor.j(this.dataCase_ == 22, this.data_, other.data_);
                        break;
                    case BURST:
                        this.data_ = visitor.j(this.dataCase_ == 23, this.data_, other.data_);
                        break;
                    case CHATTEXT:
                        this.data_ = visitor.j(this.dataCase_ == 24, this.data_, other.data_);
                        break;
                    case IMMERSION:
                        this.data_ = visitor.j(this.dataCase_ == 25, this.data_, other.data_);
                        break;
                    case SCALEGESTURE:
                        this.data_ = visitor.j(this.dataCase_ == 26, this.data_, other.data_);
                        break;
                    case COMMONGESTURE:
                        this.data_ = visitor.j(this.dataCase_ == 27, this.data_, other.data_);
                        break;
                    case DATA_NOT_SET:
                        visitor.b(this.dataCase_ != 0);
                        break;
                    default:
                        break;
                }

                // dataCase_ is copied from other only for this one visitor, and only when other
                // has a payload. With any other visitor, or when other has none, this keeps its
                // own case.
                if (visitor == GeneratedMessageLite.g_2.a) {
                    int otherDataCase = other.dataCase_;
                    if (otherDataCase != 0) {
                        this.dataCase_ = otherDataCase;
                    }
                }

                return this;
            case MERGE_FROM_STREAM:
                d.e.c.e_2 input = (d.e.c.e_2) arg0;
                d.e.c.g_2 registry = (d.e.c.g_2) arg1;
                boolean done = false;

                // Each tag is (field number << 3) | wire type; tag 0 ends the input.
                while (!done) {
                    try {
                        int tag = input.u();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 88:
                                this.cmd_ = input.i();
                                break;
                            case 98:
                                this.text_ = input.t();
                                break;
                            case 106:
                                GeneratedMessageLite.b_2 emojiBuilder = null;
                                // If data_ already holds this same payload field, the newly parsed
                                // one is merged into it, so a field repeated in the input
                                // accumulates. A different payload field arriving later replaces
                                // data_ and dataCase_, so the last one in the input wins.
                                if (this.dataCase_ == 13) {
                                    emojiBuilder = ((EmojiMessage) this.data_).c();
                                }

                                this.data_ = input.m(EmojiMessage.parser(), registry);
                                if (emojiBuilder != null) {
                                    emojiBuilder.p((EmojiMessage) this.data_);
                                    this.data_ = emojiBuilder.k();
                                }

                                this.dataCase_ = 13;
                                break;
                            case 114:
                                GeneratedMessageLite.b_2 changedTouchesBuilder = null;
                                if (this.dataCase_ == 14) {
                                    changedTouchesBuilder = ((ItemListMessage) this.data_).c();
                                }

                                this.data_ = input.m(ItemListMessage.parser(), registry);
                                if (changedTouchesBuilder != null) {
                                    changedTouchesBuilder.p((ItemListMessage) this.data_);
                                    this.data_ = changedTouchesBuilder.k();
                                }

                                this.dataCase_ = 14;
                                break;
                            case 122:
                                GeneratedMessageLite.b_2 textBuilder = null;
                                if (this.dataCase_ == 15) {
                                    textBuilder = ((PlainTextMessage) this.data_).c();
                                }

                                this.data_ = input.m(PlainTextMessage.parser(), registry);
                                if (textBuilder != null) {
                                    textBuilder.p((PlainTextMessage) this.data_);
                                    this.data_ = textBuilder.k();
                                }

                                this.dataCase_ = 15;
                                break;
                            case 130:
                                GeneratedMessageLite.b_2 locationBuilder = null;
                                if (this.dataCase_ == 16) {
                                    locationBuilder = ((LocationMessage) this.data_).c();
                                }

                                this.data_ = input.m(LocationMessage.parser(), registry);
                                if (locationBuilder != null) {
                                    locationBuilder.p((LocationMessage) this.data_);
                                    this.data_ = locationBuilder.k();
                                }

                                this.dataCase_ = 16;
                                break;
                            case 138:
                                GeneratedMessageLite.b_2 userInfoBuilder = null;
                                if (this.dataCase_ == 17) {
                                    userInfoBuilder = ((UserInfoMessage) this.data_).c();
                                }

                                this.data_ = input.m(UserInfoMessage.parser(), registry);
                                if (userInfoBuilder != null) {
                                    userInfoBuilder.p((UserInfoMessage) this.data_);
                                    this.data_ = userInfoBuilder.k();
                                }

                                this.dataCase_ = 17;
                                break;
                            case 146:
                                GeneratedMessageLite.b_2 gestureBuilder = null;
                                if (this.dataCase_ == 18) {
                                    gestureBuilder = ((GestureProto) this.data_).c();
                                }

                                this.data_ = input.m(GestureProto.parser(), registry);
                                if (gestureBuilder != null) {
                                    gestureBuilder.p((GestureProto) this.data_);
                                    this.data_ = gestureBuilder.k();
                                }

                                this.dataCase_ = 18;
                                break;
                            case 154:
                                GeneratedMessageLite.b_2 scoreBuilder = null;
                                if (this.dataCase_ == 19) {
                                    scoreBuilder = ((ScoreMessage) this.data_).c();
                                }

                                this.data_ = input.m(ScoreMessage.parser(), registry);
                                if (scoreBuilder != null) {
                                    scoreBuilder.p((ScoreMessage) this.data_);
                                    this.data_ = scoreBuilder.k();
                                }

                                this.dataCase_ = 19;
                                break;
                            case 162:
                                GeneratedMessageLite.b_2 deviceBuilder = null;
                                if (this.dataCase_ == 20) {
                                    deviceBuilder = ((DeviceMessage) this.data_).c();
                                }

                                this.data_ = input.m(DeviceMessage.parser(), registry);
                                if (deviceBuilder != null) {
                                    deviceBuilder.p((DeviceMessage) this.data_);
                                    this.data_ = deviceBuilder.k();
                                }

                                this.dataCase_ = 20;
                                break;
                            case 170:
                                GeneratedMessageLite.b_2 suckGestureBuilder = null;
                                if (this.dataCase_ == 21) {
                                    suckGestureBuilder = ((GestureProto) this.data_).c();
                                }

                                this.data_ = input.m(GestureProto.parser(), registry);
                                if (suckGestureBuilder != null) {
                                    suckGestureBuilder.p((GestureProto) this.data_);
                                    this.data_ = suckGestureBuilder.k();
                                }

                                this.dataCase_ = 21;
                                break;
                            case 178:
                                GeneratedMessageLite.b_2 deepThroatBuilder = null;
                                if (this.dataCase_ == 22) {
                                    deepThroatBuilder = ((DeepThroatMessage) this.data_).c();
                                }

                                this.data_ = input.m(DeepThroatMessage.parser(), registry);
                                if (deepThroatBuilder != null) {
                                    deepThroatBuilder.p((DeepThroatMessage) this.data_);
                                    this.data_ = deepThroatBuilder.k();
                                }

                                this.dataCase_ = 22;
                                break;
                            case 186:
                                GeneratedMessageLite.b_2 burstBuilder = null;
                                if (this.dataCase_ == 23) {
                                    burstBuilder = ((FlagCountMessage) this.data_).c();
                                }

                                this.data_ = input.m(FlagCountMessage.parser(), registry);
                                if (burstBuilder != null) {
                                    burstBuilder.p((FlagCountMessage) this.data_);
                                    this.data_ = burstBuilder.k();
                                }

                                this.dataCase_ = 23;
                                break;
                            case 194:
                                GeneratedMessageLite.b_2 chatTextBuilder = null;
                                if (this.dataCase_ == 24) {
                                    chatTextBuilder = ((TextMessage) this.data_).c();
                                }

                                this.data_ = input.m(TextMessage.parser(), registry);
                                if (chatTextBuilder != null) {
                                    chatTextBuilder.p((TextMessage) this.data_);
                                    this.data_ = chatTextBuilder.k();
                                }

                                this.dataCase_ = 24;
                                break;
                            case 202:
                                GeneratedMessageLite.b_2 immersionBuilder = null;
                                if (this.dataCase_ == 25) {
                                    immersionBuilder = ((ImmersionMessage) this.data_).c();
                                }

                                this.data_ = input.m(ImmersionMessage.parser(), registry);
                                if (immersionBuilder != null) {
                                    immersionBuilder.p((ImmersionMessage) this.data_);
                                    this.data_ = immersionBuilder.k();
                                }

                                this.dataCase_ = 25;
                                break;
                            case 210:
                                GeneratedMessageLite.b_2 scaleGestureBuilder = null;
                                if (this.dataCase_ == 26) {
                                    scaleGestureBuilder = ((GestureProto) this.data_).c();
                                }

                                this.data_ = input.m(GestureProto.parser(), registry);
                                if (scaleGestureBuilder != null) {
                                    scaleGestureBuilder.p((GestureProto) this.data_);
                                    this.data_ = scaleGestureBuilder.k();
                                }

                                this.dataCase_ = 26;
                                break;
                            case 218:
                                GeneratedMessageLite.b_2 commonGestureBuilder = null;
                                if (this.dataCase_ == 27) {
                                    commonGestureBuilder = ((GestureProto) this.data_).c();
                                }

                                this.data_ = input.m(GestureProto.parser(), registry);
                                if (commonGestureBuilder != null) {
                                    commonGestureBuilder.p((GestureProto) this.data_);
                                    this.data_ = commonGestureBuilder.k();
                                }

                                this.dataCase_ = 27;
                                break;
                            default:
                                // Tags not listed are passed to input.x, and reading stops when it
                                // returns false. Fields read so far are kept.
                                if (!input.x(tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.h(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                        wrapped.h(this);
                        throw new RuntimeException(wrapped);
                    }
                }

                // Parsing fills this instance in place. The value returned is DEFAULT_INSTANCE,
                // not this.
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked creation: PARSER is volatile, so racing threads build the parser
                // at most once, and later calls skip the lock.
                if (PARSER == null) {
                    synchronized (GameProtoMsg$Msg.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.c_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }

                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }

        return DEFAULT_INSTANCE;
    }

    /**
     * Names which payload field is set. Each constant matches the field number stored in
     * dataCase_, and DATA_NOT_SET stands for 0.
     */
    public enum DataCase implements d.e.c.i_2.a {
        EMOJI(13),
        CHANGEDTOUCHES(14),
        TEXT(15),
        LOCATION(16),
        USERINFO(17),
        GESTURE(18),
        SCORE(19),
        DEVICE(20),
        SUCKGESTURE(21),
        DEEPTHROAT(22),
        BURST(23),
        CHATTEXT(24),
        IMMERSION(25),
        SCALEGESTURE(26),
        COMMONGESTURE(27),
        DATA_NOT_SET(0);

        DataCase(int number) {}

        /**
         * Numbers other than 0 and 13 to 27 yield null.
         */
        public static DataCase forNumber(int number) {
            if (number == 0) {
                return DATA_NOT_SET;
            } else if (number == 13) {
                return EMOJI;
            } else if (number == 14) {
                return CHANGEDTOUCHES;
            } else if (number == 15) {
                return TEXT;
            } else if (number == 16) {
                return LOCATION;
            } else if (number == 17) {
                return USERINFO;
            } else if (number == 18) {
                return GESTURE;
            } else if (number == 19) {
                return SCORE;
            } else if (number == 20) {
                return DEVICE;
            } else if (number == 21) {
                return SUCKGESTURE;
            } else if (number == 22) {
                return DEEPTHROAT;
            } else if (number == 23) {
                return BURST;
            } else if (number == 24) {
                return CHATTEXT;
            } else if (number == 25) {
                return IMMERSION;
            } else if (number == 26) {
                return SCALEGESTURE;
            } else {
                return number != 27 ? null : COMMONGESTURE;
            }
        }
    }

    /**
     * Each setter forwards to the static apply method on the message held in b and returns the
     * builder for chaining. Null arguments throw NullPointerException from the message setters.
     */
    public static final class Builder extends GeneratedMessageLite.b_2<GameProtoMsg$Msg, GameProtoMsg$Msg.Builder> implements m_2 {
        public Builder() {
            super(GameProtoMsg$Msg.getDefaultInstance());
        }

        /**
         * The argument is ignored, so this behaves like the no-argument constructor.
         */
        public Builder(ProtoSwitchMaps switchMaps) {
            this();
        }

        public GameProtoMsg$Msg.Builder setText(String text) {
            this.m();
            GameProtoMsg$Msg.applyText((GameProtoMsg$Msg) this.b, text);
            return this;
        }

        public GameProtoMsg$Msg.Builder setBurst(FlagCountMessage burst) {
            this.m();
            GameProtoMsg$Msg.applyBurst((GameProtoMsg$Msg) this.b, burst);
            return this;
        }

        public GameProtoMsg$Msg.Builder setChangedTouches(ItemListMessage changedTouches) {
            this.m();
            GameProtoMsg$Msg.applyChangedTouches((GameProtoMsg$Msg) this.b, changedTouches);
            return this;
        }

        public GameProtoMsg$Msg.Builder setCmd(GameProtoMsg$CMD cmd) {
            this.m();
            GameProtoMsg$Msg.applyCmd((GameProtoMsg$Msg) this.b, cmd);
            return this;
        }

        public GameProtoMsg$Msg.Builder setCommonGesture(GestureProto gesture) {
            this.m();
            GameProtoMsg$Msg.applyCommonGesture((GameProtoMsg$Msg) this.b, gesture);
            return this;
        }

        public GameProtoMsg$Msg.Builder setDeepThroat(DeepThroatMessage deepThroat) {
            this.m();
            GameProtoMsg$Msg.applyDeepThroat((GameProtoMsg$Msg) this.b, deepThroat);
            return this;
        }

        public GameProtoMsg$Msg.Builder setGesture(GestureProto gesture) {
            this.m();
            GameProtoMsg$Msg.applyGesture((GameProtoMsg$Msg) this.b, gesture);
            return this;
        }

        public GameProtoMsg$Msg.Builder setScaleGesture(GestureProto gesture) {
            this.m();
            GameProtoMsg$Msg.applyScaleGesture((GameProtoMsg$Msg) this.b, gesture);
            return this;
        }

        public GameProtoMsg$Msg.Builder setSuckGesture(GestureProto gesture) {
            this.m();
            GameProtoMsg$Msg.applySuckGesture((GameProtoMsg$Msg) this.b, gesture);
            return this;
        }
    }
}
