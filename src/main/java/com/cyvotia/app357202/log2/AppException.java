/*
 * Checked exception base for the app, optionally wrapping a cause.
 */
package com.cyvotia.app357202.log2;

public class AppException extends Exception
{
	public AppException(){}
	public AppException(Throwable throwable)
	{
		super(throwable);
	}
}
