// Stand-in for the runtime that loads these maps (not in this repository): one node of a map's input or target structure.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.transform.MapTrace;

public interface Block
{
    void start(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context context,
            DiskBackedMap<CacheKey, MapTrace> traceMap, Output out);

    void end(Output out);

    void process(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context context,
            DiskBackedMap<CacheKey, MapTrace> traceMap, Output out);

    String getXpath();

    int getNumber();

    int getDepth();

    String getName();

    int lastChild();

    boolean isLooping();

    Block getParent();

    boolean isMandatory();
}
