/*
 * Names of form mapping fields; each value equals its constant name, and EmailAddress has the same
 * text as Keys.EMAIL_ADDRESS.
 */
package com.renvirel.intakeforms.constants;

public interface MappingFields {

    String EmailAddress             = "EmailAddress";
    String PregnantDueDate          = "PregnantDueDate";
    String City                     = "City";
    String State                    = "State";
    String ZipCode                  = "ZipCode";
    String Address1                 = "Address1";
    String Address2                 = "Address2";
    String Birthday                 = "Birthday";
}
