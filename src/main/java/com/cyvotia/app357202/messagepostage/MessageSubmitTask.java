package com.cyvotia.app357202.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app357202.ManagerListener;
import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.util.HttpUtil;
import com.cyvotia.app357202.config.AppConfig;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A class which is responsible for sending user messages through server.  
 * 
 */
public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {
  /**
   * A URL of a message recipient.
   */
  private final String url;
  
  /**
   * A message text.
   */
  private final String message;
  
  /**
   * A file which contains a photo attachment.
   */
  private final File photo;
  
  /**
   * A HTTP client used for performing network operations.
   */
  private HttpClient client = new DefaultHttpClient();

  /**
   * An error in the context of a message submission: 1 - server error,
   * 2 - secure connection error, 3 - network error, 4 - attachment missing.
   */
  private int errorType;

  /**
   * May be null, in which case the outcome is only logged.
   */
  private final ManagerListener callback;
  
  @Override
  protected final Boolean doInBackground(Void... voids) {
    // This runs off the UI thread. errorType is written here and read later in onPostExecute on
    // the UI thread.
    return sendMessage();
  };

  @Override
  protected final void onPostExecute(Boolean isSubmitSuccessful) {
    if (callback != null) {
      if (isSubmitSuccessful) {
        callback.onSuccess();
      } else {
        callback.onFailure(errorType);
      }
    }
  };

  /**
   * Creates an instance of this class.
   * 
   * @param url
   *            a URL of a message recipient.
   * @param message
   *            a message text.
   * @param photo
   *            a file which contains a photo attachment. 
   * @param callback
   *            a class which gets a notification on the completion of this task.
   * @throws InvalidParameterException
   *             if the {@code url} or the {@code message} params
   *             are {@code null} or its {@link String#trim()} method returns an empty
   *             string.
   */
  public MessageSubmitTask(String url, String message, File photo, ManagerListener callback) {
    // A whitespace-only url or message is rejected. photo and callback may be null.
    if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
      throw new InvalidParameterException();
    }
    
    this.url = url;
    this.message = message;
    this.photo = photo;
    this.callback = callback;
  }

  /**
   * Sends a message to the recipient URL.
   * 
   * @return {@code true} if this method finished its work successfully or {@code false} otherwise.
   */
  private Boolean sendMessage() {
    // Stays false on every failure path. Each caught exception sets errorType before returning.
    Boolean isMessageSent = false;

    try {
      
      AppConfig appConfig = ComponentManager.getInstance().getConfigModule().getConfig();
      String appId = Integer.toString(appConfig.getAppId());
      String deviceId = appConfig.getDeviceId();
      String appName = appConfig.getDisplayName();
      
      HttpPost httpPost = new HttpPost(url);

      MultipartEntity entity = new MultipartEntity();
      entity.addPart("device_id", new StringBody(deviceId));
      entity.addPart("application_id", new StringBody(appId));
      entity.addPart("application_name", new StringBody(appName));
      entity.addPart("message", new StringBody(message));

      // Without a photo, the request carries only the four text parts.
      if (photo != null) {
        entity.addPart("photo", new FileBody(photo));
      }
      
      httpPost.setEntity(entity);

      //Log impression
      Logger analyticsModule = AnalyticsModule.getInstance();
      String logMessage = String.format("started submitting a message through HTTP POST (URL=%s)", url);
      analyticsModule.log(logMessage);
      
      // Sending data
      HttpResponse httpResponse = client.execute(httpPost);
      
      // Processing results
      int statusCode = httpResponse.getStatusLine().getStatusCode();
      
      if (HttpUtil.isSuccess(statusCode)) {
        isMessageSent = true;
        //Log outcome
        logMessage = String.format("a message was successfully delivered (StatusCode=%s)", statusCode);
        analyticsModule.log(logMessage);
        
      } else {
        // Any status that HttpUtil.isSuccess rejects is reported as a server error.
        errorType = 1;
        //Log outcome
        logMessage = String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode);
        analyticsModule.log(logMessage);
      }
    } catch (UnsupportedEncodingException e) {
      // An encoding failure while building the text parts is rethrown, so it never reaches the
      // callback.
      throw new RuntimeException(e);
    } catch (ClientProtocolException e) {
      // A protocol violation is reported as a network error.
      errorType = 3;
      AnalyticsModule.getInstance().log(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
    } catch (IOException e) {
      // SSLException and FileNotFoundException are both IOException subclasses, so they must be
      // tested before the general case. FileNotFoundException comes from opening the attachment
      // while sending.
      if (e instanceof SSLException) {
        errorType = 2;
        AnalyticsModule.getInstance().log(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
        
      } else if (e instanceof FileNotFoundException) {
        errorType = 4;
        AnalyticsModule.getInstance().log(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", e.getMessage()));
      } else {
        errorType = 3;
        AnalyticsModule.getInstance().log(String.format("an IOException occurred while sending a message: %s", e.getMessage()));
      }
    }
    
    return isMessageSent;
  }

  // ============================================
  // Accessors
  // ============================================
  /**
   * Replaces the HTTP client used for the submission.
   * 
   * @param client
   *          an HTTP client used during the submission task execution.
   */
  public final void setHttpClient(HttpClient client) {
    // Must be called before execute(), since doInBackground reads the client.
    this.client = client;
  }

}
