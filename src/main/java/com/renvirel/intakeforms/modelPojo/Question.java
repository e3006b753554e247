package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One question of a SubSection. The flags the form screens compare as text ("true", "1") are
 * kept as Strings; the two they read as booleans are Booleans.
 */
public class Question {

    /**
     * Also the key of the question's answer in the submit params.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * For type "10" questions this is the URL of the template image.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("is_required")
    @Expose
    private String isRequired;
    @SerializedName("is_textbox")
    @Expose
    private String isTextbox;
    @SerializedName("is_options")
    @Expose
    private String isOptions;
    @SerializedName("max_length")
    @Expose
    private String maxLength;
    @SerializedName("min_length")
    @Expose
    private String minLength;
    @SerializedName("edit")
    @Expose
    private String edit;
    @SerializedName("options")
    @Expose
    private List<Option> options;
    @SerializedName("sub_fields")
    @Expose
    private List<SubField> subFields;
    @SerializedName("accept_future_date")
    @Expose
    private Boolean acceptFutureDate;
    @SerializedName("hide_editable_options")
    @Expose
    private String hideEditableOptions;
    @SerializedName("is_initials")
    @Expose
    private String isInitials;
    @SerializedName("is_placeholdertext")
    @Expose
    private String isPlaceholdertext;
    @SerializedName("fit_to_screen_width")
    @Expose
    private Boolean fitToScreenWidth;
    @SerializedName("label_speech_output")
    @Expose
    private String labelSpeechOutput;
    @SerializedName("response_speech_output")
    @Expose
    private String responseSpeechOutput;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * A null answer is left out when Gson writes the question back.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<Option> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).append("title", title).append("name", name).append("type", type).append("answer", answer).append("isRequired", isRequired).append("isTextbox", isTextbox).append("isOptions", isOptions).append("maxLength", maxLength).append("minLength", minLength).append("edit", edit).append("options", options).append("subFields", subFields).append("acceptFutureDate", acceptFutureDate).append("hideEditableOptions", hideEditableOptions).append("isInitials", isInitials).append("isPlaceholdertext", isPlaceholdertext).append("fitToScreenWidth", fitToScreenWidth).append("labelSpeechOutput", labelSpeechOutput).append("responseSpeechOutput", responseSpeechOutput).toString();
    }

    /**
     * An extra text field shown with the question: label is its caption (and its key in the
     * submitted answer JSON), name is set as the field's tag, answer is its prefilled text.
     */
    public static class SubField {

        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("answer")
        @Expose
        private String answer;

        @Override
        public String toString() {
            return new ToStringBuilder(this).append("label", label).append("name", name).append("answer", answer).toString();
        }
    }
}
