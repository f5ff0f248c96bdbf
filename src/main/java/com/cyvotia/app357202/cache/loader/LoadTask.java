/*
 * Runs one LoadRequest on the AsyncTask background thread: the Loadable loads its data and records
 * the result code, and the listener gets onProgress on that thread and then onSuccess on the main
 * thread once the task finishes.
 */
package com.cyvotia.app357202.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.log2.ErrorReporter;

/**
 * Runs a single queued load request in the background.
 */
public final class LoadTask extends AsyncTask<LoadRequest, Integer, Integer>
{
    private LoadRequest request;
        
    @Override
    protected Integer doInBackground(LoadRequest... args)
    {
        try
        {
            // Kept in a field so onPostExecute can reach it; only the first argument is used.
            request = args[0];
            int res = request.getLoadable().loadData(request.getContext(), request.getListener());
            
            request.getLoadable().setResult(res);
            
            if (request.getListener() != null)
            {
            	request.getListener().onProgress(request.getLoadable(), res);
            }
            
            return res;                          
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }
        // When loadData throws, setResult is skipped and the Loadable keeps its previous result,
        // while this generic failure code still reaches onSuccess.
        return ResultMessages.RESULT_FAIL_UNKNOWN;
    }
    
    @Override
    protected void onPostExecute(Integer result)
    {
    	// request is null only if doInBackground failed before assigning it, for example with an
    	// empty argument array.
    	if (request != null && request.getListener() != null)
    	{
    		request.getListener().onSuccess(request.getLoadable(), result);
    	}
    }
}
