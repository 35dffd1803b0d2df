/*
 * Supplies the restriction map that the transform loads by class name; it starts empty and is one
 * shared static instance.
 */
import com.contivo.mixedruntime.model.Restrictions;

import java.util.HashMap;
import java.util.Map;

public class T_Restriction_Transform_New_Business_Object_Target_to_root implements Restrictions {
    public static final Map<String, String[][]> RESTRICTIONS = new HashMap<String, String[][]>();

	@Override
    public Map<String, String[][]> getRestrictions() { return RESTRICTIONS; }

}
