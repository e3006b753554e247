package com.renvirel.intakeforms.utils;

/**
 * Button callbacks of Globals.generateIosDialog. The dialog is already dismissed when either one
 * runs.
 */
public interface CustomDialogButtonClicksListener {

    void positiveButtonClick();

    void negativeButtonClick();
}
