/*
 * Stand-in for com.google.android.libraries.places.api.model.AddressComponents (Google Places
 * SDK): the list of a place's address parts.
 */
package com.google.android.libraries.places.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable here, unlike the Places SDK's Parcelable AddressComponents.
 */
public final class AddressComponents implements Serializable {

    private final ArrayList<AddressComponent> components;

    private AddressComponents(List<AddressComponent> components) {
        this.components = new ArrayList<>(components);
    }

    public static AddressComponents newInstance(List<AddressComponent> components) {
        return new AddressComponents(components);
    }

    public List<AddressComponent> asList() {
        return components;
    }

    @Override
    public String toString() {
        return components.toString();
    }
}
