package com.tech.restapi;

import org.json.JSONObject;

/**
 * <p>
 * This Interface has all the callback methods for the {@link RestApiController} to return data.
 * {@link #onSuccessResponse}, {@link #onErrorResponse} callback method will return with appropriate data.
 */
public interface IResponsePostListener {
    /**
     * @param response - JSONObject returned by the server.
     */
    void onSuccessResponse(JSONObject response);

    /**
     * @param messageToShow - Error message to be shown.
     */
    void onErrorResponse(String messageToShow);


}
