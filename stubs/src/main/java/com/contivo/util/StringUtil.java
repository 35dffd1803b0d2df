// Stand-in for the runtime that loads these maps (not in this repository): string helpers.
package com.contivo.util;

public class StringUtil
{
    public static boolean isBlank(String s)
    {
        return s == null || s.trim().isEmpty();
    }
}
