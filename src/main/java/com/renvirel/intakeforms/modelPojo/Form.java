/*
 * Gson model for one form record. Every field is a String read from a snake_case JSON key, and the
 * class only stores and returns values without any checks.
 */
package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Form {

    /**
     * SerializedName ties each field to its JSON key, so a Java field can be renamed without
     * affecting parsing, while changing a key string changes which JSON value is read.
     */
    @SerializedName("salon_form_id")
    @Expose
    private String salonFormId;
    @SerializedName("module_id")
    @Expose
    private String moduleId;
    @SerializedName("salon_id")
    @Expose
    private String salonId;
    /**
     * The key salon_form_form_type maps to salonFormFormType, and the getter and setter follow the
     * camelCase field name.
     */
    @SerializedName("salon_form_form_type")
    @Expose
    private String salonFormFormType;
    @SerializedName("show_form")
    @Expose
    private String showForm;
    @SerializedName("form_type_id")
    @Expose
    private String formTypeId;

    public String getSalonFormId() {
        return salonFormId;
    }

    public void setSalonFormId(String salonFormId) {
        this.salonFormId = salonFormId;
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

    public String getSalonFormFormType() {
        return salonFormFormType;
    }

    public void setSalonFormFormType(String salonFormFormType) {
        this.salonFormFormType = salonFormFormType;
    }

    public String getShowForm() {
        return showForm;
    }

    public void setShowForm(String showForm) {
        this.showForm = showForm;
    }

    public String getFormTypeId() {
        return formTypeId;
    }

    public void setFormTypeId(String formTypeId) {
        this.formTypeId = formTypeId;
    }

    @Override
    public String toString() {
        // Prints all six fields by name through commons-lang ToStringBuilder.
        return new ToStringBuilder(this).append("salonFormId", salonFormId).append("moduleId", moduleId).append("salonId", salonId).append("salonFormFormType", salonFormFormType).append("showForm", showForm).append("formTypeId", formTypeId).toString();
    }
}
