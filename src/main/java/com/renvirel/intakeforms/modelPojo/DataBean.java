/*
 * Describes one form question or item: its text attributes, the answer, optional nested items and
 * references to the Android views created for it. It implements Serializable for Java
 * serialization.
 */
package com.renvirel.intakeforms.modelPojo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.json.JSONArray;

public class DataBean implements Serializable {

    public String type;
    public String id;
    public String answer;
    /**
     * Starts as an empty string, unlike answer, which stays null until it is set.
     */
    public String answer1 = "";
    public String isrequired;
    public String title;
    public String queEditable;

    public String subtitle;
    public String acceptFutureDate;
    public String isIntial;
    public String isForm;
    public String formId;
    public String formName;
    /**
     * Marked transient, so Java serialization skips this list of sub-inputs.
     */
    public transient ArrayList<EditText> sublist = new ArrayList<>();
    public CheckBox checkBox;
    public EditText et;
    public TextView textView, queTitleTv, initialText;
    public LinearLayout dob;
    public RelativeLayout dropdown;
    public JSONArray itemArray;
    /**
     * Holds child items of the same type. This list and the one below start empty, so callers can
     * add to them without a null check.
     */
    public ArrayList<DataBean> dataBeanArrayList = new ArrayList<>();
    public ArrayList<File> filesToBeUploadToAmazon = new ArrayList<>();
    public View view;

    public String initials;

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("type", type).append("id", id).append("answer", answer).append("isrequired", isrequired).append("title", title).append("queEditable", queEditable).append("subtitle", subtitle).append(
                "acceptFutureDate", acceptFutureDate).append("isForm", isForm).append("formId", formId).append("sublist", sublist).append("view", view).append("dataBeanArrayList", dataBeanArrayList).toString();
    }
}
