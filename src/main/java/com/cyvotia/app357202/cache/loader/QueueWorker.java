package com.cyvotia.app357202.cache.loader;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import com.cyvotia.app357202.log2.ErrorReporter;

/**
 * A single thread that runs the queued loads one after another and sets the queue's running and
 * dead flags.
 */
final class QueueWorker extends Thread
{
	private LoadQueue queue;
	
    public QueueWorker(LoadQueue queue)
    {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }
    
    @Override
    public final void run()
    {
    	queue.running = true;
    	queue.dead = false;
        
        while (queue.running)
        {
        	LoadRequest req;
            while (!queue.pending.isEmpty())
            {
                req = (LoadRequest)queue.pending.poll();
                queue.currentTask = new LoadTask();
                queue.currentTask.execute(new LoadRequest[] { req });
                try
                {
                    // Blocks until the task finishes, so only one load runs at a time per queue.
                    // An interrupted or cancelled wait just moves on to the next request.
                    queue.currentTask.get();
                }
                catch (InterruptedException e1) 
                {
                }
                catch (CancellationException e2)
                {
                }
                catch (ExecutionException e3) 
                {                    
                    ErrorReporter.report(e3);
                }
                catch (Exception e)
                {
                	ErrorReporter.report(e);
                }
            }
            
            if (queue.running)
            {
                // Waits on this thread object, which is the lock that enqueue and start notify on.
                // running and the queue are checked again under the lock so that a stop or a request
                // enqueued since the queue was drained does not leave the thread waiting.
                synchronized (this)
                {
                    if (queue.running && queue.pending.isEmpty())
                    {
                        try
                        {
                            wait();
                        }
                        catch (InterruptedException e1)
                        {
                        }
                    }
                }
            }
        }
        // Set only after the loop ends. isDead reports it so that ThrottledCache can start a new
        // worker.
        queue.dead = true;
    }
}
