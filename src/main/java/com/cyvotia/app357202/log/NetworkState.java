package com.cyvotia.app357202.log;

/**
 * Network state
 */
public enum NetworkState
{
	/**
	 * At least one connection type is available
	 */
	CONNECTED,
	/**
	 * No connection types are available, can be caused, for example, by wireless
	 * off
	 */
	AIRPLANE_MODE;
}
