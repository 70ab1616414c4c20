package com.ixleria.core.user;

/**
 * A role that a user holds on one instance of a product.
 */
public class Permission
{
    /**
     * User.isProductAdmin compares all three: the role exactly, and the product and instance
     * ignoring case.
     */
    private String product;
    private String instance;
    private String role;

    public String getProduct()
    {
        return product;
    }

    public void setProduct(String product)
    {
        this.product = product;
    }

    public String getInstance()
    {
        return instance;
    }

    public void setInstance(String instance)
    {
        this.instance = instance;
    }

    public String getRole()
    {
        return role;
    }

    public void setRole(String role)
    {
        this.role = role;
    }
}
