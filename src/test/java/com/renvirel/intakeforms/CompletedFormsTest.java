/*
 * Tests of a lash client's completed forms, reached from the client's categories through the
 * Completed button. One client has one completed category; its row opens PdfViewerActivity, and
 * the test waits until the PDF has pages. Another client has none and gets the service's message.
 * The New Client button still clears the stored client id to "0".
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;

/** A category salon's client's completed forms, each opening as its PDF. */
public class CompletedFormsTest extends JobTestBase {

    @Test
    public void completedCategoryOpensItsPdf() {
        logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        CompletedFormsList completed = openCompletedFormsOfAppointment(0); // Emma Brown
        ListView list = completed.findViewById(R.id.list);
        waitUntil("the completed categories", () -> list.getAdapter() != null);

        // Only one category is complete; its row view is built straight from the adapter, since
        // the list may not be laid out.
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("New Client Intake", ((TextView) row.findViewById(R.id.form1)).getText().toString());
        // The stored time 2025-05-20 09:18:02 shows as "May 20 2025 at 09:18 AM".
        assertEquals("May 20 2025 at 09:18 AM", ((TextView) row.findViewById(R.id.form_date)).getText().toString());

        row.findViewById(R.id.trParent).performClick();
        PdfViewerActivity viewer = openStarted(completed, PdfViewerActivity.class);
        PDFView pdf = viewer.findViewById(R.id.pdfView);
        // A page count above zero means the PDF has loaded into the view.
        waitUntil("the PDF to load", () -> pdf.getPageCount() > 0);
    }

    @Test
    public void aClientWithNothingCompletedGetsTheServicesMessageAndNewClientStillClearsTheClient() {
        logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        CompletedFormsList completed = openCompletedFormsOfAppointment(1); // Liam Wilson

        assertEquals("No completed forms found.", waitForAlert());
        // With nothing completed, no adapter is set on the list.
        assertEquals(null, ((ListView) completed.findViewById(R.id.list)).getAdapter());

        latestShowingDialog().dismiss();
        tap(completed, R.id.new_client);
        // New Client hides the logged-in strip and stores "0" as clientId in the "client"
        // preferences.
        assertEquals(View.GONE, completed.findViewById(R.id.login_status_layout).getVisibility());
        assertEquals("0", completed.getSharedPreferences("client", 0).getString("clientId", null));
    }

    /** From the search screen, as the list screens open it: the client's categories, then Completed. */
    private static CompletedFormsList openCompletedFormsOfAppointment(int position) {
        Activity forms = openClientFromAppointment(position, ClientCatFormsList.class);

        tap(forms, R.id.tv_completed);
        return openStarted(forms, CompletedFormsList.class);
    }
}
