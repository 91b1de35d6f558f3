// Stand-in for the SDK's request wire-encoding options (a server protocol, not rebuilt here).
package encoding;

public final class EncoderOptions {
}
