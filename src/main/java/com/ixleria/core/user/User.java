/*
 * Holds a core server user read from JSON and serves as the Spring Security principal. The
 * authorities come only through setGrantedAuthorities, and the annotation keeps them and the fixed
 * account flags out of JSON. isProductAdmin scans the permissions for the admin role on a single
 * product instance.
 */
package com.ixleria.core.user;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.security.GrantedAuthority;
import org.springframework.security.userdetails.UserDetails;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A user of the core server, and the signed-in principal: its authorities are the ones the
 * authentication provider sets.
 */
@JsonIgnoreProperties({"authorities", "password", "accountNonExpired", "accountNonLocked", "credentialsNonExpired", "enabled"})
public class User implements UserDetails
{
    static final long serialVersionUID = 1L;

    // isProductAdmin compares this role name exactly, with case, while it compares product and
    // instance without regard to case.
    public static final String PRODUCT_ADMIN_ROLE = "ProductAdministrator";

    private int id;
    private String username;
    private String email;
    private String userType;
    // Starts empty, so isProductAdmin returns false before any permissions are set.
    private List<Permission> permissions = new ArrayList<Permission>();
    private Date expiryTime;
    // Starts as an empty array, so getAuthorities returns no authorities rather than null until
    // the provider sets them.
    private GrantedAuthority[] grantedAuthorities = new GrantedAuthority[0];

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    @Override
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

    public String getUserType()
    {
        return userType;
    }

    public void setUserType(String userType)
    {
        this.userType = userType;
    }

    public List<Permission> getPermissions()
    {
        return permissions;
    }

    public void setPermissions(List<Permission> permissions)
    {
        this.permissions = permissions;
    }

    public Date getExpiryTime()
    {
        return expiryTime;
    }

    public void setExpiryTime(Date expiryTime)
    {
        this.expiryTime = expiryTime;
    }

    /**
     * True when the user holds the product administrator role on that instance of that product.
     */
    public boolean isProductAdmin(String product, String instance)
    {
        // Example: a permission with product P1, instance i1 and role ProductAdministrator matches
        // isProductAdmin("p1", "I1"). A role of productadministrator does not match.
        for (Permission permission : permissions)
        {
            // equalsIgnoreCase is called on the arguments, so product and instance must be
            // non-null; a null field in a permission simply fails to match.
            if (PRODUCT_ADMIN_ROLE.equals(permission.getRole()) && product.equalsIgnoreCase(permission.getProduct())
                    && instance.equalsIgnoreCase(permission.getInstance()))
            {
                return true;
            }
        }
        return false;
    }

    public void setGrantedAuthorities(GrantedAuthority[] grantedAuthorities)
    {
        this.grantedAuthorities = grantedAuthorities;
    }

    @Override
    public GrantedAuthority[] getAuthorities()
    {
        return grantedAuthorities;
    }

    /**
     * The password stays with the core server, which checks it.
     */
    @Override
    public String getPassword()
    {
        return null;
    }

    // All four status checks return true, so Spring Security never rejects this principal as
    // expired, locked, out of date or disabled.
    @Override
    public boolean isAccountNonExpired()
    {
        return true;
    }

    @Override
    public boolean isAccountNonLocked()
    {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired()
    {
        return true;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }
}
