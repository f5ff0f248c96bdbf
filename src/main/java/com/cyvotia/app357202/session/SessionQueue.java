/*
 * Keeps sessions waiting to be sent in a first-in first-out queue. enqueue fills it, and so does
 * reloading saved session files from app storage. dequeue drains it and returns null once it is
 * empty.
 */
package com.cyvotia.app357202.session;

import android.content.Context;

import com.cyvotia.app357202.log2.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
    private Queue pending;

    public SessionQueue() {
        pending = new ConcurrentLinkedQueue();
    }

    public final synchronized void enqueue(Session session) {
        pending.add(session);
    }

    public final synchronized Session dequeue() {
        return (Session)pending.poll();
    }

    // Restores sessions persisted in the app's files directory.
    public final synchronized void loadSessions(Context context) {
        // listFiles gives null when the directory cannot be read, and its order is unspecified, so
        // reloaded sessions are queued in no set order.
        File files[] = context.getFilesDir().listFiles(new SessionFileFilter());
        if(files != null) {
            int count = files.length;
            int i = 0;
            File file;
            for(; i < count; i++) {
                file = files[i];
                try {
                    Session session = new Session(file.getName());
                    session.load(context);
                    pending.add(session);
                }
                catch(Exception exception) {
                    // A file that fails to load is reported and skipped, and the remaining files
                    // still load.
                    ErrorReporter.report(exception);
                }
            }

        }
    }

    public final boolean isEmpty() {
        return pending.isEmpty();
    }
}
