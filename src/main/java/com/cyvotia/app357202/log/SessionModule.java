/*
 * Starts the session pipeline in init: loads queued sessions, creates an HTTP transport, starts a
 * daemon SessionSender, then records and enqueues a new session and wakes the sender; release
 * stops the thread.
 */
package com.cyvotia.app357202.log;

import android.content.Context;

import com.cyvotia.app357202.session.Session;
import com.cyvotia.app357202.session.SessionQueue;
import com.cyvotia.app357202.session.SessionTransport;
import com.cyvotia.app357202.session.api.HttpSessionSender;

import java.io.IOException;

public final class SessionModule
	extends AppModule
{
	SessionQueue sessionQueue;
	SessionTransport sessionTransport;
	private SessionSender senderThread = null;

	@Override
	protected final boolean init(Context context)
		throws IOException
	{
		sessionQueue = new SessionQueue();
		sessionQueue.loadSessions(context);

		HttpSessionSender sender = new HttpSessionSender();
		sender.prepareUrl();
		sessionTransport = sender;

		// Stops any sender still held, so a repeated init does not leave two threads reading one
		// queue.
		if (senderThread != null) senderThread.stopSending();
		senderThread = new SessionSender(this, context);
		senderThread.setDaemon(true);
		senderThread.start();
		
		Session session = new Session();
		session.start();
		// Saved before enqueueing, so the file exists for the sender to delete after a successful
		// send.
		session.save(context);
		sessionQueue.enqueue(session);
		
		senderThread.wakeSender();

		return true;
	}	
	
	@Override
	protected final void release(Context context)
	{
		if (senderThread != null) 
		{
			senderThread.stopSending();
			senderThread = null;
		}
	}	
	
}
