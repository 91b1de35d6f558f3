/*
 * Copies the i-th ad out of an AdResponse made of parallel lists into flat final fields, so each
 * ad can be handled without index bookkeeping. Title, body, button text and URLs are read at index
 * i without any check, so those lists must reach i. Weights, subtitles, extras, tags and labels
 * are checked by size first, because they may be shorter.
 */
package app.ads.core;

import messages.AdCategory;
import messages.AdResponse;

public final class AdDataHolder {
    public final String key;
    public final String title;
    public final String subtitle;
    public final String body;
    public final String buttonText;
    public final String category;
    public final String iconUrl;
    public final String imageUrl;
    public final int priority;
    public final boolean clickable;
    public final String packageName;

    public AdDataHolder(AdResponse adResponse, int i) {
        this.key = adResponse.getKey(i);
        this.title = (String) adResponse.title_.get(i);
        this.body = (String) adResponse.body_.get(i);
        this.buttonText = (String) adResponse.buttonText_.get(i);
        this.iconUrl = (String) adResponse.iconUrl_.get(i);
        this.imageUrl = (String) adResponse.imageUrl_.get(i);
        // A response whose weight list is shorter than i + 1 gives this ad priority 0.
        this.priority = adResponse.tagWeights.size() > i
            ? adResponse.tagWeights.weightOf(i)
            : 0;
        this.clickable = adResponse.clickable_;
        this.packageName = adResponse.packageName_;
        // An empty category list means the default category is used for every ad; a non-empty list
        // must reach index i.
        AdCategory category = adResponse.category_.size() == 0
            ? AdCategory.DEFAULT_INSTANCE
            : (AdCategory) adResponse.category_.get(i);
        this.category = category.name_;
        // Subtitle is null, not an empty string, when the subtitle list does not reach index i.
        this.subtitle =
            adResponse.subTitle_.size() > i ? (String) adResponse.subTitle_.get(i) : null;
        if (adResponse.extra_.size() > i) {
            adResponse.extra_.markUsed(i);
        }
        if (adResponse.tag_.size() > i) {
            String tag = (String) adResponse.tag_.get(i);
        }
        if (adResponse.label_.size() > i) {
            String label = (String) adResponse.label_.get(i);
        }
    }
}
