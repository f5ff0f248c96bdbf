/*
 * Plain holder for one entry of the config's modules array: its name, url, type, icon file name,
 * and CSS and JS snippets. ConfigLoader.parseModules fills every field, and any field is null when
 * its key was absent.
 */
package com.cyvotia.app357202.config;

public final class ModuleInfo {

    private String name;
    /**
     * Holds only the last path segment of the configured icon, not the full path.
     */
    private String iconFile;
    /**
     * Also serves as the module's key in AppConfig's module map.
     */
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;


    public final String getName() {
        return name;
    }

    public final String getIconFile() {
        return iconFile;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setIconFile(final String iconFile) {
        this.iconFile = iconFile;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final void setType(final String type) {
        this.type = type;
    }

    public final String getCssSnippet() {
        return cssSnippet;
    }

    public final void setCssSnippet(final String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }

    public final String getJsSnippet() {
        return jsSnippet;
    }

    public final void setJsSnippet(final String jsSnippet) {
        this.jsSnippet = jsSnippet;
    }
}
