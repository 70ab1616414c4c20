package com.ixleria.core.tags;

/**
 * A tag that can be put on instances.
 */
public class Tag
{
    private String name;

    /**
     * The no-argument constructor lets Jackson build tags when reading JSON.
     */
    public Tag()
    {
    }

    public Tag(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
