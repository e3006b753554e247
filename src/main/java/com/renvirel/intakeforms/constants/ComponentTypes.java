/*
 * Maps each form component kind to its code. The codes are strings, not ints, so they must match
 * the text exactly; for example, "10" is not the same as 10. The code "16" has no entry here.
 */
package com.renvirel.intakeforms.constants;

//#######################################
//******* available component types ******
//#######################################
public interface ComponentTypes {

    String EDIT_NUMBER             = "1";
    String EDIT_TEXT               = "2";
    String CHECK_BOX               = "3";
    String RADIO_BUTTON            = "4";
    String EDIT_ADDRESS            = "5";
    String IMAGE_UPLOAD         = "6";
    String DROP_DOWN            = "7";
    String DYNAMIC_TEXT         = "8";
    String SIGNATURE            = "9";
    String BODY_IMAGE           = "10";
    String DATE_PICKER_DATE         = "11";
    String DATE_PICKER_DATE_TIME   = "12";
    String TODAYS_DATE          = "13";
    String AUTOCOMPLETE_TEXT    = "14";
    String STATIC               = "15";
    String INITIALS            = "17";
    String INITIAL_TEXT         = "18";
    String SIGNATURE_INITIALS   = "19";
}
