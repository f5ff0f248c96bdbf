/*
 * Sends the username and password as a URL-encoded form POST on a background thread and reports
 * the outcome to a ManagerListener on the UI thread. performLogin returns true only when the
 * status passes HttpUtil.isSuccess and the JSON body has authenticated set to true. Each failure
 * path first stores an ERROR_ code in errorCode, which onPostExecute passes to onFailure. The
 * client's connection manager is shut down when performLogin exits, so one instance serves one
 * login.
 */
package com.cyvotia.app357202.login;

import android.os.AsyncTask;

import com.cyvotia.app357202.ManagerListener;
import com.cyvotia.app357202.util.HttpUtil;
import com.cyvotia.app357202.util.Json;
import com.cyvotia.app357202.log.AnalyticsModule;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Codes handed to onFailure; LoginActivity maps each one to a message and treats any other
	 * value as a general error.
	 */
	public final static int ERROR_INVALID_CREDENTIALS = 1;

	public final static int ERROR_NETWORK = 4;

	public final static int ERROR_SERVER = 2;

	public final static int ERROR_SECURE_CONNECTION = 3;

	private final String url;

	private final String username;

	private final String password;

	private final ManagerListener callback;

	/**
	 * Written on the background thread before performLogin returns and read in onPostExecute; it
	 * stays 0 on success.
	 */
	private int errorCode;

	/**
	 * Defaults to a plain client; setHttpClient has to be called before execute for the
	 * replacement to be used.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	public LoginTask(String url, String username, String password,
			ManagerListener callback) {
		// All three strings need non-whitespace content. The callback may be null, in which case
		// the result is dropped.
		if (url == null || url.trim().length() == 0 || username == null
				|| username.trim().length() == 0 || password == null
				|| password.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		this.url = url;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return performLogin();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (callback != null) {
			if (result.booleanValue()) {
				callback.onSuccess();
			} else {
				callback.onFailure(errorCode);
			}
		}
	}

	/**
	 * Errors are mapped by where they arise. Body read or parse failures and rejected statuses
	 * give ERROR_SERVER, and protocol errors give ERROR_NETWORK. Other I/O errors give
	 * ERROR_SECURE_CONNECTION for an SSLException and ERROR_NETWORK otherwise.
	 */
	private Boolean performLogin() {

		try {

			List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
			nvps.add(new BasicNameValuePair("username", username));
			nvps.add(new BasicNameValuePair("password", password));

			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(nvps));

			AnalyticsModule.getInstance().debug(
					String.format(
							"started submitting login credentials through HTTP POST (URL=%s)",
							url));

			HttpResponse response = httpClient.execute(post);
			int httpStatusCode = response.getStatusLine().getStatusCode();

			if (HttpUtil.isSuccess(httpStatusCode)) {

				AnalyticsModule.getInstance().debug(
						String.format(
								"login credentials were successfully delivered (StatusCode=%s)",
								httpStatusCode));

				try {

					// A missing or non-boolean authenticated key throws here and is caught below
					// as ERROR_SERVER. A parsed false means rejected credentials.
					JSONObject jsonResponse = Json.readJson(response
							.getEntity().getContent());
					boolean authenticated = jsonResponse
							.getBoolean("authenticated");

					if (authenticated) {

						AnalyticsModule.getInstance().debug("login succeeded");
						return true;

					} else {

						errorCode = ERROR_INVALID_CREDENTIALS;
						AnalyticsModule.getInstance().debug(
								"login failed due to invalid credentials");
						return false;

					}

				} catch (IOException e) {

					errorCode = ERROR_SERVER;
					AnalyticsModule
							.getInstance()
							.debug("login failed because the server response content could not be represented as a stream of data");

					return false;

				} catch (Exception e) {

					// Catching everything else, including JSONException, turns an unexpected body
					// into a server error instead of letting it escape the task.
					errorCode = ERROR_SERVER;
					AnalyticsModule
							.getInstance()
							.debug("login failed because the server response is not in the correct JSON format");

					return false;

				}

			} else {

				// A status rejected by HttpUtil.isSuccess skips reading the body entirely and is
				// reported as a server error.
				errorCode = ERROR_SERVER;
				AnalyticsModule
						.getInstance()
						.debug(
								String
										.format(
												"login failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
												httpStatusCode));

				return false;

			}

		} catch (ClientProtocolException e) {

			// ClientProtocolException is itself an IOException, so it has to be caught before the
			// general handler to be told apart.
			errorCode = ERROR_NETWORK;
			AnalyticsModule
					.getInstance()
					.debug(
							String
									.format(
											"a ClientProtocolException occurred while sending login credentials: %s",
											e.getMessage()));

			return false;

		} catch (IOException e) {

			// SSLException is also an IOException; it gets its own code so the screen can show the
			// secure-connection message.
			if (e instanceof SSLException) {

				errorCode = ERROR_SECURE_CONNECTION;
				AnalyticsModule
						.getInstance()
						.debug(
								String
										.format(
												"an SSLException occurred while sending login credentials: %s",
												e.getMessage()));
			} else {

				errorCode = ERROR_NETWORK;
				AnalyticsModule
						.getInstance()
						.debug(
								String
										.format(
												"an IOException occurred while sending login credentials: %s",
												e.getMessage()));

			}

			return false;

		} finally {

			// Each task has its own client, so its connections are let go once the login is done.
			httpClient.getConnectionManager().shutdown();

		}

	}

	/**
	 * Used by SubmitClickListener to supply HttpUtil.getClient() when the config allows untrusted
	 * SSL.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

}
