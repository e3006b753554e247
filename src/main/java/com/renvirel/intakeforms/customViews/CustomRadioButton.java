/*
 * A radio button whose toggling can be turned off: while enableToggle is false, toggle() does
 * nothing, so taps leave it checked or unchecked as it was.
 */
package com.renvirel.intakeforms.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class CustomRadioButton extends AppCompatRadioButton {
    /**
     * This is a boxed Boolean that starts as true, and toggle() unboxes it on every call.
     */
    Boolean enableToggle = true;
    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Boolean getEnableToggle() {
        return enableToggle;
    }

    public void setEnableToggle(Boolean enableToggle) {
        this.enableToggle = enableToggle;
    }

    @Override
    public void toggle() {
        // This gate only covers toggle(); setChecked still changes the state directly.
        if(enableToggle){
            super.toggle();
        }

    }
}
