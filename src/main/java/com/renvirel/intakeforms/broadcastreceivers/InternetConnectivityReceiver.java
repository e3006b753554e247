/*
 * Listens for broadcasts that carry a connection-quality code and restyles the floating action
 * button passed to its constructor. onReceive reads the code from the CURRENT_INTERNET_STATUS
 * extra. updateCustomFab maps that code to an icon and a fill color, sets the text to white, and
 * hides or shows the button. The codes are string resource IDs used only as markers.
 */
package com.renvirel.intakeforms.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.constants.Keys;
import com.renvirel.intakeforms.utils.Globals;

public class InternetConnectivityReceiver extends BroadcastReceiver {

    private final String TAG = this.getClass().getSimpleName();

    private FloatingActionButton customFab;

    public InternetConnectivityReceiver(FloatingActionButton customFab) {
        this.customFab = customFab;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Globals.log("Connection Speed", this, "onReceive().");

        Bundle extras = intent.getExtras();
        Globals.log("Connection Speed", this, "extras : " +extras);

        // Bundle.getInt returns 0 when the key is missing, and 0 falls through to the no-wifi, red
        // branch.
        int currentInternetStatus = extras.getInt(Keys.CURRENT_INTERNET_STATUS);
        updateCustomFab(context, currentInternetStatus);
    }

    private void updateCustomFab(Context context, int currentInternetStatus) {
        int drawable;
        int color;

        // The three bandwidth levels share one icon and differ only in color; any other code,
        // including unknown, gets the no_wifi icon in red.
        switch (currentInternetStatus) {
            case R.string.good_bandwidth:
                drawable = R.drawable.wifi_average;
                color = R.color._23c181;
                break;
            case R.string.average_bandwidth:
                drawable = R.drawable.wifi_average;
                color = R.color._e57520;
                break;
            case R.string.poor_bandwidth:
                drawable = R.drawable.wifi_average;
                color = R.color._1789ad;
                break;
            default:
                drawable = R.drawable.no_wifi;
                color = R.color.Red;
        }

        customFab.setFabIcon(context.getResources().getDrawable(drawable));
        customFab.setFabTextColor(context.getResources().getColor(R.color.white));
        customFab.setFabColor(context.getResources().getColor(color));

        // For unknown, the button is hidden even though the red styling was already applied; every
        // other code makes the button visible.
        customFab.setVisibility(currentInternetStatus == R.string.unknown ? View.INVISIBLE : View.VISIBLE);
    }
}
