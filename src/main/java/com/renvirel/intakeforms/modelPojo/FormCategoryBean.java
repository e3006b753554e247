/*
 * Serializable record for a form category, with its forms, client details, a pdf field and two
 * flags that default to false.
 */
package com.renvirel.intakeforms.modelPojo;

import java.io.Serializable;

public class FormCategoryBean implements Serializable {

    public String cat_id;
    public String module_id;
    public String saloln_id;
    public String category_name;
    public String catforms;
    public String added_on;

    public boolean isOnlyStaffAccess;
    public boolean isFormFilled;

    public String category_in_type;
    public String clientName;
    public String clientEmail;
    public String pdf;
    public String lastupdatedDate;

}
