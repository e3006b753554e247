/*
 * Holds one integer request code, 500, named after its own value.
 */
package com.renvirel.intakeforms.constants;

public interface RequestCodes {

    int _500 = 500;

}
