/*
 * Stand-in for com.theartofdev.edmodo.cropper.CropImage from the
 * com.theartofdev.edmodo:android-image-cropper library, which no package registry serves. Written
 * from the app's calls only:
 *
 *   CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).start(activity);
 *   CropImage.activity().start(activity);          // no image yet: the user picks one first
 *   // then, in onActivityResult for CROP_IMAGE_ACTIVITY_REQUEST_CODE:
 *   CropImage.ActivityResult result = CropImage.getActivityResult(data);
 *   result.getUri(); result.getError();            // RESULT_OK / CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE
 *   CropImage.getPickImageResultUri(context, data);
 *   CropImage.isReadExternalStoragePermissionsRequired(context, uri);
 *
 * Nothing is cropped: CropImageActivity (which must be declared in the manifest) hands the image
 * back as it is, as the result's getData().
 */
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.InputStream;

public final class CropImage {

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** The image to crop, a Uri, in the Intent that starts CropImageActivity. */
    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    /** The Exception, in a CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE result. */
    static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    /** The crop screen for an image the user picks there first (camera or gallery). */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's result, or null when it gave no data (e.g. cancelled). */
    @SuppressWarnings("deprecation") // the typed getter needs API 33; minSdk is 21
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }

    /**
     * The picture of a camera-or-gallery pick result (the image picker stand-in hands either back
     * as getData()), or null.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data == null ? null : data.getData();
    }

    /**
     * True when the Uri cannot be read for want of READ_EXTERNAL_STORAGE: on Android 6 to 12, the
     * permission not granted and opening the Uri refused.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (uri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try (InputStream ignored = context.getContentResolver().openInputStream(uri)) {
            return false;
        } catch (SecurityException e) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static final class ActivityBuilder {
        private final Uri source;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Accepted for the caller's chain; the stand-in shows no crop frame. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Accepted for the caller's chain; the stand-in shows no crop frame. */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        /** Starts CropImageActivity; its result comes back as CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            activity.startActivityForResult(
                    new Intent(activity, CropImageActivity.class).putExtra(CROP_IMAGE_EXTRA_SOURCE, source),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The (uncropped) image. */
        public Uri getUri() {
            return uri;
        }

        /** Why it failed, in a CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE result. */
        public Exception getError() {
            return error;
        }
    }
}
