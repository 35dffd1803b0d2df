// Stand-in for the runtime that loads these maps (not in this repository): the parser's hierarchy: the indices of the looping blocks it is in, outermost first.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.ArrayList;
import java.util.List;

public class IterationList implements IterationHierarchy
{
    private final List<Integer> indices = new ArrayList<Integer>();

    public CacheKey getKey(Block block, boolean source)
    {
        return new CacheKey(block.getXpath(), indices);
    }

    /**
     * The key under which the number of a looping block's iterations is kept.
     */
    public CacheKey getLoopKey(Block block, boolean source)
    {
        return new CacheKey(block.getXpath() + "|#loop", indices);
    }

    public void copy(IterationList other)
    {
        indices.clear();
        indices.addAll(other.indices);
    }

    public void addIndex(int index)
    {
        indices.add(index);
    }

    public int removeLastIndex()
    {
        return indices.remove(indices.size() - 1);
    }
}
