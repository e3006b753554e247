/*
 * SimpleDateFormat patterns: MM is the month, HH is the 24-hour clock, hh is the 12-hour clock
 * with a for the AM/PM marker, and MMM is the short month name.
 */
package com.renvirel.intakeforms.constants;

public interface DateFormats {

    String MM_DD_YYYY                 = "MM-dd-yyyy";
    String MM_DD_YYYY_HH_MM_SS        = "MM-dd-yyyy HH:mm:ss";
    String MM_DD_YYYY_HH_MM_SS_A      = "MM-dd-yyyy hh:mm:ss a";
    String DD_MMM_YYYY_HH_MM_SS_A     = "dd-MMM-yyyy hh:mm:ss a";

}
