// Stand-in for the runtime that loads these maps (not in this repository): the format of a field's value.
package com.contivo.mixedruntime.common;

public class FieldFormat
{
    public enum WSProcType
    {
        PRESERVE
    }

    /**
     * Bounds on a field's value; the maps here set none.
     */
    public static class ValueLimiters
    {
        public ValueLimiters(Object min, boolean minInclusive, Object max, boolean maxInclusive)
        {
        }
    }

    /**
     * Whitespace handling and padding of a field's value; the maps here preserve whitespace.
     */
    public static class WSPadFlags
    {
        public WSPadFlags(boolean trim, WSProcType wsProcessing, boolean padRight, char padChar, boolean collapse,
                boolean pad)
        {
        }
    }

    private final int maxLength;

    public FieldFormat(int maxLength, int minLength, int decimals, int totalDigits, int fractionDigits, boolean signed,
            int scale, ValueLimiters limiters, WSPadFlags wsPadFlags, String defaultValue, String[][] enumeration,
            int dataType, Object pattern, boolean nillable, Object fixedValue, int minOccurs, int maxOccurs,
            int whiteSpace, boolean output, Object converter, boolean list)
    {
        this.maxLength = maxLength;
    }

    /**
     * The value as the target field takes it: a text longer than the field is cut to its length.
     */
    public Object prepareTargetFieldData(Context context, String xpath, boolean output, boolean validate,
            boolean blank, Object value, CacheKey.MessageKey messageKey, boolean noData)
    {
        if (value instanceof String && maxLength >= 0 && ((String) value).length() > maxLength)
        {
            return ((String) value).substring(0, maxLength);
        }
        return value;
    }
}
