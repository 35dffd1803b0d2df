// Stand-in for the runtime that loads these maps (not in this repository): a source of input data; the maps here read streams and use none.
package com.contivo.mixedruntime;

public interface IDataLoader
{
}
