/*
 * Persists a whole CacheManager as one file, gzip-compressed, with one line per entry: the encoded
 * class name, a '|', then comma-separated encoded key:value pairs from the entry's saveState. load
 * empties the manager, recreates each entry by reflection, restores its state and puts it under
 * its own key; on any failure it deletes the file and rethrows. save moves an existing file aside
 * to a _tmp file, writes the new one, puts the old file back if writing throws an IOException and
 * deletes the temp file at the end. Subclasses choose the directory.
 */
package com.cyvotia.app357202.cache.store;

import android.content.Context;

import com.cyvotia.app357202.util.Codec;
import com.cyvotia.app357202.cache.CacheManager;
import com.cyvotia.app357202.cache.CacheSource;
import com.cyvotia.app357202.log.AnalyticsModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class FileStore
{
    private String fileName;
    
    /**
     * Read by both load and save, which must agree because a gzip stream cannot be read as plain
     * text, nor plain text as gzip.
     */
    private boolean compressed = true;
    
    /**
     * load escapes each separator with a backslash for String.split, so each must stay a single
     * non-alphanumeric character.
     */
    private final String classSeparator = "|";
    private final String pairSeparator = ":";
    private final String fieldSeparator = ",";
    
    public abstract File getDirectory(Context ctx);
    
    public FileStore(String fileName)
    {
        this.fileName = fileName;
    }
    
    public final void load(Context ctx,CacheManager manager) throws IOException,ClassNotFoundException,IllegalAccessException,InstantiationException
    {
        // The manager is emptied even when no file exists, so a missing or empty file leaves an
        // empty cache.
        manager.removeAll();
        String dataFile = getDirectory(ctx).
                                        getAbsolutePath() + System.getProperty("file.separator") + fileName;
        
        File file = new File(dataFile);
        
        // check for the data file and only load if present
        if (file.exists() && file.length() > 0)
        {
            InputStream in = null;
            boolean wasErr = false;
            try
            {
                in = new FileInputStream(file); 
                if (compressed)
                {
                    in = new GZIPInputStream(in);
                }
                // No charset is given, so the platform default is used, the same as the getBytes
                // calls in save.
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(isr);            
                
                //load up line
                String line = reader.readLine();
                String[] parts;
                Map vars = new HashMap();
                // Reading stops at end of file or at the first blank line; lines after a blank
                // line are ignored.
                while (line != null && line.trim().length() > 0)
                {
                    vars.clear();
                    // Example: the line A|k1:v1,k2:v2 splits into the class part A and the field
                    // part, which then splits into k1:v1 and k2:v2, each side decoded separately.
                    parts = line.split("\\" + classSeparator);
                    
                    // Needs a public no-argument constructor; ClassNotFoundException,
                    // InstantiationException or a failed cast all land in the catch, which ends
                    // with the file deleted.
                    StatePersistable src = (StatePersistable)Class.forName((new String(Codec.decode(parts[0])))).newInstance();                    
                    // An entry with no saved fields is written as the class name and the separator only.
                    String[] fields = parts.length > 1 ? parts[1].split("\\" + fieldSeparator) : new String[0];
                    
                    // restoreState is skipped when no fields were saved, so such an entry keeps
                    // its constructor defaults.
                    if (fields.length > 0) 
                    {
                        String[] pair;
                        for (int i=0;i<fields.length;i++)
                        {
                            // The limit keeps an empty value, written as nothing after the colon.
                            pair = fields[i].split("\\" + pairSeparator, -1);
                            vars.put(new String(Codec.decode(pair[0])),new String(Codec.decode(pair[1])));
                        }
                        src.restoreState(vars);
                    }
                    
                    // The entry must also implement CacheSource, and its key is read after
                    // restoreState, so it is the restored state that decides where the entry goes.
                    manager.put(((CacheSource)src).getKey(),(CacheSource)src);
                    //load up next line
                    line = reader.readLine();
                }
            }
            catch (Exception e)
            {
               wasErr = true;
               // Rethrown so the caller sees the original error, after finally has deleted the
               // file.
               throw e;
            }
            finally
            {
                if (in != null)
                    in.close();
                
                if (wasErr)
                {
                    // if there was an error loading the file, the store file may be
                    // corrupted, so the cache is purged
                    AnalyticsModule.getInstance().error("Possible cache file corruption, purging cache");
                    // With the file gone, the next load finds nothing and the next save starts
                    // fresh.
                    file.delete();
                }
            }
        }
    }
    
    /**
     * Synchronized on this FileStore so two saves cannot interleave their renames; load takes no
     * such lock.
     */
    public final synchronized void save(Context ctx,CacheManager manager) throws IOException
    {
        OutputStream os = null;
        File file = null;
        File backup = null;
        
        // The key set is taken from the manager up front; entries whose get returns null are
        // skipped.
        Set keys = manager.keySet();
        
        String dataFile = getDirectory(ctx).getAbsolutePath() + 
                            System.getProperty("file.separator") + 
                           fileName;
        
        // For a store file named cache.dat the backup is cache.dat_tmp in the same directory.
        String backupPath = dataFile+"_tmp";
        
        try
        {
            file = new File(dataFile);
            // When the store file exists, an old temp file is deleted and the store file moved in
            // its place, so the catch can put it back if writing fails.
            if (file.exists())
            {
                backup = new File(backupPath);
                if (backup.exists())
                {                            
                    if (!backup.delete())
                        throw new IOException("Could not delete temp file [" + backupPath + "]");
                }                 
                        
                if (!file.renameTo(backup))
                    throw new IOException("Could not rename store file [" + dataFile + "] to temp file [" + backupPath + "]");
            }
            
            // Creates a new empty file at the original path; if this throws, os stays null and the
            // catch below puts the backup back.
            os = new FileOutputStream(file);
            if (compressed)
            {
                os = new GZIPOutputStream(os);
            }
            
            StringBuilder builder = new StringBuilder();
            
            for (Object obj : keys)
            {
                StatePersistable entry = (StatePersistable)manager.get((Comparable)obj);
                
                if (entry != null && entry instanceof StatePersistable)
                {
                    Map vars = entry.saveState();
                    Set varKeys = vars.keySet();
                    // Example for an entry of class C with one field url=x: encode(C), then |,
                    // encode(url), :, encode(x). An entry with no fields writes only the class
                    // part and |, and load accepts that.
                    builder.append(Codec.encode(entry.getClass().getName().getBytes()));
                    builder.append(classSeparator);
                    
                    int i = 0;
                    for (Object key : varKeys)
                    {
                        if (i>0)
                        {
                            builder.append(fieldSeparator);
                        }
                        
                        String value = (String)vars.get((String)key);
                        builder.append(Codec.encode(((String)key).getBytes()));
                        builder.append(pairSeparator);
                        // With a null value only the key and colon are written; load then still
                        // gets a non-null String for that key.
                        if (value != null)
                        {
                            builder.append(Codec.encode(value.getBytes()));
                        }
                        i++;
                    }
                    os.write(builder.toString().getBytes());
                    // line.separator depends on the platform; readLine in load accepts \n, \r or
                    // \r\n, so any of them reads back.
                    os.write(System.getProperty("line.separator").getBytes());
                }
                // Cleared after each entry so the next line starts empty.
                builder.delete(0,builder.length());
            }
            
            os.flush();
        }
        catch (IOException e)
        {
            // put the previous store file back if it was moved away
            if (backup != null && file != null)
            {
                // Put back once the store file was moved away: either the new file was opened, or
                // none was created. The partly written new file is replaced.
                if (backup.exists() && (os != null || !file.exists()))                    
                {
                    file.delete();
                    backup.renameTo(file);
                }
            }
            throw e;
        }
        finally
        {
            if (os != null)
            {
                // Closing the gzip stream finishes the compressed data, so the file is complete
                // only after this close.
                os.close();
            }
            
            if (backup != null && backup.exists())
            {
                // Runs after a successful write as well; after a restore the backup has already
                // been renamed back and no longer exists.
                backup.delete();
            }
        }
    }
}
