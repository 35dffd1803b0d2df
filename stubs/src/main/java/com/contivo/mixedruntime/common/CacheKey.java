// Stand-in for the runtime that loads these maps (not in this repository): the key of a block's data: its xpath and the iteration indices of its looping blocks.
package com.contivo.mixedruntime.common;

import java.util.ArrayList;
import java.util.List;

public class CacheKey
{
    private final String xpath;
    private final List<Integer> indices;

    public CacheKey(String xpath, List<Integer> indices)
    {
        this.xpath = xpath;
        this.indices = new ArrayList<Integer>(indices);
    }

    public List<Integer> getIndices()
    {
        return indices;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof CacheKey && xpath.equals(((CacheKey) o).xpath) && indices.equals(((CacheKey) o).indices);
    }

    @Override
    public int hashCode()
    {
        return xpath.hashCode() * 31 + indices.hashCode();
    }

    @Override
    public String toString()
    {
        return xpath + indices;
    }

    /**
     * Names a block's data in messages: its key and its logical record.
     */
    public static class MessageKey
    {
        private final CacheKey key;
        private final String logicalRecord;

        public MessageKey(CacheKey key, String logicalRecord)
        {
            this.key = key;
            this.logicalRecord = logicalRecord;
        }

        @Override
        public String toString()
        {
            return logicalRecord + key.indices;
        }
    }
}
