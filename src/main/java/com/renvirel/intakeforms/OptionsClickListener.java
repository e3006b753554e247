/*
 * Handles a choice from an options dialog by matching the chosen label against fixed strings. The
 * match either opens FormsList's sync dialog or, when online, one of two search screens; offline,
 * it shows the connection alert. A label that matches no case does nothing.
 */
package com.renvirel.intakeforms;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.renvirel.intakeforms.search.SearchByAppointment;
import com.renvirel.intakeforms.search.SearchByNameActivity;
import com.renvirel.intakeforms.utils.Globals;

class OptionsClickListener implements DialogInterface.OnClickListener {
    final FormsList formsList;
    /**
     * Labels shown in the dialog, in the same order as its items, so the clicked index picks the
     * label.
     */
    final String[] options;

    OptionsClickListener(FormsList formsList, String[] options) {
        this.formsList = formsList;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("VRV", "item          " + which);
        // The dialog is dismissed before the chosen action starts.
        dialog.dismiss();
        switch (options[which]) {
            case "View forms to SYNC":
                // A throwaway View fills the parameter that syncLocalData does not read.
                formsList.syncLocalData(new View(formsList));
                break;

            case "Search by Appointment":
                if (Globals.haveInternet(formsList)) {
                    formsList.startActivity(new Intent(formsList.ctx, SearchByAppointment.class));
                } else {
                    Globals.showInternetConnectionErrorAlert(formsList);
                }
                break;

            case "Search by Name":
                if (Globals.haveInternet(formsList)) {
                    formsList.startActivity(new Intent(formsList.ctx, SearchByNameActivity.class));
                } else {
                    Globals.showInternetConnectionErrorAlert(formsList);
                }
                break;

            default:
                break;
        }
    }
}
