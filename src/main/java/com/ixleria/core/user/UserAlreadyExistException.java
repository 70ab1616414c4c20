package com.ixleria.core.user;

/**
 * The core server refused to create a user whose name is taken.
 */
public class UserAlreadyExistException extends Exception
{
    static final long serialVersionUID = 1L;

    /**
     * Thrown by createUser when the server answers 409 Conflict.
     */
    public UserAlreadyExistException(String message)
    {
        super(message);
    }
}
