/*
 * Turns a choice in an options dialog into an action on the CompletedFormsList. The dialog is
 * dismissed, the chosen label is looked up by index in options, and the sync dialog, the
 * appointment search or the name search opens. Both searches need a connection, and a label
 * matching no case does nothing.
 */
package com.renvirel.intakeforms;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.renvirel.intakeforms.search.SearchByAppointment;
import com.renvirel.intakeforms.search.SearchByNameActivity;
import com.renvirel.intakeforms.utils.Globals;

class OptionClickListener implements DialogInterface.OnClickListener {
    final CompletedFormsList activity;
    final String[] options;

    OptionClickListener(CompletedFormsList activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int item) {

        Log.d("VRV", "item          " + item);
        dialogInterface.dismiss();

        // item indexes options, so the array must list the labels in the same order as the dialog
        // shows them.
        switch (options[item]) {
            case "View forms to SYNC":
                activity.syncLocalData(new View(activity));
                break;

            case "Search by Appointment":
                if (Globals.haveInternet(activity)) {
                    // Reads the activity's package-private ctx field, which initViews sets.
                    Intent activeSearch = new Intent(activity.ctx, SearchByAppointment.class);
                    activity.startActivity(activeSearch);
                } else {
                    Globals.showInternetConnectionErrorAlert(activity);
                }
                break;

            case "Search by Name":
                if (Globals.haveInternet(activity)) {
                    Intent activeSearch = new Intent(activity.ctx, SearchByNameActivity.class);
                    activity.startActivity(activeSearch);
                } else {
                    Globals.showInternetConnectionErrorAlert(activity);
                }
                break;
        }
    }
}
