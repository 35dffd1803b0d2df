// Stand-in for the runtime that loads these maps (not in this repository): the kinds of document a map reads or writes.
package com.contivo.mixedruntime.model;

public enum IOType
{
    XML
}
