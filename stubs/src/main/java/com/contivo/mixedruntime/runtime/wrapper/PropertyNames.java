// Stand-in for the runtime that loads these maps (not in this repository): marker for the names of a transform's properties.
package com.contivo.mixedruntime.runtime.wrapper;

public interface PropertyNames
{
}
