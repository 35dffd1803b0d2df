/*
 * Reads an XML document whose root is New_Business_Object_Target into a cache of values keyed by
 * position, so that a transform can later read them through seven input blocks. A static
 * initializer loads the field restrictions and builds the block table: one root group Empinfo, one
 * Employees group, and five field blocks under it, indexed 0 to 6. The constructor sets up a pull
 * parser with the table and a fresh cache. setContext must be called before reset or parse. parse
 * then hands the work to a one-shot Akka actor, which sets isFinished and pings the context inbox
 * when it is done.
 */
import akka.actor.ActorRef;
import akka.actor.UntypedActor;

import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.InputParser;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.IterationList;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.common.ParsingMachine;
import com.contivo.mixedruntime.common.RecursiveRegexParser;
import com.contivo.mixedruntime.common.XmlParser;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.ForgetfulCache;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.model.Input;
import com.contivo.mixedruntime.model.InputBlock;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Restrictions;
import com.contivo.transform.MapTrace;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class In_Transform_New_Business_Object_Target_to_root0 implements Input
{

    /**
     * Visitor whose value callback drops every value, for callers that need an Output but no
     * result.
     */
    protected static final Output NOOP_VISITOR = new OutputValue()
    {
        @Override
        public void value(NodeData nodeInfo, Object value)
        {
        }
    };
    public static final IOType TYPE = IOType.XML;
    public static final String ENCODING = "ISO-8859-1";
    private XmlParser parser;
    /**
     * Shared by all instances: maps each block xpath to its index in blocks. It is filled once, by
     * the first constructor to find it empty.
     */
    private static Map<String, Integer> blockMap = new HashMap<String, Integer>();
    /**
     * Holds the parsed values for the current batch, keyed by CacheKey; reset replaces it with a
     * new cache.
     */
    private DiskBackedMap<CacheKey, Object> dataMap;
    /**
     * Starts true, so an input built with a null stream counts as done. It turns false when a
     * stream is set and true again after the actor finishes parsing, even if parsing failed.
     */
    private boolean isFinished = true;
    /**
     * Static, so the value given to the latest constructor applies to every block of every
     * instance, because the block classes read this field directly.
     */
    private static boolean iterationValidationOff = false;
    private Context transformContext;

    /**
     * restrictions and blocks are declared further down without initializers, so the values
     * assigned here are not overwritten when their declarations are reached.
     */
    static
    {
        restrictions = new HashMap<>();
        // Seven slots, one for each block index 0 to 6 that createSourceBlocks fills.
        blocks = new InputBlock[7];
        try
        {
            // The restriction class is looked up by name at run time, so it has to be on the same
            // class loader; its restrictions replace the empty map set just above.
            Class<?> restrictionClass = In_Transform_New_Business_Object_Target_to_root0.class.getClassLoader()
                    .loadClass("S_Restriction_In_Transform_New_Business_Object_Target_to_root0");
            Restrictions restrictionMaps = (Restrictions)restrictionClass.newInstance();
            restrictions = restrictionMaps.getRestrictions();
            createSourceBlocks();
        } catch (Exception ex)
        {
            // Any failure to load, instantiate or cast the restriction class, or to build the
            // blocks, makes this class fail to initialize, and every later use of it then throws
            // as well.
            throw new ExceptionInInitializerError(ex);
        }
    }

    public In_Transform_New_Business_Object_Target_to_root0(InputStream is, long threshold, boolean iterationValidationOff) throws Exception
    {
        // Writes to a static field from a constructor, so building a second instance changes
        // validation for instances already in use.
        In_Transform_New_Business_Object_Target_to_root0.iterationValidationOff = iterationValidationOff;
        XmlPullParser xmlPullParser = new MXParser();
        xmlPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
        
        ParsingMachine.MachineFinder machine = null;
        // The serialized machine is optional. If the resource is absent, the plain namespace-aware
        // pull parser is used unchanged.
        InputStream regexIn = In_Transform_New_Business_Object_Target_to_root0.class.getResourceAsStream("In_Transform_New_Business_Object_Target_to_root0_regex.ser");
        if (regexIn != null)
        {   
            ObjectInputStream objectIpStream = new ObjectInputStream(regexIn);
            machine = (ParsingMachine.MachineFinder)objectIpStream.readObject();
            objectIpStream.close();
        }
        if (machine != null)
        {
            // Wraps the pull parser so that the deserialized machine is applied beneath the
            // Empinfo path, which is the xpath of block 0.
            xmlPullParser = new RecursiveRegexParser(xmlPullParser, machine, "New_Business_Object_Target|Empinfo");
        }

        dataMap = new ForgetfulCache<>("SOURCE", true);
        // No trace map is passed, which matches getTraceMap returning null; the block map and
        // table are shared statics, while dataMap belongs to this instance.
        parser = new XmlParser(xmlPullParser, blockMap, blocks, dataMap, (DiskBackedMap<CacheKey, MapTrace>) null, true, "<>", threshold);
        parser.setInput(is, ENCODING);
        // A null stream leaves isFinished true, so the input reports itself done until setSource
        // supplies one.
        if (is != null)
        {
            isFinished = false;
        }
        // The check and the fill both happen under the map's own lock, so two constructors running
        // together cannot both fill it. Example: the ID block at index 2 is stored under its xpath
        // with value 2.
        synchronized (blockMap)
        {
            if (blockMap.isEmpty())
            {
                for (int i = 0; i < blocks.length; i++)
                {
                    blockMap.put(blocks[i].getXpath(), i);
                }
            }
        }
    }

    /**
     * Meant to be polled after parse returns; it becomes true only at the end of
     * InputMessage.parse.
     */
    public boolean isFinished()
    {
        return isFinished;
    }

    /**
     * Starts a new batch. The old cache is dropped, and the context and parser are pointed at the
     * new one so that nothing still refers to the old map. This needs setContext to have been
     * called first, since transformContext is null until then.
     */
    public void reset(int currentBatchSize)
    {
        dataMap = new ForgetfulCache<>("SOURCE", true);
        // Replaces the map that setContext registered with addInputDataMap, instead of registering
        // a second one.
        transformContext.setInputDataMap(dataMap, currentBatchSize);
        transformContext.resetIdentityBuffer(currentBatchSize);
        parser.resetMaps(dataMap, null, null);
    }

    public boolean hasSource()
    {
        return parser.hasInput();
    }

    /**
     * The source has to be an InputStream; any other type fails the cast with a
     * ClassCastException.
     */
    public void setSource(Object src)
    {
        isFinished = false;
        parser.setInput((InputStream)src, ENCODING);
    }

    /**
     * Must run before reset and parse, since both use transformContext. It registers this
     * instance's current dataMap and starts the identity buffer that reset later resizes.
     */
    public void setContext(Context context)
    {
        this.transformContext = context;
        transformContext.addInputDataMap(dataMap);
        transformContext.initializeIdentityBuffer();
        parser.setContext(transformContext);
    }

    /**
     * Data comes only from the parsed stream, so the loader is ignored.
     */
    public void setLoader(IDataLoader loader)
    {
        // nothing
    }

    public Block[] getOutputBlocks()
    {
        return blocks;
    }

    public Map<String, Integer> getBlockMap()
    {
        return blockMap;
    }

    public DiskBackedMap<CacheKey, Object> getDataMap()
    {
        return dataMap;
    }

    /**
     * No trace map is kept for this input, so callers always get null.
     */
    public DiskBackedMap<CacheKey, MapTrace> getTraceMap()
    {
        return null;
    }

    public DiskBackedMap<CacheKey, Object> getExtraDataMap()
    {
        return null;
    }

    
    /**
     * Fills blocks[0] with the root Empinfo group and then calls createSourceBlocks0 for indices 1
     * to 6. Index order matters, because getParent and fillNoData look blocks up by those array
     * indices.
     */
    public static void createSourceBlocks()
    {
        addBlock(new InputBlock()
        {
            String xPath = "New_Business_Object_Target|Empinfo";
            private final String name = "Empinfo";
            private final int depth = 2;
            

             // The root is required. Validation is forced on here by passing true instead of
             // iterationValidationOff, and when there is no data this throws rather than emitting
             // an empty group.
             @Override
            public void start(final IterationHierarchy parentHierarchy, final DiskBackedMap<CacheKey, Object> dataMap, final Context context, final DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
                if (ParserUtil.getData(this, 0, true, parentHierarchy, dataMap, context, traceMap) != null)
                {
                    output.start(new GroupData("Empinfo", "", false, null));
                }
                else
                {
                    throw new RuntimeException("Input Data does not match the Interface definition");
                }
            }

            public String getXpath()
            {
                return this.xPath;
            }

            public int getNumber()
            {
                return 0;
            }

            public int getDepth()
            {
                return depth;
            }

            public String getName()
            {
                return name;
            }

            // The root stores only the current element name under its key, then tells the context
            // that the block has been read.
            public void populate(IterationHierarchy currHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, Object src, DiskBackedMap<CacheKey, MapTrace> traceMap)
            {
                CacheKey key = currHierarchy.getKey(this, true);
                dataMap.put(key, ((InputParser)src).getCurrNodeName());
                context.processBlock(this, key);
            }

            public void finish(IterationHierarchy currHierarchy, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context context, Object src)
            {
                // Marks blocks 0 to 6 as having no data where nothing was read, which covers the
                // root and every block below it.
                ParserUtil.fillNoData(blocks, 0, 6, currHierarchy, dataMap, traceMap, context, src);
            }

            // Every block from index 1 up to 6 is a descendant of this one.
            public int lastChild()
            {
                return 6;
            }


          
        }, 0);
        createSourceBlocks0();
    }

    public static void createSourceBlocks0()
    {
        addBlock(new InputBlock()
        {
            String xPath = "New_Business_Object_Target|Empinfo|Employees";
            private final String name = "Employees";
            private final int depth = 3;
            
             // Unlike the root, an absent or no-data Employees group is skipped silently and no
             // group start is emitted. Only a value that is present and not the no-data marker
             // opens the group.
             @Override
            public void start(final IterationHierarchy parentHierarchy, final DiskBackedMap<CacheKey, Object> dataMap, final Context context, final DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
                Object srcKey = ParserUtil.getData(this, 0, iterationValidationOff, parentHierarchy, dataMap, context, traceMap);
                if (srcKey != null && !ParserUtil.isNoData(srcKey))
                {
                    output.start(new GroupData("Employees", "", false, null));
                }
            }

            public void populate(IterationHierarchy currHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, Object src, DiskBackedMap<CacheKey, MapTrace> traceMap)
            {
                CacheKey key = currHierarchy.getKey(this, true);
                // Skips keys that were already populated, so reaching the same position again does
                // not overwrite the stored group data.
                if (!dataMap.containsKey(key))
                {
                    ParserUtil.populateGroup(this, key, 0, 1, iterationValidationOff, currHierarchy, dataMap, context, src, traceMap);    
                }
            }

            // Empty on purpose: nothing is dropped per key, and entries live until reset swaps in
            // a new cache.
            public void forgetData(CacheKey key, DiskBackedMap<CacheKey, Object> dataMap)
            {
            }

            public void finish(IterationHierarchy currHierarchy, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context context, Object src)
            {
                // Fills no-data for indices 1 to 6, from this group through its last field; the
                // trailing false is the one difference from the root's call.
                ParserUtil.fillNoData(blocks, 1, 6, currHierarchy, dataMap, traceMap, context, src, false);
            }

          

            public int lastChild()
            {
                return 6;
            }

            public String getXpath()
            {
                return  this.xPath;
            }

            public int getNumber()
            {
                return 1;
            }

            public int getDepth()
            {
                return depth;           
            }

            public boolean isMandatory()
            {
                return false;
            }

            public String getName()
            {
                return name;
            }

            // Employees has no attribute fields, so getAttrFieldPaths returns an empty list.
            final String[] attrFields = new String[]{};

            public List<String> getAttrFieldPaths()
            {
                return Arrays.asList(attrFields);
            }

            // Reads blocks[0] when called, not when this block is built, so the order in which
            // addBlock fills the array does not matter to this method.
            public Block getParent()
            {
                return blocks[0];
            }

        }, 1);
        addBlock(new InputBlock()
        {
            String xPath = "New_Business_Object_Target|Empinfo|Employees|ID";
            private final String name = "ID";
            private final int depth = 4;
            // The first two arguments mirror, in swapped order, the two numbers that process
            // passes to FieldData. The three string-length fields use 200 and 1 here, while ID and
            // YearsOfExperience use 1 and 2.
            FieldFormat format = new  FieldFormat(1
                                                  ,2
                                                  ,0
                                                  ,10,10
                                                  ,false
                                                  ,-1
                                                  ,new FieldFormat.ValueLimiters(null,false,null,false)
                                                  ,new FieldFormat.WSPadFlags(false,FieldFormat.WSProcType.PRESERVE,true,' ',true,false)
                                                  ,""
                                                  ,(String[][])null
                                                  ,0
                                                  ,null, false, null, -1, 6, 0, true, null, false);
           
            public FieldFormat getFieldFormat()
            {
                return this.format;
            }
            
  
            
             // Reads the cached value for the current position and sends it to the visitor with
             // its field metadata. The value may be null or a no-data marker; the visitor is given
             // it unchanged.
             @Override
            public void process(final IterationHierarchy currHierarchy, final DiskBackedMap<CacheKey, Object> dataMap, final Context context, final DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor)
            {
                Object value = ParserUtil.getData(this, 0, iterationValidationOff, currHierarchy, dataMap, context, traceMap);
                visitor.value(new FieldData("ID","",2,1,false,FieldData.FieldType.element,null), value);
            }

            public void populate(IterationHierarchy hierarchy, final DiskBackedMap<CacheKey, Object> dataMap, Context context, Object src, DiskBackedMap<CacheKey, MapTrace> traceMap)
            {
                CacheKey key = hierarchy.getKey(this, true);
                // Returning early keeps the first value stored for a key, so a duplicate element
                // at the same position does not replace it.
                if (dataMap.containsKey(key))
                {
                    return;
                }
                ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, src, traceMap, true, false);
            }

             public void forgetData(CacheKey key, DiskBackedMap<CacheKey, Object> dataMap)
             {
             }


            public String getXpath()
            {
                return  this.xPath;
            }

            // Has to equal the index passed to addBlock, since blockMap maps this block's xpath to
            // that same index.
            public int getNumber()
            {
                return 2;
            }

            public int getDepth()
            {
                return depth;           
            }

            public boolean isMandatory()
            {
                return false;
            }

            public String getName()
            {
                return name;
            }

            // Returns the same path as xPath.
            public String getLogicalRecord(){
                return "New_Business_Object_Target|Empinfo|Employees|ID";
                        }

            // Every field block names Employees, at index 1, as its parent.
            public Block getParent()
            {
                return blocks[1];
            }

        }, 2);
        addBlock(new InputBlock()
        {
            String xPath = "New_Business_Object_Target|Empinfo|Employees|FirstName";
            private final String name = "FirstName";
            private final int depth = 4;
            // Same layout as the other string fields; it differs from ID only in the leading
            // numbers.
            FieldFormat format = new  FieldFormat(200
                                                  ,1
                                                  ,0
                                                  ,10,10
                                                  ,false
                                                  ,-1
                                                  ,new FieldFormat.ValueLimiters(null,false,null,false)
                                                  ,new FieldFormat.WSPadFlags(false,FieldFormat.WSProcType.PRESERVE,true,' ',true,false)
                                                  ,""
                                                  ,(String[][])null
                                                  ,0
                                                  ,null, false, null, -1, 6, 0, true, null, false);
           
            public FieldFormat getFieldFormat()
            {
                return this.format;
            }
            
  
            
             @Override
            public void process(final IterationHierarchy currHierarchy, final DiskBackedMap<CacheKey, Object> dataMap, final Context context, final DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor)
            {
                // Same path as ID: the cached value for FirstName goes to the visitor, with the 1
                // and 200 values that match this block's FieldFormat.
                Object value = ParserUtil.getData(this, 0, iterationValidationOff, currHierarchy, dataMap, context, traceMap);
                visitor.value(new FieldData("FirstName","",1,200,false,FieldData.FieldType.element,null), value);
            }

            public void populate(IterationHierarchy hierarchy, final DiskBackedMap<CacheKey, Object> dataMap, Context context, Object src, DiskBackedMap<CacheKey, MapTrace> traceMap)
            {
                CacheKey key = hierarchy.getKey(this, true);
                if (dataMap.containsKey(key))
                {
                    return;
                }
                // Same call as for ID, run only once per key because of the containsKey guard
                // above.
                ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, src, traceMap, true, false);
            }

             public void forgetData(CacheKey key, DiskBackedMap<CacheKey, Object> dataMap)
             {
             }


            public String getXpath()
            {
                return  this.xPath;
            }

            // Index 3: must match both the addBlock call and the entry in blockMap.
            public int getNumber()
            {
                return 3;
            }

            public int getDepth()
            {
                return depth;           
            }

            public boolean isMandatory()
            {
                return false;
            }

            public String getName()
            {
                return name;
            }

            public String getLogicalRecord(){
                return "New_Business_Object_Target|Empinfo|Employees|FirstName";
                        }

            public Block getParent()
            {
                return blocks[1];
            }

        }, 3);
        addBlock(new InputBlock()
        {
            String xPath = "New_Business_Object_Target|Empinfo|Employees|LastName";
            private final String name = "LastName";
            private final int depth = 4;
            FieldFormat format = new  FieldFormat(200
                                                  ,1
                                                  ,0
                                                  ,10,10
                                                  ,false
                                                  ,-1
                                                  ,new FieldFormat.ValueLimiters(null,false,null,false)
                                                  ,new FieldFormat.WSPadFlags(false,FieldFormat.WSProcType.PRESERVE,true,' ',true,false)
                                                  ,""
                                                  ,(String[][])null
                                                  ,0
                                                  ,null, false, null, -1, 6, 0, true, null, false);
           
            public FieldFormat getFieldFormat()
            {
                return this.format;
            }
            
  
            
             @Override
            public void process(final IterationHierarchy currHierarchy, final DiskBackedMap<CacheKey, Object> dataMap, final Context context, final DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor)
            {
                // Sends the LastName value, missing or present, to the visitor without checking
                // it.
                Object value = ParserUtil.getData(this, 0, iterationValidationOff, currHierarchy, dataMap, context, traceMap);
                visitor.value(new FieldData("LastName","",1,200,false,FieldData.FieldType.element,null), value);
            }

            public void populate(IterationHierarchy hierarchy, final DiskBackedMap<CacheKey, Object> dataMap, Context context, Object src, DiskBackedMap<CacheKey, MapTrace> traceMap)
            {
                CacheKey key = hierarchy.getKey(this, true);
                if (dataMap.containsKey(key))
                {
                    return;
                }
                ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, src, traceMap, true, false);
            }

             public void forgetData(CacheKey key, DiskBackedMap<CacheKey, Object> dataMap)
             {
             }


            public String getXpath()
            {
                return  this.xPath;
            }

            public int getNumber()
            {
                // Index 4, the same as the addBlock index below.
                return 4;
            }

            public int getDepth()
            {
                return depth;           
            }

            public boolean isMandatory()
            {
                return false;
            }

            public String getName()
            {
                return name;
            }

            public String getLogicalRecord(){
                return "New_Business_Object_Target|Empinfo|Employees|LastName";
                        }

            public Block getParent()
            {
                return blocks[1];
            }

        }, 4);
        addBlock(new InputBlock()
        {
            String xPath = "New_Business_Object_Target|Empinfo|Employees|Designation";
            private final String name = "Designation";
            private final int depth = 4;
            FieldFormat format = new  FieldFormat(200
                                                  ,1
                                                  ,0
                                                  ,10,10
                                                  ,false
                                                  ,-1
                                                  ,new FieldFormat.ValueLimiters(null,false,null,false)
                                                  ,new FieldFormat.WSPadFlags(false,FieldFormat.WSProcType.PRESERVE,true,' ',true,false)
                                                  ,""
                                                  ,(String[][])null
                                                  ,0
                                                  ,null, false, null, -1, 6, 0, true, null, false);
           
            public FieldFormat getFieldFormat()
            {
                return this.format;
            }
            
  
            
             @Override
            public void process(final IterationHierarchy currHierarchy, final DiskBackedMap<CacheKey, Object> dataMap, final Context context, final DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor)
            {
                // Sends the Designation value to the visitor using the same metadata as the other
                // string fields.
                Object value = ParserUtil.getData(this, 0, iterationValidationOff, currHierarchy, dataMap, context, traceMap);
                visitor.value(new FieldData("Designation","",1,200,false,FieldData.FieldType.element,null), value);
            }

            public void populate(IterationHierarchy hierarchy, final DiskBackedMap<CacheKey, Object> dataMap, Context context, Object src, DiskBackedMap<CacheKey, MapTrace> traceMap)
            {
                CacheKey key = hierarchy.getKey(this, true);
                if (dataMap.containsKey(key))
                {
                    return;
                }
                ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, src, traceMap, true, false);
            }

             public void forgetData(CacheKey key, DiskBackedMap<CacheKey, Object> dataMap)
             {
             }


            public String getXpath()
            {
                return  this.xPath;
            }

            public int getNumber()
            {
                // Index 5, the same as the addBlock index below.
                return 5;
            }

            public int getDepth()
            {
                return depth;           
            }

            public boolean isMandatory()
            {
                return false;
            }

            public String getName()
            {
                return name;
            }

            public String getLogicalRecord(){
                return "New_Business_Object_Target|Empinfo|Employees|Designation";
                        }

            public Block getParent()
            {
                return blocks[1];
            }

        }, 5);
        addBlock(new InputBlock()
        {
            String xPath = "New_Business_Object_Target|Empinfo|Employees|YearsOfExperience";
            private final String name = "YearsOfExperience";
            private final int depth = 4;
            // Uses the same leading numbers as ID and not those of the string fields.
            FieldFormat format = new  FieldFormat(1
                                                  ,2
                                                  ,0
                                                  ,10,10
                                                  ,false
                                                  ,-1
                                                  ,new FieldFormat.ValueLimiters(null,false,null,false)
                                                  ,new FieldFormat.WSPadFlags(false,FieldFormat.WSProcType.PRESERVE,true,' ',true,false)
                                                  ,""
                                                  ,(String[][])null
                                                  ,0
                                                  ,null, false, null, -1, 6, 0, true, null, false);
           
            public FieldFormat getFieldFormat()
            {
                return this.format;
            }
            
  
            
             @Override
            public void process(final IterationHierarchy currHierarchy, final DiskBackedMap<CacheKey, Object> dataMap, final Context context, final DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor)
            {
                Object value = ParserUtil.getData(this, 0, iterationValidationOff, currHierarchy, dataMap, context, traceMap);
                // The FieldData numbers 2 and 1 match ID's, in swapped order relative to this
                // block's FieldFormat.
                visitor.value(new FieldData("YearsOfExperience","",2,1,false,FieldData.FieldType.element,null), value);
            }

            public void populate(IterationHierarchy hierarchy, final DiskBackedMap<CacheKey, Object> dataMap, Context context, Object src, DiskBackedMap<CacheKey, MapTrace> traceMap)
            {
                CacheKey key = hierarchy.getKey(this, true);
                if (dataMap.containsKey(key))
                {
                    return;
                }
                ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, src, traceMap, true, false);
            }

             public void forgetData(CacheKey key, DiskBackedMap<CacheKey, Object> dataMap)
             {
             }


            public String getXpath()
            {
                return  this.xPath;
            }

            public int getNumber()
            {
                // Index 6, the last block, which is the upper bound that lastChild and fillNoData
                // use.
                return 6;
            }

            public int getDepth()
            {
                return depth;           
            }

            public boolean isMandatory()
            {
                return false;
            }

            public String getName()
            {
                return name;
            }

            public String getLogicalRecord(){
                return "New_Business_Object_Target|Empinfo|Employees|YearsOfExperience";
                        }

            public Block getParent()
            {
                return blocks[1];
            }

        }, 6);
    }

    /**
     * idx must be within 0 to 6, or the array write throws ArrayIndexOutOfBoundsException.
     */
    protected static void addBlock(InputBlock block, int idx)
    {
        blocks[idx] = block;
    }

    public static InputBlock[] blocks;
    
    private static Map<String, String[][]> restrictions;

    /**
     * Returns at once while parsing runs on the new actor. The random UUID gives every call a
     * distinct actor name, so repeated parses do not clash on the name.
     */
    public void parse()
    {
         transformContext.addActor(InputActor.class, this.getClass().getName() + UUID.randomUUID().toString())
            .tell(new InputMessage(), ActorRef.noSender());
    }
    
    /**
     * Inner, not static, so each message carries the outer instance's parser and context to the
     * actor thread.
     */
    public class InputMessage
    {
        public void parse()
        {
            // An InputTerminated exception is taken as a normal early end and is not reported. Any
            // other exception is passed to transformContext.terminate.
            try
            {
                parser.parse();
            }
            catch (ParserUtil.InputTerminated ex)
            {
                // do nothing
            }
            catch (Exception ex)
            {
                transformContext.terminate(ex);
            }
            // Runs on success, on early end and on failure alike. isFinished is set before the
            // empty-string message tells the context inbox that input is done.
            isFinished = true;
            transformContext.getInbox().getRef().tell("", ActorRef.noSender());
        }
    }
    
    public static class InputActor extends UntypedActor
    {
        public void onReceive(Object message) throws Exception
        {
            if (message instanceof InputMessage)
            {
                InputMessage msg = (InputMessage)message;
                // In Akka a stop takes effect after the current message has been handled, so the
                // parse below still runs, and the actor then ends instead of waiting for more
                // work.
                getContext().stop(getSelf());
                msg.parse();
            }
        }
    }
    
    /**
     * Needs an IterationList; any other IterationHierarchy fails the cast. Changes to the returned
     * list leave orig alone only if IterationList.copy copies its indices.
     */
    private static IterationList copy(IterationHierarchy orig)
    {
        IterationList copy = new IterationList();
        copy.copy((IterationList)orig);
        return copy;
    }

    /**
     * Collects the integer values stored for a block at indices 0, 1, 2 and so on beneath the
     * given hierarchy. It returns null if the block loops and has no loop entry, and it leaves the
     * hierarchy at the depth it had on entry.
     */
    private static List<Integer> getRealIndices(Block block, IterationList hierarchy, DiskBackedMap<CacheKey, Object> dataMap)
    {
        if (block.isLooping()&&!dataMap.containsKey(hierarchy.getLoopKey(block, true)))
        {
            return null;
        }
        List<Integer> indices = new ArrayList<Integer>();
        // Appends a trial index of 0; the removeLastIndex at the end takes it off again, so the
        // caller's hierarchy is restored.
        hierarchy.addIndex(0);
        CacheKey key = hierarchy.getKey(block, true);
        while (dataMap.containsKey(key))
        {
            Object index = dataMap.get(key);
            if (index instanceof Integer)
            {
                indices.add((Integer)index);
            }
            else
            {
                // Stops at the first value that is not an Integer, as well as at the first missing
                // key. Example: values 5 and 7 at indices 0 and 1, with nothing at 2, give [5, 7].
                break;
            }
            // Moves the last index up by one, from n to n+1, and rebuilds the key for the next
            // probe.
            hierarchy.addIndex(hierarchy.removeLastIndex() + 1);
            key = hierarchy.getKey(block, true);
        }
        hierarchy.removeLastIndex();
        return indices;
    }
    
}
