package com.renvirel.intakeforms.utils;

/**
 * Receives the reply of an AppWebServiceCall on the main thread.
 */
public interface AppWebServiceListener {

    /**
     * The raw response body. It is "" when the call failed without a body (no connection,
     * timeout), so callers that parse it with org.json or Gson land in their usual error path.
     */
    void getResponse(String response);
}
