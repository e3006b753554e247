/*
 * Serializable record for one form entry. It carries form, salon and client ids plus two flags,
 * staff-only access and filled state, which both default to false.
 */
package com.renvirel.intakeforms.modelPojo;

import java.io.Serializable;

public class FormBean implements Serializable {

    public String addedon;
    public String uniqeentryId;
    public String module_id;
    public String saloln_id;
    public String salon_form_form_type;
    public String form_type_id;
    public String salon_form_id;
    public String lastupdatedDate;
    public String staffid;
    public String in_type;
    public boolean isOnlyStaffAccess;
    public boolean isFormFilled;
    public String formdateId;
    public String clientName;
    public String clientEmail;
    public String clientId;

    public String localClientId;
}
