/*
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageView from the
 * com.theartofdev.edmodo:android-image-cropper library, which no package registry serves. The app
 * never shows the view itself: it only names CropImageView.Guidelines.ON when it starts the crop
 * screen, so this keeps just that enum.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /** When the crop screen draws its guide lines. The stand-in screen draws none. */
    public enum Guidelines {
        ON
    }
}
