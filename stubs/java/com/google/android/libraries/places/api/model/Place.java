/*
 * Stand-in for com.google.android.libraries.places.api.model.Place (Google Places SDK): the place
 * that the autocomplete screen hands back. Only the members the app reads, plus the builder that
 * whoever plays the autocomplete screen uses to hand one back.
 */
package com.google.android.libraries.places.api.model;

import java.io.Serializable;

public final class Place implements Serializable {

    public enum Field { ID, NAME, LAT_LNG, ADDRESS, ADDRESS_COMPONENTS }

    private final AddressComponents addressComponents;

    private Place(AddressComponents addressComponents) {
        this.addressComponents = addressComponents;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "Place{addressComponents=" + addressComponents + "}";
    }

    public static final class Builder {
        private AddressComponents addressComponents;

        public Builder setAddressComponents(AddressComponents addressComponents) {
            this.addressComponents = addressComponents;
            return this;
        }

        public Place build() {
            return new Place(addressComponents);
        }
    }
}
