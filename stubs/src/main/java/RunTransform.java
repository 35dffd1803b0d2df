// Stand-in for the host that runs these maps (not in this repository): it does the host's part and
// no more. RunTransform FILE... transforms each Empinfo document and writes its root document to
// standard output; an error goes to standard error with a non-zero exit.
import com.contivo.mixedruntime.common.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class RunTransform
{
    public static void main(String[] args)
    {
        if (args.length == 0)
        {
            System.err.println("usage: RunTransform FILE...");
            System.exit(2);
        }
        try
        {
            run(args, System.out);
        }
        catch (Exception ex)
        {
            System.err.println("RunTransform: " + ex);
            System.exit(1);
        }
    }

    /**
     * The first file goes to the input's constructor, each later one through setSource and reset.
     * A document is written only once its input has finished without a failure.
     */
    static void run(String[] files, OutputStream stdout) throws Exception
    {
        Context context = new Context();
        Transform_New_Business_Object_Target_to_root transform = new Transform_New_Business_Object_Target_to_root();
        String encoding = (String) ((List<?>) transform.getProperty("targetEncodings")).get(0);
        In_Transform_New_Business_Object_Target_to_root0 input = null;
        for (String file : files)
        {
            try (InputStream source = new FileInputStream(file))
            {
                if (input == null)
                {
                    input = new In_Transform_New_Business_Object_Target_to_root0(source, 0, false);
                }
                else
                {
                    input.setSource(source);
                    input.reset(0);
                }
                transform.initializeTransform(context, input);
                ByteArrayOutputStream document = new ByteArrayOutputStream();
                Out_Transform_New_Business_Object_Target_to_root0.run(new XmlOutput(document, encoding), transform,
                        transform.getDataMap(), context);
                while (!input.isFinished())
                {
                    Thread.sleep(10);
                }
                if (context.isTerminated())
                {
                    throw context.getTerminator();
                }
                document.writeTo(stdout);
            }
        }
    }
}
