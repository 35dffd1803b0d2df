// Stand-in for the runtime that loads these maps (not in this repository): reads a non-XML input as XML events through a parsing machine. This map ships no machine
// (no _regex.ser resource), so this is never built here; it parses as the plain parser it is given.
package com.contivo.mixedruntime.common;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecursiveRegexParser extends MXParser
{
    public RecursiveRegexParser(XmlPullParser parser, ParsingMachine.MachineFinder machine, String rootPath)
            throws XmlPullParserException
    {
        setFeature(FEATURE_PROCESS_NAMESPACES, parser.getFeature(FEATURE_PROCESS_NAMESPACES));
    }
}
