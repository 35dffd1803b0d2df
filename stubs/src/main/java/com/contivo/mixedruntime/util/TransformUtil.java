// Stand-in for the runtime that loads these maps (not in this repository): how target blocks reach
// their output.
package com.contivo.mixedruntime.util;

import akka.actor.Inbox;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.BlockBase;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.transform.MapTrace;

import java.time.Duration;
import java.util.concurrent.TimeoutException;

public class TransformUtil
{
    private static final Duration WAIT = Duration.ofMillis(100);

    /**
     * True when a message came to the inbox within a short wait, false when it timed out.
     */
    public static boolean waitForInbox(Inbox in, Context context, Block block, boolean wait)
    {
        try
        {
            in.receive(WAIT);
            return true;
        }
        catch (TimeoutException timedOut)
        {
            return false;
        }
    }

    public static void startGroup(Block block, Object attributes, Object namespace, boolean looping, boolean mixed,
            boolean choice, boolean nillable, boolean optional, IterationHierarchy iterations,
            DiskBackedMap<CacheKey, MapTrace> traceMap, Output out)
    {
        out.start(new GroupData(block.getName(), "", mixed, attributes));
    }

    /**
     * Has the field's block compute its value into out.
     */
    public static void processField(BlockBase block, boolean looping, boolean output, boolean mandatory, int minLength,
            int maxLength, boolean nillable, boolean list, FieldData.FieldType type, boolean fixed, Object attributes,
            boolean choice, IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
            DiskBackedMap<CacheKey, MapTrace> traceMap, Context context, Output out)
    {
        block.populate(iterations, dataMap, context, null, traceMap, out);
    }

    public static void outputValue(Block block, boolean looping, boolean output, boolean mandatory, int minLength,
            int maxLength, boolean nillable, boolean list, FieldData.FieldType type, Object attributes, boolean fixed,
            Object value, CacheKey.MessageKey messageKey, Context context, Output out, Object trace)
    {
        out.value(new FieldData(block.getName(), "", minLength, maxLength, mandatory, type, attributes), value);
    }
}
