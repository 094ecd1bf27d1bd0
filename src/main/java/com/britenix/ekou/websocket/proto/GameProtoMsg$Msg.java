/*
 * Holds one game message for protobuf lite: a command code, a text string and at most one payload
 * out of fifteen message types, with dataCase_ recording which payload data_ holds. Setters
 * replace the payload and its case together, getters hand back the payload only when the case
 * matches, and getSerializedSize and writeTo emit the command, the text and then the held payload
 * in field-number order. dynamicMethod is the entry point the protobuf runtime calls to create
 * instances, builders and the parser, to merge another message and to read fields from a stream.
 * Builder copies on write and then reaches the instance setters through the static apply helpers.
 */
package com.britenix.ekou.websocket.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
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

public final class GameProtoMsg$Msg extends GeneratedMessageLite<GameProtoMsg$Msg, GameProtoMsg$Msg.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared, immutable empty message: parsing, newBuilder and the getters all start from or fall
     * back to it, so it must never be mutated after the static block runs.
     */
    public static final GameProtoMsg$Msg DEFAULT_INSTANCE;
    /**
     * Created lazily by the GET_PARSER branch; volatile so that the double-checked lock there
     * publishes a fully built parser to other threads.
     */
    public static volatile Parser<GameProtoMsg$Msg> PARSER;
    /**
     * Holds the single payload message selected by dataCase_, or nothing when dataCase_ is 0; its
     * runtime type is fixed by the case, e.g. case 23 always holds a FlagCountMessage, and every
     * cast below depends on that pairing.
     */
    public Object data_;
    /**
     * Raw command number, kept as an int so numbers unknown to GameProtoMsg$CMD survive reading; 0
     * (TOUCH) is the default and is never written out.
     */
    public int cmd_;
    // Field number of the payload currently held in data_, 0 when none is set.
    public int dataCase_ = 0;
    /**
     * Plain string in field 12, separate from the PlainTextMessage (15) and TextMessage (24)
     * payloads; empty means unset and is skipped on output.
     */
    public String text_ = "";

    static {
        DEFAULT_INSTANCE = new GameProtoMsg$Msg();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static GameProtoMsg$Msg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * These static helpers let the nested Builder call the instance setters on its own copy; each
     * simply forwards, so the null checks and case switching live in the setters.
     */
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

    /**
     * Starts from the empty default message, so a fresh builder has cmd TOUCH, empty text and no
     * payload.
     */
    public static GameProtoMsg$Msg.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Reads a whole byte array through the runtime, which calls dynamicMethod with
     * MERGE_FROM_STREAM on a new instance.
     */
    public static GameProtoMsg$Msg parseFromBytes(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public String getText() {
        return text_;
    }

    /**
     * Each payload getter checks the case first; when another payload or none is set it returns
     * that type's default instance, so callers never receive null, e.g. after setGesture getBurst
     * gives an empty FlagCountMessage.
     */
    public FlagCountMessage getBurst() {
        if (this.dataCase_ == 23) {
            return (FlagCountMessage) this.data_;
        }
        return FlagCountMessage.getDefaultInstance();
    }

    public ItemListMessage getChangedTouches() {
        if (this.dataCase_ == 14) {
            return (ItemListMessage) this.data_;
        }
        return ItemListMessage.getDefaultInstance();
    }

    /**
     * Converts the stored number back to a constant; a number read from the wire that forNumber
     * does not know, such as 42, yields UNRECOGNIZED instead of null.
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

    /**
     * Translates dataCase_ into its enum; 0 gives DATA_NOT_SET and a number outside 0 and 13–27
     * gives null.
     */
    public DataCase getDataCase() {
        return DataCase.forNumber(this.dataCase_);
    }

    public DeepThroatMessage getDeepThroat() {
        if (this.dataCase_ == 22) {
            return (DeepThroatMessage) this.data_;
        }
        return DeepThroatMessage.getDefaultInstance();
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
     * Each payload setter rejects null and then writes data_ and dataCase_ together, which is what
     * keeps the one-payload rule: setting burst drops any gesture or touch list held before.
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
     * Stores only the number; passing UNRECOGNIZED would store -1, which writeTo then emits
     * because it differs from TOUCH.
     */
    public final void setCmd(GameProtoMsg$CMD cmd) {
        Objects.requireNonNull(cmd);
        this.cmd_ = cmd.getNumber();
    }

    public final void setCommonGesture(GestureProto gesture) {
        Objects.requireNonNull(gesture);
        this.data_ = gesture;
        this.dataCase_ = 27;
    }

    @Override
    public int getSerializedSize() {
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        } else {
            int size;
            // TOUCH is number 0, the proto3 default, so it is left out entirely and a reader sees
            // the absent field as TOUCH; any other command adds a one-byte tag plus the varint of
            // its number.
            if (this.cmd_ != GameProtoMsg$CMD.TOUCH.getNumber()) {
                size = CodedOutputStream.computeEnumSize(11, this.cmd_) + 0;
            } else {
                size = 0;
            }

            // An empty string is likewise treated as unset and costs nothing; this test must stay
            // in step with the one in writeTo or the cached size will not match the bytes written.
            if (!this.text_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(12, this.getText());
            }

            // Only the branch whose number equals dataCase_ adds anything, so at most one payload
            // is counted; each adds its tag, a length varint and the nested size, with field
            // numbers from 16 up needing two tag bytes.
            if (this.dataCase_ == 13) {
                size += CodedOutputStream.computeMessageSize(13, (EmojiMessage) this.data_);
            }

            if (this.dataCase_ == 14) {
                size += CodedOutputStream.computeMessageSize(14, (ItemListMessage) this.data_);
            }

            if (this.dataCase_ == 15) {
                size += CodedOutputStream.computeMessageSize(15, (PlainTextMessage) this.data_);
            }

            if (this.dataCase_ == 16) {
                size += CodedOutputStream.computeMessageSize(16, (LocationMessage) this.data_);
            }

            if (this.dataCase_ == 17) {
                size += CodedOutputStream.computeMessageSize(17, (UserInfoMessage) this.data_);
            }

            if (this.dataCase_ == 18) {
                size += CodedOutputStream.computeMessageSize(18, (GestureProto) this.data_);
            }

            if (this.dataCase_ == 19) {
                size += CodedOutputStream.computeMessageSize(19, (ScoreMessage) this.data_);
            }

            if (this.dataCase_ == 20) {
                size += CodedOutputStream.computeMessageSize(20, (DeviceMessage) this.data_);
            }

            if (this.dataCase_ == 21) {
                size += CodedOutputStream.computeMessageSize(21, (GestureProto) this.data_);
            }

            if (this.dataCase_ == 22) {
                size += CodedOutputStream.computeMessageSize(22, (DeepThroatMessage) this.data_);
            }

            if (this.dataCase_ == 23) {
                size += CodedOutputStream.computeMessageSize(23, (FlagCountMessage) this.data_);
            }

            if (this.dataCase_ == 24) {
                size += CodedOutputStream.computeMessageSize(24, (TextMessage) this.data_);
            }

            if (this.dataCase_ == 25) {
                size += CodedOutputStream.computeMessageSize(25, (ImmersionMessage) this.data_);
            }

            if (this.dataCase_ == 26) {
                size += CodedOutputStream.computeMessageSize(26, (GestureProto) this.data_);
            }

            if (this.dataCase_ == 27) {
                size += CodedOutputStream.computeMessageSize(27, (GestureProto) this.data_);
            }

            // Cached here and returned on later calls without recounting, so the size reflects the
            // fields as they were when first computed.
            this.memoizedSerializedSize = size;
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
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.cmd_ != GameProtoMsg$CMD.TOUCH.getNumber()) {
            output.writeEnum(11, this.cmd_);
        }

        if (!this.text_.isEmpty()) {
            output.writeString(12, this.getText());
        }

        if (this.dataCase_ == 13) {
            output.writeMessage(13, (EmojiMessage) this.data_);
        }

        if (this.dataCase_ == 14) {
            output.writeMessage(14, (ItemListMessage) this.data_);
        }

        if (this.dataCase_ == 15) {
            output.writeMessage(15, (PlainTextMessage) this.data_);
        }

        if (this.dataCase_ == 16) {
            output.writeMessage(16, (LocationMessage) this.data_);
        }

        if (this.dataCase_ == 17) {
            output.writeMessage(17, (UserInfoMessage) this.data_);
        }

        if (this.dataCase_ == 18) {
            output.writeMessage(18, (GestureProto) this.data_);
        }

        if (this.dataCase_ == 19) {
            output.writeMessage(19, (ScoreMessage) this.data_);
        }

        if (this.dataCase_ == 20) {
            output.writeMessage(20, (DeviceMessage) this.data_);
        }

        if (this.dataCase_ == 21) {
            output.writeMessage(21, (GestureProto) this.data_);
        }

        if (this.dataCase_ == 22) {
            output.writeMessage(22, (DeepThroatMessage) this.data_);
        }

        if (this.dataCase_ == 23) {
            output.writeMessage(23, (FlagCountMessage) this.data_);
        }

        if (this.dataCase_ == 24) {
            output.writeMessage(24, (TextMessage) this.data_);
        }

        if (this.dataCase_ == 25) {
            output.writeMessage(25, (ImmersionMessage) this.data_);
        }

        if (this.dataCase_ == 26) {
            output.writeMessage(26, (GestureProto) this.data_);
        }

        if (this.dataCase_ == 27) {
            output.writeMessage(27, (GestureProto) this.data_);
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
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            // NEW_MUTABLE_INSTANCE gives a blank message for parsing or copying; IS_INITIALIZED
            // answers with a non-null value without checking any field, which the runtime reads as
            // initialized.
            case NEW_MUTABLE_INSTANCE:
                return new GameProtoMsg$Msg();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // There are no lists or maps to freeze, so making the message immutable needs no work
            // here.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                // The switch-map argument is ignored by that constructor, which just chains to the
                // default one.
                return new GameProtoMsg$Msg.Builder((ProtoSwitchMaps) null);
            case VISIT:
                // Merges the fields of another message into this one.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                GameProtoMsg$Msg other = (GameProtoMsg$Msg) arg1;
                // A command of 0 counts as absent, so the visitor only takes the other message's
                // command when that one is non-zero, e.g. merging cmd 5 into cmd 0 gives 5, and
                // merging 0 into 5 keeps 5.
                boolean hasCmd;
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

                this.cmd_ = visitor.visitInt(hasCmd, this.cmd_, otherHasCmd, other.cmd_);
                // Text follows the same rule with the empty string as absent: a non-empty other
                // text replaces this one, an empty one leaves it.
                this.text_ = visitor.visitString(!this.text_.isEmpty(), this.text_, !other.text_.isEmpty(), other.text_);
                // Dispatches on the other message's payload case; each branch passes whether this
                // message already holds the same case, so the visitor can merge into the existing
                // payload or take the other's in its place.
                switch (other.getDataCase()) {
                    case EMOJI:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 13, this.data_, other.data_);
                        break;
                    case CHANGEDTOUCHES:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 14, this.data_, other.data_);
                        break;
                    case TEXT:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 15, this.data_, other.data_);
                        break;
                    case LOCATION:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 16, this.data_, other.data_);
                        break;
                    case USERINFO:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 17, this.data_, other.data_);
                        break;
                    case GESTURE:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 18, this.data_, other.data_);
                        break;
                    case SCORE:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 19, this.data_, other.data_);
                        break;
                    case DEVICE:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 20, this.data_, other.data_);
                        break;
                    case SUCKGESTURE:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 21, this.data_, other.data_);
                        break;
                    case DEEPTHROAT:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 22, this.data_, other.data_);
                        break;
                    case BURST:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 23, this.data_, other.data_);
                        break;
                    case CHATTEXT:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 24, this.data_, other.data_);
                        break;
                    case IMMERSION:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 25, this.data_, other.data_);
                        break;
                    case SCALEGESTURE:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 26, this.data_, other.data_);
                        break;
                    case COMMONGESTURE:
                        this.data_ = visitor.visitOneofMessage(this.dataCase_ == 27, this.data_, other.data_);
                        break;
                    // When the other message has no payload the visitor is only told whether this
                    // one has a payload, and data_ is left unchanged.
                    case DATA_NOT_SET:
                        visitor.visitOneofNotSet(this.dataCase_ != 0);
                        break;
                    default:
                        break;
                }

                // visitOneofMessage only updates data_, so a merge also copies the other message's
                // case number to keep data_ and dataCase_ matched; an unset other case leaves this
                // case as it is, and with any other visitor it is left as it is as well.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    int otherDataCase = other.dataCase_;
                    if (otherDataCase != 0) {
                        this.dataCase_ = otherDataCase;
                    }
                }

                return this;
            case MERGE_FROM_STREAM:
                // Reads tags until the end of input and stores each known field into this
                // instance, so fields already set are overwritten or merged with what the stream
                // holds.
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                boolean done = false;

                // Each tag is (field number << 3) | wire type; tag 0 ends the input.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // 88 is field 11 with wire type 0, a varint, carrying the raw command
                            // number, which is stored unchecked so unknown commands are kept.
                            case 88:
                                this.cmd_ = input.readEnum();
                                break;
                            // 98 is field 12 with wire type 2, length-delimited; text that is not
                            // valid UTF-8 makes the read fail.
                            case 98:
                                this.text_ = input.readStringRequireUtf8();
                                break;
                            case 106:
                                // If this message already holds an emoji payload, the newly read
                                // one is merged into a builder of the old one, so repeated
                                // occurrences of field 13 combine; otherwise the new payload
                                // simply replaces whatever case was set before. Every payload case
                                // below follows this pattern.
                                GeneratedMessageLite.Builder emojiBuilder = null;
                                if (this.dataCase_ == 13) {
                                    emojiBuilder = ((EmojiMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(EmojiMessage.parser(), registry);
                                if (emojiBuilder != null) {
                                    emojiBuilder.mergeFrom((EmojiMessage) this.data_);
                                    this.data_ = emojiBuilder.buildPartial();
                                }

                                this.dataCase_ = 13;
                                break;
                            case 114:
                                GeneratedMessageLite.Builder changedTouchesBuilder = null;
                                if (this.dataCase_ == 14) {
                                    changedTouchesBuilder = ((ItemListMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(ItemListMessage.parser(), registry);
                                if (changedTouchesBuilder != null) {
                                    changedTouchesBuilder.mergeFrom((ItemListMessage) this.data_);
                                    this.data_ = changedTouchesBuilder.buildPartial();
                                }

                                this.dataCase_ = 14;
                                break;
                            case 122:
                                GeneratedMessageLite.Builder textBuilder = null;
                                if (this.dataCase_ == 15) {
                                    textBuilder = ((PlainTextMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(PlainTextMessage.parser(), registry);
                                if (textBuilder != null) {
                                    textBuilder.mergeFrom((PlainTextMessage) this.data_);
                                    this.data_ = textBuilder.buildPartial();
                                }

                                this.dataCase_ = 15;
                                break;
                            // From field 16 on the tag no longer fits in seven bits, so 130 (16 <<
                            // 3 | 2) takes two bytes on the wire while readTag still returns the
                            // decoded value.
                            case 130:
                                GeneratedMessageLite.Builder locationBuilder = null;
                                if (this.dataCase_ == 16) {
                                    locationBuilder = ((LocationMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(LocationMessage.parser(), registry);
                                if (locationBuilder != null) {
                                    locationBuilder.mergeFrom((LocationMessage) this.data_);
                                    this.data_ = locationBuilder.buildPartial();
                                }

                                this.dataCase_ = 16;
                                break;
                            case 138:
                                GeneratedMessageLite.Builder userInfoBuilder = null;
                                if (this.dataCase_ == 17) {
                                    userInfoBuilder = ((UserInfoMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(UserInfoMessage.parser(), registry);
                                if (userInfoBuilder != null) {
                                    userInfoBuilder.mergeFrom((UserInfoMessage) this.data_);
                                    this.data_ = userInfoBuilder.buildPartial();
                                }

                                this.dataCase_ = 17;
                                break;
                            case 146:
                                GeneratedMessageLite.Builder gestureBuilder = null;
                                if (this.dataCase_ == 18) {
                                    gestureBuilder = ((GestureProto) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(GestureProto.parser(), registry);
                                if (gestureBuilder != null) {
                                    gestureBuilder.mergeFrom((GestureProto) this.data_);
                                    this.data_ = gestureBuilder.buildPartial();
                                }

                                this.dataCase_ = 18;
                                break;
                            case 154:
                                GeneratedMessageLite.Builder scoreBuilder = null;
                                if (this.dataCase_ == 19) {
                                    scoreBuilder = ((ScoreMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(ScoreMessage.parser(), registry);
                                if (scoreBuilder != null) {
                                    scoreBuilder.mergeFrom((ScoreMessage) this.data_);
                                    this.data_ = scoreBuilder.buildPartial();
                                }

                                this.dataCase_ = 19;
                                break;
                            case 162:
                                GeneratedMessageLite.Builder deviceBuilder = null;
                                if (this.dataCase_ == 20) {
                                    deviceBuilder = ((DeviceMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(DeviceMessage.parser(), registry);
                                if (deviceBuilder != null) {
                                    deviceBuilder.mergeFrom((DeviceMessage) this.data_);
                                    this.data_ = deviceBuilder.buildPartial();
                                }

                                this.dataCase_ = 20;
                                break;
                            case 170:
                                GeneratedMessageLite.Builder suckGestureBuilder = null;
                                if (this.dataCase_ == 21) {
                                    suckGestureBuilder = ((GestureProto) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(GestureProto.parser(), registry);
                                if (suckGestureBuilder != null) {
                                    suckGestureBuilder.mergeFrom((GestureProto) this.data_);
                                    this.data_ = suckGestureBuilder.buildPartial();
                                }

                                this.dataCase_ = 21;
                                break;
                            case 178:
                                GeneratedMessageLite.Builder deepThroatBuilder = null;
                                if (this.dataCase_ == 22) {
                                    deepThroatBuilder = ((DeepThroatMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(DeepThroatMessage.parser(), registry);
                                if (deepThroatBuilder != null) {
                                    deepThroatBuilder.mergeFrom((DeepThroatMessage) this.data_);
                                    this.data_ = deepThroatBuilder.buildPartial();
                                }

                                this.dataCase_ = 22;
                                break;
                            case 186:
                                GeneratedMessageLite.Builder burstBuilder = null;
                                if (this.dataCase_ == 23) {
                                    burstBuilder = ((FlagCountMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(FlagCountMessage.parser(), registry);
                                if (burstBuilder != null) {
                                    burstBuilder.mergeFrom((FlagCountMessage) this.data_);
                                    this.data_ = burstBuilder.buildPartial();
                                }

                                this.dataCase_ = 23;
                                break;
                            case 194:
                                GeneratedMessageLite.Builder chatTextBuilder = null;
                                if (this.dataCase_ == 24) {
                                    chatTextBuilder = ((TextMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(TextMessage.parser(), registry);
                                if (chatTextBuilder != null) {
                                    chatTextBuilder.mergeFrom((TextMessage) this.data_);
                                    this.data_ = chatTextBuilder.buildPartial();
                                }

                                this.dataCase_ = 24;
                                break;
                            case 202:
                                GeneratedMessageLite.Builder immersionBuilder = null;
                                if (this.dataCase_ == 25) {
                                    immersionBuilder = ((ImmersionMessage) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(ImmersionMessage.parser(), registry);
                                if (immersionBuilder != null) {
                                    immersionBuilder.mergeFrom((ImmersionMessage) this.data_);
                                    this.data_ = immersionBuilder.buildPartial();
                                }

                                this.dataCase_ = 25;
                                break;
                            case 210:
                                GeneratedMessageLite.Builder scaleGestureBuilder = null;
                                if (this.dataCase_ == 26) {
                                    scaleGestureBuilder = ((GestureProto) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(GestureProto.parser(), registry);
                                if (scaleGestureBuilder != null) {
                                    scaleGestureBuilder.mergeFrom((GestureProto) this.data_);
                                    this.data_ = scaleGestureBuilder.buildPartial();
                                }

                                this.dataCase_ = 26;
                                break;
                            case 218:
                                GeneratedMessageLite.Builder commonGestureBuilder = null;
                                if (this.dataCase_ == 27) {
                                    commonGestureBuilder = ((GestureProto) this.data_).toBuilder();
                                }

                                this.data_ = input.readMessage(GestureProto.parser(), registry);
                                if (commonGestureBuilder != null) {
                                    commonGestureBuilder.mergeFrom((GestureProto) this.data_);
                                    this.data_ = commonGestureBuilder.buildPartial();
                                }

                                this.dataCase_ = 27;
                                break;
                            // Unknown fields are skipped rather than kept; skipField returns false
                            // at an end-group tag, which also ends the loop.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                        wrapped.setUnfinishedMessage(this);
                        throw new RuntimeException(wrapped);
                    }
                }

                // The read fields are in this instance; the returned value is only the default
                // instance.
                return DEFAULT_INSTANCE;
            // Breaks out to the return of DEFAULT_INSTANCE after the switch.
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking: the unlocked test skips the lock once PARSER exists, and
                // the second test inside the lock stops two threads from each building a parser.
                if (PARSER == null) {
                    synchronized (GameProtoMsg$Msg.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }

                return PARSER;
            // Any operation not listed above is refused with an exception.
            default:
                throw new UnsupportedOperationException();
        }

        return DEFAULT_INSTANCE;
    }

    /**
     * Names the payload cases, each holding its field number, with DATA_NOT_SET as 0; these
     * numbers are independent of GameProtoMsg$CMD, e.g. CMD GESTURE is 9 while the gesture payload
     * is field 18, and four cases share the GestureProto type, so only the case tells them apart.
     */
    public enum DataCase implements Internal.EnumLite {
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

        private final int value;

        DataCase(int number) {
            this.value = number;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /**
         * Checks 0 and then 13 to 27 in turn, e.g. 21 gives SUCKGESTURE; any other number, such as
         * 12 or 28, falls to the last test and gives null.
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
     * Accumulates changes on a private copy of the message; every setter copies on write first,
     * applies the change through the matching static helper and returns the builder for chaining.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<GameProtoMsg$Msg, GameProtoMsg$Msg.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(GameProtoMsg$Msg.getDefaultInstance());
        }

        /**
         * Accepts the switch-map argument only to match the constructor call in the NEW_BUILDER
         * branch and ignores it.
         */
        public Builder(ProtoSwitchMaps switchMaps) {
            this();
        }

        public GameProtoMsg$Msg.Builder setText(String text) {
            // copyOnWrite gives the builder its own instance before any change, so a message
            // already returned by build is not altered by later setter calls.
            this.copyOnWrite();
            GameProtoMsg$Msg.applyText(this.instance, text);
            return this;
        }

        public GameProtoMsg$Msg.Builder setBurst(FlagCountMessage burst) {
            this.copyOnWrite();
            GameProtoMsg$Msg.applyBurst(this.instance, burst);
            return this;
        }

        public GameProtoMsg$Msg.Builder setChangedTouches(ItemListMessage changedTouches) {
            this.copyOnWrite();
            GameProtoMsg$Msg.applyChangedTouches(this.instance, changedTouches);
            return this;
        }

        /**
         * Delegates to setCmd on the instance, so a null command fails there with an exception
         * before anything is stored.
         */
        public GameProtoMsg$Msg.Builder setCmd(GameProtoMsg$CMD cmd) {
            this.copyOnWrite();
            GameProtoMsg$Msg.applyCmd(this.instance, cmd);
            return this;
        }

        public GameProtoMsg$Msg.Builder setCommonGesture(GestureProto gesture) {
            this.copyOnWrite();
            GameProtoMsg$Msg.applyCommonGesture(this.instance, gesture);
            return this;
        }

        public GameProtoMsg$Msg.Builder setDeepThroat(DeepThroatMessage deepThroat) {
            this.copyOnWrite();
            GameProtoMsg$Msg.applyDeepThroat(this.instance, deepThroat);
            return this;
        }

        public GameProtoMsg$Msg.Builder setGesture(GestureProto gesture) {
            this.copyOnWrite();
            GameProtoMsg$Msg.applyGesture(this.instance, gesture);
            return this;
        }

        public GameProtoMsg$Msg.Builder setScaleGesture(GestureProto gesture) {
            this.copyOnWrite();
            GameProtoMsg$Msg.applyScaleGesture(this.instance, gesture);
            return this;
        }

        public GameProtoMsg$Msg.Builder setSuckGesture(GestureProto gesture) {
            this.copyOnWrite();
            GameProtoMsg$Msg.applySuckGesture(this.instance, gesture);
            return this;
        }
    }
}
