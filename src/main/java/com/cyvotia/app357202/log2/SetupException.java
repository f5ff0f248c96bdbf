/*
 * Checked AppException declared by executeScript and caught in AppDatabaseHelper.
 */
package com.cyvotia.app357202.log2;

public final class SetupException extends AppException
{
	public SetupException(){}
	public SetupException(Throwable throwable)
	{
		super(throwable);
	}
}
