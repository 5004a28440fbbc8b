/*
 * Defines a delegate type for callbacks that take a Message, built on FunctionDelegate. Combining
 * or removing two handlers produces a new anonymous handler. Its invoke forwards the message to
 * each entry of its delegate list in index order, and the base class helpers combineLists or
 * removeLists fill that list.
 */
package com.lorvotor.controls;

abstract class MessageEventHandler extends FunctionDelegate {
    public MessageEventHandler() {
    }

    public MessageEventHandler(Object target, String methodName) {
        super(target, methodName);
    }

    public abstract void invoke(Message message);

    @Override
    public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
        return staticCombineCore(a, b);
    }

    private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b) {
        // Both arguments must be MessageEventHandler instances, or the casts throw
        // ClassCastException.
        MessageEventHandler msgA = (MessageEventHandler)a;
        MessageEventHandler msgB = (MessageEventHandler) b;
  
        MessageEventHandler result = new MessageEventHandler() {
                                    @Override
                                    public  void invoke(Message message) {

                                        // The list is read on every call, so each invoke sees
                                        // whatever combineLists left in it.
                                        for (int i = 0; i < getDelegateList().size(); i++) {
                                            ((MessageEventHandler) getDelegateList().get(i)).invoke(message);
                                        }
                                    }
                                };

        combineLists(result, msgA, msgB);
        return result;
    }

    @Override
    public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b) {
        return staticRemoveCore(a, b);
    }

    private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b) {
        MessageEventHandler msgA = (MessageEventHandler)a;
        MessageEventHandler msgB = (MessageEventHandler)b;
        MessageEventHandler result = new MessageEventHandler() {
            @Override
            public void invoke(Message message) {

                for (int i = 0; i < getDelegateList().size(); i++) {
                    ((MessageEventHandler) getDelegateList().get(i)).invoke(message);
                }
            }
        };

        removeLists(result, msgA, msgB);
        // When removal leaves nothing to call, null is returned instead of an empty handler, so
        // callers must expect null.
        if (result.getDelegateList().size() < 1) {

            return null;
        }
        return result;
    }
}
