// Stand-in for the runtime that loads these maps (not in this repository): database query groups; the maps here query no database.
package com.contivo.mixedruntime.runtime.database;

public class QueryGroupNode
{
    public static class AttrField
    {
    }
}
