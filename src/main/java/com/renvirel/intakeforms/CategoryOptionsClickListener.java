/*
 * Handles a tap in an options list dialog for CategoryFormsList, using the label at the tapped
 * index. The two search labels open their search screens when online and otherwise show the
 * connection error. The sync label opens the activity's sync dialog.
 */
package com.renvirel.intakeforms;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.renvirel.intakeforms.search.SearchByAppointment;
import com.renvirel.intakeforms.search.SearchByNameActivity;
import com.renvirel.intakeforms.utils.Globals;

class CategoryOptionsClickListener implements DialogInterface.OnClickListener {

    final CategoryFormsList activity;
    final String[] options;

    CategoryOptionsClickListener(CategoryFormsList activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("VRV", "item          " + which);
        dialog.dismiss();
        // which indexes options, so the array must be in the same order the dialog shows its
        // items. A label that matches no case only closes the dialog.
        switch (options[which]) {
            case "Search by Name": {
                if (Globals.haveInternet(activity)) {
                    activity.startActivity(new Intent(activity.ctx, SearchByNameActivity.class));
                } else {
                    Globals.showInternetConnectionErrorAlert(activity);
                }
            }
            break;
            case "Search by Appointment": {
                if (Globals.haveInternet(activity)) {
                    activity.startActivity(new Intent(activity.ctx, SearchByAppointment.class));
                } else {
                    Globals.showInternetConnectionErrorAlert(activity);
                }
            }
            break;
            case "View forms to SYNC": {
                activity.syncLocalData(new View(activity));
            }
            break;
            default:
                break;
        }
    }
}
