/*
 * Turns each wildcard pattern into an anchored regular expression once, in the constructor, then
 * checks URLs against that list; a URL passes only when some pattern matches all of it.
 */
package com.fenmero.app.contents;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * URL patterns a contents may reach; '*' matches any run of characters.
 */
public class Whitelist {

    private final List<Pattern> patterns = new ArrayList<>();

    public Whitelist(String... urlPatterns) {
        for (String urlPattern : urlPatterns) {
            String[] parts = urlPattern.split("\\*", -1);
            StringBuilder regex = new StringBuilder(Pattern.quote(parts[0]));
            for (int i = 1; i < parts.length; i++) {
                regex.append(".*").append(Pattern.quote(parts[i]));
            }
            patterns.add(Pattern.compile(regex.toString()));
        }
    }

    /**
     * Passes when every non-null URL matches one of the patterns.
     */
    public boolean isAllowed(String... urls) {
        for (String url : urls) {
            // A null URL is skipped, so isAllowed(x, null) checks only x; with no patterns, every
            // non-null URL fails.
            if (url != null && !matches(url)) {
                return false;
            }
        }
        return true;
    }

    private boolean matches(String url) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }

}
