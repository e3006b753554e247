/*
 * Plain public-field holder for one question within a section, including its colors, all stored as
 * strings.
 */
package com.renvirel.intakeforms.modelPojo;

public class QuestionBean {

    public String secId;
    public String secTitle;
    public String secQue;
    public String queTitle;
    public String queSubtitle;
    public String queType;
    public String queOptions;
    public String bgcolor;
    public String textcolor;
    public String subtitle;
    public String seccount;
}
