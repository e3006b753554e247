/*
 * Stand-in for the picker screen of the com.github.Drjacky:ImagePicker library, which no package
 * registry serves. ImagePicker.Builder.createIntentFromDialog hands the app an Intent for this
 * Activity (it must be declared in the manifest). It opens the camera (MediaStore
 * ACTION_IMAGE_CAPTURE, writing into a new MediaStore image) or the gallery (ACTION_GET_CONTENT
 * for image/*), and finishes with RESULT_OK and the picture's Uri as the result's getData(), or
 * RESULT_CANCELED. It has no screen of its own.
 */
package com.github.drjacky.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

public class ImagePickerActivity extends Activity {

    static final String EXTRA_SOURCE = "com.github.drjacky.imagepicker.SOURCE";
    static final String SOURCE_CAMERA = "camera";
    static final String SOURCE_GALLERY = "gallery";

    private static final String TAG = "ImagePicker";
    private static final String STATE_OUTPUT = "output";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_PERMISSIONS = 2;

    /** Where the camera writes its picture; null for the gallery. */
    private Uri cameraOutput;

    static Intent intent(Context context, String source) {
        return new Intent(context, ImagePickerActivity.class).putExtra(EXTRA_SOURCE, source);
    }

    @Override
    @SuppressWarnings("deprecation") // the typed getters need API 33; minSdk is 21
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // recreated while the camera or gallery was open: its result is still to come
            cameraOutput = savedInstanceState.getParcelable(STATE_OUTPUT);
            return;
        }
        if (!SOURCE_CAMERA.equals(getIntent().getStringExtra(EXTRA_SOURCE))) {
            launch(new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraPermissions()) {
            requestPermissions(cameraPermissions(), REQUEST_PERMISSIONS);
        } else {
            startCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_OUTPUT, cameraOutput);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // tried even when refused: startCamera ends with RESULT_CANCELED if it cannot run
        startCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picked = null;
        if (resultCode == RESULT_OK) {
            picked = cameraOutput != null ? cameraOutput : (data == null ? null : data.getData());
        } else {
            dropCameraOutput();
        }
        finishWith(picked);
    }

    /** No picture was taken: the empty MediaStore entry goes. */
    private void dropCameraOutput() {
        if (cameraOutput == null) {
            return;
        }
        try {
            getContentResolver().delete(cameraOutput, null, null);
        } catch (RuntimeException e) {
            Log.w(TAG, "could not delete " + cameraOutput, e);
        }
        cameraOutput = null;
    }

    private String[] cameraPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new String[]{Manifest.permission.CAMERA}
                : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private boolean hasCameraPermissions() {
        for (String permission : cameraPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void startCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            cameraOutput = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.w(TAG, "no MediaStore entry for the camera picture", e);
        }
        if (cameraOutput == null) {
            // without a place to write the full picture the camera's result carries no Uri
            finishWith(null);
            return;
        }
        launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    private void launch(Intent intent) {
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot open " + intent.getAction(), e);
            dropCameraOutput();
            finishWith(null);
        }
    }

    private void finishWith(Uri picked) {
        if (picked == null) {
            setResult(RESULT_CANCELED);
        } else {
            // the read grant this Activity got from the gallery passes on to the app's screen
            setResult(RESULT_OK, new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
        finish();
    }
}
