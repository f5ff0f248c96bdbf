/*
 * Callback interface the service calls as playback moves through its states. Each method declares
 * RemoteException, as Binder interfaces do, so callers must handle it.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service reports to its bound client.
 */
public interface IAudioCallback extends IInterface {
	public void onPrepared() throws RemoteException;
	public void onStarted() throws RemoteException;
	public void onPaused() throws RemoteException;
	public void onResumed() throws RemoteException;
	public void onReleased() throws RemoteException;
	public void onCompletion() throws RemoteException;
	public void onSeekComplete() throws RemoteException;
	/**
	 * The percent values are floats, passed through unchanged.
	 */
	public void onProgress(float percent) throws RemoteException;
	public void onBufferingUpdate(float percent) throws RemoteException;
	public void onError(String msg) throws RemoteException;
}
