/*
 * Completes the asynchronous bind started by AudioController. It wraps the service binder, wires
 * the controller's callback and sends the stored playback details before telling the listener it
 * is connected.
 */
package com.cyvotia.app357202.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.remote.AudioServiceBinder;

final class AudioServiceConnection implements ServiceConnection { 
    private AudioController controller;
    
    AudioServiceConnection(AudioController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder boundService) {
        try {
            controller.remoteService = AudioServiceBinder.asInterface(boundService);
            // Registration comes before initService so that events caused by initialisation
            // already reach the controller. Any failure is only reported, and onConnected is then
            // not sent.
            controller.remoteService.registerCallback(controller.remoteCallback);
            controller.initService();    
            if (controller.listener != null) {
                controller.listener.onConnected();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the reference is cleared; the controller's getters then return their defaults. The
        // bound flag is left as it was.
        controller.remoteService = null;
    }
}
