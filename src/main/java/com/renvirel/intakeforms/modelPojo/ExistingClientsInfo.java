package com.renvirel.intakeforms.modelPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A client already on the server that an offline-created client may be the same person as, from
 * the existingClientsInfo list of a sync reply.
 */
public class ExistingClientsInfo {

    /**
     * A String, so a numeric JSON id is read as its text.
     */
    @SerializedName("client_id")
    @Expose
    private String clientId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The list's selection state. It is transient, so Gson neither reads nor writes it.
     */
    private transient boolean selected;

    public String getClientId() {
        return clientId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("clientId", clientId).append("name", name).append("email", email).append("selected", selected).toString();
    }
}
