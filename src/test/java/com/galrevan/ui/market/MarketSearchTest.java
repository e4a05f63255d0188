package com.galrevan.ui.market;

import static com.galrevan.ui.market.MarketTestSupport.find;
import static com.galrevan.ui.market.MarketTestSupport.screenshot;
import static com.galrevan.ui.market.MarketTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.stub.StandInServer;
import com.galrevan.ui.market.view.search.SearchMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Search with live suggestions against the stand-in market's catalogue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketSearchTest {

	private SearchMainActivity search;

	@Before
	public void setUp() throws Exception {
		MarketTestSupport.setUp();
		search = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
	}

	@Test
	public void aWordOfTheNameSuggestsAndFindsTheApp() throws Exception {
		((EditText) find(search, R.id.search_edittext)).setText("circ");
		ListView suggestions = find(search, R.id.searchSuglistView);
		// one suggestion: a lone <sug> in the reply
		waitFor("the suggestion", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1);
		screenshot(search, "search-suggest");
		find(search, R.id.search_btn).performClick();
		ListView results = find(search, R.id.search_result);
		waitFor("the result", () -> results.getAdapter() != null
				&& results.getAdapter().getCount() - results.getFooterViewsCount() == 1);
		assertEquals("Chat Circle", ((JSONObject) results.getAdapter().getItem(0)).optString("sname"));
		assertEquals("1 apps found", ((TextView) find(search, R.id.search_result_id)).getText().toString());
		screenshot(search, "search-found");
		StandInServer.Request asked = null;
		synchronized (StandInServer.class) {
			for (StandInServer.Request r : StandInServer.received) {
				if (r.path.startsWith("/market/search") && r.param("word") != null) asked = r;
			}
		}
		// the keyword is sent once, not after an empty word= of its own
		assertTrue(asked.query, asked.query.endsWith("&word=circ&rn=10&pn=0"));
	}

	@Test
	public void aFoundAppsDownloadCanBeCancelledFromItsRow() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		com.galrevan.stub.MarketEndpoints.bytesPerSecond = 1024;
		((EditText) find(search, R.id.search_edittext)).setText("kart");
		find(search, R.id.search_btn).performClick();
		ListView results = find(search, R.id.search_result);
		waitFor("the result row", () -> results.getAdapter() != null && results.getChildCount() > 0
				&& MarketTestSupport.layout(search).findViewById(R.id.status) != null);
		TextView status = MarketTestSupport.layout(search).findViewById(R.id.status);
		status.performClick();
		waitFor("the cancel label", () -> search.getString(R.string.cancel).equals(label()));
		com.galrevan.ui.market.DownloadManager.DownloadManager engine =
				com.galrevan.ui.market.DownloadManager.DownloadManager.getDownloadManagerService(search);
		android.database.Cursor c = engine.query(new com.galrevan.ui.market.DownloadManager.DownloadManager.Query());
		assertEquals(1, c.getCount());
		c.close();
		MarketTestSupport.layout(search).findViewById(R.id.status).performClick();
		waitFor("the download label again", () -> search.getString(R.string.download).equals(label()));
		c = engine.query(new com.galrevan.ui.market.DownloadManager.DownloadManager.Query());
		assertEquals(0, c.getCount());
		c.close();
	}

	private String label() {
		return ((TextView) MarketTestSupport.layout(search).findViewById(R.id.status)).getText().toString();
	}

	@Test
	public void aWordNoAppHasFindsNothing() throws Exception {
		((EditText) find(search, R.id.search_edittext)).setText("zebra");
		find(search, R.id.search_btn).performClick();
		TextView count = find(search, R.id.search_result_id);
		waitFor("the empty result", () -> "0 apps found".equals(count.getText().toString()));
		ListView results = find(search, R.id.search_result);
		assertEquals(0, results.getAdapter().getCount() - results.getFooterViewsCount());
		screenshot(search, "search-nothing");
	}
}
