/*
 * Maps one JSON option object by its serialized keys with Gson. Only the actions list is read back
 * through a getter; name, value and helper text still round-trip when Gson writes the form back.
 */
package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One choice of a Question: name is shown, value is the answer stored.
 */
public class Option {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("helper_text")
    @Expose
    private String helperText;
    @SerializedName("actions")
    @Expose
    private List<Actions> actions;

    /**
     * Null, not empty, when the actions key is missing, since this field has no initial value.
     */
    public List<Actions> getActions() {
        return actions;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("name", name).append("value", value).append("helperText", helperText).append("actions", actions).toString();
    }
}
