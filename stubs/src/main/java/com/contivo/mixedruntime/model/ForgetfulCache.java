// Stand-in for the runtime that loads these maps (not in this repository): a data map that drops entries once used; this one keeps them until it is replaced.
package com.contivo.mixedruntime.model;

public class ForgetfulCache<K, V> extends DiskBackedMap<K, V>
{
    public ForgetfulCache(String name, boolean inMemory)
    {
    }
}
