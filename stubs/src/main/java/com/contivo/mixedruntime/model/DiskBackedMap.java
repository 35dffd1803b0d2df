// Stand-in for the runtime that loads these maps (not in this repository): a data map that may spill to disk; this one keeps everything in memory.
package com.contivo.mixedruntime.model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The parser writes from its actor's thread while the output reads, so the map is concurrent.
 */
public class DiskBackedMap<K, V> extends ConcurrentHashMap<K, V>
{
}
