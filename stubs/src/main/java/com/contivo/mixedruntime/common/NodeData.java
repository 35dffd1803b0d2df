// Stand-in for the runtime that loads these maps (not in this repository): what an output is told of a group or field.
package com.contivo.mixedruntime.common;

public abstract class NodeData
{
    private final String name;

    protected NodeData(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
