/*
 * A multicast delegate type for marker-style events. Combining two handlers builds a new handler
 * whose delegate list comes from both, and whose invoke calls every delegate in that list in order
 * with the same sender and event arguments. Removing builds a similar handler from removeLists and
 * returns null when the first handler's list is left empty.
 */
package com.lorvotor.controls;

abstract class AssigningCategoryMarkerStyleEventHandler extends FunctionDelegate
{

public AssigningCategoryMarkerStyleEventHandler(){}
public AssigningCategoryMarkerStyleEventHandler(Object mc, String methodName){ super(mc, methodName); }
public FunctionDelegate combineCore(FunctionDelegate invokeChainDelegate, FunctionDelegate invokeChainDelegate2) {
return staticCombineCore(invokeChainDelegate, invokeChainDelegate2);
}

private static FunctionDelegate staticCombineCore(FunctionDelegate invokeChainDelegate, FunctionDelegate invokeChainDelegate2)
    {
		// Both inputs are cast to this handler type, so passing any other delegate type throws
		// ClassCastException.
		AssigningCategoryMarkerStyleEventHandler first = (AssigningCategoryMarkerStyleEventHandler)invokeChainDelegate;
		AssigningCategoryMarkerStyleEventHandler second = (AssigningCategoryMarkerStyleEventHandler)invokeChainDelegate2;

		AssigningCategoryMarkerStyleEventHandler combined = new AssigningCategoryMarkerStyleEventHandler(){
// super.getDelegateList() here is the combined handler's own list, which combineLists fills below,
// so one invoke fans out to every merged delegate.
public void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e)
{
// The list size is read on each pass, and each delegate gets the same event argument object, so a
// change one delegate makes to it is visible to the delegates after it.
for(int i = 0;i < super.getDelegateList().size(); i++)
((AssigningCategoryMarkerStyleEventHandler)super.getDelegateList().get(i)).invoke(sender, e);
}
};
combineLists(combined, first, second);
		return combined;
    }
public FunctionDelegate removeCore(FunctionDelegate invokeChainDelegate, FunctionDelegate invokeChainDelegate2) {
return staticRemoveCore(invokeChainDelegate, invokeChainDelegate2);
}

private static FunctionDelegate staticRemoveCore(FunctionDelegate invokeChainDelegate, FunctionDelegate invokeChainDelegate2)
    {
		AssigningCategoryMarkerStyleEventHandler first = (AssigningCategoryMarkerStyleEventHandler)invokeChainDelegate;
		AssigningCategoryMarkerStyleEventHandler second = (AssigningCategoryMarkerStyleEventHandler)invokeChainDelegate2;

		AssigningCategoryMarkerStyleEventHandler combined = new AssigningCategoryMarkerStyleEventHandler(){
public void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e)
{
for(int i = 0;i < super.getDelegateList().size(); i++)
((AssigningCategoryMarkerStyleEventHandler)super.getDelegateList().get(i)).invoke(sender, e);
}
};
removeLists(combined, first, second);
// The test is made on the first handler's list, not on combined, and null tells the caller that no
// handler is left.
if ((first).getDelegateList().size() < 1)
		{
			return null;
		}
		return combined;
    }
public abstract void invoke(Object sender, AssigningCategoryMarkerStyleEventArgs e);
}
