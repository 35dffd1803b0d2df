// Stand-in for the runtime that loads these maps (not in this repository): the recognizer of a non-XML input; the maps here ship none.
package com.contivo.mixedruntime.common;

import java.io.Serializable;

public interface ParsingMachine
{
    interface MachineFinder extends Serializable
    {
    }
}
