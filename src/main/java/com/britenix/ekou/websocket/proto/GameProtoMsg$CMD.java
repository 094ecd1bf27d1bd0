/*
 * Lists the command codes a game message carries, each with the wire number used when the message
 * is written or read. forNumber turns a number back into a constant, and getNumber gives the
 * stored number; UNRECOGNIZED holds -1 and stands for numbers outside the listed ones.
 */
package com.britenix.ekou.websocket.proto;

import com.google.protobuf.Internal;

public enum GameProtoMsg$CMD implements Internal.EnumLite {
    TOUCH(0),
    EMOJI(1),
    LOCATION(2),
    USERINFO(3),
    GAMEOVER(4),
    CHANNEL(5),
    TEXT(6),
    PING(7),
    PONG(8),
    GESTURE(9),
    SCORE(10),
    DEVICE(11),
    DEEP_THROAT(12),
    BURST(13),
    SUCK_GESTURE(14),
    CHAT_TEXT(15),
    IMMERSION(16),
    SCALE_GESTURE(17),
    COMMON_GESTURE(18),
    /**
     * Reserved for numbers with no constant; forNumber never returns it, callers such as getCmd
     * substitute it when forNumber gives null.
     */
    UNRECOGNIZED(-1);

    public final int value;

    GameProtoMsg$CMD(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number to its constant, e.g. 7 gives PING and 18 gives COMMON_GESTURE; any other
     * number, including -1 and 19, gives null rather than UNRECOGNIZED.
     */
    public static GameProtoMsg$CMD forNumber(int number) {
        switch (number) {
            case 0:
                return TOUCH;
            case 1:
                return EMOJI;
            case 2:
                return LOCATION;
            case 3:
                return USERINFO;
            case 4:
                return GAMEOVER;
            case 5:
                return CHANNEL;
            case 6:
                return TEXT;
            case 7:
                return PING;
            case 8:
                return PONG;
            case 9:
                return GESTURE;
            case 10:
                return SCORE;
            case 11:
                return DEVICE;
            case 12:
                return DEEP_THROAT;
            case 13:
                return BURST;
            case 14:
                return SUCK_GESTURE;
            case 15:
                return CHAT_TEXT;
            case 16:
                return IMMERSION;
            case 17:
                return SCALE_GESTURE;
            case 18:
                return COMMON_GESTURE;
            default:
                return null;
        }
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
