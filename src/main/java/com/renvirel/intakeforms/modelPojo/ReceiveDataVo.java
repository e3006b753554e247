/*
 * Gson model for a JSON response: a status flag, a message, an optional alert flag, a nested data
 * object and a list of existing clients, each bound to its JSON key. The Boolean wrappers stay
 * null when their key is absent, so callers must check them before unboxing.
 */
package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ReceiveDataVo {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("test")
    @Expose
    private String test;
    @SerializedName("testt")
    @Expose
    private String testt;
    /**
     * Read and written under the key data, even though the Java field and its getData and setData
     * accessors use different names.
     */
    @SerializedName("data")
    @Expose
    private ReceiveDataVoData receiveDataVoData;
    @SerializedName("alert")
    @Expose
    private Boolean alert;

    @SerializedName("existingClientsInfo")
    @Expose
    private List<ExistingClientsInfo> existingClientsInfo=null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getTestt() {
        return testt;
    }

    public void setTestt(String testt) {
        this.testt = testt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ReceiveDataVoData getData() {
        return receiveDataVoData;
    }

    public void setData(ReceiveDataVoData receiveDataVoData) {
        this.receiveDataVoData = receiveDataVoData;
    }

    public Boolean getAlert() {
        return alert;
    }

    public void setAlert(Boolean alert) {
        this.alert = alert;
    }

    @Override
    public String toString() {
        // Includes status, testt, message, data and alert; test and existingClientsInfo are not
        // printed.
        return new ToStringBuilder(this).append("status", status).append("testt", testt).append("message", message).append("data", receiveDataVoData).append("alert", alert).toString();
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public List<ExistingClientsInfo> getExistingClientsInfo() {
        return existingClientsInfo;
    }

    public void setExistingClientsInfo(List<ExistingClientsInfo> existingClientsInfo) {
        this.existingClientsInfo = existingClientsInfo;
    }
}
