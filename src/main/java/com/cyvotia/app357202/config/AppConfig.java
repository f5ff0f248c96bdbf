/*
 * Holds the application settings that ConfigLoader.loadConfig reads from the config JSON: server
 * host, app id, display name, build id, theme, device id, ad and login settings, splash URL, and
 * the module map with its home module. The setters are protected, so only classes in this package,
 * such as ConfigLoader, can fill it. Other code reads it through the public getters.
 */
package com.cyvotia.app357202.config;

import java.util.Map;

public final class AppConfig {

    private String host;
    private int appId;
    private String displayName;
    /**
     * Starts as an empty string, so getBuildId does not return null before a config is loaded; the
     * other String fields start as null.
     */
    private String buildId = "";
    private ThemeStyle theme;
    private String deviceId;
    private String adType;
    private String adTag;
    /**
     * Map from each module's URL to its ModuleInfo, in the order of the JSON array, because
     * ConfigLoader builds it as a LinkedHashMap.
     */
    private Map modules;
    /**
     * The first value in modules, or null when the config produced no modules.
     */
    private ModuleInfo homeModule;
    private boolean login;
    private boolean allowUntrustedSsl;
    private String loginUrl;
    private String splashUrl;

    public final ThemeStyle getTheme() {
        return theme;
    }

    protected final void setTheme(ThemeStyle theme) {
        this.theme = theme;
    }

    public final ModuleInfo getHomeModule() {
        return homeModule;
    }

    protected final void setHomeModule(ModuleInfo homeModule) {
        this.homeModule = homeModule;
    }

    public final String getDisplayName() {
        return displayName;
    }

    protected final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final int getAppId() {
        return appId;
    }

    protected final void setAppId(int appId) {
        this.appId = appId;
    }

    public final String getBuildId() {
        return buildId;
    }

    protected final void setBuildId(String buildID) {
        this.buildId = buildID;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    protected final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getHost() {
        return host;
    }

    protected final void setHost(String host) {
        this.host = host;
    }

    public final String getAdType() {
        return adType;
    }

    protected final void setAdType(String adType) {
        this.adType = adType;
    }

    public final String getAdTag() {
        return adTag;
    }

    protected final void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * The primitive is boxed into a Boolean, so the result is never null; it is false unless the
     * config set it.
     */
    public final Boolean getLogin() {
        return login;
    }

    protected final void setLogin(boolean login) {
        this.login = login;
    }

    public final String getLoginUrl() {
        return loginUrl;
    }

    protected final void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /**
     * Boxed like getLogin. It is false unless the application object carried a boolean
     * allow_untrusted_ssl_certificates value.
     */
    public final Boolean getAllowUntrustedSsl() {
        return allowUntrustedSsl;
    }

    protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }

    public final Map getModules() {
        return modules;
    }

    protected final void setModules(Map modules) {
        this.modules = modules;
    }

    public final String getSplashUrl() {
        return splashUrl;
    }

    protected final void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }
}
