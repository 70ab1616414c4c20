package com.ixleria.core.tags;

/**
 * A tag with its weight: how many instances carry it.
 */
public class WeightedTag extends Tag
{
    /**
     * Zero until set; the name comes from Tag.
     */
    private int weight;

    public int getWeight()
    {
        return weight;
    }

    public void setWeight(int weight)
    {
        this.weight = weight;
    }
}
