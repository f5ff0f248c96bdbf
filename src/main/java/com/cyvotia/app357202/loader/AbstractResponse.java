package com.cyvotia.app357202.loader;

import com.cyvotia.app357202.cache.ResultMessages;

public abstract class AbstractResponse implements Response {
	/**
	 * Until setFlags is called, the FAIL bit is set and the SUCCESS bit is clear, so
	 * ResourceLoader would skip parsing.
	 */
	private int flags = ResultMessages.FAIL;

	@Override
	public final int getFlags() {
		return flags;
	}
	
	@Override
	public final void setFlags(int flags) {
		this.flags = flags;
	}
}
