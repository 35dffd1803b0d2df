/*
 * Runs the whole transform through `RunTransform`, from an Empinfo file to the written root
 * document, and checks both the output text and how failures surface.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.contivo.mixedruntime.common.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

public class RunTransformTest
{
    /**
     * Expected output for every run here, with or without Employees in the input; the final
     * newline comes from `XmlOutput.close`.
     */
    private static final String ROOT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<root><mixedElem></mixedElem><anyElem>110</anyElem></root>\n";

    private static String run(String document) throws Exception
    {
        // `RunTransform` takes file paths, so each document is written to a temp file that is
        // removed when the JVM exits.
        File file = File.createTempFile("empinfo", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), document.getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        RunTransform.run(new String[] { file.getPath() }, out);
        return out.toString("UTF-8");
    }

    @Test
    public void theSampleGivesRootWithAnyElem110() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The sample path is relative, so this test must run from the project directory.
        RunTransform.run(new String[] { "examples/empinfo.xml" }, out);
        assertEquals(ROOT, out.toString("UTF-8"));
    }

    /** anyElem waits on ID and Employees; the input's no-data markers must release it. */
    @Test(timeout = 5000)
    public void aDocumentWithoutEmployeesIsWrittenWithoutWaitingOut() throws Exception
    {
        // The timeout turns a hang into a failure if the missing Employees never released anyElem.
        assertEquals(ROOT, run("<Empinfo/>"));
    }

    @Test(timeout = 5000)
    public void aDocumentNotWellFormedEndsInTheParseError() throws Exception
    {
        try
        {
            // ID is closed by `</Employees>`, so the document is not well formed and the parser's
            // own exception reaches the caller.
            run("<Empinfo><Employees><ID>101</Employees></Empinfo>");
            fail();
        }
        catch (XmlPullParserException expected)
        {
        }
    }

    @Test
    public void noInputEndsInTheTransformsOwnError() throws Exception
    {
        try
        {
            // `initializeTransform` gets a context but no input, so it fails at once with a
            // message comparing expected and passed input counts.
            new Transform_New_Business_Object_Target_to_root().initializeTransform(new Context());
            fail();
        }
        catch (RuntimeException expected)
        {
            assertEquals("The transform expects 1 inputs. However, only 0 input(s) are passed into the transform.",
                    expected.getMessage());
        }
    }
}
