/*
 * Retrieves URLs with java.net.URLConnection as a subclass of AbstractDownloader, which copies the
 * returned stream. There is no setup or teardown, since each fetch opens its own connection. Any
 * connection that yields an input stream counts as success, and exceptions are mapped to failure
 * codes.
 */
package com.cyvotia.app357202.net;

import android.content.Context;

import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.callbacks.StringCallback;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.log2.ErrorReporter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends AbstractDownloader
{
  /**
   * Fixed 20-second connect and read timeouts in milliseconds, twice the default HttpDownloader
   * reads from configuration.
   */
  private int connectTimeout = 20000;
  private int readTimeout = 20000;

  public UrlDownloader(Context context)
  {
    super(context);
  }

  /**
   * Nothing to prepare, because connections are not pooled.
   */
  @Override
  public final void initialize(Context context)
  {
  }

  @Override
  public final void release(Context context)
  {
  }

  @Override
  public final DownloadResult fetch(String url, StringCallback callback)
  {
    DownloadResult result = new DownloadResult();
    try
    {
      AnalyticsModule.getInstance().info("Opening URL [" + url + "]");
      URLConnection connection = new URL(url).openConnection();
      connection.setConnectTimeout(this.connectTimeout);
      connection.setReadTimeout(this.readTimeout);
      // getInputStream connects, and for HTTP URLs it throws FileNotFoundException on 404, which
      // maps to not-found below.
      result.stream = connection.getInputStream();
      // contentLength is never set here, so download reports progress in kilobytes.
      result.status = ResultMessages.RESULT_SUCCESS;
    }
    catch (MalformedURLException e)
    {
      ErrorReporter.logWarning("Invalid URL " + url, e);
      result.status = ResultMessages.RESULT_FAIL_INVALID_URL;
    }
    catch (ConnectTimeoutException e)
    {
      ErrorReporter.logWarning("Connection timeout " + url, e);
      result.status = ResultMessages.RESULT_FAIL_TIMEOUT;
    }
    catch (FileNotFoundException e)
    {
      ErrorReporter.logWarning("Resource not found " + url, e);
      result.status = ResultMessages.RESULT_FAIL_NOT_FOUND;
    }
    catch (IOException e)
    {
      ErrorReporter.logWarning("Connection failure " + url, e);
      result.status = ResultMessages.RESULT_FAIL_IO_ERROR;
    }
    // stream is null whenever the status is a failure.
    return result;
  }
}
