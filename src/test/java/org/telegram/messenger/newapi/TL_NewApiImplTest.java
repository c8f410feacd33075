/*
 * Sends TL_ApiUtils requests, each keyed by a number, to the TestServer and records every listener
 * call as a string in results. Each step waits for the list to grow and then compares its newest
 * entry. The cases cover an answered call, a server error with an error code, a call refused
 * before sending, and one that fails after a round trip.
 */
package org.telegram.messenger.newapi;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.quararia.base.bean.Messages;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.TestServer;

/** The numbered API over the messenger connection: answers, server errors and calls that fail at once. */
@RunWith(RobolectricTestRunner.class)
public class TL_NewApiImplTest {

    private final List<String> results = new ArrayList<>();

    /**
     * onSuccess prefixes "ok ". Both failure overloads write "fail <code> <detail>", so a null
     * messages and a null msg read the same.
     */
    private final OnResultListener listener = new OnResultListener() {
        @Override
        public void onSuccess(String data) {
            results.add("ok " + data);
        }

        @Override
        public void onFailure(String msg, Messages messages, int code) {
            results.add("fail " + code + " " + (messages == null ? null : messages.getError_code()));
        }

        @Override
        public void onFailure(String msg, int code) {
            results.add("fail " + code + " " + msg);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        TestServer.logout();
    }

    @Test
    public void numberedCallsAreAnsweredOrFail() throws Exception {
        TestServer.loginAs("8613911000041", "Api");
        // A release is published at level 4, so a check at level 4 reports is_update false.
        TestServer.publishRelease(4, new byte[1], -1);
        new TL_ApiUtils(10000).put("version_level", 4).request(listener);
        TestServer.waitUntil(() -> results.size() == 1);
        // substring(3) drops the "ok " prefix and leaves the JSON answer.
        assertEquals(false, JSON.parseObject(results.get(0).substring(3)).getBooleanValue("is_update"));

        new TL_ApiUtils(10019).put("app_id", "no-such-app").request(listener);
        TestServer.waitUntil(() -> results.size() == 2);
        // The server answers an unknown app_id with 400 and the error code invalid_app_id_error.
        assertEquals("fail 400 invalid_app_id_error", results.get(1));

        new TL_ApiUtils(-1006).put("image_str", "").request(listener);
        // No wait is needed: the empty image_str fails inside request() itself, with code 0.
        assertEquals("fail 0 null", results.get(2));

        // an image that the server doesn't have fails too
        new TL_ApiUtils(-1006).put("image_str", "2_9_9_9").request(listener);
        // This failure comes back from the server, so it needs a wait, yet it reads the same as
        // the one above.
        TestServer.waitUntil(() -> results.size() == 4);
        assertEquals("fail 0 null", results.get(3));
    }
}
