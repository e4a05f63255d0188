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
		for (StandInServer.Request r : StandInServer.received) {
			if (r.path.startsWith("/market/search") && r.param("word") != null) asked = r;
		}
		// the keyword is sent once, not after an empty word= of its own
		assertTrue(asked.query, asked.query.endsWith("&word=circ&rn=10&pn=0"));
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
