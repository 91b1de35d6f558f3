/*
 * A record whose payload is a case number plus an untyped value that a reader casts according to
 * that case; it nests the Timestamps payload and OfferConfig. OfferConfig has presence bits and a
 * Builder based on its own default. RecordInfo and Timestamps have no Builder of their own, so
 * toBuilder on them falls back to the base Builder.
 */
package model;

import proto.ProtoMessage;

/**
 * A stored record. value holds the message of the case in valueCase (2: Timestamps).
 */
public final class RecordInfo extends ProtoMessage {
    public static final RecordInfo DEFAULT_INSTANCE = new RecordInfo();

    public int valueCase;
    public Object value;

    public static final class Timestamps extends ProtoMessage {
        public static final Timestamps DEFAULT = new Timestamps();

        public long delayMillis;
    }

    /**
     * When an offer may show: at least intervalMs after the last one, then with the given
     * probability. bitField 1 marks intervalMs, 2 probability.
     */
    public static final class OfferConfig extends ProtoMessage {
        public static final OfferConfig DEFAULT_INSTANCE = new OfferConfig();

        public int bitField;
        public long intervalMs;
        public double probability;

        @Override
        protected ProtoMessage.Builder newBuilderForType() {
            return new Builder();
        }

        public static final class Builder extends ProtoMessage.Builder {
            public Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
