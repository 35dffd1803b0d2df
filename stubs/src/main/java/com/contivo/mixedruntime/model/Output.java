// Stand-in for the runtime that loads these maps (not in this repository): where a map's blocks write their groups and values.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.NodeData;

public interface Output
{
    void start(NodeData group);

    void end();

    void value(NodeData data, Object value);

    void close();

    void setForceOutput(boolean force);

    /**
     * Whether a value was written since the last start.
     */
    boolean isHasData();
}
