/*
 * UNIQUENUMBER and UNIQUENUMBER_ENCODE store two values under separate keys. These values differ
 * from the similarly named Keys constants: Keys.SALON_ID is "salon_id" while SALON_ID here is
 * "salonId". The two interfaces therefore cannot be used in place of each other.
 */
package com.renvirel.intakeforms.constants;

/**
 * <p>All the keys used for storing data to {@link android.content.SharedPreferences}.</p>
 */
public interface SpKeys {

    String SALONCODE                = "saloncode";

    String UNIQUENUMBER             = "unique";
    String UNIQUENUMBER_ENCODE      = "unique_encode";
    String CATID                    = "catid";
    String CAT                      = "cat";
    String EMAIL                    = "email";
    String PASSWORD                 = "password";
    String IS_WELLBIZ               = "wellbiz";
    String IS_AMAZINGLASH           = "amazinglash";
    String SALON_ID                 = "salonId";
    String STAFF_ID                 = "staffId";
    String OWNER_EMPLOYEE           = "ownerEmployee";
    String STAFF_LOGIN_WS_RESPONSE  = "STAFF_LOGIN_WS_RESPONSE";
}
