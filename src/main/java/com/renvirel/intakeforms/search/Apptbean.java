/*
 * Mutable holder for one appointment row, filled from server JSON and shown by the appointment
 * list adapter.
 */
package com.renvirel.intakeforms.search;

import java.util.ArrayList;

public class Apptbean {

    public String clientName;
    public String clientId;
    public String service;
    public String apptDate;
    public String empname;
    public String filled_or_not;
    public ArrayList<String> formsStatus;


}
