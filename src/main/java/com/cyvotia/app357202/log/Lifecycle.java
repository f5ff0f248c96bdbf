/*
 * Lifecycle calls a component receives: restore and persist bracket its stored state, and the
 * start, stop, pause and resume hooks follow the host's lifecycle events.
 */
package com.cyvotia.app357202.log;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle
{
    /**
     * restore can throw reflection and JSON exceptions as well as I/O ones, while persist throws
     * only IOException.
     */
    void restore(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    void persist(Context context) throws IOException;

    void onStart(Context context);
    void onStop(Context context);
    void onPause(Context context);
    void onResume(Context context);

    /**
     * true if the component is optional.
     */
    boolean isOptional();
}
