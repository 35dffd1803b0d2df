/*
 * Defines a one-source, one-target XML transform. Its static setup records its properties, loads
 * restrictions by class name and builds four target blocks: root, mixedElem, anyElem and the
 * *anybody field. initializeTransform must run before the blocks are used, because it copies the
 * input's blocks into static fields that the field block reads when it computes dependencies and
 * populates values. Populating *anybody reads two source values, passes them through ruleBlock and
 * formats the result with the block's FieldFormat. It then either writes the result to the output
 * or caches it in dataMap, while logMessage turns rule failures into context messages and the
 * map-error flag.
 */
import com.contivo.mixedruntime.DependencyAnalyzer;
import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.MessageConstants;
import com.contivo.mixedruntime.RuntimeMessageException;
import com.contivo.mixedruntime.TransformInfo;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.BlockBase;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.ForgetfulCache;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.model.Input;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Restrictions;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.model.ValueOutput;
import com.contivo.mixedruntime.runtime.database.QueryGroupNode;
import com.contivo.mixedruntime.runtime.wrapper.PropertyNames;
import com.contivo.mixedruntime.runtime.wrapper.TransformClassProperties;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.transform.MapTrace;
import com.contivo.transform.MessageInfo;
import com.contivo.transform.Tag;
import com.contivo.util.StringUtil;
import com.contivo.util.UnexpectedException;
import com.contivo.util.lang.ListUtil;

