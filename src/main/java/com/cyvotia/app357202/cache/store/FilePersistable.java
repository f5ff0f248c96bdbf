/*
 * Saves an entry's state map as a text file of encoded key:value lines and restores it by decoding
 * those lines back into a map, leaving it to subclasses to supply the streams. save writes each
 * pair whose value is non-null; load hands the rebuilt map to restoreState. Both close their
 * stream in finally, even when they fail.
 */
package com.cyvotia.app357202.cache.store;

import android.content.Context;

import com.cyvotia.app357202.util.Codec;
import com.cyvotia.app357202.util.Streams;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves or loads entry to a file on disk,
 * using child classes as an implementation
 * point to define the file objects.
 */
public abstract class FilePersistable extends AbstractPersistable
{
	public boolean load(Context ctx) throws IOException
	{
		InputStream in = null;
		
		try
		{	
			in = openInput(ctx);			
			if (in == null)
			{
				return false;
			}
			else
			{
				String[] lines;
				Map hash = new HashMap();
				lines = Streams.readLines(in,"UTF-8");
				for (String line : lines)
				{
					// The limit keeps an empty value, written as nothing after the colon.
					String[] pair = line.split(":", -1);
					// A line without a colon leaves pair with one element, and pair[1] then throws
					// ArrayIndexOutOfBoundsException out of load.
					hash.put(Codec.decodeString(pair[0]),Codec.decodeString(pair[1]));
				}
				
				restoreState(hash);
			}
		}
		finally
		{
			if (in != null)
				in.close();
		}
	
		return true;
	}
	
	public boolean save(Context ctx) throws IOException
	{
		OutputStream out = null;
		
		try
		{	
			out = openOutput(ctx);
			
			Map store = saveState(); 
			
			for (Object obj : store.keySet())
			{
				String name = (String)obj;
				String val = (String)store.get(name);
				
				// Pairs with a null value are left out, so after a load restoreState sees no key
				// for them.
				if (val != null)
				{
					// getBytes uses the platform default charset, while load reads the lines as
					// UTF-8.
					out.write(Codec.encodeBytes(name.getBytes()));
					out.write(":".getBytes());
					out.write(Codec.encodeBytes(val.getBytes()));
					out.write("\n".getBytes());
				}
			}
			out.flush();
		}
		finally
		{
		
			if (out != null)
				out.close();
		}
		
		return false;
	}
	
	protected abstract OutputStream openOutput(Context ctx) throws FileNotFoundException;
	
	protected abstract InputStream openInput(Context ctx) throws FileNotFoundException;
}
