package com.ixleria.core.user;

import java.util.ArrayList;

/**
 * The users known to the core server.
 */
public class Users extends ArrayList<User>
{
    /**
     * A named subclass, so JSON reading knows the element type is User.
     */
    static final long serialVersionUID = 1L;
}
