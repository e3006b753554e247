/*
 * Holds one action entry that Gson reads from JSON, with each field bound to a snake_case key and
 * marked for Expose-aware serialization.
 */
package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Actions {

    @SerializedName("popup_type")
    @Expose
    private String popupType;
    @SerializedName("form_text")
    @Expose
    private String formText;
    @SerializedName("form_id")
    @Expose
    private String formId;
    @SerializedName("form_name")
    @Expose
    private String formName;

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getFormText() {
        return formText;
    }

    public void setFormText(String formText) {
        this.formText = formText;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    @Override
    public String toString() {
        // Prints all four fields with their names through commons-lang ToStringBuilder.
        return new ToStringBuilder(this).append("popupType", popupType).append("formText", formText).append("formId", formId).append("formName", formName).toString();
    }

}
