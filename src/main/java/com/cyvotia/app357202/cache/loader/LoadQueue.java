/*
 * Holds pending load requests in a concurrent queue that one QueueWorker thread drains, running
 * each as a LoadTask and waiting for it before taking the next. enqueue and start notify through
 * the worker's own monitor so a waiting worker wakes up; the worker sets running and dead, which
 * the queue reads.
 */
package com.cyvotia.app357202.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue of cacheable data tasks, run one after another on a worker thread.
 */
public final class LoadQueue
{
    private QueueWorker worker;
    /**
     * Set by the worker for each request so cancelCurrent can reach the task now running.
     */
    LoadTask currentTask;
    boolean running = false;
    boolean dead = false;
    
    ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
    
    public final boolean enqueue(LoadRequest req)
    {
        synchronized (worker)
        {
            boolean ret = pending.add(req);
            worker.notifyAll();
            return ret;
        }
    }
    
    public final void start()
    {
    	if (running)
    	{
	        synchronized (worker)
	        {
	            // Clearing running ends the old worker's loop once it wakes, and the pending
	            // requests are dropped before a new worker replaces it.
	            running = false;
	            
	            pending.clear();
	            
	            cancelCurrent();
	            
	            worker.notifyAll();
	        }
    	}
        
        worker = new QueueWorker(this);
        worker.setDaemon(true);
        worker.start();
    }
    
    public final boolean isDead()
    {
    	return dead;
    }
    
    public final void cancelCurrent()
    {
    	if (currentTask != null)
    	{
    		currentTask.cancel(true);
    	}    	
    }
}
