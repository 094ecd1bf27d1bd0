/*
 * Wraps a CommandBuilder in chainable calls that add a parameter or set the mode, each returning
 * the same wrapper. WorkMode supplies byte codes for three modes.
 */
package com.beldatro.hardware_lib.proto;

import d.m.a.protocol.CommandBuilder;
import d.m.a.protocol.ParamSink;

public class DeviceMotionBuilder<T extends CommandBuilder> {

    public final CommandBuilder motion;

    public DeviceMotionBuilder(T motion) {
        this.motion = motion;
    }


    public DeviceMotionBuilder<T> withOption(ParamSink option) {
        this.motion.addParam(option);
        return this;
    }

    public CommandBuilder getMotion() {
        return motion;
    }

    /**
     * The interval value goes to setMode, not to a separate interval setter.
     */
    public DeviceMotionBuilder<T> withInterval(int interval) {
        motion.setMode(interval);
        return this;
    }

    public enum WorkMode {
        /**
         * 随机模式
         */
        RANDOM((byte) 00),
        /**
         * 单次
         */
        ONCE((byte) 01),
        /**
         * 循环
         */
        LOOP((byte) 02);

        WorkMode(byte mode) {
            this.code = mode;
        }

        /**
         * Byte value of the mode: 0, 1 or 2, in declaration order.
         */
        public final byte code;

        public byte getCode() {
            return code;
        }
    }
}
