/*
 * Bound and started service that owns the MediaPlayer and the playback notification.
 * AudioServiceStub, returned from onBind, reads and writes the package-private fields directly and
 * registers this service as the player's prepared, buffering, seek and completion listener. Those
 * player events are relayed to the single registered IAudioCallback when one is set. reportError
 * both logs a failure and forwards its message to that callback.
 */
package com.cyvotia.app357202.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.media.MediaProgressThread;
import com.cyvotia.remote.AudioServiceBinder;
import com.cyvotia.remote.IAudioCallback;

/**
 * Background service to handle audio playback issues
 */
public class AudioService extends Service implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener, OnSeekCompleteListener{
    
    /**
     * previousUrl holds the last URL that was played or replaced; AudioServiceStub.getUrl prefers
     * it over mediaUrl.
     */
    String feedUrl, mediaUrl, entryUrl, title, previousUrl;
    MediaPlayer mediaPlayer;
    /**
     * The resource id doubles as the notification id, so play, resume and cancelNotification all
     * target the same notification.
     */
    int notificationId = R.string.audio_service_started;
    NotificationManager notificationManager;
    /**
     * Kept on MediaPlayer's 0–100 scale, and reset to 0 by prepare and release.
     */
    float bufferedPercent = 0;
    MediaProgressThread progressThread;
    IAudioCallback callback;
    
    private final AudioServiceBinder binder = new AudioServiceStub(this);

    @Override 
    public int onStartCommand(Intent intent, int flags, int startId) {
        AnalyticsModule.getInstance().debug("MediaPlayerService onStartCommand");
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    
    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        AnalyticsModule.getInstance().debug("MediaPlayerService onDestroy");
        // The player may never have been created if prepare was not called.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                reportError(e);
            }
        }
        cancelNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (callback != null) {
            try {
                callback.onPrepared();
            } catch (RemoteException e) {
                reportError(e);
            }    
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            // The value only moves upward, and only while a callback is registered. For example, a
            // report of 45 after 30 stores 45 and sends 0.45, while a later 40 is ignored.
            if (percent > bufferedPercent) {
                bufferedPercent = percent;
                try {
                    callback.onBufferingUpdate((float ) percent / 100f);
                } catch (RemoteException e) {
                    reportError(e);
                }
            }
        }
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (callback != null) {
            try {
                callback.onSeekComplete();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            try {
                callback.onCompletion();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }
    
    final void reportError(Exception e) {
        ErrorReporter.report(e);
        if (callback != null) {
            try {
                // If the callback itself fails, the failure is only logged, so reporting does not
                // recurse into reportError.
                callback.onError(e.getMessage());
            } catch (RemoteException ex) {
                ErrorReporter.report(ex);
            }
        }
    }
    
    final void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

}
