// Stand-in for the runtime that loads these maps (not in this repository): a field given to an output with its value.
package com.contivo.mixedruntime.common;

public class FieldData extends NodeData
{
    public enum FieldType
    {
        element, xsany, mixedContent
    }

    private final FieldType type;

    public FieldData(String name, String namespace, int minLength, int maxLength, boolean mandatory, FieldType type,
            Object attributes)
    {
        super(name);
        this.type = type;
    }

    public FieldData(String name, String namespace, int minLength, int maxLength, boolean mandatory, FieldType type,
            boolean output, Object attributes, boolean nillable, String localName)
    {
        this(name, namespace, minLength, maxLength, mandatory, type, attributes);
    }

    public FieldType getType()
    {
        return type;
    }
}
