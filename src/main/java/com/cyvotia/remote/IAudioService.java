/*
 * Control surface of the audio service. init names what to play, prepare, play, pause, resume and
 * release drive the player, and seekTo and the getters query it. Progress reports are switched by
 * startProgress and stopProgress and go to the one callback set by registerCallback.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls a client makes on the bound audio service.
 */
public interface IAudioService extends IInterface {
	/**
	 * Four strings name the media url along with the feed and entry it belongs to.
	 */
	public void init(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;
	public String getUrl() throws RemoteException;
	public void seekTo(int msec) throws RemoteException;
	public int getDuration() throws RemoteException;
	public float getBufferedPercent() throws RemoteException;
	public boolean isPlaying() throws RemoteException;
	public void prepare() throws RemoteException;
	public void startProgress() throws RemoteException;
	public void stopProgress() throws RemoteException;
	public void play() throws RemoteException;
	public void pause() throws RemoteException;
	public void resume() throws RemoteException;
	public void release() throws RemoteException;
	public void registerCallback(IAudioCallback callback) throws RemoteException;
	public void unregisterCallback() throws RemoteException;
}
