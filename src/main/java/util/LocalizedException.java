package util;

import java.io.Serializable;

/**
 * Checked exception that carries a message property key and its parameters instead of display
 * text; the key is the exception's message.
 */
public class LocalizedException extends Exception
{
    static final long serialVersionUID = 1L;

    private final Serializable[] parameters;


    public LocalizedException()
    {
        this((String) null);
    }


    public LocalizedException(String propertyKey)
    {
        this(propertyKey, new Serializable[0]);
    }


    public LocalizedException(Throwable cause)
    {
        // With only a cause, Throwable takes the cause's toString as the message, so the message
        // here is not a property key.
        super(cause);
        this.parameters = new Serializable[0];
    }


    public LocalizedException(Throwable cause, String propertyKey)
    {
        super(propertyKey, cause);
        this.parameters = new Serializable[0];
    }


    /**
     * The array is stored as passed, not copied. An explicit null stays null, and getParameters
     * would then return null.
     */
    public LocalizedException(String propertyKey, Serializable... parameters)
    {
        super(propertyKey);
        this.parameters = parameters;
    }


    public Serializable[] getParameters()
    {
        return parameters;
    }
}
