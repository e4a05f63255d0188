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
		// The counters are process-wide and other uploads may post (and clear) them too; every
		// count is posted before it is cleared, so the posts from here on carry this load and detail.
		int seen = StandInServer.received.size();
		int[] replies = { 0 };
		Handler counting = new Handler(Looper.getMainLooper(), m -> { replies[0]++; return true; });
		DataRequester.getInstance(RuntimeEnvironment.getApplication()).requst(counting, 3, DataPack.getAppListReqParam(1, 0, 10));
		DataRequester.getInstance(RuntimeEnvironment.getApplication()).requst(counting, 80, "1001");
		waitFor("both replies", () -> replies[0] == 2);
		StatisticsManager.getInstance().sendToServer(RuntimeEnvironment.getApplication());
		waitFor("a load and a detail posted", () -> posted(seen, "load") >= 1 && posted(seen, "details") >= 1);
	}

	/** The sum of the Baidu channel's counter over the traffic posts since the request number seen. */
	private static long posted(int seen, String counter) {
		long sum = 0;
		java.util.List<StandInServer.Request> since;
		synchronized (StandInServer.class) {
			since = new java.util.ArrayList<>(StandInServer.received.subList(seen, StandInServer.received.size()));
		}
		for (StandInServer.Request r : since) {
			if (!r.path.equals("/statservice/traffic")) continue;
			try {
				JSONObject sent = new JSONObject(r.bodyText());
				assertEquals("device", sent.getString("from"));
				sum += Long.parseLong(sent.getJSONObject("baidu").getString(counter));
			} catch (org.json.JSONException e) {
				throw new AssertionError(e);
			}
		}
		return sum;
	}
}
