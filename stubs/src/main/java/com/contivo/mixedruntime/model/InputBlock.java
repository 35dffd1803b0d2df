// Stand-in for the runtime that loads these maps (not in this repository): a block of an input structure, filled by the input's parser.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.transform.MapTrace;

public abstract class InputBlock extends BlockBase
{
    /**
     * Stores the block's data: src is the parser for a group (at its start tag) and the element's
     * text for a field (at its end tag).
     */
    public abstract void populate(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context context,
            Object src, DiskBackedMap<CacheKey, MapTrace> traceMap);

    /**
     * Runs at a group's end tag.
     */
    public void finish(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
            DiskBackedMap<CacheKey, MapTrace> traceMap, Context context, Object src)
    {
    }
}
