package com.obbemex.bipldirect.Models.ExchangeModel;

/**
 * One element of the "exchanges" list of a reply. Nothing reads its members, so it declares none.
 */
public class Exchange {

    public Exchange(){
        //empty constructor
    }
}
