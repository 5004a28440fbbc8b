/*
 * Gson model for a reply that holds a list of Exchange entries and a message type, read from the
 * JSON keys exchanges and MSGTYPE.
 */
package com.obbemex.bipldirect.Models.ExchangeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Response {

    /**
     * Starts as an empty list, so when the JSON lacks this key the getter returns an empty list
     * instead of null.
     */
    @SerializedName("exchanges")
    @Expose
    private List<Exchange> exchanges = new ArrayList<>();
    @SerializedName("MSGTYPE")
    @Expose
    private String mSGTYPE;

    @SuppressWarnings("unused")
    public Response(){
        //empty constructor
    }

    /**
     * Stores the given list as it is, so passing null replaces the empty default.
     */
    @SuppressWarnings("unused")
    public Response(List<Exchange> exchanges, String mSGTYPE) {
        super();
        this.exchanges = exchanges;
        this.mSGTYPE = mSGTYPE;
    }

    public List<Exchange> getExchanges() {
        return exchanges;
    }

    public void setExchanges(List<Exchange> exchanges) {
        this.exchanges = exchanges;
    }

    public String getMSGTYPE() {
        return mSGTYPE;
    }

    public void setMSGTYPE(String mSGTYPE) {
        this.mSGTYPE = mSGTYPE;
    }

}
