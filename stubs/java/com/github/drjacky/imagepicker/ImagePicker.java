/*
 * Stand-in for com.github.drjacky.imagepicker.ImagePicker from the com.github.Drjacky:ImagePicker
 * library, which no package registry serves. Written from the app's calls only:
 *
 *   ImagePicker.Companion.with(activity)
 *           .provider(ImageProvider.BOTH)
 *           .setDismissListener(() -> { ... })
 *           .createIntentFromDialog(intent -> { launcher.launch(intent); return null; });
 *
 * createIntentFromDialog shows a plain AlertDialog offering "Camera" and "Gallery". The choice is
 * handed to the Function1 callback as an Intent for ImagePickerActivity, which the app launches
 * for a result; that result's getData() is the picked picture's Uri. Dismissing the dialog
 * without a choice calls the dismiss listener instead.
 */
package com.github.drjacky.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.github.drjacky.imagepicker.constant.ImageProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImagePicker {

    /** Kotlin's companion object, as Java callers reach it. */
    public static final Companion Companion = new Companion();

    private ImagePicker() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    /** Called when the source dialog goes away without a choice. */
    public interface DismissListener {
        void onDismiss();
    }

    public static final class Builder {
        private final Activity activity;
        private ImageProvider provider = ImageProvider.BOTH;
        private DismissListener dismissListener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder provider(ImageProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder setDismissListener(DismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** Asks camera or gallery, then hands the Intent to launch to {@code onIntent}. */
        public void createIntentFromDialog(final Function1<? super Intent, Unit> onIntent) {
            final String[] labels = {"Camera", "Gallery"};
            final String[] sources = {ImagePickerActivity.SOURCE_CAMERA, ImagePickerActivity.SOURCE_GALLERY};
            final boolean[] chosen = {false};
            new AlertDialog.Builder(activity)
                    .setTitle("Select image")
                    .setItems(labels, (dialog, which) -> {
                        chosen[0] = true;
                        onIntent.invoke(ImagePickerActivity.intent(activity, sources[which]));
                    })
                    .setOnDismissListener(dialog -> {
                        if (!chosen[0] && dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    })
                    .show();
        }
    }
}
