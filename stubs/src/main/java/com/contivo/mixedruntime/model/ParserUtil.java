// Stand-in for the runtime that loads these maps (not in this repository): how blocks store and read
// their data, and the markers that stand for data that is not there.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.InputParser;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.IterationIndexMap;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.transform.MapTrace;
import com.contivo.util.StringUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParserUtil
{
    /** Stored for a block that its document left out. */
    private static final Object NO_DATA = "<no data>";

    /** Returned when a block has fewer iterations than its minimum. */
    public static final Object BLANK_MIN_ERROR_DATA = "<blank: fewer iterations than the minimum>";

    /**
     * Thrown to stop an input early; its parse ends without a failure.
     */
    public static class InputTerminated extends RuntimeException
    {
    }

    /**
     * The data stored for block at this iteration, or null when there is none yet.
     */
    public static Object getData(Block block, int offset, boolean validationOff, IterationHierarchy iterations,
            DiskBackedMap<CacheKey, Object> dataMap, Context context, DiskBackedMap<CacheKey, MapTrace> traceMap)
    {
        return dataMap.get(iterations.getKey(block, true));
    }

    public static boolean isNoData(Object data)
    {
        return data == NO_DATA;
    }

    public static boolean isEmptyStringData(Object data)
    {
        return "".equals(data);
    }

    public static boolean isBlankTargetData(Object data)
    {
        return data == null || data instanceof String && StringUtil.isBlank((String) data);
    }

    /**
     * A group's data is the name of its element.
     */
    public static void populateGroup(Block block, CacheKey key, int minOccurs, int maxOccurs, boolean validationOff,
            IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context context, Object src,
            DiskBackedMap<CacheKey, MapTrace> traceMap)
    {
        dataMap.put(key, ((InputParser) src).getCurrNodeName());
        context.processBlock(block, key);
    }

    /**
     * A field's data is its element's text, src.
     */
    public static void populateField(Block block, CacheKey key, int minOccurs, int maxOccurs, boolean validationOff,
            boolean validate, IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context context,
            Object src, DiskBackedMap<CacheKey, MapTrace> traceMap, boolean trim, boolean pad)
    {
        dataMap.put(key, src);
        context.processBlock(block, key);
    }

    public static void fillNoData(Block[] blocks, int from, int to, IterationHierarchy iterations,
            DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context context,
            Object src)
    {
        fillNoData(blocks, from, to, iterations, dataMap, traceMap, context, src, true);
    }

    /**
     * Stores the no-data marker for each of blocks from to to that has no data at this iteration.
     * No block of the maps here loops, so the flag changes nothing.
     */
    public static void fillNoData(Block[] blocks, int from, int to, IterationHierarchy iterations,
            DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context context,
            Object src, boolean loopEnd)
    {
        for (int i = from; i <= to; i++)
        {
            CacheKey key = iterations.getKey(blocks[i], true);
            if (dataMap.putIfAbsent(key, NO_DATA) == null)
            {
                context.processBlock(blocks[i], key);
            }
        }
    }

    /**
     * The values of the fields of group from, up to block to, by name, as the blocks' own start and
     * process give them; the no-data marker when the group does not start.
     */
    public static Object getGroupData(Block[] blocks, int from, int to, IterationHierarchy iterations,
            DiskBackedMap<CacheKey, Object> dataMap, Context context, DiskBackedMap<CacheKey, MapTrace> traceMap)
    {
        final Map<String, Object> values = new LinkedHashMap<String, Object>();
        final boolean[] started = new boolean[1];
        Output collector = new OutputValue()
        {
            @Override
            public void start(NodeData group)
            {
                started[0] = true;
            }

            public void value(NodeData data, Object value)
            {
                values.put(data.getName(), value);
            }
        };
        for (int i = from; i <= to; i++)
        {
            blocks[i].start(iterations, dataMap, context, traceMap, collector);
            blocks[i].process(iterations, dataMap, context, traceMap, collector);
        }
        return started[0] ? values : NO_DATA;
    }

    public static CacheKey.MessageKey convertToMessageKey(CacheKey key, String logicalRecord, boolean source)
    {
        return new CacheKey.MessageKey(key, logicalRecord);
    }

    /**
     * The last iteration index in key; 0 for a block that does not loop.
     */
    public static int getLastIndex(CacheKey key)
    {
        List<Integer> indices = key.getIndices();
        return indices.isEmpty() ? 0 : indices.get(indices.size() - 1);
    }

    /**
     * Reports block when its index in iterations, the number of its iterations, is below min.
     */
    public static Object doMinIterationValidation(Context context, IterationIndexMap iterations, Block block, int min,
            boolean source, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
            boolean noData)
    {
        if (iterations.getIndex(block) >= min)
        {
            return null;
        }
        context.addMessage(10, block.getXpath(), new String[] { block.getXpath() }, null, null,
                Collections.<String, Object>singletonMap("minimum", min), null);
        return BLANK_MIN_ERROR_DATA;
    }
}
