/*
 * A message class for banner ad results, with presence bits and parallel repeated fields.
 */
package messages;

import proto.ProtoFieldList;
import proto.ProtoMessage;
import proto.TagWeights;

/**
 * The ad server's answer to a banner request: either an HTML ad (hasHtml(): html and baseUrl)
 * or a list of ads, entry i of each list belonging to ad i. bitField0_ 1 marks an error, 2 the
 * HTML ad.
 */
public final class AdResponse extends ProtoMessage {
    public static final AdResponse DEFAULT_INSTANCE = new AdResponse();

    public int bitField0_;
    public ProtoFieldList key_ = new ProtoFieldList();
    public ProtoFieldList title_ = new ProtoFieldList();
    public ProtoFieldList body_ = new ProtoFieldList();
    public ProtoFieldList buttonText_ = new ProtoFieldList();
    public ProtoFieldList iconUrl_ = new ProtoFieldList();
    public ProtoFieldList imageUrl_ = new ProtoFieldList();
    public ProtoFieldList subTitle_ = new ProtoFieldList();
    public ProtoFieldList tag_ = new ProtoFieldList();
    public ProtoFieldList label_ = new ProtoFieldList();
    public ProtoFieldList category_ = new ProtoFieldList();
    public ProtoFieldList extra_ = new ProtoFieldList();
    public TagWeights tagWeights = new TagWeights();
    public boolean clickable_;
    public String packageName_ = "";
    public String html = "";
    public String baseUrl = "";

    /**
     * Casts the list entry to String; the index must be below key_'s size.
     */
    public String getKey(int i) {
        return (String) key_.get(i);
    }

    /**
     * Counts only tag_; the other lists are sized separately.
     */
    public int tagCount() {
        return tag_.size();
    }

    public String getTag(int i) {
        return (String) tag_.get(i);
    }

    /**
     * The bits are independent. For example, bitField0_ 3 makes both hasError and hasHtml true,
     * and 0 makes both false.
     */
    public boolean hasError() {
        return (bitField0_ & 1) != 0;
    }

    public boolean hasHtml() {
        return (bitField0_ & 2) != 0;
    }
}
