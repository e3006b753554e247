/*
 * Stand-in for the crop screen of the com.theartofdev.edmodo:android-image-cropper library, which
 * no package registry serves. CropImage.ActivityBuilder.start opens it (it must be declared in the
 * manifest). It crops nothing: it hands the image back as it is, as the result's getData() with
 * RESULT_OK, or finishes with CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the Exception
 * when the image cannot be read. Started without an image (CropImage.activity()), it first lets
 * the user take one with the camera (MediaStore ACTION_IMAGE_CAPTURE into a new MediaStore image)
 * or pick one from the gallery (ACTION_GET_CONTENT for image/*). It has no screen of its own
 * beyond that choice.
 */
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.InputStream;

public class CropImageActivity extends Activity {

    private static final String TAG = "CropImage";
    private static final String STATE_CAPTURE = "capture";
    private static final String STATE_LAUNCHED = "launched";
    private static final int REQUEST_PERMISSIONS = 1;

    /** True once the camera, the gallery or the permission request is open. */
    private boolean launched;

    @Override
    @SuppressWarnings("deprecation") // the typed getters need API 33; minSdk is 21
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            CropImage.captureOutput = savedInstanceState.getParcelable(STATE_CAPTURE);
            launched = savedInstanceState.getBoolean(STATE_LAUNCHED);
            if (launched) {
                return; // the camera's or gallery's result is still to come
            }
        } else {
            Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            if (source != null) {
                finishWith(source);
                return;
            }
        }
        askSource();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE, CropImage.captureOutput);
        outState.putBoolean(STATE_LAUNCHED, launched);
    }

    private void askSource() {
        final boolean[] chosen = {false};
        new AlertDialog.Builder(this)
                .setTitle("Select image")
                .setItems(new String[]{"Camera", "Gallery"}, (dialog, which) -> {
                    chosen[0] = true;
                    launched = true;
                    if (which == 1) {
                        CropImage.captureOutput = null;
                        launch(new Intent(Intent.ACTION_GET_CONTENT)
                                .setType("image/*")
                                .addCategory(Intent.CATEGORY_OPENABLE));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraPermissions()) {
                        requestPermissions(cameraPermissions(), REQUEST_PERMISSIONS);
                    } else {
                        startCamera();
                    }
                })
                .setOnDismissListener(dialog -> {
                    if (!chosen[0]) {
                        finishWith(null);
                    }
                })
                .show();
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
        if (requestCode != CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            finishWith(CropImage.getPickImageResultUri(this, data));
        } else {
            dropCaptureOutput();
            finishWith(null);
        }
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
        Uri output = null;
        try {
            output = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.w(TAG, "no MediaStore entry for the camera picture", e);
        }
        CropImage.captureOutput = output;
        if (output == null) {
            // without a place to write the full picture the camera's result carries no Uri
            finishWith(null);
            return;
        }
        launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    private void launch(Intent intent) {
        try {
            startActivityForResult(intent, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot open " + intent.getAction(), e);
            dropCaptureOutput();
            finishWith(null);
        }
    }

    /** No picture was taken: the empty MediaStore entry goes. */
    private void dropCaptureOutput() {
        Uri output = CropImage.captureOutput;
        CropImage.captureOutput = null;
        if (output == null) {
            return;
        }
        try {
            getContentResolver().delete(output, null, null);
        } catch (RuntimeException e) {
            Log.w(TAG, "could not delete " + output, e);
        }
    }

    /** Hands the image back uncropped; null means cancelled. */
    private void finishWith(Uri image) {
        if (image == null) {
            setResult(RESULT_CANCELED);
        } else {
            try (InputStream ignored = getContentResolver().openInputStream(image)) {
                // readable: the caller can load it
                setResult(RESULT_OK, new Intent().setData(image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (Exception e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                        new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, e));
            }
        }
        finish();
    }
}
