package com.galrevan.ui.wandoujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.galrevan.R;
import com.galrevan.ui.MenuShots;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WandoujiaActivityTest {

	@Test
	public void aTapAfterTheFailureLoadsTheAppWall() throws Exception {
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), WandoujiaActivity.class)
				.putExtra("Param", "network_failure");
		WandoujiaActivity wall = Robolectric.buildActivity(WandoujiaActivity.class, menu).setup().visible().get();
		TextView tips = (TextView) wall.findViewById(R.id.tipstext);
		assertEquals(wall.getString(R.string.network_not_available), tips.getText().toString());
		MenuShots.save(wall, "wandoujia");

		wall.findViewById(R.id.content).performClick();
		assertEquals(View.INVISIBLE, wall.findViewById(R.id.content).getVisibility());
	}

	@Test
	public void theMenuEntryLoadsTheAppWallAtOnce() {
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), WandoujiaActivity.class)
				.putExtra("Param", "more_apps");
		WandoujiaActivity wall = Robolectric.buildActivity(WandoujiaActivity.class, menu).setup().get();
		assertEquals(View.INVISIBLE, wall.findViewById(R.id.content).getVisibility());
	}

	@Test
	public void withoutExtrasItCloses() {
		Intent bare = new Intent(RuntimeEnvironment.getApplication(), WandoujiaActivity.class);
		assertTrue(Robolectric.buildActivity(WandoujiaActivity.class, bare).setup().get().isFinishing());
	}
}
