/*
 * Maps one sub_sections entry by its JSON keys with Gson. The questions list is the only part read
 * back through a getter, while the title and colours round-trip when Gson writes the form back
 * with its answers filled in.
 */
package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One sub-section (column block) of a Section.
 */
public class SubSection {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("background_color")
    @Expose
    private String backgroundColor;
    @SerializedName("text_color")
    @Expose
    private String textColor;
    @SerializedName("questions")
    @Expose
    private List<Question> questions;

    /**
     * Null, not empty, when the questions key is missing.
     */
    public List<Question> getQuestions() {
        return questions;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("title", title).append("backgroundColor", backgroundColor).append("textColor", textColor).append("questions", questions).toString();
    }
}
