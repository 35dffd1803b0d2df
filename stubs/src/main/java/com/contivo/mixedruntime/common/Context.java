// Stand-in for the runtime that loads these maps (not in this repository): the state one run of a
// transform shares with its inputs: their data maps, the actors that parse them, the dependencies of
// the target blocks, a parse failure and the map's messages.
package com.contivo.mixedruntime.common;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Inbox;
import akka.actor.Props;
import akka.actor.Terminated;

import com.contivo.mixedruntime.DependencyAnalyzer;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.BlockBase;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.transform.MapTrace;
import com.typesafe.config.ConfigFactory;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

public class Context
{
    /**
     * Shared by all contexts. Its threads are daemons, so it does not keep the JVM alive.
     */
    private static final ActorSystem SYSTEM = ActorSystem.create("maps",
            ConfigFactory.parseString("akka.daemonic = on\nakka.log-dead-letters = off"));

    public Object[] gtfs;
    public FieldFormat[] gtfFormats;

    private final Inbox inbox = Inbox.create(SYSTEM);
    /** Receives Terminated for each input actor, which stops once its parse is over. */
    private final Inbox watcher = Inbox.create(SYSTEM);
    private final Set<ActorRef> running = new HashSet<ActorRef>();
    private final List<DiskBackedMap<CacheKey, Object>> inputDataMaps = new CopyOnWriteArrayList<DiskBackedMap<CacheKey, Object>>();
    private final Map<Block, List<DependencyAnalyzer.Dependency>> dependencies = new HashMap<Block, List<DependencyAnalyzer.Dependency>>();
    private DiskBackedMap<CacheKey, Object> dataMap;
    private DiskBackedMap<CacheKey, MapTrace> traceMap;
    private volatile Exception terminator;
    private boolean mapError;

    public ActorRef addActor(Class<?> actorClass, String name)
    {
        ActorRef actor = SYSTEM.actorOf(Props.create(actorClass), name);
        watcher.watch(actor);
        running.add(actor);
        return actor;
    }

    public Inbox getInbox()
    {
        return inbox;
    }

    public void terminate(Exception ex)
    {
        terminator = ex;
    }

    public boolean isTerminated()
    {
        return terminator != null;
    }

    public Exception getTerminator()
    {
        return terminator;
    }

    /**
     * Registers an input's data map as the next input number, unless it is registered already.
     */
    public void addInputDataMap(DiskBackedMap<CacheKey, Object> map)
    {
        for (DiskBackedMap<CacheKey, Object> registered : inputDataMaps)
        {
            if (registered == map)
            {
                return;
            }
        }
        inputDataMaps.add(map);
    }

    /**
     * Serves map as the data map of input number input, in place of the one it had.
     */
    public void setInputDataMap(DiskBackedMap<CacheKey, Object> map, int input)
    {
        inputDataMaps.set(input, map);
    }

    public DiskBackedMap<CacheKey, Object> getInputDataMap(int input)
    {
        return inputDataMaps.get(input);
    }

    /**
     * No input keeps traces.
     */
    public DiskBackedMap<CacheKey, MapTrace> getInputTraceMap(int input)
    {
        return null;
    }

    /**
     * Identity fields are buffered here; the maps here have none.
     */
    public void initializeIdentityBuffer()
    {
    }

    public void resetIdentityBuffer(int currentBatchSize)
    {
    }

    /**
     * A block's data is in: the output waiting on the inbox looks again.
     */
    public void processBlock(Block block, CacheKey key)
    {
        inbox.getRef().tell(key, ActorRef.noSender());
    }

    public void generateDependencies(Block[] blocks, boolean source, DiskBackedMap<CacheKey, Object> dataMap,
            DiskBackedMap<CacheKey, MapTrace> traceMap, DiskBackedMap<CacheKey, Object>[] inputDataMaps)
    {
        this.dataMap = dataMap;
        this.traceMap = traceMap;
        dependencies.clear();
        for (Block block : blocks)
        {
            if (block instanceof BlockBase)
            {
                dependencies.put(block, ((BlockBase) block).getDependencies());
            }
        }
    }

    /**
     * Processes block into out once the data of all its dependencies is in; false while some is not.
     */
    public boolean forceProcess(Block block, IterationHierarchy iterations, Output out)
    {
        if (!dependenciesReady(block, iterations))
        {
            return false;
        }
        block.process(iterations, dataMap, this, traceMap, out);
        return true;
    }

    /**
     * Data is kept in memory until its map is replaced, so nothing needs to know who used it.
     */
    public void registerUsage(Block block, CacheKey key, Block user, DiskBackedMap<CacheKey, Object> dataMap)
    {
    }

    /**
     * Fails when no input is parsing any more, since block's data can then never come.
     */
    public void checkInputStillRunning(Block block) throws Exception
    {
        if (inputsRunning())
        {
            return;
        }
        throw new Exception("No input is running, " + block.getXpath() + " cannot be processed.");
    }

    public LoopingControl.Status nextLoop(IterationHierarchy iterations, Block block)
    {
        if (dependenciesReady(block, iterations))
        {
            return LoopingControl.Status.HASNEXT;
        }
        return inputsRunning() ? LoopingControl.Status.INCOMPLETE : LoopingControl.Status.DONE;
    }

    public void setMapError(boolean mapError)
    {
        this.mapError = mapError;
    }

    public boolean getMapError()
    {
        return mapError;
    }

    public void addMessage(int code, String block, String[] xpaths, Object[] args, Object data,
            Map<String, Object> details, CacheKey.MessageKey messageKey)
    {
        System.err.println("Message " + code + " at " + block + " " + messageKey + " from " + Arrays.toString(xpaths)
                + ": data " + data + ", args " + Arrays.toString(args) + (details == null ? "" : ", " + details));
    }

    private boolean dependenciesReady(Block block, IterationHierarchy iterations)
    {
        for (DependencyAnalyzer.Dependency dependency : dependencies.getOrDefault(block, Collections.emptyList()))
        {
            if (!getInputDataMap(dependency.input).containsKey(iterations.getKey(dependency.block, true)))
            {
                return false;
            }
        }
        return true;
    }

    private boolean inputsRunning()
    {
        try
        {
            while (!running.isEmpty())
            {
                running.remove(((Terminated) watcher.receive(Duration.ZERO)).getActor());
            }
        }
        catch (TimeoutException stillRunning)
        {
        }
        return !running.isEmpty();
    }
}
