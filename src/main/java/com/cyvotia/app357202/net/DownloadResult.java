/*
 * Holds a fetch outcome, which is a status code, the open stream on success and the body length,
 * which is -1 when unknown.
 */
package com.cyvotia.app357202.net;

import java.io.InputStream;

public final class DownloadResult
{
  public int status;
  public InputStream stream;
  public long contentLength = -1L;
}
