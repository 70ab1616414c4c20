/*
 * Holds one user's membership of one application: the user id, the application id and the role
 * names held there, as the REST client reads them from its reply when it adds a user to an
 * application.
 */
package com.ixleria.core.user;

import java.util.List;

/**
 * A user as a member of an application, with the roles held there.
 */
public class ApplicationUser
{
    private int userId;
    private int applicationId;
    private List<String> roles;

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public int getApplicationId()
    {
        return applicationId;
    }

    public void setApplicationId(int applicationId)
    {
        this.applicationId = applicationId;
    }

    public List<String> getRoles()
    {
        return roles;
    }

    public void setRoles(List<String> roles)
    {
        this.roles = roles;
    }
}
