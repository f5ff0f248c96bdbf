/*
 * Holds the app's AndroidLogger and exposes it statically by looking this module up in
 * ComponentManager under KEY_LOGGER.
 */
package com.cyvotia.app357202.log;

import android.content.Context;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.logging.AndroidLogger;
import com.cyvotia.app357202.logging.Logger;

public final class AnalyticsModule
	extends AppModule
{
	private AndroidLogger logger;
	
	public AnalyticsModule()
	{
		// Created in the constructor, so the logger exists before init runs; init only resets its
		// level.
		logger = new AndroidLogger();
	}

	@Override
	protected final boolean init(Context context)
	{
		if (logger != null)
			logger.resetLevel();
		return true;
	}
	
	/**
	 * Same result as getLogger.
	 */
	public static final Logger getInstance()
	{
		return getLogger();
	}

	public static final Logger getLogger()
	{
		// The component stored under KEY_LOGGER must be an AnalyticsModule or this cast fails.
		AnalyticsModule module = (AnalyticsModule)ComponentManager.getInstance().getComponent(ComponentManager.KEY_LOGGER);
		return module.logger;
	}
}
