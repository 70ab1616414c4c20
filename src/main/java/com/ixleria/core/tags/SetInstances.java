package com.ixleria.core.tags;

import java.util.ArrayList;

/**
 * The instances a tag is set on, given either by ids or by names.
 */
public class SetInstances
{
    /**
     * Neither list is created here; both stay null until they are set.
     */
    private IntList ids;
    private ArrayList<String> names;

    public IntList getIds()
    {
        return ids;
    }

    public void setIds(IntList ids)
    {
        this.ids = ids;
    }

    public ArrayList<String> getNames()
    {
        return names;
    }

    public void setNames(ArrayList<String> names)
    {
        this.names = names;
    }
}
