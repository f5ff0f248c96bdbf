package com.cyvotia.app357202.messagepostage;

import android.content.Intent;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.net.Uri;

/**
 * The class implements a listener for the item choice dialog which allows a
 * user to choose an attachment picture. The dialog becomes available on the
 * request of {@link AttachButtonListener}.
 * 
 */
/* package local */final class AttachChoiceListener implements DialogInterface.OnClickListener {

    private MessagePostageActivity activity;

    private CharSequence[] items;

    private String galleryString;

    AttachChoiceListener(MessagePostageActivity activity, CharSequence[] items, String galleryString) {
        this.activity = activity;
        this.items = items;
        this.galleryString = galleryString;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes the same array that was passed to setItems, so the lookup matches the
        // tapped row.
        CharSequence selectedItem = items[which];

        // The match is by caption, so every item other than the gallery caption launches the
        // camera.
        if (selectedItem.equals(galleryString)) {
            // Capturing an attachment picture from the gallery.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // onActivityResult handles request code 1 as a gallery pick.
            activity.startActivityForResult(intent, 1);
        } else {
            // Capturing an attachment picture from the camera.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the picture to cameraFile, and onActivityResult uses that file
            // for request code 0.
            Uri imageUri = Uri.fromFile(activity.cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, 0);
        }
    }
}
