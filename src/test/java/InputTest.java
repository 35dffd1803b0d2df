/*
 * Checks the generated input class on its own: a document is parsed into the input's data map, and
 * single blocks or the Employees group are then evaluated against that map. Each helper shares the
 * instance's context. Parsing goes through `parsed`, which sets the context first and waits until
 * the input reports it has finished. `field` and `employees` then read back at the outermost
 * iteration. The last test covers reuse, where a second document goes through `setSource` and
 * `reset`.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationList;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.ValueOutput;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import org.junit.Test;

public class InputTest
{
    /**
     * JUnit builds a new instance for each test method, so each test starts with a fresh context,
     * with no termination and no registered data maps.
     */
    private final Context context = new Context();

    private static InputStream xml(String document)
    {
        return new ByteArrayInputStream(document.getBytes());
    }

    private In_Transform_New_Business_Object_Target_to_root0 parsed(String document) throws Exception
    {
        In_Transform_New_Business_Object_Target_to_root0 input = new In_Transform_New_Business_Object_Target_to_root0(xml(document), 0, false);
        // The context must be set before parsing, since the blocks populated during the parse
        // report to it.
        input.setContext(context);
        parse(input);
        return input;
    }

    private static void parse(In_Transform_New_Business_Object_Target_to_root0 input) throws InterruptedException
    {
        // The loop polls `isFinished` every 10 ms, so assertions only run once the input says its
        // parse is over.
        input.parse();
        while (!input.isFinished())
        {
            Thread.sleep(10);
        }
    }

    private Object field(In_Transform_New_Business_Object_Target_to_root0 input, int block)
    {
        ValueOutput out = new ValueOutput();
        // An empty `IterationList` builds keys without indices, so the block reads the data stored
        // at the outermost iteration.
        In_Transform_New_Business_Object_Target_to_root0.blocks[block].process(new IterationList(), input.getDataMap(), context, null, out);
        return out.value;
    }

    private Map<?, ?> employees(In_Transform_New_Business_Object_Target_to_root0 input)
    {
        // Returns the Employees group as a map from field name to value, read from the same data
        // map with the same empty iteration.
        return (Map<?, ?>) ParserUtil.getGroupData(In_Transform_New_Business_Object_Target_to_root0.blocks, 1, 6,
                new IterationList(), input.getDataMap(), context, null);
    }

    /** The second employee's LastName comes after the first Employees ended without one. */
    @Test
    public void firstEmployeeWinsAndAnAbsentFieldReadsAsNoData() throws Exception
    {
        // Only the first Employees is kept. ID, FirstName and Designation come from it, and
        // LastName, which only the second has, reads as no data.
        In_Transform_New_Business_Object_Target_to_root0 input = parsed(
                "<Empinfo><Employees><ID>101</ID><FirstName>Asha</FirstName><Designation>Engineer</Designation></Employees>"
                + "<Employees><ID>102</ID><FirstName>Tom</FirstName><LastName>Berg</LastName></Employees></Empinfo>");
        assertFalse(context.isTerminated());
        assertEquals("101", field(input, 2));
        Map<?, ?> employees = employees(input);
        assertEquals("101", employees.get("ID"));
        assertEquals("Asha", employees.get("FirstName"));
        assertEquals("Engineer", employees.get("Designation"));
        assertTrue(ParserUtil.isNoData(employees.get("LastName")));
        assertTrue(ParserUtil.isNoData(field(input, 6)));
    }

    @Test
    public void anotherRootEndsInTheInputsOwnError() throws Exception
    {
        // Staff is not the expected root, so the parse does not throw; it terminates the context
        // with the input's mismatch message.
        parsed("<Staff><Employees><ID>101</ID></Employees></Staff>");
        assertEquals("Input Data does not match the Interface definition", context.getTerminator().getMessage());
    }

    @Test
    public void aSecondDocumentThroughResetReadsItsOwnValues() throws Exception
    {
        In_Transform_New_Business_Object_Target_to_root0 input = parsed(
                "<Empinfo><Employees><ID>101</ID><Designation>Engineer</Designation></Employees></Empinfo>");
        // `setSource` then `reset(0)` reuse the same input for another document, and the context
        // must then serve its data map as input 0.
        input.setSource(xml("<Empinfo><Employees><ID>202</ID></Employees></Empinfo>"));
        input.reset(0);
        assertSame(input.getDataMap(), context.getInputDataMap(0));
        parse(input);
        assertEquals("202", field(input, 2));
        // Designation appeared only in the first document, so reading no data here shows the reset
        // dropped the earlier values.
        assertTrue(ParserUtil.isNoData(employees(input).get("Designation")));
    }
}
