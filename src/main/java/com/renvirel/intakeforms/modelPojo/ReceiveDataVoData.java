package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The "data" object of the receiveData and updateIntakeData replies.
 */
public class ReceiveDataVoData {

    /**
     * The server's id for the client the form was saved under. A String, so a numeric JSON id is
     * read as its text. Null when the key is missing.
     */
    @SerializedName("client_id")
    @Expose
    private String clientId;

    public String getClientId() {
        return clientId;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("clientId", clientId).toString();
    }
}
