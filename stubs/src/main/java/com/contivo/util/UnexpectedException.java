// Stand-in for the runtime that loads these maps (not in this repository): an unchecked failure.
package com.contivo.util;

public class UnexpectedException extends RuntimeException
{
    public UnexpectedException(Throwable cause)
    {
        super(cause);
    }

    public UnexpectedException(String message, Object... args)
    {
        super(String.format(message, args));
    }
}
