package com.cyvotia.app357202.log;

import android.content.Context;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.config.AppProperties;
import com.cyvotia.app357202.util.StackTraces;

/**
 * support for flurry.
 */
public final class FlurryAnalytics extends AppModule
{
    private static final FlurryAnalytics instance = new FlurryAnalytics();
    private String sessionId;
    private boolean sessionStarted;


    public FlurryAnalytics() {
        this.sessionId = null;
        this.sessionStarted = false;
    }


    private static boolean isEnabled()
    {
        AppProperties props = ComponentManager.getInstance().getConfigModule().getConfigManager();
        // Missing properties count as disabled.
        return props != null ? props.getBooleanProperty("flurry.enabled") : false;
    }

    /**
     * lazy-load the session.
     * @return session id or null if one is not specified.
     */
    private String getSessionId() {
        // Cached after the first non-null read; a null id is read again on each call.
        if (sessionId == null)
            sessionId = ComponentManager.getInstance().getConfigModule().getConfigManager().getProperty("flurry.id");
        return sessionId;
    }

    @Override
    protected final boolean init(Context context) {

        // load the flurry id up front.
        getSessionId();
        return true;
    }

    /**
     * report an error to Flurry. will not report the error if the session has not been started.
     * @param e  exception to report.
     */
    public void reportError(Throwable e)
    {
        // Both must hold, so errors raised before onStart or after onStop are dropped.
        if (isEnabled() && sessionStarted)
        {
            String msg = e.getMessage();
            if (msg == null)
                msg = e.getClass().getSimpleName();

            String file = StackTraces.stackTraceToString(e);
            // The trace is cut to its first 255 characters; a 1,000-character trace sends 255.
            if (file != null && file.length() > 255)
                file = file.substring(0, 255);
            com.a.a.d.a(msg, file, e.getClass().getSimpleName());
        }
    }


    @Override
    public void onStart(Context context) {
        super.onStart(context);

        // only start sessions when flurry is enabled.
        if (isEnabled())
        {
            AnalyticsModule.getInstance().log("Flurry start session");
            com.a.a.d.a(context, this.getSessionId());
            // Set only after the start call returns, so onStop ends only sessions this module
            // started.
            sessionStarted = true;
        }
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);

        // The flag is cleared only when the end call is actually made.
        if (isEnabled() && sessionStarted)
        {
            AnalyticsModule.getInstance().log("Flurry end session");
            com.a.a.d.a(context);
            sessionStarted = false;
        }
    }
}
