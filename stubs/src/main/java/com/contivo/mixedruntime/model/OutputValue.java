// Stand-in for the runtime that loads these maps (not in this repository): an output that only takes values; groups and the rest are dropped.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.NodeData;

public abstract class OutputValue implements Output
{
    public void start(NodeData group)
    {
    }

    public void end()
    {
    }

    public void close()
    {
    }

    public void setForceOutput(boolean force)
    {
    }

    public boolean isHasData()
    {
        return false;
    }
}
