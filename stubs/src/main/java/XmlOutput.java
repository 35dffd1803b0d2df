// Stand-in for the host that runs these maps (not in this repository): writes a target document as
// XML, groups as elements and field values as element text.
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.model.Output;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayDeque;
import java.util.Deque;

public class XmlOutput implements Output
{
    private final PrintStream out;
    private final Deque<String> open = new ArrayDeque<String>();
    private boolean hasData;

    public XmlOutput(OutputStream out, String encoding) throws UnsupportedEncodingException
    {
        this.out = new PrintStream(out, false, encoding);
        this.out.print("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
    }

    public void start(NodeData group)
    {
        out.print("<" + group.getName() + ">");
        open.push(group.getName());
        hasData = false;
    }

    public void end()
    {
        out.print("</" + open.pop() + ">");
    }

    /**
     * Nothing for a null value; xsany content goes out as it is, mixed content as text.
     */
    public void value(NodeData data, Object value)
    {
        if (value == null)
        {
            return;
        }
        FieldData.FieldType type = ((FieldData) data).getType();
        String text = type == FieldData.FieldType.xsany ? value.toString()
                : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        out.print(type == FieldData.FieldType.element ? "<" + data.getName() + ">" + text + "</" + data.getName() + ">" : text);
        hasData = true;
    }

    public void close()
    {
        out.print("\n");
        out.flush();
    }

    /**
     * Everything is written as it comes, so there is nothing to force.
     */
    public void setForceOutput(boolean force)
    {
    }

    public boolean isHasData()
    {
        return hasData;
    }
}
