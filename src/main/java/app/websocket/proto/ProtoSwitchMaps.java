/*
 * Holds no state or behaviour; the private constructor keeps other code from creating instances.
 */
package app.websocket.proto;

/**
 * Marker type of GameProtoMsg$Msg.Builder's generated constructor (the holder protoc emits for its
 * enum switch maps); never instantiated, only passed as null.
 */
public final class ProtoSwitchMaps {
    private ProtoSwitchMaps() {
    }
}
