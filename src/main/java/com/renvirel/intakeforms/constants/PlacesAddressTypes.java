/*
 * Address component type names in the form used by Google Places and Geocoding results, with each
 * value equal to its constant name. administrative_area_level_1 is the top-level region, such as a
 * state; level_2 is the next level down.
 */
package com.renvirel.intakeforms.constants;

public interface PlacesAddressTypes {

    String premise                              = "premise";
    String street_number                        = "street_number";
    String route                                = "route";
    String sublocality                          = "sublocality";
    String locality                             = "locality";
    String administrative_area_level_1          = "administrative_area_level_1";
    String postal_code                          = "postal_code";
    String country                              = "country";
    String administrative_area_level_2           = "administrative_area_level_2";
}
