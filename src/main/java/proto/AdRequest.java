/*
 * Ad request with presence bits for eight fields. The Builder has setters only for adType, tag and
 * mode; each copies the shared instance before its first write and ORs in that field's bit. The
 * other fields keep their defaults unless written on instance directly.
 */
package proto;

import model.ClientInfo;

/**
 * The ad request sent for a banner or the offerwall. bitField0 marks the set fields: 1 clientInfo,
 * 2 adType, 4 bannerType, 8 bannerOverlapsContent, 0x10 tag, 0x20 orientation, 0x40 adId, 0x80
 * mode.
 */
public final class AdRequest extends ProtoMessage {
    public static final AdRequest DEFAULT_INSTANCE = new AdRequest();

    public int bitField0;
    public ClientInfo clientInfo;
    public AdType adType;
    public int bannerType;
    public boolean bannerOverlapsContent;
    public String tag = "";
    public int orientation;
    public int adId;
    public String mode = "";

    @Override
    protected ProtoMessage.Builder newBuilderForType() {
        return new Builder();
    }

    public static final class Builder extends ProtoMessage.Builder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAdType(AdType adType) {
            copyOnWrite();
            AdRequest message = (AdRequest) instance;
            // OR keeps the earlier bits: setAdType followed by setTag leaves bitField0 at 2 | 0x10
            // = 0x12.
            message.bitField0 |= 2;
            message.adType = adType;
            return this;
        }

        public Builder setTag(String tag) {
            copyOnWrite();
            AdRequest message = (AdRequest) instance;
            message.bitField0 |= 0x10;
            message.tag = tag;
            return this;
        }

        public Builder setMode(String mode) {
            copyOnWrite();
            AdRequest message = (AdRequest) instance;
            // Calling setMode twice keeps the single 0x80 bit and only the last value.
            message.bitField0 |= 0x80;
            message.mode = mode;
            return this;
        }
    }
}
