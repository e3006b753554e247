/*
 * Stand-in for com.github.drjacky.imagepicker.constant.ImageProvider from the
 * com.github.Drjacky:ImagePicker library, which no package registry serves. Written from the
 * app's calls: it only passes BOTH, meaning the user chooses between camera and gallery.
 */
package com.github.drjacky.imagepicker.constant;

public enum ImageProvider {
    BOTH
}
