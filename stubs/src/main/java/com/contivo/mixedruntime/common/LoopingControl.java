// Stand-in for the runtime that loads these maps (not in this repository): how a looping block goes on.
package com.contivo.mixedruntime.common;

public interface LoopingControl
{
    enum Status
    {
        /** Not known yet: the input is still parsing. */
        INCOMPLETE,
        HASNEXT,
        DONE
    }
}
