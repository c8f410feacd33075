package com.meizu.cloud.pushsdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The project's piece of the Meizu push SDK: the device report holds only the sections that have values. */
@RunWith(RobolectricTestRunner.class)
public class MeizuReportTest {

    @Test
    public void theReportLeavesEmptySectionsOut() throws Exception {
        JSONObject report = new JSONObject(a_2.a(RuntimeEnvironment.getApplication()).toString());
        assertEquals("android", report.getJSONObject(b.f).getString(b.j));
        assertEquals("im.kexin.app.messenger", report.getJSONObject(b.o).getString(b.r));
        assertFalse(report.has(b.a));
    }
}
