/*
 * Carries the user name, email and type that the REST client posts as JSON to create a user. The
 * username also appears in the messages of the conflict and not-found exceptions.
 */
package com.ixleria.core.user;

/**
 * The body of a request to create a user.
 */
public class CreateUser
{
    private String username;
    private String email;
    private String type;

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
