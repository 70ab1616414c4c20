/*
 * Exception type for the core facade layer, thrown by the service facade when a REST call fails;
 * every constructor only forwards its arguments unchanged to LocalizedException, which holds the
 * property key, the cause and any serializable message parameters.
 */
package com.ixleria.core.facade;

import java.io.Serializable;

import util.LocalizedException;

public class CoreException extends LocalizedException
{
    static final long serialVersionUID = 1L;


    public CoreException()
    {
    }


    /**
     * @param propertyKey
     */
    public CoreException(String propertyKey)
    {
        super(propertyKey);
    }


    /**
     * @param cause
     */
    public CoreException(Throwable cause)
    {
        super(cause);
    }


    /**
     * @param cause
     * @param propertyKey
     */
    public CoreException(Throwable cause, String propertyKey)
    {
        super(cause, propertyKey);
    }


    /**
     * @param propertyKey
     * @param parameters
     */
    public CoreException(String propertyKey, Serializable... parameters)
    {
        super(propertyKey, parameters);
    }

}
