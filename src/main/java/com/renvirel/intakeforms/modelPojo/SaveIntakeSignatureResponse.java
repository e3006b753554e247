package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The reply of the saveintakesignature upload.
 */
public class SaveIntakeSignatureResponse {

    /**
     * False when the key is missing.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    /**
     * Where the server keeps the uploaded file. It becomes the answer of the image or signature
     * question.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public boolean isStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("status", status).append("url", url).toString();
    }
}
