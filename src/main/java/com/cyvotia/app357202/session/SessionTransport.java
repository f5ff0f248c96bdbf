/*
 * Contract for pushing session data out step by step, keeping success and failure apart.
 */
package com.cyvotia.app357202.session;

import java.io.IOException;

public interface SessionTransport {

    /**
     * True means the send is finished; IOException signals a transport failure.
     */
    public abstract boolean send() throws IOException;
}
