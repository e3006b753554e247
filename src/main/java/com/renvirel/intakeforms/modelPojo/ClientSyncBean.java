/*
 * Groups one client's identity, both a local id and a server id, with the list of SyncBean records
 * for that client. The constructor sets every value and setters can replace them, and nothing here
 * checks or copies the values.
 */
package com.renvirel.intakeforms.modelPojo;

import com.renvirel.intakeforms.synclocaldata.SyncBean;

import java.util.ArrayList;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ClientSyncBean {

    String clientName;
    String clientId;
    String clientEmail;
    String localClientId;
    ArrayList<SyncBean> syncBeanArrayList;

    /**
     * Arguments come in the order local id, server id, name, email, list, which differs from the
     * field declaration order, so callers must follow this signature.
     */
    public ClientSyncBean(String localClientId, String clientId, String clientName, String clientEmail,
                          ArrayList<SyncBean> syncBeanArrayList) {
        this.localClientId = localClientId;
        this.clientId = clientId;
        this.clientName = clientName;
        this.clientEmail = clientEmail;
        // The list is stored as given, so later changes to the caller's list show through
        // getSyncBeanArrayList.
        this.syncBeanArrayList = syncBeanArrayList;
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

    public ArrayList<SyncBean> getSyncBeanArrayList() {
        return syncBeanArrayList;
    }

    public void setSyncBeanArrayList(ArrayList<SyncBean> syncBeanArrayList) {
        this.syncBeanArrayList = syncBeanArrayList;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("localClientId", localClientId).append("clientId", clientId).append("clientName", clientName).append("clientEmail", clientEmail).append("syncBeanArrayList", syncBeanArrayList).toString();
    }
}
