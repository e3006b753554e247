/*
 * Collects string keys that senders and readers must spell exactly alike.
 * InternetConnectivityReceiver, for example, reads CURRENT_INTERNET_STATUS from broadcast extras.
 * Several constants share a value under different names, so they address the same entry wherever
 * they are used as keys. Values are case-sensitive and do not always match their constant names.
 */
package com.renvirel.intakeforms.constants;

public interface Keys {

    String NAME                     = "Name";
    String CLIENT_NAME              = "client_name";
    String CLIENT_ID                = "client_id";
    String FORM_TYPE                = "form_type";
    String EMAIL_ADDRESS            = "EmailAddress";
    String status                   = "status";
    String RESPONSE                 = "RESPONSE";
    String PARAMS                   = "PARAMS";
    String SUBMIT_TIME              = "submit_time";
    String position                 = "position";
    String base_url                 = "base_url";
    String message                  = "message";

    /**
     * Same value as position and FORMS_LIST_POSITION, so all three refer to one entry and
     * overwrite each other in a shared map.
     */
    String POSITION                 = "position";
    String updated_date             = "updated_date";
    String signature                = "signature";
    String staff_id                 = "staff_id";
    String isServerDown             = "isServerDown";
    String isFormFilled             = "isFormFilled";
    String history                  = "history";
    String check                    = "check";
    String initial                  = "initial";
    String moduleid                 = "moduleid";
    String CLIENT_EMAIL             = "client_email";
    String URL                      = "URL";
    String uniqeId                  = "uniqeId";
    String formid                   = "formid";
    String formname                 = "formname";
    /**
     * The value is "uniquebum", which differs from the constant name and from SpKeys.UNIQUENUMBER
     * ("unique").
     */
    String UNIQUENUMBER             = "uniquebum";
    String initials                 = "initials";
    String clientId                 = "clientId";
    String clientname               = "clientname";
    String passcode                 = "passcode";
    String initialSelectedValue     = "initialSelectedValue";
    String signatureSelectedVAlue   = "signatureSelectedVAlue";
    String FORMSOBJ                 = "formsobj";
    String jsonString               = "jsonstring";
    String addedon                  = "addedon";
    String isSave                   = "isSave";
    String stars                    = "stars";
    String MAPPING_FIELD            = "MAPPING_FIELD";
    String IS_LAST_PAGE             = "IS_LAST_PAGE";
    String SALON_ID                 = "salon_id";
    String LOCAL_CLIENT_ID          = "localClientId";

    /**
     * Lowercase method labels; callers comparing them must match the case.
     */
    String get                      = "get";
    String post                     = "post";

    /**
     * The literal includes spaces and an ampersand, so it must be matched as the exact text.
     */
    String FIRST_NAME_LAST_NAME     = "FirstName & LastName";

    String FIRST_NAME               = "FirstName";
    String LAST_NAME                = "LastName";

    /**
     * Same value as staff_id.
     */
    String STAFF_ID                 = "staff_id";
    String FORM_ID                  = "form_id";
    String MIGRATE_TO_ADULT_FORM    = "migrate_to_adult_form";

    String THERAPEUTIC_KNEADS_SALON_ID = "20007";
    String is_only_staff_access         =  "is_only_staff_access";
    String FORMS_LIST                   = "formslist";
    String FORMS_LIST_POSITION          = "position";
    String TITLE                        = "title";
    String MODULE_ID                    = "module_id";
    String FORM_TYPE_ID                 = "form_type_id";
    String fit_to_screen_width          = "fit_to_screen_width";
    String ACCEPT_FUTURE_DATE           = "accept_future_date";
    /**
     * Same value as updated_date.
     */
    String UPDATED_DATE                 = "updated_date";
    String EXCEPTION_FOR                = "EXCEPTION FOR";
    String MIGRATE_TO_ADULT_FORM_ALERT_MESSAGE = "migrate_to_adult_form_alert_message";
    /**
     * Contains $, which is special in regular expressions, so splitting on it with String.split
     * requires quoting.
     */
    String ADDRESS_FIELD_DELIMITER             = "$$##";
    String FORM_JSON_OBJ                       = "FORM_JSON_OBJ";

    String CONNECTION_SPEED_IMAGE_URL               = "connection_speed_image_url";
    /**
     * Its int value is a string resource ID that InternetConnectivityReceiver compares against its
     * switch cases.
     */
    String CURRENT_INTERNET_STATUS                  = "current_internet_status";
}
