package com.obbemex.bipldirect.Models.LinksModel;

/**
 * One element of the "links" list of a reply. Nothing reads its members, so it declares none.
 */
public class Link {

    public Link(){
        //empty constructor
    }
}
