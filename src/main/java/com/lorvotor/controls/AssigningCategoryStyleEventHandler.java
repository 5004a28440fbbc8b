/*
 * A multicast delegate type for category style events. Combining builds a new handler whose list
 * removeLists or combineLists fills from the two inputs. Its invoke runs each listed delegate in
 * order with the same sender and arguments. removeCore returns null instead of the new handler
 * when the first handler's delegate list has no entries.
 */
package com.lorvotor.controls;

abstract class AssigningCategoryStyleEventHandler extends FunctionDelegate
{

public AssigningCategoryStyleEventHandler(){}
public AssigningCategoryStyleEventHandler(Object mc, String methodName){ super(mc, methodName); }
public FunctionDelegate combineCore(FunctionDelegate invokeChainDelegate, FunctionDelegate invokeChainDelegate2) {
return staticCombineCore(invokeChainDelegate, invokeChainDelegate2);
}

private static FunctionDelegate staticCombineCore(FunctionDelegate invokeChainDelegate, FunctionDelegate invokeChainDelegate2)
    {
		AssigningCategoryStyleEventHandler first = (AssigningCategoryStyleEventHandler)invokeChainDelegate;
		AssigningCategoryStyleEventHandler second = (AssigningCategoryStyleEventHandler)invokeChainDelegate2;

		AssigningCategoryStyleEventHandler combined = new AssigningCategoryStyleEventHandler(){
// The anonymous handler reads its own delegate list at call time, so it sees whatever combineLists
// stored in it.
public void invoke(Object sender, AssigningCategoryStyleEventArgs e)
{
for(int i = 0;i < super.getDelegateList().size(); i++)
((AssigningCategoryStyleEventHandler)super.getDelegateList().get(i)).invoke(sender, e);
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
		AssigningCategoryStyleEventHandler first = (AssigningCategoryStyleEventHandler)invokeChainDelegate;
		AssigningCategoryStyleEventHandler second = (AssigningCategoryStyleEventHandler)invokeChainDelegate2;

		AssigningCategoryStyleEventHandler combined = new AssigningCategoryStyleEventHandler(){
public void invoke(Object sender, AssigningCategoryStyleEventArgs e)
{
for(int i = 0;i < super.getDelegateList().size(); i++)
((AssigningCategoryStyleEventHandler)super.getDelegateList().get(i)).invoke(sender, e);
}
};
removeLists(combined, first, second);
// A null result means no delegates remain, so a caller can drop the handler instead of keeping an
// empty one.
if ((first).getDelegateList().size() < 1)
		{
			return null;
		}
		return combined;
    }
public abstract void invoke(Object sender, AssigningCategoryStyleEventArgs e);
}
