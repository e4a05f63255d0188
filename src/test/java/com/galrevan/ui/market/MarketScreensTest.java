package com.galrevan.ui.market;

import static com.galrevan.ui.market.MarketTestSupport.find;
import static com.galrevan.ui.market.MarketTestSupport.screenshot;
import static com.galrevan.ui.market.MarketTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.galrevan.R;
import com.galrevan.ui.market.view.board.MostHotActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketScreensTest {

	@Before
	public void setUp() throws Exception {
		MarketTestSupport.setUp();
	}

	@Test
	public void marketHomeShowsTheHotBoard() throws Exception {
		MostHotActivity market = Robolectric.buildActivity(MostHotActivity.class).setup().get();
		waitFor("the hot board", () -> {
			ListView list = find(market, R.id.mosthot_listview);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
		});
		screenshot(market, "market-home");
		ListView list = find(market, R.id.mosthot_listview);
		// 10 rows of the first page and the "load more" footer
		assertEquals(11, list.getAdapter().getCount());
	}
}
