// Stand-in for the runtime that loads these maps (not in this repository): the severity tags of a message.
package com.contivo.transform;

public enum Tag
{
    FATAL, ERROR
}
