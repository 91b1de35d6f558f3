/*
 * Declares no fields of its own, so every instance, DEFAULT_INSTANCE included, carries only what
 * ProtoMessage gives it.
 */
package model;

import proto.ProtoMessage;

/**
 * What the SDK tells its server about the device and app; set into requests by
 * BuilderFieldSetter.
 */
public final class ClientInfo extends ProtoMessage {
    public static final ClientInfo DEFAULT_INSTANCE = new ClientInfo();
}
