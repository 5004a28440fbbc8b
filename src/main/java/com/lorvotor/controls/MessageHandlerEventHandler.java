/*
 * Delegate type for callbacks that take a Message, kept as a type separate from
 * MessageEventHandler, though its combining logic is the same. Adding or removing handlers never
 * changes either operand. It builds a new anonymous handler whose delegate list is filled by the
 * base class helpers, and whose invoke calls each listed MessageHandlerEventHandler with the same
 * message in list order.
 */
package com.lorvotor.controls;

abstract class MessageHandlerEventHandler extends FunctionDelegate {
    public MessageHandlerEventHandler() {
    }

    public MessageHandlerEventHandler(Object target, String methodName) {
        super(target, methodName);
    }

    public abstract void invoke(Message message);

    @Override
    public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b) {
        return staticCombineCore(a, b);
    }

    private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b) {
        // A ClassCastException is thrown here if either argument is any other FunctionDelegate
        // subtype, including MessageEventHandler.
        MessageHandlerEventHandler msgA = (MessageHandlerEventHandler)a;
        MessageHandlerEventHandler msgB = (MessageHandlerEventHandler)b;
  
        MessageHandlerEventHandler result = new MessageHandlerEventHandler() {
                                    @Override
                                    public  void invoke(Message message) {

                                        // Every listed entry must itself be a
                                        // MessageHandlerEventHandler for this cast to succeed.
                                        for (int i = 0; i < getDelegateList().size(); i++) {
                                            ((MessageHandlerEventHandler)getDelegateList().get(i)).invoke(message);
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
        MessageHandlerEventHandler msgA = (MessageHandlerEventHandler)a;
        MessageHandlerEventHandler msgB = (MessageHandlerEventHandler)b;
        MessageHandlerEventHandler result = new MessageHandlerEventHandler() {
            @Override
            public void invoke(Message message) {

                for (int i = 0; i < getDelegateList().size(); i++) {
                    ((MessageHandlerEventHandler)getDelegateList().get(i)).invoke(message);
                }
            }
        };

        removeLists(result, msgA, msgB);
        // An empty result is reported as null, not as a handler that does nothing.
        if (result.getDelegateList().size() < 1) {

            return null;
        }
        return result;
    }
}
