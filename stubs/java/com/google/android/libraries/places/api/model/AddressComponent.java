/*
 * Stand-in for com.google.android.libraries.places.api.model.AddressComponent (Google Places
 * SDK): one part of a place's address (name and types such as "locality" or "postal_code").
 */
package com.google.android.libraries.places.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable in this stub, unlike the Places SDK, where AddressComponent is Parcelable.
 */
public final class AddressComponent implements Serializable {

    private final String name;
    private final ArrayList<String> types;

    private AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = new ArrayList<>(types);
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }

    public static Builder builder(String name, List<String> types) {
        return new Builder(name, types);
    }

    @Override
    public String toString() {
        return name + " " + types;
    }

    public static final class Builder {
        private final String name;
        private final List<String> types;

        Builder(String name, List<String> types) {
            this.name = name;
            this.types = types;
        }

        public AddressComponent build() {
            return new AddressComponent(name, types);
        }
    }
}
