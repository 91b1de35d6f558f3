/*
 * Extends IOException, so a catch of IOException also takes parse failures; it wraps either a
 * message text or a cause.
 */
package proto;

import java.io.IOException;

/**
 * Thrown when stored bytes do not hold the expected message.
 */
public class ProtoParseException extends IOException {
    public ProtoParseException(String message) {
        super(message);
    }

    public ProtoParseException(Throwable cause) {
        super(cause);
    }
}
