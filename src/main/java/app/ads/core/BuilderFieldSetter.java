/*
 * Puts a ClientInfo into whichever of three message builders it is given, RequestProto,
 * ReportProto or AdRequest, by writing straight into the builder's instance and setting the lowest
 * presence bit; any other builder type throws IllegalArgumentException.
 */
package app.ads.core;

import java.util.List;

import model.ClientInfo;
import model.ReportProto;
import request.RequestProto;
import proto.AdRequest;
import proto.ProtoMessage;

public final class BuilderFieldSetter extends FieldSetter {

    /**
     * The branches are tested in order, and each one calls copyOnWrite before writing to instance,
     * the same order OfferHelper.createConfig uses.
     */
    @Override
    public final void setContext(ProtoMessage.Builder builder, ClientInfo values) {
        if (builder instanceof RequestProto.Builder) {
            RequestProto.Builder ab = (RequestProto.Builder) builder;
            ab.copyOnWrite();
            RequestProto message = (RequestProto) ab.instance;
            message.clientInfo = values;
            // Bit 1 marks clientInfo as present; AdRequest keeps the same flag in bitField0
            // instead.
            message.bitField |= 1;
        } else if (builder instanceof ReportProto.Builder) {
            ReportProto.Builder ab = (ReportProto.Builder) builder;
            ab.copyOnWrite();
            ReportProto message = (ReportProto) ab.instance;
            message.clientInfo = values;
            message.bitField |= 1;
        } else if (builder instanceof AdRequest.Builder) {
            AdRequest.Builder ab = (AdRequest.Builder) builder;
            ab.copyOnWrite();
            AdRequest message = (AdRequest) ab.instance;
            message.clientInfo = values;
            message.bitField0 |= 1;
        } else {
            throw new IllegalArgumentException(
                    "Unknown builder type.");
        }
    }

    public BuilderFieldSetter() {
    }

    /**
     * The list argument is ignored and null goes to the superclass.
     */
    public BuilderFieldSetter(List list) {
        super(null);
    }
}
