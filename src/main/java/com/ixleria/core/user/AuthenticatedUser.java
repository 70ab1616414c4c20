package com.ixleria.core.user;

import java.util.Date;

/**
 * The core server's answer to a sign-in: the user and when the sign-in expires.
 */
public class AuthenticatedUser
{
    /**
     * Both fields stay null until they are set from the sign-in reply.
     */
    private User user;
    private Date expiryTime;

    public User getUser()
    {
        return user;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public Date getExpiryTime()
    {
        return expiryTime;
    }

    public void setExpiryTime(Date expiryTime)
    {
        this.expiryTime = expiryTime;
    }
}
