/*
 * Base for the service's binder. Subclasses implement IAudioService, and clients turn a bound
 * IBinder back into that interface through asInterface.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder of the audio service. The service runs in the app's own process, so a client
 * gets this object back from queryLocalInterface and calls it directly.
 */
public abstract class AudioServiceBinder extends Binder implements IAudioService {
	private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioService";

	public AudioServiceBinder() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IAudioService asInterface(IBinder binder) {
		// A null binder gives null. So does a binder with no local interface under this
		// descriptor, because there is no proxy fallback.
		return binder == null ? null : (IAudioService) binder.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
