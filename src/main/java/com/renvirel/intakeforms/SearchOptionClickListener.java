package com.renvirel.intakeforms;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.renvirel.intakeforms.search.SearchByAppointment;
import com.renvirel.intakeforms.search.SearchByNameActivity;

/**
 * Maps a tapped item in a search-options dialog to its screen.
 */
class SearchOptionClickListener implements DialogInterface.OnClickListener{
    final ClientCatFormsList owner;
    final String[] options;

    SearchOptionClickListener(ClientCatFormsList owner, String[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        Log.d("VRV","item          " + item);
        dialog.dismiss();
        // Matches on the label text, so labels must spell exactly "Search by Name" or "Search by
        // Appointment". Any other label, such as "View forms to SYNC", only dismisses the dialog.
        switch (options[item]) {
            case "Search by Name":
                owner.startActivity(new Intent(owner.ctx, SearchByNameActivity.class));
                break;
            case "Search by Appointment":
                owner.startActivity(new Intent(owner.ctx, SearchByAppointment.class));
                break;
        }
    }
}
