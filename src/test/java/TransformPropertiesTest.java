/*
 * Checks what a host reads from the transform before running it: its name, target QNames and
 * encodings, its restrictions, and the size of the input's block map.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import javax.xml.namespace.QName;

import org.junit.Test;

public class TransformPropertiesTest
{
    /** Reading them loads both classes, whose static initializers load the restriction classes by name. */
    @Test
    public void hostReadsTheTransformsProperties() throws Exception
    {
        Transform_New_Business_Object_Target_to_root transform = new Transform_New_Business_Object_Target_to_root();
        assertEquals("Transform_New_Business_Object_Target_to_root", transform.getTransformInfo().getProperty("transformName"));
        assertEquals(Collections.singletonList(new QName("", "root")), transform.getProperty("targetQNames"));
        assertEquals(Arrays.asList("UTF-8"), transform.getProperty("targetEncodings"));
        // `assertSame` requires the transform to hand out the restriction class's static array
        // itself.
        assertSame(T_Restriction_Transform_New_Business_Object_Target_to_root.RESTRICTIONS, transform.getRestrictions());
        // A null source is enough to build the input here; its block map holds seven xpaths.
        assertEquals(7, new In_Transform_New_Business_Object_Target_to_root0(null, 0, false).getBlockMap().size());
    }
}
