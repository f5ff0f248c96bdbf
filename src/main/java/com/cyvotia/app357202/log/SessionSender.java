package com.cyvotia.app357202.log;

import android.content.Context;

import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.session.Session;

/**
 * Drains the session queue, then waits until it is woken or stopped.
 */
final class SessionSender extends Thread
{
	// Set from the start, so a stop that comes before the thread runs is kept.
	private volatile boolean running = true;
	private SessionModule module;
	
	private Context context;
	
	public SessionSender(SessionModule module, Context context)
	{
		super("Session Sender");
		this.module = module;
		this.context = context;
	}
	
	@Override
	public final void run()
	{
		while (running) 
        {
			while (!module.sessionQueue.isEmpty() && running)
			{
				// A dequeued session is never requeued. On a failed send it is dropped but not
				// destroyed.
				Session session = module.sessionQueue.dequeue();
				if (module.sessionTransport != null)
				{
					try
					{
						AnalyticsModule.getLogger().info("Recording session " + session.getStartTimeMs());
						if (module.sessionTransport.send()) 
						{
							AnalyticsModule.getLogger().info("Destroying session " + session.getStartTimeMs());
							session.deleteFile(context);
						}
					}
					catch (Exception e)
					{
						ErrorReporter.logWarning("Failed to record session", e);
					}
				}
				else
				{
					AnalyticsModule.getLogger().error("No transport for session recording");
				}
			}
			synchronized (this)
			{
				// running and the queue are checked under the lock, so the thread does not wait after
				// stopSending or wakeSender has already notified.
				if (running && module.sessionQueue.isEmpty())	
					try { wait(); } catch (InterruptedException e) {}
			}
		}
	}
	
	public final synchronized void stopSending()
	{
		running = false;
		notifyAll();
	}
	
	public final synchronized void wakeSender()
	{
		notifyAll();
	}
}
