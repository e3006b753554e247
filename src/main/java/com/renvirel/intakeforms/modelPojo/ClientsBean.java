/*
 * Plain public-field holder for one client row with its per-form status strings.
 */
package com.renvirel.intakeforms.modelPojo;

import java.util.ArrayList;

public class ClientsBean {

    public String id;
    public ArrayList<String> formsStatus;
    public String filled_or_not;
    public String clientId;
    public String clientName;
    public String email;
}