import fj.F5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class Transform_New_Business_Object_Target_to_root
  implements Transform, MessageConstants, PropertyNames, TransformClassProperties
{
  /**
   * An output whose value method drops every value it receives.
   */
  protected static final Output NOOP_VISITOR = new OutputValue()
  {
    @Override
    public void value(NodeData data, Object value)
    {
    }
  };
  
  /**
   * Static, and set only from the first input initialized, so every instance shares that input's
   * block layout; the *anybody block resolves its source blocks through these.
   */
  private static Map<String, Integer> inputBlockMap = null;
  private static Block[] inputBlocks = null;
  
  /**
   * Maps each target block's xpath to its index in blocks, for example "root|root|anyElem" to 2;
   * filled once, under a lock, by initializeTransform.
   */
  private static Map<String, Integer> blockMap = new HashMap<>();
  private Context transformContext;
  /**
   * Per-instance cache, created afresh by each initializeTransform call.
   */
  private DiskBackedMap<CacheKey, Object> dataMap;
  private static TransformInfo info = new TransformInfo();
  
  private static List<QName> sourceQNames = new ArrayList<>();
  private static List<IOType> sourceTypes = new ArrayList<>();
  private static List<QName> targetQNames = new ArrayList<>();
  private static List<IOType> targetTypes = new ArrayList<>();
  private static List<Boolean> targetRoots = new ArrayList<>();
  private static List<Boolean> targetArrays = new ArrayList<>();
  public static Map<String, String[][]> restrictions = new HashMap<>();
  
  /**
   * Each slot's index equals the block's getNumber value and is filled by addBlock during static
   * setup.
   */
  public static Block[] blocks = new Block[4];
  
  /**
   * Receives the context, message key, no-data flag and two source values, and returns the rule's
   * string, or null when the map-error flag is set.
   */
  private static F5<Context, CacheKey.MessageKey, Boolean, Object, Object, Object> ruleBlock;
  
  static
  {
    sourceQNames.add(new QName("", "Empinfo"));
    sourceTypes.add(IOType.XML);
    targetQNames.add(new QName("", "root"));
    targetTypes.add(IOType.XML);
    info.setProperty("analystVersion", "6.1.0");
    info.setProperty("community", "Hub Community");
    info.setProperty("organization", "Hub Company");
    info.setProperty("project", "Parent4");
    info.setProperty("mapVersion", "1");
    info.setProperty("transformName", "Transform_New_Business_Object_Target_to_root");
    List<String> targetObjectNames = new ArrayList<>();
    targetObjectNames.add("root");
    info.setProperty("targetObjectNames", targetObjectNames);
    info.setProperty("creationTimestamp", "2017-05-30 06:39:34 IST");
    info.setProperty("numSources", 1);
    info.setProperty("numTargets", 1);
    info.setProperty("sourceTypes", sourceTypes);
    info.setProperty("targetTypes", targetTypes);
    info.setProperty("sourceQNames", sourceQNames);
    info.setProperty("targetQNames", targetQNames);
    info.setProperty("targetEncodings", Arrays.asList("UTF-8"));
    targetRoots.add(true);
    info.setProperty("targetRoots", targetRoots);
    targetArrays.add(false);
    info.setProperty("targetArrays", targetArrays);
    info.setProperty("parallelizeTargets", true);
    // Restrictions and blocks are built before ruleBlock is assigned; the field block only calls
    // ruleBlock while populating, which happens after static setup ends.
    initRestrictions();
    createTransformBlocks();
    



    ruleBlock = new F5<Context, CacheKey.MessageKey, Boolean, Object, Object, Object>() {
		@Override
		public Object f(Context c, CacheKey.MessageKey blk, final Boolean noData, final Object d1, final Object d2) {
			// Cleared first so that an error flagged by an earlier call cannot turn this result
			// into null.
			c.setMapError(false);
			String result = "";
			try { 
					result = "110"; 
						}
			catch (Exception e) { 
				Transform_New_Business_Object_Target_to_root.logMessage(e, c, "root|root|anyElem|*anybody", new String[] { 
						
						"New_Business_Object_Target|Empinfo|Employees|ID", 
						"New_Business_Object_Target|Empinfo|Employees" }, result, 
					new Object[] { d1, d2 }, false, blk, noData);
				}
			
			// logMessage sets the flag for error-level and non-message exceptions, so such
			// failures return null instead of a result.
			return c.getMapError() ? null : result;
		}	};
	
  }
  
  public static void initRestrictions()
  {
    try {
      // Loads the restriction class by name through this class's loader; any failure, such as a
      // missing class or a failed instantiation, is wrapped in UnexpectedException and so aborts
      // static setup.
      restrictions = ((Restrictions)Transform_New_Business_Object_Target_to_root.class.getClassLoader().loadClass("T_Restriction_Transform_New_Business_Object_Target_to_root").newInstance()).getRestrictions();
    }
    catch (Exception e)
    {
      throw new UnexpectedException(e);
    }
  }
  
  public void initializeTransform(Context context, Input... inputs) throws Exception
  {
    // Only the first input is used; with none, null is passed and the other overload throws.
    initializeTransform(context, inputs.length > 0 ? inputs[0] : null);
  }
  
  public boolean isFinished()
  {
    return true;
  }
  
  public void reset(int unused) {}
  
  public void setContext(Context context)
  {
    transformContext = context;
  }
  
  public void initializeTransform(Context context, Input input) throws Exception {
    // Each initialization replaces the cache, so values stored by an earlier run are discarded.
    dataMap = new ForgetfulCache<>("TARGET", true);
    transformContext = context;
    if (input != null)
    {
      input.setContext(context);
      // Later inputs reuse the block map and blocks captured from the first input.
      if (inputBlockMap == null)
      {
        inputBlockMap = input.getBlockMap();
        inputBlocks = input.getOutputBlocks();
      }
      createTemporaryFields(context);
      
      // The *anybody block's dependencies index inputBlockMap and inputBlocks, so those must be
      // captured before this call.
      context.generateDependencies(blocks, true, dataMap, null, new DiskBackedMap[] { input.getDataMap() });
      // The lock and the empty check ensure that concurrent instances fill the shared static map
      // only once.
      synchronized (blockMap) {
        if (blockMap.isEmpty()) {
          for (int i = 0; i < blocks.length; i++)
            blockMap.put(blocks[i].getXpath(), i);
        }
      }
      // Parsing happens only when the input has a source.
      if (input.hasSource()) {
        input.parse();
      }
    } else {
      throw new UnexpectedException("The transform expects 1 inputs. However, only 0 input(s) are passed into the transform.");
    }
  }
  
  @Override
  public Map<String, String[][]> getRestrictions() {
    return restrictions;
  }
  
  public boolean hasSource()
  {
    // The transform takes no direct source; its data comes through the Input given to
    // initializeTransform.
    return false;
  }
  
  public void setSource(Object source) {}
  
  @Override
  public Block[] getOutputBlocks()
  {
    return blocks;
  }
  
  public Map<String, QueryGroupNode.AttrField> getAttrFields() {
    // Returns a new empty map on each call.
    return new HashMap<>();
  }
  
  public Map<String, Integer> getBlockMap() {
    return blockMap;
  }
  
  public DiskBackedMap<CacheKey, Object> getDataMap() {
    return dataMap;
  }
  
  public DiskBackedMap<CacheKey, Object> getExtraDataMap()
  {
    return null;
  }
  
  @Override
  public DiskBackedMap<CacheKey, MapTrace> getTraceMap()
  {
    return null;
  }
  
  public TransformInfo getTransformInfo() {
    return info;
  }
  
  public void createTemporaryFields(Context context)
  {
    // The transform has no temporary fields, so both arrays are empty.
    context.gtfs = new Object[0];
    context.gtfFormats = new FieldFormat[0];
  }
  
  public static void createTransformBlocks() {
    // The root goes to index 0 first; createTransformBlocks0 then adds the three blocks that refer
    // to it.
    addBlock(new BlockBase()
    {

		String xPath = "root|root";
		String name = "root";
		
		@Override
		public void start(final IterationHierarchy iterations, final DiskBackedMap<CacheKey, Object> dataMap, final Context context,
			final DiskBackedMap<CacheKey, MapTrace> traceMap, final Output out) {
			// Opens the root group; the mixedElem block differs from this call and from anyElem
			// only in passing true as the fifth argument.
			TransformUtil.startGroup(this, null, null, false, false, false, false, false, iterations, traceMap, out);
		}

		@Override
		public void end(final Output out) {
			out.end();
		}

		public String getName() {
			return name;
		}

		@Override
		public String getXpath() {
			return xPath;
		}

		public int getNumber() {
			return 0;
		}

		// The depth equals the number of path segments: 2 for "root|root", 3 for its children and
		// 4 for the field.
		public int getDepth() {
			return 2;
		}

		/**
		 * Method whose output indicates whether this node is mandatory or not.
		 * 
		 * @return boolean
		 */
		public boolean isMandatory() {
			return true;
		}

	}, 0);

    createTransformBlocks0();
  }
  
  public static void createTransformBlocks0() {
    addBlock(new BlockBase()
    {

		String xPath = "root|root|mixedElem";
		String name = "mixedElem";
		
		@Override
		public void start(final IterationHierarchy iterations, final DiskBackedMap<CacheKey, Object> dataMap, final Context context,
			final DiskBackedMap<CacheKey, MapTrace> traceMap, final Output out) {
			TransformUtil.startGroup(this, null, null, false, true, false, false, false, iterations, traceMap, out);
		}

		@Override
		public void end(final Output out) {
			out.end();
		}

		public String getName() {
			return name;
		}

		@Override
		public String getXpath() {
			return xPath;
		}

		public int getNumber() {
			return 1;
		}

		public int getDepth() {
			return 3;
		}

		public Block getParent() {
			// The parent is looked up when called, not when built, so the order of the addBlock
			// calls does not matter here.
			return blocks[0];
		}


		/**
		 * Method whose output indicates whether this node is mandatory or not.
		 * 
		 * @return boolean
		 */
		public boolean isMandatory() {
			return true;
		}

	}, 1);
    addBlock(new BlockBase()
    {
    	
		String xPath = "root|root|anyElem";
		String name = "anyElem";
		
		@Override
		public void start(final IterationHierarchy iterations, final DiskBackedMap<CacheKey, Object> dataMap, final Context context,
			final DiskBackedMap<CacheKey, MapTrace> traceMap, final Output out) {
			TransformUtil.startGroup(this, null, null, false, false, false, false, false, iterations, traceMap, out);
		}

		@Override
		public void end(final Output out) {
			out.end();
		}

		public String getName() {
			return name;
		}

		@Override
		public String getXpath() {
			return xPath;
		}

		public int getNumber() {
			return 2;
		}

		public int getDepth() {
			return 3;
		}

		public Block getParent() {
			return blocks[0];
		}


		/**
		 * Method whose output indicates whether this node is mandatory or not.
		 * 
		 * @return boolean
		 */
		public boolean isMandatory() {
			// Optional, so run checks anyElem with a minimum of 0.
			return false;
		}

	}, 2);
    addBlock(new BlockBase()
    {
    	
		String xPath = "root|root|anyElem|*anybody";
		String name = "*anybody";
		   		
		// Formatting rules that populate applies through prepareTargetFieldData.
		FieldFormat format = new FieldFormat(200, 1, 0, -1, 0, false, -1,
			new FieldFormat.ValueLimiters(null, false,null, false), 
			new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', false,
			false), "", (String[][]) null, 0, null, false, null, -1, 6, 0, true, null, false);

		// Built on the first getDependencies call and reused afterwards.
		List<DependencyAnalyzer.Dependency> dependencies = null;
		
		
		@Override
		public void process(final IterationHierarchy iterations, final DiskBackedMap<CacheKey, Object> dataMap, final Context context,
		        final DiskBackedMap<CacheKey, MapTrace> traceMap, final Output out) {
			TransformUtil.processField(this, false, true, false, 1, 200, false, false, 
				FieldData.FieldType.xsany, false, null, false, iterations, dataMap, traceMap, context, out);
		}
		
		public void populate(final IterationHierarchy iterations, final DiskBackedMap<CacheKey, Object> dataMap, final Context context, final Object blank,
		        final DiskBackedMap<CacheKey, MapTrace> traceMap, final Output out) {

		
		// The key of the current iteration for this block, used both for the message key and for
		// the cache entry.
		CacheKey key = iterations.getKey(this, false);

		CacheKey.MessageKey blk;
		boolean noData = false;
		ValueOutput tempValStore = new ValueOutput();
		

		
			// Source block 2 writes its value into tempValStore, and that value becomes the rule's
			// first data argument.
			inputBlocks[2].process(iterations, context.getInputDataMap(0), context, context.getInputTraceMap(0), tempValStore);


		

		
		ValueOutput tempValStore2 = new ValueOutput();
		// The group data of source block 1, up to its last child, becomes the rule's second data
		// argument.
		tempValStore2.value = ParserUtil.getGroupData(inputBlocks, 1, inputBlocks[1].lastChild(), iterations,
				context.getInputDataMap(0), context, context.getInputTraceMap(0));

		blk = ParserUtil.convertToMessageKey(key, getLogicalRecord(), false);
		// noData is always false here, so logMessage never masks values on behalf of this block.
		final Object returnVal = ruleBlock.f(context, blk, noData, tempValStore.value, tempValStore2.value);

		Object targetData = null;
		// Blank rule result: use the format's prepared value unless that is blank too
		if (ParserUtil.isBlankTargetData(returnVal)) {
			targetData = format.prepareTargetFieldData(context, xPath, true, true, false, "", blk, false);

			if (targetData == null || (targetData instanceof String) && StringUtil.isBlank((String) targetData)) {
				targetData = returnVal;
			}
		}
		else {
			// For a non-blank result, a no-data result that is not empty-string data is replaced
			// by null before formatting; any other result is formatted as it is.
			targetData = format.prepareTargetFieldData(context, xPath, true, true, false, 
					ParserUtil.isNoData(returnVal) && !ParserUtil.isEmptyStringData(returnVal) ? null : returnVal, blk, false);
		}
		
		// With no output, the formatted value is stored under key in dataMap instead of being
		// written.
		if (out != null) {
	TransformUtil.outputValue(this, false, true, false, 1, 200, false, false, FieldData.FieldType.xsany, 
						null, false, targetData, blk, context, out, null);

		} else {
			dataMap.put(key, targetData);
		}

		// Marks this block as processed for key.
		context.processBlock(this, key);
	}

	public List<DependencyAnalyzer.Dependency> getDependencies() {
		// The first call needs inputBlockMap to be set; if it is null, or either source xpath is
		// absent from it, a NullPointerException is thrown.
		if (dependencies != null)
			return dependencies;
		dependencies = ListUtil.list(
		new DependencyAnalyzer.Dependency(inputBlocks[inputBlockMap.get("New_Business_Object_Target|Empinfo|Employees|ID")], DependencyAnalyzer.DependencyType.SOURCE, 0), 						
		new DependencyAnalyzer.Dependency(inputBlocks[inputBlockMap.get("New_Business_Object_Target|Empinfo|Employees")], DependencyAnalyzer.DependencyType.SOURCE, 0));
				
		return dependencies;
	}
	
	

		/**
		 * Gets the fieldformat.
		 *
		 * @return the fieldformat
		 */
		public FieldFormat getFieldFormat() {
			return format;
		}

		public String getName() {
			return name;
		}

		@Override
		public String getXpath() {
			return xPath;
		}

		public int getNumber() {
			return 3;
		}

		/**
		 * Logical record used to build the message key.
		 * 
		 * @return the logical record path
		 */
		public String getLogicalRecord() {
			return "root|root|anyElem|*anybody";
		}

		public int getDepth() {
			return 4;
		}

		public Block getParent() {
			return blocks[2];
		}


		/**
		 * Method whose output indicates whether this node is mandatory or not.
		 * 
		 * @return boolean
		 */
		public boolean isMandatory() {
			return false;
		}

	}, 3);
  }
  
  protected static void addBlock(Block block, int blockNumber)
  {
    // blockNumber must be 0 to 3, or the array store throws.
    blocks[blockNumber] = block;
  }
  
  private static void logMessage(Exception e, Context context, String blk, String[] xPath, Object data, Object[] args, boolean isBlank, CacheKey.MessageKey messageKey, boolean noData)
  {
    int tagCode;
    // FATAL message exceptions are rethrown; ERROR gives tag 10 and sets the map-error flag; any
    // other message exception gives 11 without the flag; any other exception type gives 10 and
    // sets the flag.
    if ((e instanceof RuntimeMessageException)) {
      MessageInfo info = ((RuntimeMessageException)e).getInfo();
      if (info.includesTag(Tag.FATAL))
        throw ((RuntimeMessageException)e);
      if (info.includesTag(Tag.ERROR)) {
        tagCode = 10;
        context.setMapError(true);
      } else {
        tagCode = 11;
      }
    }
    else {
      tagCode = 10;
      context.setMapError(true);
    }
    

    Map<String, Object> details = new HashMap<>();
    details.put("exception", e);
    // With noData, every argument and the data are masked with the placeholder, and the caller's
    // args array is changed in place.
    if (noData) {
      if (args != null) {
        for (int i = 0; i < args.length; i++)
          args[i] = "XXXXXXXX";
      }
      data = "XXXXXXXX";
    }
    // The data is reported only when no map error is set; otherwise null is passed.
    context.addMessage(tagCode, blk, xPath, args, context.getMapError() ? null : data, details, messageKey);
  }
  
  public void parse()
  {
  }
  
  public void setLoader(IDataLoader loader)
  {
  }
  
  public Object getProperty(String key)
  {
    // Reads from the shared static info filled during static setup.
    return info.getProperty(key);
  }
  
  public Map<String, Object> getProperties()
  {
    return info.getProperties();
  }
}
