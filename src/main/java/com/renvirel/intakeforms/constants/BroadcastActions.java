/*
 * Holds the action string for connectivity-status broadcasts.
 */
package com.renvirel.intakeforms.constants;

public interface BroadcastActions {

    String INTERNET_CONNECTIVITY_STATUS = "salonInternetConnectivityStatus";

}
