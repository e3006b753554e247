/*
 * Stand-in for com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton from the
 * com.robertlevonyan.view:CustomFloatingActionButton library, which no package registry serves.
 * Written from the app's calls only: it is declared in layouts and found by id, and the app calls
 * setFabIcon(Drawable), setFabColor(int) and setFabTextColor(int) on it (plus plain View methods).
 * It is a round ImageButton: the icon is its image, the colour fills the circle. Layouts can use
 * the android: attributes of an ImageButton (android:src, android:background, ...); the library's
 * own app: attributes are not read.
 */
package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int fabTextColor;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            // round in the theme's accent colour, unless the layout gives a background
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            int accent = a.getColor(0, 0xFF2196F3);
            a.recycle();
            setFabColor(accent);
        }
    }

    public void setFabIcon(Drawable icon) {
        setImageDrawable(icon);
    }

    public void setFabColor(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        setBackground(circle);
    }

    /** Kept for the caller; this stand-in shows an icon only, no text. */
    public void setFabTextColor(int color) {
        fabTextColor = color;
    }
}
