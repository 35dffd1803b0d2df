// Stand-in for the runtime that loads these maps (not in this repository): a map's transform: it shares the input's members and is initialized with its inputs.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.Context;

public interface Transform extends Input, Restrictions
{
    void initializeTransform(Context context, Input... inputs) throws Exception;
}
