// Stand-in for the runtime that loads these maps (not in this repository): the value converters of the runtime; the maps here convert nothing.
package com.contivo.mixedruntime.common;

public class ConverterImpl
{
}
