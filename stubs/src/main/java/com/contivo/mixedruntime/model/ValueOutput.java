// Stand-in for the runtime that loads these maps (not in this repository): an output that keeps the last value given to it.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.NodeData;

public class ValueOutput extends OutputValue
{
    public Object value;

    public void value(NodeData data, Object value)
    {
        this.value = value;
    }
}
