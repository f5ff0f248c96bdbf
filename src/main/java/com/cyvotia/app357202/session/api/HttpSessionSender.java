package com.cyvotia.app357202.session.api;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.config.AppConfig;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.session.SessionTransport;
import com.cyvotia.app357202.util.Md5;
import com.cyvotia.app357202.util.Strings;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpSessionSender implements SessionTransport {
    private boolean enabled;
    private String url;

    public HttpSessionSender() {
        enabled = true;
    }

    /**
     * Must run before send, otherwise url is still null while enabled is true. Disables sending
     * when the setting is off or no host is set.
     */
    public final void prepareUrl() {
        AppConfig appconfig = ComponentManager.getInstance().getConfigModule().getConfig();
        if(!ComponentManager.getInstance().getConfigModule().getConfigManager().getBooleanProperty("session.enabled") || Strings.isNullOrNullString(appconfig.getHost())) {
            enabled = false;
            return;
        }
        String s = appconfig.getDeviceId();
        int i = appconfig.getAppId();
        String s1 = appconfig.getBuildId();
        // request signature checked by the session api
        String s2 = Md5.md5Hex("SESSION_SALT_PLACEHOLDER" + s + i).toUpperCase();
        // The root path falls back to the default when the setting is absent.
        url = appconfig.getHost() + ComponentManager.getInstance().getConfigModule().getConfigManager().getPropertyOrDefault("session.url.root", "/analytics/log_application_download") + "?udid=" + s + "&app=" + i + "&build=" + s1 + "&k=" + s2;
    }

    // Returns false when the session has to stay queued.
    @Override
    public final boolean send() throws IOException {
        // A disabled sender reports success, so the session is not kept queued.
        if(!enabled)
            return true;
        DefaultHttpClient defaulthttpclient = null;
        try {
            defaulthttpclient = new DefaultHttpClient();
            AnalyticsModule.getInstance().info("Calling session api [" + url + "]");
            HttpGet httpget = new HttpGet(url);
            HttpResponse httpresponse = defaulthttpclient.execute(httpget);
            Integer integer = Integer.valueOf(httpresponse.getStatusLine().getStatusCode());
            // Only 200 counts as success; any other status, including other 2xx codes, returns
            // false.
            if(integer.intValue() == 200)
                return true;
            AnalyticsModule.getInstance().warn("Session api responded with [" + integer + "].  Session will be queued");
        } finally {
            // Runs on every exit, including the early return on 200.
            defaulthttpclient.getConnectionManager().shutdown();
        }
        return false;
    }
}
