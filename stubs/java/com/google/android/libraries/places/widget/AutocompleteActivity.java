/*
 * Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity (Google Places
 * SDK). The real screen searches Google's place service, which is not rebuilt here: this one
 * answers at once with RESULT_ERROR and a status that says so.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS,
                new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google's place search is not available here")));
        finish();
    }
}
