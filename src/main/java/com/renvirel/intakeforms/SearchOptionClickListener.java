package com.renvirel.intakeforms;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.renvirel.intakeforms.search.SearchByAppointment;
import com.renvirel.intakeforms.search.SearchByNameActivity;

/**
 * Maps a tapped item in a search-options dialog to its screen.
 *
 * Maps a tapped dialog row to a search screen by its label text, so labels must match these cases
 * exactly.
 */
class SearchOptionClickListener implements DialogInterface.OnClickListener{
    final ClientCatFormsList owner;
    final String[] options;
	final ClientFormsList clientForms;

    SearchOptionClickListener(ClientCatFormsList owner, String[] options) {
        this.owner = owner;
        this.clientForms = null;
        this.options = options;
    }

	SearchOptionClickListener(ClientFormsList clientForms, String[] options) {
		this.owner = null;
		this.clientForms = clientForms;
		this.options = options;
	}

    @Override
    public void onClick(DialogInterface dialog, int item) {
        Log.d("VRV","item          " + item);
        dialog.dismiss();
        // Exactly one owner is set, by whichever constructor made this listener.
        Activity host = owner != null ? owner : clientForms;
        Context ctx = owner != null ? owner.ctx : clientForms.ctx;
        // Matches on the label text, so labels must spell exactly "Search by Name" or "Search by
        // Appointment". Any other label, such as "View forms to SYNC", only dismisses the dialog.
		// item indexes options directly; "View forms to SYNC" does nothing.
        switch (options[item]) {
            case "Search by Name":
				// Uses the activity's ctx, which is set in initViews during onCreate.
                host.startActivity(new Intent(ctx, SearchByNameActivity.class));
                break;
            case "Search by Appointment":
                host.startActivity(new Intent(ctx, SearchByAppointment.class));
                break;
			case "View forms to SYNC":
				break;
        }
    }
}
