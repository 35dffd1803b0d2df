// Stand-in for the runtime that loads these maps (not in this repository): a map's input: it parses a source into its data map.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.transform.MapTrace;

import java.util.Map;

public interface Input
{
    void setContext(Context context);

    void setLoader(IDataLoader loader);

    boolean hasSource();

    void setSource(Object source);

    void parse();

    boolean isFinished();

    void reset(int currentBatchSize);

    Block[] getOutputBlocks();

    Map<String, Integer> getBlockMap();

    DiskBackedMap<CacheKey, Object> getDataMap();

    DiskBackedMap<CacheKey, MapTrace> getTraceMap();

    DiskBackedMap<CacheKey, Object> getExtraDataMap();
}
