/*
 * Tries a primary Downloader and, when it reports a failure, repeats the same request with a
 * fallback. Both initialize and release are forwarded to the two delegates in order. Statuses
 * outside the failure class, and the size-limit and out-of-memory failures, are returned straight
 * from the primary. An exception from the primary is reported and treated as an unknown failure,
 * so it also triggers the fallback.
 */
package com.cyvotia.app357202.net;

import android.content.Context;

import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.callbacks.StringCallback;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.log2.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public final class FallbackDownloader
  implements Downloader
{
  private Downloader primary;
  private Downloader fallback;

  public FallbackDownloader(Downloader primary, Downloader fallback)
  {
    this.primary = primary;
    this.fallback = fallback;
  }

  @Override
  public final void initialize(Context context)
  {
    this.primary.initialize(context);
    this.fallback.initialize(context);
  }

  @Override
  public final void release(Context context)
  {
    this.primary.release(context);
    this.fallback.release(context);
  }

  @Override
  public final int download(String url, OutputStream output, StringCallback callback)
  {
    // Preset so that a primary that throws still leaves a failure status that leads to the
    // fallback.
    int status = ResultMessages.RESULT_FAIL_UNKNOWN;
    try
    {
      status = this.primary.download(url, output, callback);
    }
    catch (Exception e)
    {
      ErrorReporter.report(e);
    }
    // Size-limit and out-of-memory failures are not retried with the fallback
    if (((status & 0x11000000) != ResultMessages.FAIL) || (status == ResultMessages.RESULT_FAIL_DATA_TOO_LARGE) || (status == ResultMessages.RESULT_FAIL_OUT_OF_MEMORY))
      return status;
    AnalyticsModule.getInstance().warn("Primary downloader [" + this.primary.getClass().getSimpleName() + "] failed, falling back to [" + this.fallback.getClass().getSimpleName() + "]");
    // The fallback writes to the same output, so what the primary wrote before it failed is
    // dropped first.
    if (output instanceof ByteArrayOutputStream)
      ((ByteArrayOutputStream) output).reset();
    // The fallback's status is returned even if it is worse than the primary's.
    return this.fallback.download(url, output, callback);
  }

  @Override
  public final DownloadResult fetch(String url, StringCallback callback)
  {
    DownloadResult result = new DownloadResult();
    // If primary.fetch throws, this prepared result with its unknown-failure status is what the
    // check below sees.
    result.status = ResultMessages.RESULT_FAIL_UNKNOWN;
    try
    {
      result = this.primary.fetch(url, callback);
    }
    catch (Exception e)
    {
      ErrorReporter.report(e);
    }
    // Same retry rule as download, so a result that is too large or out of memory is returned
    // rather than fetched a second time.
    if (((result.status & 0x11000000) != ResultMessages.FAIL) || (result.status == ResultMessages.RESULT_FAIL_DATA_TOO_LARGE) || (result.status == ResultMessages.RESULT_FAIL_OUT_OF_MEMORY))
      return result;
    AnalyticsModule.getInstance().warn("Primary downloader [" + this.primary.getClass().getSimpleName() + "] failed, falling back to [" + this.fallback.getClass().getSimpleName() + "]");
    // The primary's result is discarded here, and its stream field is not closed by this method.
    return this.fallback.fetch(url, callback);
  }
}
