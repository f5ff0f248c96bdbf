/*
 * Base class for reading the app configuration. Subclasses supply where the JSON comes from
 * (openStream) and what happens afterwards (finish), while loadConfig parses the JSON into an
 * AppConfig with its ThemeStyle and ModuleInfo map. The expected order is init, then loadConfig,
 * which calls openStream and always calls finish, even on failure. A missing or malformed required
 * field makes loadConfig throw. Each optional field is read in its own try block, so its absence
 * leaves the AppConfig default.
 */
package com.cyvotia.app357202.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.util.Json;
import com.cyvotia.app357202.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader {

    /**
     * Hook to run before loadConfig; CachedConfigLoader uses it to work out its cache path and
     * remote URL.
     */
    public void init(Context context) {
        // optional
    }

    public abstract InputStream openStream(final Context context) throws IOException;
    /**
     * Receives the stream from openStream, which is null if opening threw. It gets the parsed JSON
     * only when every required field was read, and null otherwise.
     */
    public abstract void finish(final Context context, final InputStream inputStream, final JSONObject configJson) throws IOException;


    /**
     * Returns the value as a string, or null when jobj is null or the key is absent. An explicit
     * JSON null comes back as the string "null", not as null.
     */
    private static String getStringOrNull(JSONObject jobj, String key) {
        String string = null;
        if(jobj != null) {
            try{
                final Object obj = jobj.get(key);
                if (obj != null){
                    string = obj.toString();
                }
            }catch(JSONException jse){
            }
        }
        return string;
    }

    /**
     * <p>Will throw JSONExceptions if parsing fails.</p>
     */
    public final AppConfig loadConfig(final Context context) throws IOException, JSONException {
        final AppConfig appConfig = new AppConfig();

        // set device id
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is stored exactly as TelephonyManager returns it, before any config
        // parsing starts.
        appConfig.setDeviceId(tm.getDeviceId());
        JSONObject configJson = null;
        // finish gets the config only once every required field has been read.
        boolean complete = false;

        InputStream inputStream = null;
        try {
            inputStream = openStream(context);
            // From here on, a parse failure or a missing required key throws out of loadConfig,
            // and finish still runs with a null config.
            configJson = Json.readJson(inputStream);
            JSONObject appConfigJson = configJson.getJSONObject("application");
            appConfig.setHost(configJson.getString("cyvotia_host").trim());
            // pk is stored as a string and parsed here, so a non-numeric value throws
            // NumberFormatException rather than JSONException.
            appConfig.setAppId(Integer.parseInt(appConfigJson.getString("pk").trim()));
            appConfig.setDisplayName(appConfigJson.getString("display_name").trim());

            final JSONObject configurationJson = configJson.getJSONObject("configuration");
            // Theme colours are required: parseTheme throws if any colour channel key is missing
            // or not a number.
            appConfig.setTheme(parseTheme(configurationJson));

            // read in splash url
            try {
                // splash_url and allow_untrusted_ssl_certificates are read from the application
                // object, while the ad and login keys come from the configuration object.
                appConfig.setSplashUrl(appConfigJson.getString("splash_url"));
            } catch (JSONException e) {
                // ignore
            }

            try {
                appConfig.setAdTag(configurationJson.getString("ad_tag"));
            } catch (JSONException e) {
                // ignore
            }

            try {
                appConfig.setAdType(configurationJson.getString("ad_type"));
            } catch (JSONException e) {
                // like ignore
            }

            try {
                // getBoolean also accepts the strings "true" and "false". Any other value throws,
                // which is ignored and leaves login false.
                appConfig.setLogin(configurationJson.getBoolean("login"));
            } catch (JSONException e) {
                // like ignore
            }

            try {
                appConfig.setLoginUrl(configurationJson.getString("login_url"));
            } catch (JSONException e) {
                // like ignore
            }

            try {
                appConfig.setAllowUntrustedSsl(appConfigJson.getBoolean("allow_untrusted_ssl_certificates"));
            } catch (JSONException e) {
                // like ignore
            }


            JSONObject buildObj = configJson.getJSONObject(("build"));
            // The build id is required and replaces AppConfig's empty default.
            appConfig.setBuildId(buildObj.getString("pk").trim());
            final Map modules = parseModules(configJson);
            appConfig.setModules(modules);

            // Assume the first one is the main one.
            if (modules.size() > 0) {
                // parseModules keeps array order and skips entries it cannot parse, so this is the
                // first module that parsed successfully.
                appConfig.setHomeModule((ModuleInfo) modules.values().iterator().next());
            }
            // Set only after every required step has succeeded, so any exception leaves it false
            // and finish receives null.
            complete = true;
        } finally {
            // Runs on both success and failure, so the subclass always gets the stream back to
            // close it.
            finish(context, inputStream, complete ? configJson : null);
        }
        return appConfig;
    }

    /**
     * Each colour is three separate string fields, parsed to ints and packed with Color.rgb. For
     * example, red 255, green 128 and blue 0 give 0xFFFF8000.
     */
    private static ThemeStyle parseTheme(final JSONObject configurationJson) throws JSONException {
        // parse theme
        final ThemeStyle style = new ThemeStyle();
        style.setHeaderBgColor(Color.rgb(Integer.parseInt(configurationJson.getString("header_bg_red").trim()), Integer.parseInt(configurationJson.getString("header_bg_green").trim()), Integer.parseInt(configurationJson.getString("header_bg_blue").trim())));
        style.setHeaderTitleBgColor(Color.rgb(Integer.parseInt(configurationJson.getString("header_title_bg_red").trim()), Integer.parseInt(configurationJson.getString("header_title_bg_green").trim()), Integer.parseInt(configurationJson.getString("header_title_bg_blue").trim())));
        style.setSectionHeaderBgColor(Color.rgb(Integer.parseInt(configurationJson.getString("section_header_bg_red").trim()), Integer.parseInt(configurationJson.getString("section_header_bg_green").trim()), Integer.parseInt(configurationJson.getString("section_header_bg_blue").trim())));
        style.setRowDescColor(Color.rgb(Integer.parseInt(configurationJson.getString("row_desc_red").trim()), Integer.parseInt(configurationJson.getString("row_desc_green").trim()), Integer.parseInt(configurationJson.getString("row_desc_blue").trim())));

        // The row title channels are kept in locals because they are used twice: for the packed
        // colour and for the CSS-style string.
        final int red = Integer.parseInt(configurationJson.getString("row_title_red").trim());
        final int green = Integer.parseInt(configurationJson.getString("row_title_green").trim());
        final int blue = Integer.parseInt(configurationJson.getString("row_title_blue").trim());
        style.setRowTitleColor(Color.rgb(red, green, blue));

        // Builds a string such as "rgb(10,20,30)" from channels 10, 20 and 30, replacing
        // ThemeStyle's "#000000" default.
        final StringBuilder sb = new StringBuilder();
        sb.append("rgb(");
        sb.append(red);
        sb.append(",");
        sb.append(green);
        sb.append(",");
        sb.append(blue);
        sb.append(")");
        style.setRowTitleRgb(sb.toString());

        String headerImageFile = null;
        try {
            headerImageFile = configurationJson.getString("header_image");
        } catch (JSONException e) {
            // like ignore
        }

        final boolean imagePresent;
        // A missing key leaves headerImageFile null. hasHeaderImage becomes true only when
        // Strings.isNullOrNullString rejects the value.
        if (!Strings.isNullOrNullString(headerImageFile)) {
            style.setHeaderImage(headerImageFile);

            imagePresent = true;
        } else {
            imagePresent = false;
        }

        style.setHasHeaderImage(imagePresent);
        return style;
    }

    /**
     * Keys the map by each module's url in array order. A later module with the same url replaces
     * the earlier value but keeps the first one's position, and a module without a url is stored
     * under the null key.
     */
    private static Map parseModules(final JSONObject configJson) throws JSONException {

        final JSONArray modulesJson = configJson.getJSONArray("modules");

        final int modulesCount = modulesJson.length();
        final Map modules = new LinkedHashMap();
        for(int i = 0; i < modulesCount; ++i) {
            // Errors in one module are reported and that module is skipped, so the others still
            // load. A missing modules array still throws out of this method.
            try {
                final JSONObject moduleJson = modulesJson.getJSONObject(i);
                final JSONObject moduleFields = moduleJson.getJSONObject("fields");
                final String name = getStringOrNull(moduleFields, "name");
                final String url = getStringOrNull(moduleFields, "url");
                final String type = getStringOrNull(moduleFields, "type");
                final String cssSnippet = getStringOrNull(moduleFields, "css_snippet");
                final String jsSnippet = getStringOrNull(moduleFields, "js_snippet");
                final String icon = getStringOrNull(moduleFields, "icon");

                // keep only the last path segment of the icon; a module without one has no icon
                final String[] parts = icon != null ? icon.split("/") : new String[0];
                String iconFile = null;
                if (parts.length > 0) {
                    // For example, "img/icons/home.png" yields "home.png", and an icon with no
                    // slash is kept whole.
                    final String fullName = parts[(parts.length - 1)];
                    iconFile = fullName.substring(0, fullName.length());
                }

                final ModuleInfo info = new ModuleInfo();
                info.setIconFile(iconFile);
                info.setUrl(url);
                info.setName(name);
                info.setType(type);
                info.setCssSnippet(cssSnippet);
                info.setJsSnippet(jsSnippet);
                modules.put(url, info);
            } catch(Exception ex) {
                ErrorReporter.report(ex);
            }
        }
        return modules;
    }
}
