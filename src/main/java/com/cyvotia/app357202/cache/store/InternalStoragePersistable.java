/*
 * Keeps an entry's state in a private file in the app's internal storage, named at construction
 * and opened through Context.openFileInput and openFileOutput, while FilePersistable handles the
 * line format. deleteFile removes that file from getFilesDir.
 */
package com.cyvotia.app357202.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable
{
	private String fileName;
	
	public InternalStoragePersistable(String filename)
	{
		fileName = filename;
	}
	
	@Override
	protected final OutputStream openOutput(Context ctx) throws FileNotFoundException
	{               
        return ctx.openFileOutput(fileName,	Context.MODE_PRIVATE);
	}
	
	@Override
	protected final InputStream openInput(Context ctx) throws FileNotFoundException
	{
		// Throws FileNotFoundException when nothing has been saved yet, and load lets it pass to
		// its caller.
		return ctx.openFileInput(fileName);
	}
	
	public final void deleteFile(Context ctx)
    {
        File file = new File(ctx.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
        if (file.exists())
        {
        	file.delete();
        }
    }
}
