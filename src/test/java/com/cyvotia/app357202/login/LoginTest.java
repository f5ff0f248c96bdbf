/*
 * Drives LoginActivity against the test backend. launchLogin turns login on in the served config
 * and points the login URL at the given path, so launch() opens LoginActivity. submit types both
 * fields, taps the button and waits until the activity finishes or a new dialog other than a
 * ProgressDialog appears, then returns the newest dialog. The cases cover a right password, a
 * wrong one, a stopped backend and a login URL that nothing answers, and each of them has its own
 * notification string.
 */
package com.cyvotia.app357202.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	private LoginActivity launchLogin(String loginPath) throws Exception {
		// Arguments go in pairs, a piece of config text and its replacement: login becomes true,
		// and the login URL keeps its port but takes loginPath, so "/missing" gives
		// "18357/missing".
		serveConfig("\"login\": false", "\"login\": true", "18357/login\"", "18357" + loginPath + "\"");
		Activity login = launch();
		assertEquals(LoginActivity.class, login.getClass());
		return (LoginActivity) login;
	}

	private static AlertDialog submit(final LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText(user);
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
		// The dialog shown before the click is kept so the wait can tell a new one from it;
		// ProgressDialog is a subclass of AlertDialog, so without the instanceof check the
		// progress dialog alone would end the wait.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		login.findViewById(R.id.login_activity_submission_button).performClick();
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Finishing means success and a new non-progress dialog means failure; the
				// returned dialog only matters in the second case.
				return login.isFinishing() || (ShadowAlertDialog.getLatestAlertDialog() != before
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			}
		}, 10000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void theRightPasswordOpensMain() throws Exception {
		LoginActivity login = launchLogin("/login");
		Button submit = (Button) login.findViewById(R.id.login_activity_submission_button);
		// The button stays off with no fields filled, and still with only the username filled.
		assertFalse(submit.isEnabled());
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText("ana");
		assertFalse(submit.isEnabled());
		submit(login, "ana", "secret");
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordIsClearedAndEachFailureShowsItsOwnMessage() throws Exception {
		LoginActivity login = launchLogin("/login");
		AlertDialog dialog = submit(login, "ana", "guess");
		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), message(dialog));
		// A failed attempt empties the password field.
		assertEquals("", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
		// The first dialog is dismissed before the next attempt.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		// With the server stopped, the next attempt can't connect and gets the network-error text;
		// Backend.start builds a fresh HttpServer on the same port, so the server can come back
		// within the test.
		backend.stop();
		dialog = submit(login, "ana", "secret");
		assertEquals(login.getString(R.string.login_activity_network_error_notification), message(dialog));
		backend.start();
	}

	@Test
	public void aServerErrorOrABadAnswerShowsTheServerError() throws Exception {
		// Nothing answers a POST to /missing, so even the correct password ends in the
		// server-error text.
		LoginActivity login = launchLogin("/missing");
		assertEquals(login.getString(R.string.login_activity_server_error_notification), message(submit(login, "ana", "secret")));
	}
}
