/*
 * Produces the target output for one run. It opens the root and mixedElem groups, writes three
 * fixed fields inside mixedElem and one directly under root, then opens anyElem and waits until
 * its single field block may run before closing everything. processBlock and continueLooping share
 * one polling scheme: check for termination, wait on the inbox, count consecutive empty waits and
 * give up after too many. run relies on getOutputBlocks returning root, mixedElem, anyElem and the
 * field at indexes 0 to 3.
 */
import akka.actor.Inbox;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.ConverterImpl;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.IterationIndexMap;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.transform.MapTrace;

import java.util.Map;
import java.util.Stack;

public class Out_Transform_New_Business_Object_Target_to_root0
{
	static long runningTime = 0L, firstTime = 0L;							 
   
    private static Integer hierarchyIDCounter = 0; 
    private static Stack<Integer> parentStack = new Stack<>();
    private static Integer parentBlockToEnd = 0;
    private static Integer rootHierarchyBlockNumber = -1;
    /**
     * Assigned from the transform at the start of each run; being static, it holds whatever the
     * last run set.
     */
    private static Map<String, String[][]> restrictions = null;
 
	/**
	 * With terminator set, processes the block at once and returns. Otherwise it only waits until
	 * the context reports the block may be processed, then registers its use; on that path it
	 * never calls process itself.
	 */
	public static void processBlock(Context context, final Block block, IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
		DiskBackedMap<CacheKey, MapTrace> traceMap, Inbox in, boolean terminator, Output output) throws Exception {

		if (context.isTerminated())
			throw context.getTerminator();
		if (terminator) {
			// Output is forced only for this one process call and is reset before returning.
			output.setForceOutput(true);
			block.process(iterations, dataMap, context, traceMap, output);
			output.setForceOutput(false);
			return;
		}
		int runTimeout = 0;
		CacheKey key = iterations.getKey(block, false);
		boolean force = context.forceProcess(block, iterations, output);
		// A wait that delivers something resets the miss counter, so only consecutive misses
		// count. Every 30th miss (30, 60, 90, 120) asks the context to check the input is still
		// running, and the 121st throws with the block's key.
		while (!force) {
			if (context.isTerminated())
				throw context.getTerminator();

			if (TransformUtil.waitForInbox(in, context, block, true)) {
				runTimeout = 0;
			} else {
				runTimeout++;
				if (runTimeout > 120)
					throw new Exception("Transform Timed Out, " + key + " was never processed.");
				if (runTimeout % 30 == 0) {
					context.checkInputStillRunning(block);
				}
			}
			force = context.forceProcess(block, iterations, output);
		}
		// Reached only after forceProcess returns true.
		context.registerUsage(block, key, block, dataMap);
	}

		/**
		 * Returns false straight away when noData. Otherwise it polls nextLoop with the same
		 * timeout rule as processBlock until the status leaves INCOMPLETE, and returns true only
		 * for HASNEXT.
		 */
		public static boolean continueLooping(Context context, Block block, IterationHierarchy iterations, 
		DiskBackedMap<CacheKey, Object> dataMap, Inbox in, boolean noData) throws Exception {
		if (context.isTerminated())
			throw context.getTerminator();
		if (noData)
			return false;
		int runTimeout = 0;
		LoopingControl.Status doLoop = context.nextLoop(iterations, block);
		while (doLoop == LoopingControl.Status.INCOMPLETE) {
			if (context.isTerminated())
				throw context.getTerminator();

			if (TransformUtil.waitForInbox(in, context, block, true)) {
				runTimeout = 0;
			} else {
				runTimeout++;
				if (runTimeout > 120) {
					CacheKey key = iterations.getKey(block, false);
					throw new Exception("Transform Timed Out, " + key + " was never processed.");
				}
				if (runTimeout % 30 == 0) {
					// Besides the input check, each 30th miss logs the waiting key to standard
					// error.
					System.err.println("Loop Timeout " + iterations.getKey(block, false));
					context.checkInputStillRunning(block);
				}
			}
			doLoop = context.nextLoop(iterations, block);
		}
		return doLoop == LoopingControl.Status.HASNEXT;
	}

	public static void run(Output out, Transform transform, DiskBackedMap<CacheKey, Object> dataMap, Context context)
		throws Exception {
		Inbox in = context.getInbox();
		new ConverterImpl();
		// Index 0 is the root group; blocks[1] is mixedElem, blocks[2] anyElem and blocks[3] its
		// field.
		final int bodyIndex = 0;
		Block[] blocks = transform.getOutputBlocks();
		restrictions = transform.getRestrictions();
		final IterationIndexMap iterations = new IterationIndexMap();
		// The root is started before its children so that they nest inside it.
		blocks[bodyIndex].start(iterations, dataMap, context, transform.getTraceMap(), out);
		blocks[1].start(iterations, dataMap, context, transform.getTraceMap(), out);
		 	



// root/root[0]/mixedElem[0]/*body[0]
out.value(new FieldData("*body","",1,203,false,FieldData.FieldType.mixedContent,
	true,null,false, "*body"),null);
	
// root/root[0]/mixedElem[0]/foo1[0]
out.value(new FieldData("foo1","",1,200,false,FieldData.FieldType.element,
	true,null,false, "foo1"),null);
	
// root/root[0]/mixedElem[0]/foo2[0]
out.value(new FieldData("foo2","",1,200,false,FieldData.FieldType.element,
	true,null,false, "foo2"),null);
	
	blocks[1].end(out);
	// Validation runs on a copy whose mixedElem index is one past the last used index (last index
	// 0 gives 1), leaving the shared iterations untouched.
	final IterationIndexMap mixedElemIterations = iterations.makeCopy();
	mixedElemIterations.setIndex(blocks[1], false, ParserUtil.getLastIndex(mixedElemIterations.getKey(blocks[1],false))+1);
	// The minimum is 1 here because mixedElem is mandatory; anyElem and its field are optional and
	// are checked with 0.
	ParserUtil.doMinIterationValidation(context, mixedElemIterations, blocks[1], 1, false, dataMap,  transform.getTraceMap(), false);
	
// root/root[0]/SCElem[0]
out.value(new FieldData("SCElem","",1,200,false,FieldData.FieldType.element,
	true,null,false, "SCElem"),null);
	
	blocks[2].start(iterations, dataMap, context, transform.getTraceMap(), out);
	// Blocks until the *anybody field block is allowed to run, or throws on termination or
	// timeout.
	processBlock(context, blocks[3], iterations, dataMap, transform.getTraceMap(), in, false, out);
	// The field's minimum occurrence is checked only when it wrote nothing.
	if (!out.isHasData()) {
		ParserUtil.doMinIterationValidation(context, iterations, blocks[3], 0, false, dataMap,  transform.getTraceMap(), false);
		}
	blocks[2].end(out);
	final IterationIndexMap anyElemIterations = iterations.makeCopy();
	anyElemIterations.setIndex(blocks[2], false, ParserUtil.getLastIndex(anyElemIterations.getKey(blocks[2],false))+1);
	ParserUtil.doMinIterationValidation(context, anyElemIterations, blocks[2], 0, false, dataMap,  transform.getTraceMap(), false);
	
		// Output stays forced from here on, covering the root's end and the close.
		out.setForceOutput(true);

		blocks[bodyIndex].end(out);
		out.close();
	}
}
