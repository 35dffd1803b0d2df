// Stand-in for the runtime that loads these maps (not in this repository): a failure that carries its message tags.
package com.contivo.mixedruntime;

import com.contivo.transform.MessageInfo;

public class RuntimeMessageException extends RuntimeException
{
    private final MessageInfo info;

    public RuntimeMessageException(String message, MessageInfo info)
    {
        super(message);
        this.info = info;
    }

    public MessageInfo getInfo()
    {
        return info;
    }
}
