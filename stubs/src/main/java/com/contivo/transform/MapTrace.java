// Stand-in for the runtime that loads these maps (not in this repository): a trace of how a value was mapped; the maps here keep no traces.
package com.contivo.transform;

public class MapTrace
{
}
