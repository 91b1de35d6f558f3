/*
 * get reads the default locale on every call, so a language change shows at the next call.
 * language is the lowercase ISO code, such as "en".
 */
package browser;

import java.util.Locale;

/**
 * The device locale, as the SDK's localized strings pick their language.
 */
public final class LocaleInfo {
    public final String language;

    public LocaleInfo(String language) {
        this.language = language;
    }

    public static LocaleInfo get() {
        return new LocaleInfo(Locale.getDefault().getLanguage());
    }
}
