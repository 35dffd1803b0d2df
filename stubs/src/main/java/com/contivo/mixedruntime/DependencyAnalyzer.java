// Stand-in for the runtime that loads these maps (not in this repository): what a target block waits for before it can be processed.
package com.contivo.mixedruntime;

import com.contivo.mixedruntime.model.Block;

public class DependencyAnalyzer
{
    public enum DependencyType
    {
        SOURCE
    }

    /**
     * The target block depends on the data of block in the data map of input number input.
     */
    public static class Dependency
    {
        public final Block block;
        public final DependencyType type;
        public final int input;

        public Dependency(Block block, DependencyType type, int input)
        {
            this.block = block;
            this.type = type;
            this.input = input;
        }
    }
}
