/*
 * Static helpers that send errors to ComponentManager's error reporter when one is set, and to the
 * analytics logger.
 */
package com.cyvotia.app357202.log2;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.logging.Logger;
import com.cyvotia.app357202.log.AnalyticsModule;

public final class ErrorReporter
{
	public static final void report(Throwable throwable)
	{
		if (ComponentManager.getInstance().getErrorReporter() != null) 
			ComponentManager.getInstance().getErrorReporter().reportError(throwable);
		Logger logger = AnalyticsModule.getLogger();
		// Falls back to printing the stack trace when no logger is returned.
		if (logger != null) logger.error(throwable.getMessage(), throwable);
		else throwable.printStackTrace();
	}
	
	public static final void logError(String message, Throwable throwable) 
	{
		AnalyticsModule.getLogger().warn(message, throwable); 
	}

	public static final void logWarning(String message, Throwable throwable) 
	{
		// Only the cause's message is logged, not its stack trace, unlike logError.
		AnalyticsModule.getLogger().warn(message + ":" + throwable.getMessage());
	}
}
