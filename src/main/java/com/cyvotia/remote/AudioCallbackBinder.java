/*
 * Base for callback objects. attachInterface registers this under the callback descriptor, so
 * queryLocalInterface returns the object itself.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder of the client callback that the audio service calls directly.
 */
public abstract class AudioCallbackBinder extends Binder implements IAudioCallback {
	public AudioCallbackBinder() {
		attachInterface(this, "com.cyvotia.remote.IAudioCallback");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
