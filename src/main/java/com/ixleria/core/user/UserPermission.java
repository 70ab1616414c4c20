package com.ixleria.core.user;

/**
 * The core server's answer to a created user: the new user's id.
 */
public class UserPermission
{
    /**
     * Named userID to match the reply's field, which Jackson binds through the setter.
     */
    private int userID;

    public int getUserID()
    {
        return userID;
    }

    public void setUserID(int userID)
    {
        this.userID = userID;
    }
}
