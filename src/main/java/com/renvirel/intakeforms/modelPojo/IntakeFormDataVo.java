package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The getIntakeFormData / getclientFormData reply. Globals writes it back with Gson as a
 * SyncBean's formDataWithAnswers, which the form screens then render with org.json, so every key
 * they read is mapped here. Keys they read as text are Strings, which Gson also fills from JSON
 * numbers and booleans. Gson leaves out null fields when writing, so a missing key stays missing.
 */
public class IntakeFormDataVo {

    /**
     * A String, so both true and "true" round-trip to a value read as "true".
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("web_link")
    @Expose
    private String webLink;
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("status", status).append("message", message).append("webLink", webLink).append("data", data).toString();
    }

    /**
     * The "data" object: the form's sections, in display order.
     */
    public static class Data {

        @SerializedName("sections")
        @Expose
        private List<Section> sections;

        public List<Section> getSections() {
            return sections;
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this).append("sections", sections).toString();
        }
    }
}
