// Stand-in for the runtime that loads these maps (not in this repository): marker for a class that holds a transform's properties.
package com.contivo.mixedruntime.runtime.wrapper;

public interface TransformClassProperties
{
}
