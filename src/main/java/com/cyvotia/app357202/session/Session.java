/*
 * Holds a session's start and end times and converts them to and from string maps for the
 * persistable base class. Each session is stored under its own file name.
 */
package com.cyvotia.app357202.session;

import com.cyvotia.app357202.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
    private long startTimeMs;
    private long endTimeMs;
    private final Map attributes = new HashMap();

    public Session() {
        // The prefix matches SessionFileFilter, so files named this way are picked up by
        // SessionQueue.loadSessions.
        super("session_" + System.currentTimeMillis());
        startTimeMs = -1L;
        endTimeMs = -1L;
    }

    public Session(String fileName) {
        super(fileName);
        startTimeMs = -1L;
        endTimeMs = -1L;
    }

    @Override
    public final Map saveState() {
        // Times are stored as decimal strings, so a session that was never started saves "-1". The
        // map returned is this object's own field.
        attributes.put("startTimeMS", String.valueOf(startTimeMs));
        attributes.put("endTimeMS", String.valueOf(endTimeMs));
        return attributes;
    }

    @Override
    public final void restoreState(Map map) {
        // A missing key restores the time as -1, the same value the constructors set.
        startTimeMs = map.get("startTimeMS") != null ? Long.parseLong((String)map.get("startTimeMS")) : -1L;
        endTimeMs = map.get("endTimeMS") != null ? Long.parseLong((String)map.get("endTimeMS")) : -1L;
    }

    public final long getStartTimeMs() {
        return startTimeMs;
    }

    public final void start() {
        startTimeMs = System.currentTimeMillis();
    }
}
