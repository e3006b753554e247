package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The stafflogin reply as LoginActivity stores it (preference STAFF_LOGIN_WS_RESPONSE), read back
 * for offline use. Only the lists used offline are mapped.
 */
public class StaffLoginVo {

    /**
     * Empty, not null, when the key is missing, since callers iterate it directly.
     */
    @SerializedName("forms")
    @Expose
    private List<Form> forms = new ArrayList<>();
    /**
     * The passcodes of the salon's staff, for the offline PIN check. Empty, not null, when the key
     * is missing, since the check calls size() on it.
     */
    @SerializedName("staff_passcodes")
    @Expose
    private List<StaffPassCode> staffPassCodes = new ArrayList<>();

    public List<Form> getForms() {
        return forms;
    }

    public List<StaffPassCode> getStaffPassCodes() {
        return staffPassCodes;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("forms", forms).append("staffPassCodes", staffPassCodes).toString();
    }
}
