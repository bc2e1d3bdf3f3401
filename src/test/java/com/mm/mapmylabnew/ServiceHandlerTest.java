/*
 * Checks ServiceHandler.makeServiceCall against a local TestServer, along with the reply checks in
 * Constants. One test shows a form posted URL-encoded and its body returned. The other shows an
 * HTTP 500 turned into the marker "server", and lists the strings the checks reject.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blocking backend call most screens use, and the reply check that guards every parse. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerTest {

    @Test
    public void postsTheFormAndReturnsTheBody() throws Exception {
        // The call goes to Constants.siteAddress. The request recorded below shows that it reached
        // this server.
        try (TestServer server = new TestServer()) {
            server.reply("ws_login.asmx/GetAllCities", 200, "{\"GetAllCities\":[]}");
            HashMap<String, String> form = new HashMap<>();
            form.put("LoginId", "a b&c");
            String reply = new ServiceHandler().makeServiceCall(Constants.siteAddress + "ws_login.asmx/GetAllCities", "POST", form);
            // The body comes back with a trailing carriage return, and getReponse still accepts
            // it.
            assertEquals("{\"GetAllCities\":[]}\r", reply);
            assertTrue(Constants.getReponse(reply));
            // The form is URL-encoded: the space becomes + and the & becomes %26.
            assertEquals("POST ws_login.asmx/GetAllCities LoginId=a+b%26c", server.requests.get(0));
        }
    }

    @Test
    public void failuresGiveMarkersThatTheReplyCheckRejects() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_login.asmx/GetAllCities", 500, "oops");
            // The form here is null.
            String reply = new ServiceHandler().makeServiceCall(Constants.siteAddress + "ws_login.asmx/GetAllCities", "POST", null);
            assertEquals("server", reply);
            assertFalse(Constants.getReponse(reply));
        }
        // Null, the empty string and "internet" are all rejected, just as "server" is.
        assertFalse(Constants.getReponse(null));
        assertFalse(Constants.getReponse(""));
        assertFalse(Constants.getReponse("internet"));
        assertTrue(Constants.getJSONReponse("{\"Status\":\"1\"}"));
        // getJSONReponse accepts a JSON object and rejects a JSON array.
        assertFalse(Constants.getJSONReponse("[1]"));
    }
}
