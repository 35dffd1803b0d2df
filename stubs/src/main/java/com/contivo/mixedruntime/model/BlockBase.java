// Stand-in for the runtime that loads these maps (not in this repository): the defaults of a map's blocks; a block overrides what it does.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.DependencyAnalyzer;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.transform.MapTrace;

import java.util.Collections;
import java.util.List;

public abstract class BlockBase implements Block
{
    public void start(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context context,
            DiskBackedMap<CacheKey, MapTrace> traceMap, Output out)
    {
    }

    public void end(Output out)
    {
    }

    public void process(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context context,
            DiskBackedMap<CacheKey, MapTrace> traceMap, Output out)
    {
    }

    /**
     * Computes a target field's value and hands it to out (or stores it in dataMap when out is null).
     */
    public void populate(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context context,
            Object blank, DiskBackedMap<CacheKey, MapTrace> traceMap, Output out)
    {
    }

    public List<DependencyAnalyzer.Dependency> getDependencies()
    {
        return Collections.emptyList();
    }

    /**
     * Null for a group; a field has a format.
     */
    public FieldFormat getFieldFormat()
    {
        return null;
    }

    public int lastChild()
    {
        return getNumber();
    }

    public boolean isLooping()
    {
        return false;
    }

    public Block getParent()
    {
        return null;
    }

    public boolean isMandatory()
    {
        return false;
    }
}
