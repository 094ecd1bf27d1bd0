/*
 * Maps a stored language code to a Locale and applies it in one of two ways. setAppLanguage
 * rewrites the app Resources configuration. On Android 7.0 and later, createLocalizedContext
 * instead builds a new Context that carries the locale. Both paths go through localeOf, so a
 * language added there reaches both.
 */
package app.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.britenix.ekou.common.utils.language.LanguageType;

import app.util.CommonUtils;
import app.util.LogUtil;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 包装Activity
     */
    public static Context wrapContext(Context context, String language) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        LogUtil.logDebug("LanguageUtil", "attachBaseContext: " + currentApiVersion);
        // Below API 24 (N) the original context is returned unchanged, so on those versions the
        // locale has to come from setAppLanguage.
        return currentApiVersion >= Build.VERSION_CODES.N
                ? createLocalizedContext(context, language) : context;
    }


    /**
     * 设置app使用的语言
     */
    public static void setAppLanguage(Context context, String language) {
        // An empty code leaves the current configuration untouched rather than falling back to
        // Chinese.
        if (CommonUtils.isEmpty(language)) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(localeOf(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Locale localeOf(String language) {
        // Simplified Chinese is the fallback, used for any code that matches none of the three
        // LanguageType values. language must be non-null, since equals is called on it.
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        if (language.equals(LanguageType.CHINESE.getValue())) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals(LanguageType.ENGLISH.getValue())) {
            locale = Locale.ENGLISH;
        } else if (language.equals(LanguageType.JAPANESE.getValue())) {
            locale = Locale.JAPANESE;
        }
        LogUtil.logDebug("LanguageUtil", "getLocaleByLanguage: "
                + locale.getDisplayName());
        return locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context createLocalizedContext(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = localeOf(language);
        configuration.setLocale(locale);
        // setLocales replaces the whole locale preference list with just this one locale, so no
        // other user locale is used as a resource fallback.
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }
}
