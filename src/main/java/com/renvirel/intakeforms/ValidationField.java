/*
 * Holds a mutable list of EditText views that callers fill and read directly.
 */
package com.renvirel.intakeforms;

import android.widget.EditText;

import java.util.ArrayList;

public class ValidationField {

    public ArrayList<EditText> etList = new ArrayList<>();

}
