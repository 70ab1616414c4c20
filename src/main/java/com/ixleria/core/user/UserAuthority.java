/*
 * Wraps a role name as a Spring Security authority; the role serves as both the authority string
 * and toString.
 */
package com.ixleria.core.user;

import org.springframework.security.GrantedAuthority;

/**
 * A role granted to a signed-in user, such as ROLE_USER.
 */
public class UserAuthority implements GrantedAuthority
{
    static final long serialVersionUID = 1L;

    private final User user;
    private final String role;

    public UserAuthority(User user, String role)
    {
        this.user = user;
        this.role = role;
    }

    @Override
    public String getAuthority()
    {
        return role;
    }

    @Override
    public int compareTo(Object other)
    {
        // Orders by role string. The other object must be a GrantedAuthority, or the cast throws
        // ClassCastException.
        return role.compareTo(((GrantedAuthority) other).getAuthority());
    }

    @Override
    public String toString()
    {
        return role;
    }
}
