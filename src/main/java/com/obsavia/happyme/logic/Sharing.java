/*
 * Sends an image to an app the user picks: an ACTION_SEND intent for any image type carries the
 * Uri as its stream, wrapped in a chooser titled with the share label.
 */
package com.obsavia.happyme.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obsavia.happyme.R;

/**
 * Hands content to other apps through the system chooser.
 */
public class Sharing {

    public static void shareImage(Activity activity, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.action_share)));
    }
}
