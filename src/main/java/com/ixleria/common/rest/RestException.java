package com.ixleria.common.rest;

import java.io.Serializable;

import util.LocalizedException;

/**
 * A REST call failed: the server could not be reached, answered with an error status, or sent a
 * body that could not be read.
 */
public class RestException extends LocalizedException
{
    static final long serialVersionUID = 1L;


    /**
     * Takes the key of a localized message and the values filled into it, e.g. the HTTP status.
     */
    public RestException(String propertyKey, Serializable... parameters)
    {
        super(propertyKey, parameters);
    }


    /**
     * Wraps the underlying failure, with the key of its message.
     */
    public RestException(Throwable cause, String propertyKey)
    {
        super(cause, propertyKey);
    }
}
