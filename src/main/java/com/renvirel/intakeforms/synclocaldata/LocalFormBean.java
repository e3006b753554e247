/*
 * Describes one locally stored form. The constants name a table and its columns and give its
 * CREATE statement, and the bean carries one row's six text values. The timestamp column has no
 * matching field; the database fills it with the current time on insert.
 */
package com.renvirel.intakeforms.synclocaldata;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LocalFormBean {
    public static final String TABLE_NAME_FORMS = "FormsTable";
    public static final String COLUMN_FORM_ID = "FORM_ID";
    public static final String COLUMN_MODULE_ID = "MODULE_ID";
    public static final String COLUMN_SALON_ID = "SALON_ID";
    public static final String COLUMN_FORM_TYPE = "FORM_TYPE";
    public static final String COLUMN_FORM_JSON_OBJ = "COLUMN_FORM_JSON_OBJ";
    public static final String COLUMN_GET_INTAKE_FORM_DATA_RESPONSE = "GET_INTAKE_FORM_DATA_RESPONSE";
    public static final String COLUMN_TIMESTAMP = "TIME_STAMP";
    /**
     * The form, module and salon ids and the form type are NOT NULL, so those four values must be
     * set before a row built from this bean is inserted; the two JSON text columns may be null.
     */
    public static final String CREATE_FORMS_TABLE = "CREATE TABLE "
            + TABLE_NAME_FORMS + "(" + COLUMN_FORM_ID + " TEXT NOT NULL,"
            + COLUMN_MODULE_ID + " TEXT NOT NULL,"
            + COLUMN_SALON_ID + " TEXT NOT NULL,"
            + COLUMN_FORM_TYPE + " TEXT NOT NULL,"
            + COLUMN_FORM_JSON_OBJ + " TEXT,"
            + COLUMN_GET_INTAKE_FORM_DATA_RESPONSE + " TEXT,"
            + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";
    /**
     * Fields follow the column order, minus TIME_STAMP.
     */
    private String formId;
    private String moduleId;
    private String salonId;
    private String formType;
    private String formJsonObj;
    private String getIntakeFormDataResponse;

    public LocalFormBean(String formId, String moduleId, String salonId, String formType, String formJsonObj, String getIntakeFormDataResponse) {
        this.formId = formId;
        this.moduleId = moduleId;
        this.salonId = salonId;
        this.formType = formType;
        this.formJsonObj = formJsonObj;
        this.getIntakeFormDataResponse = getIntakeFormDataResponse;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public LocalFormBean() {
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getSalonId() {
        return salonId;
    }

    public void setSalonId(String salonId) {
        this.salonId = salonId;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    /**
     * The doubled "get" comes from the field itself being named getIntakeFormDataResponse.
     */
    public String getGetIntakeFormDataResponse() {
        return getIntakeFormDataResponse;
    }

    public void setGetIntakeFormDataResponse(String getIntakeFormDataResponse) {
        this.getIntakeFormDataResponse = getIntakeFormDataResponse;
    }

    public String getFormJsonObj() {
        return formJsonObj;
    }

    public void setFormJsonObj(String formJsonObj) {
        this.formJsonObj = formJsonObj;
    }

    @Override
    public String toString() {
        // Prints all six fields, including both full JSON strings, in ToStringBuilder's default
        // style.
        return new ToStringBuilder(this)
                .append("formId", formId)
                .append("moduleId", moduleId)
                .append("salonId", salonId)
                .append("formType", formType)
                .append("formJsonObj", formJsonObj)
                .append("getIntakeFormDataResponse", getIntakeFormDataResponse)
                .toString();
    }
}
