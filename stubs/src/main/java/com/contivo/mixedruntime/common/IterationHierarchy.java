// Stand-in for the runtime that loads these maps (not in this repository): where a walk through a structure stands, as the iteration indices of its looping blocks.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

public interface IterationHierarchy
{
    /**
     * The key of block's data at this iteration; the same block and iteration give equal keys
     * whatever the hierarchy.
     */
    CacheKey getKey(Block block, boolean source);
}
