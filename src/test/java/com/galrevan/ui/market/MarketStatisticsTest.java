package com.galrevan.ui.market;

import static com.galrevan.ui.market.MarketTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.galrevan.stub.StandInServer;
import com.galrevan.ui.market.handle.DataPack;
import com.galrevan.ui.market.handle.DataRequester;
import com.galrevan.ui.market.handle.StatisticsManager;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store traffic statistics: counted as lists and details load, posted to the statistics server. */
@RunWith(RobolectricTestRunner.class)
public class MarketStatisticsTest {

	private Locale before;

	@Before
	public void setUp() throws Exception {
		before = Locale.getDefault();
		MarketTestSupport.setUp();
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
	}

	@After
	public void tearDown() {
		Locale.setDefault(before);
	}

	@Test
	public void loadsAndDetailsAreCountedAndPosted() throws Exception {
		// the counters are process-wide: earlier loads in this process count too
		long loads = counter("loadTimesBaidu"), details = counter("detailTimesBaidu");
		int[] replies = { 0 };
		Handler counting = new Handler(Looper.getMainLooper(), m -> { replies[0]++; return true; });
		DataRequester.getInstance(RuntimeEnvironment.getApplication()).requst(counting, 3, DataPack.getAppListReqParam(1, 0, 10));
		DataRequester.getInstance(RuntimeEnvironment.getApplication()).requst(counting, 80, "1001");
		waitFor("both replies", () -> replies[0] == 2);
		int seen = StandInServer.received.size();
		StatisticsManager.getInstance().sendToServer(RuntimeEnvironment.getApplication());
		waitFor("the statistics post", () -> {
			for (StandInServer.Request r : StandInServer.received.subList(seen, StandInServer.received.size())) {
				if (r.path.equals("/statservice/traffic")) return true;
			}
			return false;
		});
		JSONObject sent = null;
		for (StandInServer.Request r : StandInServer.received.subList(seen, StandInServer.received.size())) {
			if (r.path.equals("/statservice/traffic")) sent = new JSONObject(r.bodyText());
		}
		assertEquals("device", sent.getString("from"));
		assertEquals(String.valueOf(loads + 1), sent.getJSONObject("baidu").getString("load"));
		assertEquals(String.valueOf(details + 1), sent.getJSONObject("baidu").getString("details"));
	}

	private static long counter(String name) throws Exception {
		java.lang.reflect.Field f = StatisticsManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getLong(StatisticsManager.getInstance());
	}
}
