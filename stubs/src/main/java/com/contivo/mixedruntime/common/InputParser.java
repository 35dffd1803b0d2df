// Stand-in for the runtime that loads these maps (not in this repository): a parser that hands its input to the blocks.
package com.contivo.mixedruntime.common;

public interface InputParser
{
    /**
     * The name of the element the parser stands on.
     */
    String getCurrNodeName();
}
