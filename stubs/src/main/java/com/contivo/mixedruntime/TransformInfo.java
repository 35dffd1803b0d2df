// Stand-in for the runtime that loads these maps (not in this repository): the properties a transform describes itself with.
package com.contivo.mixedruntime;

import java.util.LinkedHashMap;
import java.util.Map;

public class TransformInfo
{
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public void setProperty(String key, Object value)
    {
        properties.put(key, value);
    }

    public Object getProperty(String key)
    {
        return properties.get(key);
    }

    public Map<String, Object> getProperties()
    {
        return properties;
    }
}
