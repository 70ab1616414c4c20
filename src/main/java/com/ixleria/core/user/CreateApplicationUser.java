package com.ixleria.core.user;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a request to add a user to an application with roles; callers add the roles to the
 * list that getRoles returns.
 */
public class CreateApplicationUser
{
    private final int userId;
    /**
     * Created empty and never replaced, so roles added through getRoles end up in the JSON body.
     */
    private final List<String> roles = new ArrayList<String>();

    public CreateApplicationUser(int userId)
    {
        this.userId = userId;
    }

    public int getUserId()
    {
        return userId;
    }

    public List<String> getRoles()
    {
        return roles;
    }
}
