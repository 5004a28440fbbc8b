/*
 * Reads JSON replies with Gson into the exchange and links Response models, checking that MSGTYPE
 * and the named list come through. One test covers replies that leave the list out, which must
 * still give a list.
 */
package com.obbemex.bipldirect.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class ResponseJsonTest {

    private final Gson gson = new Gson();

    @Test
    public void exchangesReplyReadsTypeAndList() {
        // The three empty objects in "exchanges" give a list of three; the fields of each entry
        // are not checked.
        com.obbemex.bipldirect.Models.ExchangeModel.Response r = gson.fromJson(
                "{\"MSGTYPE\":\"EXCH\",\"exchanges\":[{},{},{}]}",
                com.obbemex.bipldirect.Models.ExchangeModel.Response.class);
        assertEquals("EXCH", r.getMSGTYPE());
        assertEquals(3, r.getExchanges().size());
    }

    @Test
    public void linksReplyReadsTypeAndList() {
        com.obbemex.bipldirect.Models.LinksModel.Response r = gson.fromJson(
                "{\"MSGTYPE\":\"LINKS\",\"links\":[{}]}",
                com.obbemex.bipldirect.Models.LinksModel.Response.class);
        assertEquals("LINKS", r.getMSGTYPE());
        assertEquals(1, r.getLinks().size());
    }

    @Test
    public void replyWithoutListKeepsEmptyList() {
        // These asserts need the getters to return an empty list, not null, when the key is
        // absent; a null would fail here with a NullPointerException.
        assertTrue(gson.fromJson("{\"MSGTYPE\":\"EXCH\"}",
                com.obbemex.bipldirect.Models.ExchangeModel.Response.class).getExchanges().isEmpty());
        assertTrue(gson.fromJson("{\"MSGTYPE\":\"LINKS\"}",
                com.obbemex.bipldirect.Models.LinksModel.Response.class).getLinks().isEmpty());
    }
}
