/*
 * Read side of one mediated ad; each has-method tests one presence bit, so a field set to its
 * default can be told apart from one never set, e.g. networkType 0 with bit 1 set.
 */
package proto;

/**
 * One mediated ad of a ConfigResponse: the network to ask and the ids to ask it for.
 * bitField0 1 marks networkType, 2 placementId, 4 adId, 8 alternativeAdId.
 */
public final class AdResponse extends ProtoMessage {
    public static final AdResponse DEFAULT_INSTANCE = new AdResponse();

    public int bitField0;
    public int networkType;
    public String placementId = "";
    public String adId = "";
    public String alternativeAdId = "";

    public boolean hasNetworkType() {
        return (bitField0 & 1) != 0;
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean hasAlternativeAdId() {
        return (bitField0 & 8) != 0;
    }
}
