/*
 * Maps an integer language choice to a Locale, applies it to an app's resources, and saves the
 * choice in UserPrefs under KEY_LANGUAGE. A choice is an index into languageCodes and
 * languageNames, which initLanguage fills from string-array resources. The value -1 means follow
 * the application context's current locale, and 1 and 2 are fixed to simplified Chinese and Taiwan
 * Chinese. initLanguage must run before other lookups: until then languageCodes is empty, so
 * toLocale falls back to English for every index except 1 and 2. getSavedLanguage turns the stored
 * choice back into an index, or the system locale when nothing is stored.
 */
package app.billing;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import java.util.LinkedList;
import java.util.Locale;

public final class LanguageHelper
{

    public static String LOG_TAG = "LanguageLocale";

    /**
     * Built-in names used only until initLanguage replaces the whole array with the language_name
     * resource; each position matches the same position in languageCodes.
     */
    public static String languageNames[] = new String[]{"English", "中文简体", "中文繁體", "日本語", "한국어", "Español", "Português", "Русский", "Bahasa Indonesia", "Tiếng Việt", "ภาษาไทย", "العَرَبِيَّة", "Bahasa Melayu", "Français", "Deutsch", "Italiano", "हिन्दी", "Türkçe", "မြန်မာဘာသာ"};
    /**
     * Stays empty until initLanguage appends the language_code resource entries; a code's position
     * in this list is the language index used throughout.
     */
    public static LinkedList<String> languageCodes = new LinkedList<>();

    public static void setLanguage(Context context, int lang)
    {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale;

        if (lang != -1)
        {
            locale = toLocale(lang);
        }
        else
        {
            Context application = ProjectApplication.getContext();

            locale = application.getResources().getConfiguration().locale;
        }


        // From Android N, setLocale is called on the configuration object taken from these
        // resources, without updateConfiguration. Older versions assign the locale field and push
        // the change with updateConfiguration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            configuration.setLocale(locale);
        }
        else
        {
            configuration.locale = locale;

            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        Log.i(LOG_TAG, "language setLanguage = " + lang + ",locale: " + locale);

        // The raw argument is saved, so -1 is stored as is, and later reads of KEY_LANGUAGE see
        // "follow system" rather than a resolved index.
        UserPrefs.getInstance().putInt("KEY_LANGUAGE", lang);
    }

    /**
     * On N and later this returns a new context carrying the locale and leaves KEY_LANGUAGE
     * untouched. Below N it applies the locale to the given context's resources through
     * setLanguage, which also saves lang, and returns that same context.
     */
    public static Context wrapContext(Context context, int lang)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return createLocalizedContext(context, lang);
        }
        else
        {
            setLanguage(context, lang);
        }

        return context;
    }

    public static Context createLocalizedContext(Context context, int lang)
    {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale;

        if (lang != -1)
        {
            locale = toLocale(lang);
        }
        else
        {
            Context application = ProjectApplication.getContext();
            locale = application.getResources().getConfiguration().locale;
        }

        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    public static int getSavedLanguage()
    {
        // A stored index, including 0, is returned unchanged; only the -1 default leads to
        // detection from the application locale.
        int savedLanguage = UserPrefs.getInstance().getInt("KEY_LANGUAGE", -1);

        if (savedLanguage != -1)
        {
            return savedLanguage;
        }

        Context application = ProjectApplication.getContext();

        Locale locale = application.getResources().getConfiguration().locale;
        // Only Chinese reads the region, which tells simplified from traditional.
        String language = "zh".equals(locale.getLanguage()) ? locale.toString() : locale.getLanguage();

        Log.e(LOG_TAG, "language=" + language);

        // For Chinese, locale.toString gives something like zh_CN, which splits into [zh, CN];
        // other languages give a single part, such as [fr].
        String[] s = language.split("_");

        for (int i = 0; i < s.length; i++)
        {
            String languageCode = s[i].toLowerCase(Locale.US);
            if (languageCode.contains("zh"))
            {
                // Worked cases: zh_CN looks up cn in languageCodes and returns its index if
                // listed; zh_TW with tw not listed returns 2; bare zh returns 1; an exception
                // during the lookup returns 1.
                if (s.length > 1)
                {
                    try
                    {
                        String localeCode = s[1].toLowerCase(Locale.US);
                        int code = languageCodes.indexOf(localeCode);

                        if (code != -1)
                        {
                            return code;
                        }

                    }
                    catch (Exception exception)
                    {
                        return 1;
                    }

                    return 2;
                }
                else
                {
                    return 1;
                }
            }

            // Non-Chinese codes match by position in languageCodes, so fr returns the index of fr
            // there; a language not in the list moves on to the next part and finally to 0.
            int languageIndex = languageCodes.indexOf(languageCode);

            if (languageIndex != -1)
            {
                return languageIndex;
            }
        }

        return 0;
    }

    /**
     * Indices 1 and 2 are checked before the list, so they resolve even before initLanguage. Other
     * in-range indices build a language-only Locale from the code, and anything else, including
     * -1, gives English.
     */
    public static Locale toLocale(int lang)
    {
        if (lang == 1)
        {
            return Locale.SIMPLIFIED_CHINESE;
        }

        if (lang == 2)
        {
            return Locale.TAIWAN;
        }

        int languageCount = languageCodes.size();

        if (lang >= 0 && lang < languageCount)
        {
            String languageCode = languageCodes.get(lang);

            return new Locale(languageCode);
        }

        return new Locale("en");
    }

    public static String getLanguageName()
    {
        // getSavedLanguage never returns -1, so this indexes a language position; it relies on
        // languageNames and languageCodes sharing the same order and length.
        return languageNames[LanguageHelper.getSavedLanguage()];
    }


    public static void initLanguage(Context context)
    {
        // Replaces the built-in name array so the names follow the resource order that matches
        // language_code.
        LanguageHelper.languageNames = context.getResources().getStringArray(R.array.language_name);

        String[] languageCodeStringArray = context.getResources().getStringArray(R.array.language_code);

        for (String languageCode : languageCodeStringArray)
        {
            LanguageHelper.languageCodes.add(languageCode);
        }

        // Reapplies the stored choice at startup. With nothing stored this passes -1, which
        // applies the application's current locale and saves -1.
        int language = UserPrefs.getInstance().getInt("KEY_LANGUAGE", -1);

        Log.i(LanguageHelper.LOG_TAG, "language initLanguage = " + language);

        // 切换应用语言

        LanguageHelper.setLanguage(context, language);
    }

}
