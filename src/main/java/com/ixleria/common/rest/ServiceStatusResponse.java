package com.ixleria.common.rest;

/**
 * The core service's answer to a status request.
 */
public class ServiceStatusResponse
{
    /**
     * Null until Jackson fills it from the reply through the setter.
     */
    private String status;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
