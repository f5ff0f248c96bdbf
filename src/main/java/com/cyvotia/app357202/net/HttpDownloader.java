/*
 * Retrieves URLs over HTTP with the Apache client, feeding the chunked copy in AbstractDownloader
 * through fetch. initialize builds the parameters and a thread-safe connection pool, and fetch
 * creates a client on that pool for each call, so initialize must run before fetch. On a 200
 * response within the size limit the open body stream is returned for the caller to read and
 * close, while other responses are aborted and mapped to failure codes. release shuts the pool
 * down.
 */
package com.cyvotia.app357202.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.util.Strings;
import com.cyvotia.app357202.callbacks.StringCallback;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.log2.ErrorReporter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends AbstractDownloader
{
  /**
   * Static, so every instance shares one pool, and each initialize replaces it.
   */
  private static ThreadSafeClientConnManager connManager;
  private HttpParams httpParams;

  public HttpDownloader(Context context)
  {
    super(context);
  }

  @Override
  public final void initialize(Context context)
  {
    this.httpParams = new BasicHttpParams();
    this.httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
    // Both timeouts are read from configuration in milliseconds and default to 10 seconds.
    int connectTimeout = ComponentManager.getInstance().getConfigModule().getConfigManager().getIntProperty("net.connection.timeout", 10000);
    int dataTimeout = ComponentManager.getInstance().getConfigModule().getConfigManager().getIntProperty("net.data.timeout", 10000);
    SchemeRegistry registry = new SchemeRegistry();
    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    // The "feed" scheme is routed over plain sockets on port 80 like http.
    registry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
    registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    connManager = new ThreadSafeClientConnManager(this.httpParams, registry);
    // The timeouts are set on the same params object that fetch hands to each client.
    HttpConnectionParams.setConnectionTimeout(this.httpParams, connectTimeout);
    HttpConnectionParams.setSoTimeout(this.httpParams, dataTimeout);
  }

  @Override
  public final void release(Context context)
  {
    // Because the pool is static, shutting it down affects every instance, not just this one.
    if (connManager != null)
      connManager.shutdown();
  }

  @Override
  public final DownloadResult fetch(String url, StringCallback callback)
  {
    DownloadResult result = new DownloadResult();
    try
    {
      // A new client for each call, but connections come from the shared pool.
      HttpClient client = new DefaultHttpClient(connManager, this.httpParams);
      // The system default proxy, when one is set, becomes the route for this client only.
      if (!Strings.isEmpty(Proxy.getDefaultHost()))
      {
        HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
        AnalyticsModule.getInstance().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
        client.getParams().setParameter("http.route.default-proxy", proxy);
      }
      HttpGet get = new HttpGet(url);
      if (callback != null)
        callback.accept(this.context.getString(R.string.net_connecting));
      AnalyticsModule.getInstance().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
      // Asks the server for feed formats.
      get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
      HttpResponse response = client.execute(get);
      int statusCode = response.getStatusLine().getStatusCode();
      AnalyticsModule.getInstance().debug("Got http response [" + statusCode + "]");
      // Only 200 counts as success, so other 2xx codes such as 204 fall through to the failure
      // mapping.
      if (statusCode == 200)
      {
        // getContentLength returns -1 when unknown, which never exceeds the limit, so such bodies
        // are accepted and the copy loop enforces the limit instead. For example, 6,000,000 is
        // greater than 5,242,880 and is rejected here.
        long length = response.getEntity().getContentLength();
        // Content larger than the allowed maximum is rejected without handing out the stream; the
        // request is aborted so its connection goes back to the pool
        if (length > getMaxSize())
        {
          result.status = ResultMessages.RESULT_FAIL_DATA_TOO_LARGE;
          get.abort();
        }
        else
        {
          result.status = ResultMessages.RESULT_SUCCESS;
          result.contentLength = length;
          result.stream = response.getEntity().getContent();
        }
        return result;
      }
      // The body of a failed response is not read; aborting frees its pooled connection.
      get.abort();
      // Only 404 gets a specific code, and 500 or 301, for example, become an unknown failure.
      if (statusCode == 404)
        result.status = ResultMessages.RESULT_FAIL_NOT_FOUND;
      else
        result.status = ResultMessages.RESULT_FAIL_UNKNOWN;
    }
    catch (OutOfMemoryError e)
    {
      // An out-of-memory result is one that FallbackDownloader does not retry.
      result.status = ResultMessages.RESULT_FAIL_OUT_OF_MEMORY;
      ErrorReporter.logWarning("Out of memory loading image from " + url, e);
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
    // On any failure stream stays null and contentLength stays -1.
    return result;
  }
}
