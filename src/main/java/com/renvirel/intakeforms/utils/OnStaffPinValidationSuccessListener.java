package com.renvirel.intakeforms.utils;

/**
 * Called once a staff passcode has been accepted, online (staff_login_by_passcode) or offline
 * (Globals.validatePinFromSp).
 */
public interface OnStaffPinValidationSuccessListener {

    void onStaffPinValidationSuccess();
}
