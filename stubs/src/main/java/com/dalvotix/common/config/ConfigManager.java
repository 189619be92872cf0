// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Settings read once from the classpath file config.properties (UTF-8). Key format: a grouped
 * setting getConfig("PRODUCT_CENTER", "sync-price-shop") is the line
 * {@code PRODUCT_CENTER.sync-price-shop=...}, and when that is absent the bare key
 * {@code sync-price-shop=...} is used. getConfigInteger/getConfigLong read the bare key. Values
 * are trimmed. A missing file or key gives null, or the caller's default; a value that is not a
 * number throws NumberFormatException.
 */
public final class ConfigManager {
    private static final String FILE = "config.properties";

    private final Properties props = new Properties();

    private ConfigManager() {
        InputStream in = ConfigManager.class.getClassLoader().getResourceAsStream(FILE);
        if (in != null) {
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                props.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read " + FILE, e);
            }
        }
    }

    private static final class Holder {
        static final ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    public String getConfig(String group, String key) {
        String value = get(group + "." + key);
        return value != null ? value : get(key);
    }

    public Integer getConfigInteger(String key, Integer defaultValue) {
        String value = get(key);
        return value == null || value.isEmpty() ? defaultValue : Integer.valueOf(value);
    }

    public Long getConfigLong(String key, Long defaultValue) {
        String value = get(key);
        return value == null || value.isEmpty() ? defaultValue : Long.valueOf(value);
    }

    private String get(String key) {
        String value = props.getProperty(key);
        return value == null ? null : value.trim();
    }
}
