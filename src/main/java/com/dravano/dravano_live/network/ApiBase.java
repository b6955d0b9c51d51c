package com.dravano.dravano_live.network;

import java.util.regex.Matcher;

// Points the app at another back end: with the system property dravano.api.base set (by the tests and
// the start), https://www.<host>.example is replaced by its value; without it URLs go out unchanged.
public final class ApiBase {

    private ApiBase() {
    }

    public static String rewrite(String url) {
        String base = System.getProperty("dravano.api.base");
        if (base == null || url == null) {
            return url;
        }
        return url.replaceFirst("^https://www\\.[^/:]+\\.example(?=[/?#]|$)", Matcher.quoteReplacement(base));
    }
}
