// Stand-in for the runtime that loads these maps (not in this repository): marker for the message codes a transform uses.
package com.contivo.mixedruntime;

public interface MessageConstants
{
}
