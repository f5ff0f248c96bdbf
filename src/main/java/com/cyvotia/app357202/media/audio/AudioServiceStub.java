/*
 * Server side of the audio interface, acting on AudioService's fields. prepare() builds a fresh
 * MediaPlayer and starts asynchronous preparation, whose completion arrives through
 * AudioService.onPrepared. play() and resume() start the player and post a notification that
 * reopens the entry or the main screen. pause() and release() remove that notification. Several
 * failing calls rebuild the player with prepare(), and errors go through AudioService.reportError
 * to the registered callback.
 */
package com.cyvotia.app357202.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.FeedLaunchActivity;
import com.cyvotia.app357202.activity.MainActivity;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.util.Strings;
import com.cyvotia.remote.AudioServiceBinder;
import com.cyvotia.remote.IAudioCallback;

final class AudioServiceStub extends AudioServiceBinder {
    final AudioService service;

    AudioServiceStub(AudioService service) {
        this.service = service;
    }

    @Override
    public void init( final String feedUrl, String mediaUrl, String title, String entryUrl)
            {
        try {
            AnalyticsModule.getInstance().debug("MediaPlayerService init for " + entryUrl);
            // The outgoing URL is kept as previousUrl unless it is empty. Example: init with A,
            // then play, then init with B leaves previousUrl A and mediaUrl B.
            if (!Strings.isEmpty(service.mediaUrl)) {
                service.previousUrl =  service.mediaUrl;
            }
            service.mediaUrl = mediaUrl;
            service.feedUrl = feedUrl;
            service.entryUrl = entryUrl;
            service.title = title;

        } catch (Exception e) {
            service.reportError(e);
        }

    }

    @Override
    public String getUrl() {
       
        // Continuing that example, this returns A until B is played, since play() copies mediaUrl
        // into previousUrl.
        return (!Strings.isEmpty(service.previousUrl) ? service.previousUrl : service.mediaUrl);
    }

    @Override
    public void seekTo(int msec) {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.seekTo(msec);    
            }
            
        } catch (Exception e) {
            // A failed seek rebuilds the player from mediaUrl before the error is reported, so
            // playback must be prepared and started again.
            prepare();
            service.reportError(e);
        }
    }
    
    @Override
    public int getDuration() {
        if (service.mediaPlayer != null) {
            try {
                return service.mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                // An IllegalStateException from a player in the wrong state triggers a rebuild,
                // and 0 is returned meanwhile.
                prepare();
            }
        }
        return 0;
    }

    @Override
    public float getBufferedPercent() {
        // This is on the 0–100 scale, not the 0–1 fraction sent by onBufferingUpdate.
        return service.bufferedPercent;
    }

    @Override
    public boolean isPlaying() {
        try {
            return (service.mediaPlayer != null && service.mediaPlayer.isPlaying());    
        } catch (IllegalStateException e) {
            prepare();
            return false;
        }
        
    }


    @Override
    public void prepare() {
        try {
            if (service.mediaPlayer != null) {
                // Releasing first also cancels the notification, sends onReleased and stops the
                // progress thread.
                release();    
            }
            
            service.bufferedPercent = 0;
            service.mediaPlayer = new MediaPlayer();
            service.mediaPlayer.setOnPreparedListener(service);
            service.mediaPlayer.setOnBufferingUpdateListener(service);
            service.mediaPlayer.setOnSeekCompleteListener(service);
            service.mediaPlayer.setOnCompletionListener(service);
            service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
            // Asynchronous preparation returns at once; the player can start only after onPrepared
            // has been delivered.
            service.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    private final void startProgressMonitor() {
        // A new thread is made only when none exists or the current one reports it is not running,
        // so repeated calls do not add monitors.
        if (service.progressThread == null || !service.progressThread.isRunning()) {
            if (service.mediaPlayer != null) {
                service.progressThread = new PlaybackProgressThread(this, service.mediaPlayer);
                service.progressThread.start();
            }
        }
    }
    
    @Override
    public void startProgress() {
        startProgressMonitor();
    }

    @Override
    public void stopProgress() {
        if (service.progressThread != null) {
            service.progressThread.stopUpdates();
            service.progressThread =  null;
        }
    }

    @Override
    public void play() {
        try {
            if (service.mediaPlayer != null) {
                // Any existing notification is cancelled before this one is posted under the same
                // id.
                service.mediaPlayer.start();
                service.cancelNotification();
                CharSequence text = service.getText(R.string.audio_service_started);

                Notification notification = new Notification(android.R.drawable.ic_media_play, text,
                        System.currentTimeMillis());
                // Get an entry link so we can set this specific entry
                Intent intent;
                // With an entry URL, the notification opens FeedLaunchActivity with the feed and
                // entry URLs as extras; otherwise it opens MainActivity.
                if (!Strings.isEmpty(service.entryUrl)) {
                    intent = new Intent(service, FeedLaunchActivity.class);
                    Bundle args = new Bundle();
                    args.putString("url", service.feedUrl);
                    args.putString("entry_url", service.entryUrl);
                    AnalyticsModule.getInstance().debug("Audio Service setting notification for entry ["
                            + args.toString() + "]");
                    intent.putExtras(args);
                } else {
                    intent = new Intent(service, MainActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // FLAG_CANCEL_CURRENT replaces an earlier pending intent with request code 0, so
                // the new extras take effect.
                PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
                service.notificationManager.notify(service.notificationId, notification);
                
                if (service.callback != null) {
                    service.callback.onStarted();
                }
                // Marks the current URL as the one getUrl() reports.
                service.previousUrl = service.mediaUrl;
                startProgressMonitor();
            }
        } catch (Exception e) {
            service.reportError(e);
            // On failure the error is reported first, and then the player is rebuilt.
            prepare();
        }
    }

    @Override
    public void pause() {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.pause();
                service.cancelNotification();
                
                if (service.callback != null) {
                    service.callback.onPaused();
                }
            }
            
        } catch (Exception e) {
            service.reportError(e);
        }
        
    }
    

    @Override
    public void resume() throws RemoteException {
        if (service.mediaPlayer != null) {
            service.mediaPlayer.start();
            service.cancelNotification();
            CharSequence text = service.getText(R.string.audio_service_started);

            Notification notification = new Notification(android.R.drawable.ic_media_play, text,
                    System.currentTimeMillis());
            // Get an entry link so we can set this specific entry
            Intent intent;
            if (!Strings.isEmpty(service.entryUrl)) {
                intent = new Intent(service, FeedLaunchActivity.class);
                Bundle args = new Bundle();
                args.putString("url", service.feedUrl);
                args.putString("entry_url", service.entryUrl);
                AnalyticsModule.getInstance().debug("Audio Service setting notification for entry ["
                        + args.toString() + "]");
                intent.putExtras(args);
            } else {
                intent = new Intent(service, MainActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
            service.notificationManager.notify(service.notificationId, notification);
            if (service.callback != null) {
                service.callback.onResumed();
            }
            
        }
        
    }

    @Override
    public void release() {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.release();
                service.cancelNotification();
                if (service.callback != null) {
                    service.callback.onReleased();
                }
                
                if (service.progressThread != null) {
                    service.progressThread.stopUpdates();
                    service.progressThread = null;
                }
            }
            // The buffered value is cleared even when no player exists.
            service.bufferedPercent = 0;
            
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public void registerCallback(IAudioCallback callback) {
        // There is only one callback slot, so a second registration replaces the first.
        this.service.callback = callback;
    }

    @Override
    public void unregisterCallback() {
        this.service.callback = null;
    }
}
