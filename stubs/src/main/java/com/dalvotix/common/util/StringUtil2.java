// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** String helpers. */
public final class StringUtil2 {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d{1,9})\\}");

    private StringUtil2() {
    }

    /**
     * Replaces each "{n}" with String.valueOf(args[n]); placeholders without an argument stay.
     * Unlike MessageFormat, numbers are not grouped and quotes are literal.
     */
    public static String format(String pattern, Object... args) {
        if (pattern == null) {
            return null;
        }
        Matcher m = PLACEHOLDER.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int n = Integer.parseInt(m.group(1));
            String value = args != null && n < args.length ? String.valueOf(args[n]) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
