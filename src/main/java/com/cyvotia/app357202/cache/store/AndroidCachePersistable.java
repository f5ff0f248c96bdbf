/*
 * Stores a cache entry as a file of its own in the storage manager's cache directory, named by the
 * subclass's getFileName, and gives FilePersistable its streams on that file. saveQuietly and
 * loadQuietly wrap save and load, report any exception and return false in place of throwing.
 * onRemove deletes the file only in delete mode.
 */
package com.cyvotia.app357202.cache.store;

import android.content.Context;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.cache.CacheSource;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.log.AnalyticsModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cache entry stored as a file, named by {@link #getFileName()}, in the
 * storage directory provided by the component manager.
 */

public abstract class AndroidCachePersistable extends FilePersistable implements CacheSource
{
	/**
	 * Resolved once by getFile and reused from then on, so later changes to the directory or the
	 * file name are not picked up.
	 */
	private File file;
	
    public final File getFile(Context ctx)
    {
        if (file == null)
        {
            File dir = new File(ComponentManager.getInstance().getStorageManager().getStorage().getCacheDir(ctx).getAbsolutePath());
            file = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + this.getFileName());
        }
        return file;
    }
    
    public abstract String getFileName();
	
    @Override
    public final long getSize(Context ctx)
    {
        long size = 0;
        File f = getFile(ctx);
        // A missing file gives size 0 rather than an error.
        if (f != null && f.exists())
        {
        	size = f.length();
        }
         
        return size;
    }
    
    @Override
    public final boolean saveQuietly(Context ctx)
    {
        boolean saved = false;
        
        try
        {
        	// Any exception from save is reported and gives false.
        	saved = save(ctx);
        }
        catch (Exception e1)
        {
        	ErrorReporter.report(e1);
        }
        
        return saved;
    }

    @Override
    public final boolean loadQuietly(Context ctx)
    {
        boolean loaded = false;
        
        try
        {
        	loaded = load(ctx);
        }
        catch (Exception e1)
        {
        	ErrorReporter.report(e1);
        }
        
        return loaded;
    }
    
    @Override
    public boolean onRemove(Context ctx,boolean deletemode)
    {
        boolean ret = false;
        
        // Returns true when nothing had to be deleted, either outside delete mode or because no
        // file exists; only a failed File.delete gives false.
        if (deletemode)
        {                
            File f = getFile(ctx);
            
            if (f != null && f.exists())
            {
                AnalyticsModule.getInstance().debug("Deleting file " + f.getAbsolutePath() + " in onRemove()");
                
                ret = f.delete();
            }
            else
            {
                ret = true;
            }
        }
        else
        {
            ret = true;
        }
        
        return ret;
    }
    
    @Override
    protected final OutputStream openOutput(Context ctx) throws FileNotFoundException
    {
    	// FileOutputStream creates or truncates the file and throws FileNotFoundException when the
    	// directory is missing or not writable.
    	return new FileOutputStream(getFile(ctx));
    }
    
    @Override
    protected final InputStream openInput(Context ctx) throws FileNotFoundException
    {
    	// Throws FileNotFoundException when no file exists yet, so load sees the exception instead
    	// of a null stream.
    	return new FileInputStream(getFile(ctx));
    }
}
