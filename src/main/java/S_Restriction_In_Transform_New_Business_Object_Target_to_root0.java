/*
 * Supplies a restriction map that starts empty; each call returns the same shared, mutable static
 * instance.
 */
import com.contivo.mixedruntime.model.Restrictions;

import java.util.HashMap;
import java.util.Map;

public class S_Restriction_In_Transform_New_Business_Object_Target_to_root0 implements Restrictions {
    public static final Map<String, String[][]> RESTRICTIONS = new HashMap<String, String[][]>();

	@Override
    public Map<String, String[][]> getRestrictions() { return RESTRICTIONS; }

}
