/*
 * Gson model for a reply that carries a message type and a list of Link entries, mapped from the
 * JSON keys MSGTYPE and links.
 */
package com.obbemex.bipldirect.Models.LinksModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Response {

    @SerializedName("MSGTYPE")
    @Expose
    private String MSGTYPE;

    /**
     * Empty by default, so a reply without a links key still gives a list that can be iterated.
     */
    @SerializedName("links")
    @Expose
    private List<Link> links = new ArrayList<>();

    public Response(){
        //empty constructor
    }

    @SuppressWarnings("unused")
    public Response(String MSGTYPE, List<Link> links){
        this.MSGTYPE = MSGTYPE;
        this.links = links;
    }

    public String getMSGTYPE() {
        return MSGTYPE;
    }

    public void setMSGTYPE(String mSGTYPE) {
        this.MSGTYPE = mSGTYPE;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

}
