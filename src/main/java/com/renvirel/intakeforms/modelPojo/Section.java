package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One section of an IntakeFormDataVo.
 */
public class Section {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("background_color")
    @Expose
    private String backgroundColor;
    @SerializedName("text_color")
    @Expose
    private String textColor;
    /**
     * The number of columns the section's sub-sections are laid out in, read as text.
     */
    @SerializedName("horizontal_sections_count")
    @Expose
    private String horizontalSectionsCount;
    /**
     * True when the section starts a new page of the form.
     */
    @SerializedName("is_section_next_page")
    @Expose
    private Boolean isSectionNextPage;
    @SerializedName("sub_sections")
    @Expose
    private List<SubSection> subSections;

    public List<SubSection> getSubSections() {
        return subSections;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).append("title", title).append("backgroundColor", backgroundColor).append("textColor", textColor).append("horizontalSectionsCount", horizontalSectionsCount).append("isSectionNextPage", isSectionNextPage).append("subSections", subSections).toString();
    }
}
