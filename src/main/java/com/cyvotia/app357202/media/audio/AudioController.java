/*
 * Client-side handle for the audio service. start() records the playback details, starts the
 * service and binds to it. Binding completes asynchronously: AudioServiceConnection then fills
 * remoteService, registers remoteCallback and pushes the stored details through initService().
 * Until then remoteService is null, so the getters fall back to defaults. Every remote failure is
 * reported rather than thrown, and prepare() also passes it to the listener.
 */
package com.cyvotia.app357202.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.remote.AudioCallbackBinder;
import com.cyvotia.remote.IAudioService;

/**
 * Class to handle audio playback methods
 */
public final class AudioController {
    private ServiceConnection connection;
    private Intent intent = null;
    /**
     * Null until the connection callback arrives, and null again after the service disconnects.
     */
    IAudioService remoteService = null;
    /**
     * Read by AudioClientCallback and AudioServiceConnection to forward events, so setting it to
     * null silences them.
     */
    PlaybackListener listener = null;
    /**
     * lastUrl is the mediaUrl given to start() and is what getUrl() returns while no service
     * answers.
     */
    private String mediaUrl, feedUrl, title, entryUrl, lastUrl;
    private boolean bound = false;
    private Context context;
    /**
     * Written only by AudioClientCallback as the largest buffered fraction reported.
     * getBufferedPercent() asks the service instead.
     */
    float bufferedPercent = 0;
    /**
     * True only after a successful bind, so release() does nothing if start() never bound.
     */
    private boolean started = false;
    
    final AudioCallbackBinder remoteCallback = new AudioClientCallback(this);
    
    public AudioController() {
        connection =    new AudioServiceConnection(this);
    }
    
    public final void start(Context context, String feedUrl, String title, String entryUrl, String mediaUrl, PlaybackListener listener) {
        this.context = context;
        this.listener = listener;
        this.mediaUrl = mediaUrl;
        this.feedUrl = feedUrl;
        this.title = title;
        this.lastUrl = mediaUrl;
        this.entryUrl = entryUrl;
        
        // startService keeps the service running after unbind, until stopIfIdle() stops it.
        intent = new Intent(context, AudioService.class);

        context.startService(intent);
        this.context = context;
        // A failed bind is reported through the listener; started stays false, so a later
        // release() is skipped.
        if (!bind()) {
            if (listener != null) {
                listener.onError("Failed to bind to audio service");    
            }
        } else {
            started = true;
        }
    }
    
    public final float getBufferedPercent() {
        try {
            if (remoteService != null) {
                return remoteService.getBufferedPercent();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return 0; 
    }
    
    public final int getDuration() {
        try {
            if (remoteService != null) {
                return remoteService.getDuration();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return 0;
    }
    
    public final boolean isPlaying() {
        try {
            if (remoteService != null) {
                return remoteService.isPlaying();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return false;
    }
    
    public final void startProgress() {
        try {
            if (remoteService != null) {
                remoteService.startProgress();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
    
    public final void stopProgress() {
        try {
            if (remoteService != null) {
                remoteService.stopProgress();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    
    /**
     * Unlike the getters, this has no null check. Any exception, including one raised before the
     * service is connected, is reported and its message is passed to listener.onError.
     */
    public final void prepare() {
        try {
            remoteService.prepare();
        } catch (Exception e) {
            ErrorReporter.report(e);
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }
    
    public final void play() {
        try {
            remoteService.play();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
    
    public final void release() {
        if (started) {
            try {
                remoteService.release();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            started = false;
        }
    }
    
    /**
     * If nothing is playing, the player is released and the service stopped. Either way the client
     * unbinds, so a service that is still playing keeps running on its own because it was started.
     */
    public final void stopIfIdle() {
        if (!isPlaying()) {
            release();
            context.stopService(intent);
        }
        unbind();
    }
    
    public final void pause() {
        try {
            remoteService.pause();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
    
    public final void seekTo(int  msec) {
        try {
            remoteService.seekTo(msec);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
    
    public final void disconnect() {
        unbind();
    }
    
    /**
     * The service's answer wins. lastUrl is used when not connected or when the remote call fails.
     */
    public final String getUrl() {
        if (remoteService != null) {
            try {
                return remoteService.getUrl();
            } catch (RemoteException e) {
                ErrorReporter.report(e);
            }
        }
        return lastUrl;
    }
    
    /**
     * Called by the connection after the callback is registered, so that later service events
     * reach this controller.
     */
    final void initService() {
        try {
            remoteService.init(feedUrl, mediaUrl, title, entryUrl);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
    
    public final boolean bind() {
        // BIND_AUTO_CREATE creates the service if it is not running. The result is kept so that
        // unbind() only unbinds a real binding.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }
    
    public final void unbind() {
        if (bound) {
            // The callback is unregistered before unbinding, so the service stops sending events
            // to a detached client.
            if (remoteService != null) {
                try {
                    remoteService.unregisterCallback();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            context.unbindService(connection);
            bound = false;   
        }
    }
    
}
