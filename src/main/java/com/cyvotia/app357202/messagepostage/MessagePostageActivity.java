package com.cyvotia.app357202.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.cache2.ExternalStorageCheck;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * The activity provides the functionality for sending messages to the URL
 * passed in the launching intent.
 * 
 */
public class MessagePostageActivity extends BaseActivity {
	/**
	 * An editor for the message text.
	 */
	EditText messageEditor;

	/**
	 * An URL of a message delivery address.
	 */
	String url;

	/**
	 * A File object for the picture attachment.
	 */
	File attachment;

	/**
	 * A button for submitting a message.
	 */
	Button submitButton;

	/**
	 * True if the HTTP client provided by the application should be used for
	 * the submission instead of the default one.
	 */
	boolean allowUntrustedSsl;

	/**
	 * An indication view for the attachment.
	 */
	ImageView attachmentIndicator;

	/**
	 * A code of an error occurred during a message sending.
	 */
	int errorCode;

	/**
	 * A File object for the picture attachment that is taken on a device camera.
	 */
	File cameraFile;

	/**
	 * The button is used for showing the dialog which allows the user to choose
	 * an attachment picture source (gallery or camera).
	 */
	private Button attachmentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reading an URL
		if (savedInstanceState == null) {
			// the case when the activity is created from the scratch.	
			Intent intent = getIntent();
			
			// The URL extra is required on a fresh start. Without it there is nowhere to post to,
			// so creation is aborted.
			if (intent.hasExtra("com.cyvotia.app357202.UiExtra.URL")) {
				url = intent.getStringExtra("com.cyvotia.app357202.UiExtra.URL");
			} else {
				throw new InvalidParameterException();
			}
			
		} else {
			// the case when the activity is recreated.
			url = savedInstanceState.getString("com.cyvotia.app357202.UiExtra.URL");
			// Restoring the path keeps a picture that was chosen before the activity was
			// recreated. The key must match the one written in onSaveInstanceState.
			String attachmentName = savedInstanceState.getString("attachment_picture_file_path");
			if (attachmentName != null) {
			  attachment = new File(attachmentName);
			}
		}
		
		// This covers both branches. A restored bundle may hold no URL, and a blank or
		// whitespace-only URL is rejected the same way as a missing one.
		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		// Reading a flag which defines which HTTP client is used for the submission.
		allowUntrustedSsl = ComponentManager.getInstance().getConfigModule().getConfig().getAllowUntrustedSsl();
		
		// The camera app writes into this file through EXTRA_OUTPUT, and onActivityResult then
		// takes it as the attachment.
		if (ExternalStorageCheck.isAvailable()) {
			cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
		} else {
			cameraFile = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/camera_picture.jpg", this.getPackageName()));
		}
	

		// The content must be set before the views are looked up, because findViewById returns
		// null until then.
		setContentView(R.layout.message_postage_activity);

		messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
		
		// The submit button is enabled only when the editor holds non-blank text.
		messageEditor.addTextChangedListener(new SubmitButtonWatcher(this));
		attachmentButton.setOnClickListener(new AttachButtonListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The URL is saved so a recreated activity passes the check in onCreate. When no
		// attachment key is written, onCreate treats that as no attachment.
		outState.putString("com.cyvotia.app357202.UiExtra.URL", url);
		if (attachment != null) {
		  outState.putString("attachment_picture_file_path", attachment.getPath());
		}		
	}	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passing zero for both animations suppresses the exit transition.
		overridePendingTransition(0, 0);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		ProgressDialog progressDialog;
		
		// Dialog ids used here are 2 for the attachment source choice, 3 for progress, 4 for
		// success and 5 for failure. showDialog builds each one once and reuses it until
		// removeDialog.
		switch (id) {
		case 3: // submission progress
			progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
			// The dialog is not cancelable, so it stays up while the task runs. Only
			// SubmitCallback's removeDialog(3) closes it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			
			break;

		case 4: // submission succeeded
			dialog = this.buildMessageDialog(getString(R.string.message_postage_activity_success_notification));
			break;

		case 5: // submission failed
			String outcomeDescription;
			// SubmitCallback sets errorCode before showDialog(5). The codes match
			// MessageSubmitTask's errorType, and unknown values get the general message.
			switch (errorCode) {
			case 1: // server error
				outcomeDescription = getString(R.string.message_postage_activity_server_error_notification);
				break;
				
			case 2: // secure connection error
				outcomeDescription = getString(R.string.message_postage_activity_secure_connection_error_notification);
				break;
				
			case 3: // network error
				outcomeDescription = getString(R.string.message_postage_activity_network_error_notification);
				break;
				
			case 4: // attachment picture missing
				outcomeDescription = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
				break;
				
			default:
				outcomeDescription = getString(R.string.message_postage_activity_general_error_notification);
			}
			dialog = this.buildMessageDialog(outcomeDescription);
			break;
			
		case 2: // attachment source choice
			builder = new AlertDialog.Builder(this);

			// the gallery item's caption lets the listener recognise the chosen item
			String galleryString = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
			
			// AttachChoiceListener identifies the gallery item by its caption. Any other item
			// starts the camera.
			CharSequence[] items = { 
					galleryString, 
					getString(R.string.message_postage_activity_attachment_dialog_camera_item_name) };
	
			builder
					.setCancelable(true)
					.setTitle(
							getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(items, new AttachChoiceListener(this, items, galleryString));

			dialog = builder.create();
			break;

		default:
			dialog = null;
		}

		return dialog;
	}
	
	/**
	 * Builds and returns a dialog with a specified message text.
	 * 
	 * @param message
	 *            the message text.
	 * @return an instance of {@link AlertDialog}
	 */
	@SuppressWarnings("deprecation")
  private AlertDialog buildMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The dialog is not cancelable, so the neutral button is the only way to close it.
		builder
				.setCancelable(false)
				.setMessage(message)
				.setNeutralButton(
						getString(R.string.outcome_dialog_single_button_caption),
						new DismissClickListener(this));

		return builder.create();
	}

	/**
	 * Handles a result of the device camera and gallery applications' work.
	 * 
	 * @param requestCode
	 *            a code of the request initiated an application's work.
	 * @param resultCode
	 *            a request execution code which says whether the request was
	 *            executed successfully.
	 * @param data
	 *            an outcome data.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves the previous attachment and the indicator unchanged.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 0: // picture from the camera
				// AttachChoiceListener sends request code 0 for the camera. By now the picture has
				// been written to cameraFile.
				attachment = cameraFile;

				break;

			case 1: // picture from the gallery
				// The gallery returns a content URI. The DATA column resolves it to a file path,
				// which MessageSubmitTask sends as a FileBody.
				Uri selectedImage = data.getData();

				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
				// A pick that resolves to no row or no path is left like a cancelled one.
				if (!cursor.moveToFirst())
					return;

				int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
				String path = cursor.getString(columnIndex);
				if (path == null)
					return;
				attachment = new File(path);

				break;
			}

			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Deletes the file used as the camera output once the screen closes for good; a recreated
	 * screen still sends it.
	 */
	@Override
	protected void onDestroy() {
		// File.delete returns false rather than throwing when nothing was written.
		if (isFinishing()) cameraFile.delete();
		super.onDestroy();
	}
}
