package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renvirel.intakeforms.synclocaldata.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends JobTestBase {

    @Test
    public void plainSalonStaffLogsInToTheFormsListWithFormsKeptOffline() {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);

        DatabaseHelper db = ((MyApplication) RuntimeEnvironment.getApplication()).getDatabaseHelper();
        assertFalse(db.getLocalFormsList().isEmpty());
        assertEquals("20007", Globals_salonId(forms));
    }

    private static String Globals_salonId(FormsList forms) {
        return com.renvirel.intakeforms.utils.Globals.getSpSalonId(forms);
    }
}
