package com.ixleria.common.rest;

/**
 * The HTTP status of a REST call and its body, read as the type the caller asked for (null when
 * the reply had no body).
 */
public class RestResponse
{
    /**
     * Any status the server sent, not only 200.
     */
    private final int httpReturnCode;
    /**
     * Null unless CoreRestClient.execute got a 200 with a non-empty body.
     */
    private final Object resultObject;


    public RestResponse(int httpReturnCode, Object resultObject)
    {
        this.httpReturnCode = httpReturnCode;
        this.resultObject = resultObject;
    }


    public Object getResultObject()
    {
        return resultObject;
    }


    public int getHttpReturnCode()
    {
        return httpReturnCode;
    }
}
