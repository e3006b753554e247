/*
 * Stand-in for the crop screen of the com.theartofdev.edmodo:android-image-cropper library, which
 * no package registry serves. CropImage.ActivityBuilder.start opens it (it must be declared in the
 * manifest). It crops nothing: it hands the image back as it is, as the result's getData() with
 * RESULT_OK, or finishes with CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the Exception
 * when the image cannot be read. Started without an image (CropImage.activity()), it first lets
 * the user take or pick one through the image picker stand-in's camera-or-gallery dialog. It has
 * no screen of its own beyond that choice.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.github.drjacky.imagepicker.ImagePicker;
import com.github.drjacky.imagepicker.constant.ImageProvider;

import java.io.InputStream;

import kotlin.Unit;

public class CropImageActivity extends Activity {

    @Override
    @SuppressWarnings("deprecation") // the typed getter needs API 33; minSdk is 21
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // recreated while the picker was open: its result is still to come
        }
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (source != null) {
            finishWith(source);
            return;
        }
        ImagePicker.Companion.with(this)
                .provider(ImageProvider.BOTH)
                .setDismissListener(() -> finishWith(null))
                .createIntentFromDialog(intent -> {
                    startActivityForResult(intent, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
                    return Unit.INSTANCE;
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            finishWith(resultCode == RESULT_OK ? CropImage.getPickImageResultUri(this, data) : null);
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
