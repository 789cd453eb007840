package com.cysaza.eio_more_conduits.config;

import java.util.Locale;

public class ConfigUtil {

    /**
     * Evaluated once at class load. Any language code containing "zh" selects the Chinese
     * comments.
     */
    private static final boolean IS_ZH = Locale.getDefault()
            .getLanguage().toLowerCase(Locale.ROOT).contains("zh");

    // Picks the comment lines matching the system language
    public static String[] comment(String[] eng, String[] zh) {
        return IS_ZH ? zh : eng;
    }
}
