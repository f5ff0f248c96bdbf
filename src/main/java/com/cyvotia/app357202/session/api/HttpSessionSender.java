/*
 * Reports a session to a remote analytics endpoint by HTTP GET. prepareUrl must run first: it
 * either switches sending off or builds the request URL from config ids and a signature. send then
 * issues the request and tells the caller whether the session may leave the queue.
 */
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

    public final void prepareUrl() {
        AppConfig appConfig = ComponentManager.getInstance().getConfigModule().getConfig();
        // Sending is switched off when the session.enabled property is false or no host is set. In
        // that case send reports success, so nothing stays queued.
        if(!ComponentManager.getInstance().getConfigModule().getConfigManager().getBooleanProperty("session.enabled") || Strings.isNullOrNullString(appConfig.getHost())) {
            enabled = false;
            return;
        }
        String deviceId = appConfig.getDeviceId();
        int appId = appConfig.getAppId();
        String buildId = appConfig.getBuildId();
        // request signature checked by the session api
        String signature = Md5.md5Hex("SESSION_SALT_PLACEHOLDER" + deviceId + appId).toUpperCase();
        // For app id 7, the text after the host and root path reads
        // ?udid=<device>&app=7&build=<build>&k=<signature>.
        url = appConfig.getHost() + ComponentManager.getInstance().getConfigModule().getConfigManager().getPropertyOrDefault("session.url.root", "/analytics/log_application_download") + "?udid=" + deviceId + "&app=" + appId + "&build=" + buildId + "&k=" + signature;
    }

    // Returns false when the session has to stay queued.
    @Override
    public final boolean send() throws IOException {
        if(!enabled)
            return true;
        DefaultHttpClient client = null;
        try {
            client = new DefaultHttpClient();
            AnalyticsModule.getInstance().info("Calling session api [" + url + "]");
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only status 200 counts as delivered. Any other status logs a warning and falls
            // through to return false.
            if(statusCode == 200)
                return true;
            AnalyticsModule.getInstance().warn("Session api responded with [" + statusCode + "].  Session will be queued");
        } finally {
            // The connection manager is shut down on both the success path and the non-200 path.
            client.getConnectionManager().shutdown();
        }
        return false;
    }
}
