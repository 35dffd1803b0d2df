// Stand-in for the runtime that loads these maps (not in this repository): walks an XML input with a
// pull parser and fills the input's data map through its own blocks.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.InputBlock;
import com.contivo.mixedruntime.model.ValueOutput;
import com.contivo.transform.MapTrace;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XmlParser implements InputParser
{
    private final XmlPullParser parser;
    private final Map<String, Integer> blockMap;
    private final InputBlock[] blocks;
    private DiskBackedMap<CacheKey, Object> dataMap;
    private DiskBackedMap<CacheKey, MapTrace> traceMap;
    private Context context;
    private volatile InputStream input;
    private String encoding;

    /**
     * blockMap maps each block's xpath to its index in blocks; it is read when parsing, not now.
     */
    public XmlParser(XmlPullParser parser, Map<String, Integer> blockMap, InputBlock[] blocks,
            DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, boolean validate,
            String delimiter, long threshold)
    {
        this.parser = parser;
        this.blockMap = blockMap;
        this.blocks = blocks;
        this.dataMap = dataMap;
        this.traceMap = traceMap;
    }

    public void setInput(InputStream input, String encoding)
    {
        this.input = input;
        this.encoding = encoding;
    }

    public boolean hasInput()
    {
        return input != null;
    }

    public void resetMaps(DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
            DiskBackedMap<CacheKey, Object> extraDataMap)
    {
        this.dataMap = dataMap;
        this.traceMap = traceMap;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public String getCurrNodeName()
    {
        return parser.getName();
    }

    /**
     * Element paths are looked up behind the prefix that block 0's xpath has before its last
     * segment. A group is populated at its start tag and finished at its end tag; a field is
     * populated at its end tag with its text. At the end, block 0's own start checks that the
     * document's root was one of its blocks.
     */
    public void parse() throws Exception
    {
        parser.setInput(input, encoding);
        input = null;
        String root = blocks[0].getXpath();
        String prefix = root.substring(0, root.lastIndexOf('|') + 1);
        IterationList iterations = new IterationList();
        Deque<String> paths = new ArrayDeque<String>();
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
        {
            if (event == XmlPullParser.TEXT)
            {
                text.append(parser.getText());
            }
            else if (event == XmlPullParser.START_TAG)
            {
                paths.push(paths.isEmpty() ? parser.getName() : paths.peek() + "|" + parser.getName());
                text.setLength(0);
                InputBlock block = getBlock(prefix + paths.peek());
                if (block != null && block.getFieldFormat() == null)
                {
                    block.populate(iterations, dataMap, context, this, traceMap);
                }
            }
            else
            {
                InputBlock block = getBlock(prefix + paths.pop());
                if (block != null && block.getFieldFormat() == null)
                {
                    block.finish(iterations, dataMap, traceMap, context, this);
                }
                else if (block != null)
                {
                    block.populate(iterations, dataMap, context, text.toString(), traceMap);
                }
            }
        }
        blocks[0].start(iterations, dataMap, context, traceMap, new ValueOutput());
    }

    private InputBlock getBlock(String xpath)
    {
        Integer number = blockMap.get(xpath);
        return number == null ? null : blocks[number];
    }
}
