// Stand-in for the runtime that loads these maps (not in this repository): the output's hierarchy: the current index of each block, 0 until set.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IterationIndexMap implements IterationHierarchy
{
    private final Map<Block, Integer> indices = new HashMap<Block, Integer>();

    public CacheKey getKey(Block block, boolean source)
    {
        List<Integer> looping = new ArrayList<Integer>();
        for (Block b = block; b != null; b = b.getParent())
        {
            if (b.isLooping())
            {
                looping.add(0, getIndex(b));
            }
        }
        return new CacheKey(block.getXpath(), looping);
    }

    public IterationIndexMap makeCopy()
    {
        IterationIndexMap copy = new IterationIndexMap();
        copy.indices.putAll(indices);
        return copy;
    }

    public void setIndex(Block block, boolean source, int index)
    {
        indices.put(block, index);
    }

    public int getIndex(Block block)
    {
        Integer index = indices.get(block);
        return index == null ? 0 : index;
    }
}
