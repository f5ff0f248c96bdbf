/*
 * Copies the stream a subclass's fetch opens into the caller's output in fixed-size chunks,
 * sending progress text through the optional callback and enforcing a byte limit. Subclasses
 * supply fetch, initialize and release, while download is final and reads the status, stream and
 * contentLength of the DownloadResult that fetch returns. The stream from fetch is closed here on
 * every path. The returned int is a ResultMessages code, or the fetch status passed through
 * unchanged when fetch did not succeed.
 */
package com.cyvotia.app357202.net;

import android.content.Context;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.callbacks.StringCallback;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.log2.ErrorReporter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader
  implements Downloader
{
  /**
   * 5242880 bytes is 5 × 1024 × 1024, and a value of zero or less turns the limit off in download.
   */
  private long maxSize = 5242880L;
  private int bufferSize = 4096;
  protected Context context;
  private final NumberFormat percentFormat = new DecimalFormat("##0");
  /**
   * Progress is shown in kilobytes when the length is unknown, for example 1,536,000 bytes read
   * shows as "1,500KB".
   */
  private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

  public AbstractDownloader(Context context)
  {
    this.context = context;
  }

  @Override
  public abstract DownloadResult fetch(String url, StringCallback callback);

  @Override
  public final int download(String url, OutputStream output, StringCallback callback)
  {
    InputStream input = null;
    try
    {
      DownloadResult fetched = fetch(url, callback);
      // Only statuses in the success class carry a readable stream
      if ((fetched.status & 0x11000000) == ResultMessages.SUCCESS)
      {
        input = fetched.stream;
        if (callback != null)
          callback.accept(this.context.getString(R.string.net_downloading));
        BufferedInputStream buffered = new BufferedInputStream(input, this.bufferSize);
        byte[] buffer = new byte[this.bufferSize];
        // contentLength stays -1 when fetch could not tell the length, which selects the kilobyte
        // progress form below.
        long total = fetched.contentLength;
        long received = 0L;
        int result;
        while (true)
        {
          int read = buffered.read(buffer, 0, buffer.length);
          if (read > 0)
          {
            AnalyticsModule.getInstance().debug("Read [" + read + "] bytes");
            received += read;
            if (callback != null)
              if (total > 0L)
                callback.accept(this.context.getString(R.string.net_downloading) + this.percentFormat.format((float)received / total * 100.0F) + "%");
              else
                callback.accept(this.context.getString(R.string.net_downloading) + this.sizeFormat.format(received / 1024.0F));
            // The chunk that crosses the limit is not written, but earlier chunks already in the
            // output stay there.
            if ((this.maxSize > 0L) && (received > this.maxSize))
            {
              result = ResultMessages.RESULT_FAIL_DATA_TOO_LARGE;
              break;
            }
            AnalyticsModule.getInstance().debug("Writing [" + read + "] bytes");
            output.write(buffer, 0, read);
          }
          // A read of zero is neither data nor end of stream, so the loop simply reads again.
          if (read < 0)
          {
            result = ResultMessages.RESULT_SUCCESS;
            break;
          }
        }
        output.flush();
        return result;
      }
      if (callback != null)
        callback.accept(this.context.getString(R.string.net_error));
      // On failure the fetch status is returned as is, so a caller can tell not-found, timeout and
      // other causes apart.
      int status = fetched.status;
      return status;
    }
    catch (IOException e)
    {
      ErrorReporter.report(e);
      // A failure in read, write or flush ends the copy, and the output may already hold part of
      // the data.
      return ResultMessages.RESULT_FAIL_IO_ERROR;
    }
    finally
    {
      // input is set only once fetch succeeded, so a failed fetch has nothing to close.
      if (input != null)
        try
        {
          input.close();
        }
        catch (IOException e)
        {
          ErrorReporter.report(e);
        }
    }
  }

  public final long getMaxSize()
  {
    return this.maxSize;
  }

  public final void setMaxSize(long maxSize)
  {
    this.maxSize = maxSize;
  }
}
