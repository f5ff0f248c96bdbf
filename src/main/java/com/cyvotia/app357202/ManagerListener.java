package com.cyvotia.app357202;

/**
 * Reports onSuccess when the work ends well, or onFailure with an error code.
 */
public interface ManagerListener {
	public void onSuccess();
	
	public void onFailure( int errorCode );
}
