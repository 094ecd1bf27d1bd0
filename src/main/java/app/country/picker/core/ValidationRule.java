/*
 * Each country is an immutable value. The static list is filled by load and read by getAll; both
 * are synchronized on the class, so a reader never sees a half-filled list. load builds the new
 * list separately and then swaps it in, so a reload replaces the old entries instead of appending
 * to them.
 */
package app.country.picker.core;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sahooz.library.countrypicker.Language;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A country of the country picker: its dialling code, its name in the list language, its ISO
 * region code and its flag drawable (0 when there is none). The list comes from the regions
 * libphonenumber knows, named by the platform's locale data.
 */
public class ValidationRule {
    private static final ArrayList<ValidationRule> ALL = new ArrayList<>();

    public final int code;
    public final String name;
    public final String locale;
    public final int flag;

    public ValidationRule(int code, String name, String locale, int flag) {
        this.code = code;
        this.name = name;
        this.locale = locale;
        this.flag = flag;
    }

    /**
     * Fills the list that getAll returns, names in the given language, sorted by name. Simplified
     * and traditional Chinese use the zh-CN and zh-TW names.
     */
    public static synchronized void load(Context context, Language language) {
        // Any other language gets English names.
        Locale nameLocale = language == Language.SIMPLIFIED_CHINESE ? Locale.SIMPLIFIED_CHINESE
                : language == Language.TRADITIONAL_CHINESE ? Locale.TRADITIONAL_CHINESE : Locale.ENGLISH;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        ArrayList<ValidationRule> list = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            // getIdentifier returns 0 when there is no drawable named after the region, e.g.
            // flag_cn for region CN.
            int flag = context.getResources().getIdentifier("flag_" + region.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
            // Several regions can share one dialling code, e.g. US and CA both give 1, so codes
            // are not unique in the list.
            list.add(new ValidationRule(util.getCountryCodeForRegion(region), new Locale("", region).getDisplayCountry(nameLocale), region, flag));
        }
        Collator collator = Collator.getInstance(nameLocale);
        // getSupportedRegions gives no fixed order. The Collator sorts by the rules of the name
        // language rather than by char codes.
        list.sort((a, b) -> collator.compare(a.name, b.name));
        ALL.clear();
        ALL.addAll(list);
    }

    /** A copy of the loaded list; empty before load. */
    public static synchronized ArrayList<ValidationRule> getAll() {
        return new ArrayList<>(ALL);
    }
}
