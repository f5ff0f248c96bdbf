/*
 * Contract for retrieving a URL, where fetch opens a stream with a status and download copies it
 * into an output, returning a status code, with initialize and release bracketing use.
 */
package com.cyvotia.app357202.net;

import android.content.Context;

import com.cyvotia.app357202.callbacks.StringCallback;

import java.io.OutputStream;

public abstract interface Downloader
{
  public abstract void initialize(Context context);

  public abstract void release(Context context);

  public abstract int download(String url, OutputStream output, StringCallback callback);

  public abstract DownloadResult fetch(String url, StringCallback callback);
}
