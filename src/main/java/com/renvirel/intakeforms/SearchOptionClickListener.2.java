package com.renvirel.intakeforms;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.renvirel.intakeforms.search.SearchByAppointment;
import com.renvirel.intakeforms.search.SearchByNameActivity;

/**
 * Maps a tapped dialog row to a search screen by its label text, so labels must match these cases
 * exactly.
 */
class SearchOptionClickListener implements android.content.DialogInterface.OnClickListener {

	final String[] options;
	final ClientFormsList clientForms;

	SearchOptionClickListener(ClientFormsList clientForms, String[] options) {
		this.clientForms = clientForms;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		Log.d("VRV","item          "+item);
		dialog.dismiss();

		// item indexes options directly; "View forms to SYNC" does nothing.
		switch (options[item]) {
			case "Search by Name":
				// Uses the activity's ctx, which is set in initViews during onCreate.
				clientForms.startActivity(new Intent(clientForms.ctx, SearchByNameActivity.class));
				break;
			case "Search by Appointment":
				clientForms.startActivity(new Intent(clientForms.ctx, SearchByAppointment.class));
				break;
			case "View forms to SYNC":
				break;
		}

	}
}
