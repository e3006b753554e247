/*
 * Gson model that pairs a staff id with that staff member's passcode, both read as strings from
 * snake_case JSON keys.
 */
package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class StaffPassCode {

    @SerializedName("staff_id")
    @Expose
    private String staffId;
    @SerializedName("staff_passcode")
    @Expose
    private String staffPasscode;

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffPasscode() {
        return staffPasscode;
    }

    public void setStaffPasscode(String staffPasscode) {
        this.staffPasscode = staffPasscode;
    }

    @Override
    public String toString() {
        // Builds the text from both fields by name, so the passcode appears in any string produced
        // from this object.
        return new ToStringBuilder(this)
                .append("staffId", staffId)
                .append("staffPasscode", staffPasscode)
                .toString();
    }
}
