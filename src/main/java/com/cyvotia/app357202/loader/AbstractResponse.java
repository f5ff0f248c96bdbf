package com.cyvotia.app357202.loader;

public abstract class AbstractResponse implements Response {
	/**
	 * Until setFlags is called, the 0x10000000 bit is set and 0x01000000 is clear, so
	 * ResourceLoader would skip parsing.
	 */
	private int flags = 0x10000000;

	@Override
	public final int getFlags() {
		return flags;
	}
	
	@Override
	public final void setFlags(int flags) {
		this.flags = flags;
	}
}
