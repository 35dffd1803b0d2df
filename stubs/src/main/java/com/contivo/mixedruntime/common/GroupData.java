// Stand-in for the runtime that loads these maps (not in this repository): a group started on an output.
package com.contivo.mixedruntime.common;

public class GroupData extends NodeData
{
    public GroupData(String name, String namespace, boolean mixed, Object attributes)
    {
        super(name);
    }
}
