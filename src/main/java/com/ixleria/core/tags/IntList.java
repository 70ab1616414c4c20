package com.ixleria.core.tags;

import java.util.ArrayList;

/**
 * A list of instance ids.
 */
public class IntList extends ArrayList<Integer>
{
    /**
     * A named subclass, so JSON binding sees Integer as the element type at runtime.
     */
    static final long serialVersionUID = 1L;
}
