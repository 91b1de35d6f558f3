// Stand-in for the SDK's request wire encoding (a server protocol, not rebuilt here): the request
// is left as it is.
package encoding;

import request.RequestProto;

public final class RequestEncoder {
    public final EncoderOptions options;

    public RequestEncoder(EncoderOptions options) {
        this.options = options;
    }

    public RequestProto.Builder encode(RequestProto.Builder request) {
        return request;
    }
}
