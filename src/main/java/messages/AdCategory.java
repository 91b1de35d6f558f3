/*
 * A protobuf-style message holding one category name, empty by default.
 */
package messages;

import proto.ProtoMessage;

/**
 * The category of an ad in an AdResponse.
 */
public final class AdCategory extends ProtoMessage {
    public static final AdCategory DEFAULT_INSTANCE = new AdCategory();

    public String name_ = "";
}
