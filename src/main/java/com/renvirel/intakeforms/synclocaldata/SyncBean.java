package com.renvirel.intakeforms.synclocaldata;

import java.util.HashMap;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A single row of SyncTable: one form submission kept on the device until it reaches the server.
 * The table's staffId and salonId columns have no field here, because DatabaseHelper always writes
 * them from the current session.
 */
public class SyncBean {
    /**
     * The text primary key. DatabaseHelper generates it on insert when it is empty.
     */
    private String rowId;
    private String localClientId;
    private String clientId;
    private String clientName;
    private String clientEmail;
    private String formId;
    private String formTitle;
    /**
     * The full request URL, base included, as it was when the row was stored.
     */
    private String url;
    /**
     * The request params, stored as JSON text in the params column.
     */
    private HashMap<String, String> params;
    /**
     * The server's last reply to this request, or null before any reply.
     */
    private String response;
    /**
     * The getIntakeFormData reply with each question's answer filled in, so the form can be
     * shown again offline.
     */
    private String formDataWithAnswers;
    /**
     * Local file paths joined with Globals.FILE_PATH_SEPARATOR_IN_DB (";").
     */
    private String filePathsToBeUploadToAmazon;
    /**
     * Written by DatabaseHelper as "yyyy-MM-dd  HH:mm:ss" on every insert and full update.
     */
    private String timestamp;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public SyncBean() {
    }

    public SyncBean(String localClientId, String clientId, String clientName, String clientEmail, String formId,
                    String formTitle, String url, HashMap<String, String> params, String formDataWithAnswers,
                    String filePathsToBeUploadToAmazon) {
        this.localClientId = localClientId;
        this.clientId = clientId;
        this.clientName = clientName;
        this.clientEmail = clientEmail;
        this.formId = formId;
        this.formTitle = formTitle;
        this.url = url;
        this.params = params;
        this.formDataWithAnswers = formDataWithAnswers;
        this.filePathsToBeUploadToAmazon = filePathsToBeUploadToAmazon;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getLocalClientId() {
        return localClientId;
    }

    public void setLocalClientId(String localClientId) {
        this.localClientId = localClientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getFormDataWithAnswers() {
        return formDataWithAnswers;
    }

    public String getFilePathsToBeUploadToAmazon() {
        return filePathsToBeUploadToAmazon;
    }

    public void setFilePathsToBeUploadToAmazon(String filePathsToBeUploadToAmazon) {
        this.filePathsToBeUploadToAmazon = filePathsToBeUploadToAmazon;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Includes formDataWithAnswers in full, so the output can be very long.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("rowId", rowId)
                .append("localClientId", localClientId)
                .append("clientId", clientId)
                .append("clientName", clientName)
                .append("clientEmail", clientEmail)
                .append("formId", formId)
                .append("formTitle", formTitle)
                .append("url", url)
                .append("params", params)
                .append("response", response)
                .append("formDataWithAnswers", formDataWithAnswers)
                .append("filePathsToBeUploadToAmazon", filePathsToBeUploadToAmazon)
                .append("timestamp", timestamp)
                .toString();
    }
}
