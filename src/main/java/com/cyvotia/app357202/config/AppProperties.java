/*
 * Process-wide singleton that reads key/value settings once from the app.conf asset and offers
 * typed getters with fallbacks. Until loadFromAssets succeeds, the Properties object is empty and
 * every getter returns its fallback.
 */
package com.cyvotia.app357202.config;

import android.content.Context;

import com.cyvotia.app357202.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {
    private static final AppProperties instance = new AppProperties();
    public static final AppProperties getInstance() { return instance; }

    private final Properties properties = new Properties();
    private boolean loaded = false;


    /**
     * Returns defaultValue whenever Strings.isEmpty accepts the stored value, so a blank value
     * behaves like a missing one here but not in the typed getters.
     */
    public final String getPropertyOrDefault(final String key, final String defaultValue) {
        String value = properties.getProperty(key);
        if(Strings.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }

    public final String getProperty(final String key) { return properties.getProperty(key); }

    public final float getFloatProperty(final String key) {
        String value = getProperty(key);
        // A missing key yields 0. A present value that is not a float throws
        // NumberFormatException.
        return (value == null ? 0 : Float.parseFloat(value));
    }

    public final int getIntProperty(final String key, final int defaultValue) {
        String value = getProperty(key);
        // The default covers only a missing key. An empty or malformed value throws
        // NumberFormatException instead of falling back.
        return (value == null ? defaultValue : Integer.parseInt(value));
    }

    public final long getLongProperty(final String key, final long defaultValue) {
        String value = getProperty(key);
        return (value == null ? defaultValue : Long.parseLong(value));
    }

    public final boolean getBooleanProperty(final String key) {
        String value = getProperty(key);
        // A missing key reads as true. Any present value other than a case-insensitive "true"
        // reads as false.
        return (value == null ? true : Boolean.parseBoolean(value));
    }


    /**
     * Synchronized together with the loaded flag so the file is loaded once even under concurrent
     * calls. If open or load throws, loaded stays false and a later call tries again.
     */
    public final synchronized void loadFromAssets(final Context context) throws IOException {
        if(!loaded) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("app.conf");
                properties.load(inputStream);
            } finally {
                if(inputStream != null) {
                    inputStream.close();
                }
            }
            loaded = true;
        }
    }

}
