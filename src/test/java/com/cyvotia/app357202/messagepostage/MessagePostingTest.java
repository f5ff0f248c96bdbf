/*
 * Drives MessagePostageActivity, the form behind the Contact section, from attaching a picture
 * through to the backend's answer. openContact registers DeviceMediaStore under MediaStore's
 * authority before launching, so the form's media calls reach it. takePicture plays the camera by
 * writing a file where the form asked for it. submit types the text, taps send and waits for the
 * first new dialog that is not a ProgressDialog. The cases check the posted fields and the cleared
 * form, a gallery pick with no file, the picture kept across recreation, and the missing-picture,
 * network and server error texts.
 */
package com.cyvotia.app357202.messagepostage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagePostingTest extends AppTestBase {

	/** The device's media provider: it indexes a scanned file under the file's own uri and finds no other picture. */
	public static class DeviceMediaStore extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		/**
		 * onCreate returns true so the provider counts as loaded; getType and the write methods
		 * change nothing and return null or 0.
		 */
		public boolean onCreate() { return true; }
		/**
		 * The cursor has the requested columns and no rows, so no lookup ever finds a picture.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return new MatrixCursor(p); }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	private MessagePostageActivity openContact() {
		// Registered before launchMain, so the form created afterwards finds this provider for
		// MediaStore.AUTHORITY.
		Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
		Activity main = launchMain();
		openSection(main, "Contact");
		return (MessagePostageActivity) next(main, 1000);
	}

	/** Picks the camera in the attach dialog and plays the camera app, which saves a picture. */
	private static void takePicture(MessagePostageActivity form) throws Exception {
		form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The attach dialog offers two items: item 1 is the camera, and item 0, used in the
		// gallery test, is the gallery.
		assertEquals(2, choice.getListView().getAdapter().getCount());
		shadowOf(choice).clickOnItem(1);
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The form chooses the picture's path in EXTRA_OUTPUT; the parent folders are created
		// first because FileOutputStream throws when the folder is missing.
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		// Five bytes, which the backend reports as "camera_picture.jpg (5 bytes)".
		out.write(new byte[] { 1, 2, 3, 4, 5 });
		out.close();
		// The result carries no data Intent, so the form can only go by the file it named in
		// EXTRA_OUTPUT.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private static AlertDialog submit(MessagePostageActivity form, String text) {
		((EditText) form.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
		// Send has to be on once text is in; before any text it is off, as the first test checks.
		assertTrue(form.submitButton.isEnabled());
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		form.submitButton.performClick();
		// Waits with a limit of 20000, twice what the login tests allow.
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return (ShadowAlertDialog.getLatestAlertDialog() != before
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			}
		}, 20000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aMessageWithAPictureIsPostedAndTheFormCleared() throws Exception {
		MessagePostageActivity form = openContact();
		assertFalse(form.submitButton.isEnabled());
		takePicture(form);
		assertEquals(View.VISIBLE, form.attachmentIndicator.getVisibility());

		AlertDialog dialog = submit(form, "The ferry was late");
		assertEquals(form.getString(R.string.message_postage_activity_success_notification), message(dialog));
		// The fields of the first message POST: the device and application fields come from the
		// app, and the message field comes from the typed text.
		Map<String, String> posted = backend.messages.get(0);
		assertEquals("device-1", posted.get("device_id"));
		assertEquals("357202", posted.get("application_id"));
		assertEquals("Cyvotia", posted.get("application_name"));
		assertEquals("The ferry was late", posted.get("message"));
		assertEquals("camera_picture.jpg (5 bytes)", posted.get("photo"));
		// After a success, both the text and the attachment indicator are reset.
		assertEquals("", form.messageEditor.getText().toString());
		assertEquals(View.GONE, form.attachmentIndicator.getVisibility());
	}

	@Test
	public void aGalleryPickWithoutAFileLeavesNoAttachment() {
		MessagePostageActivity form = openContact();
		form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
		// The pick returns a content: uri, but DeviceMediaStore's query finds no row for it, so no
		// file is resolved and the attachment stays null.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(View.GONE, form.attachmentIndicator.getVisibility());
		assertEquals(null, form.attachment);
	}

	@Test
	public void theCameraPictureSurvivesARotation() throws Exception {
		MessagePostageActivity form = openContact();
		takePicture(form);
		// recreate hands back a new activity, so form is replaced; the new form's attachment must
		// still name an existing file.
		form = (MessagePostageActivity) recreate(form);
		assertTrue(form.attachment.exists());
	}

	@Test
	public void eachFailureShowsItsOwnMessage() throws Exception {
		MessagePostageActivity form = openContact();
		takePicture(form);
		// Removing the file after attaching makes the send fail with the missing-picture text.
		form.attachment.delete();
		AlertDialog dialog = submit(form, "Hello");
		assertEquals(form.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), message(dialog));
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		// With the attachment dropped, the next failure can only come from the stopped server and
		// not from the file.
		form.attachment = null;
		backend.stop();
		dialog = submit(form, "Hello");
		assertEquals(form.getString(R.string.message_postage_activity_network_error_notification), message(dialog));
		backend.start();
		// Neither failed attempt reached the backend's message list.
		assertEquals(0, backend.messages.size());
	}

	@Test
	public void aServerThatRefusesShowsTheServerError() throws Exception {
		// Points the message URL at /missing while keeping the host and port.
		serveConfig("18357/message\"", "18357/missing\"");
		MessagePostageActivity form = openContact();
		assertEquals(form.getString(R.string.message_postage_activity_server_error_notification), message(submit(form, "Hello")));
	}
}
