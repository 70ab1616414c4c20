package com.ixleria.core.user;

/**
 * The core server does not know the user asked about.
 */
public class UserDoesNotExistException extends Exception
{
    static final long serialVersionUID = 1L;

    /**
     * Thrown by createUser when the server answers 404 Not Found.
     */
    public UserDoesNotExistException(String message)
    {
        super(message);
    }
}
