package com.cyvotia.app357202;

/**
 * Reports progress as a percentage, then onDone when the work ends.
 */
public interface ManagerListener {
	public void onDone();
	
	public void onProgress( int percentComplete );
}
