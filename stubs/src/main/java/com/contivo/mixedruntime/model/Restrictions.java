// Stand-in for the runtime that loads these maps (not in this repository): the restriction tables of a map, loaded by name.
package com.contivo.mixedruntime.model;

import java.util.Map;

public interface Restrictions
{
    Map<String, String[][]> getRestrictions();
}
