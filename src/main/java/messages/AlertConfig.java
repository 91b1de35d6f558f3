/*
 * A message class for a server alert, parsed from bytes.
 */
package messages;

import proto.ProtoMessage;
import proto.ProtoParseException;

/**
 * An alert from the SDK's server, shown as a dialog or a slider bar. With a url (bitField0 1) it
 * has a click action: the dialog gets two buttons and the positive one opens the url with data.
 */
public final class AlertConfig extends ProtoMessage {
    public static final AlertConfig DEFAULT_INSTANCE = new AlertConfig();

    public int bitField0;
    public int id;
    public String message = "";
    public String positiveText = "";
    public String negativeText = "";
    public String url = "";
    public String data = "";
    public int theme;

    public boolean hasClickAction() {
        // Only bit 1 is tested; the other bits of bitField0 do not affect it.
        return (bitField0 & 1) != 0;
    }

    public String getData() {
        return data;
    }

    public static AlertConfig parseFrom(byte[] bytes) throws ProtoParseException {
        // decode reads the bytes into a new AlertConfig, and a failure to parse surfaces as
        // ProtoParseException.
        return decode(AlertConfig.class, bytes);
    }
}
