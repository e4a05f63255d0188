package com.galrevan.ui.Feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.galrevan.R;
import com.galrevan.stub.FeedbackEndpoints;
import com.galrevan.stub.StandInServer;
import com.galrevan.ui.MenuShots;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackActivityTest {

	private FeedbackActivity activity;

	@Before
	public void open() throws Exception {
		FeedbackEndpoints.install();
		for (long end = System.currentTimeMillis() + 60000;; Thread.sleep(200)) {
			try {
				StandInServer.start(80); // the port may still be held by another test run
				break;
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
		FeedbackEndpoints.saved.clear();
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
		activity = Robolectric.buildActivity(FeedbackActivity.class, menu).setup().visible().get();
	}

	@After
	public void close() {
		StandInServer.stop(); // frees the port for other test classes (other sandboxes)
	}

	private void send(String info, String phone, String email) {
		((EditText) activity.findViewById(R.id.feedbackinfo)).setText(info);
		((EditText) activity.findViewById(R.id.phonenumber)).setText(phone);
		((EditText) activity.findViewById(R.id.email)).setText(email);
		activity.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void feedbackReachesTheServerWithTheContacts() throws Exception {
		((EditText) activity.findViewById(R.id.feedbackinfo)).setText("The skin grid is great");
		MenuShots.save(activity, "feedback");
		send("The skin grid is great", "13800000000", "me@example.org");
		assertTrue(activity.isFinishing());
		long end = System.currentTimeMillis() + 20000;
		while (FeedbackEndpoints.saved.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50);
		assertEquals(1, FeedbackEndpoints.saved.size());
		JSONObject got = FeedbackEndpoints.saved.get(0);
		assertEquals("feedback", got.getString("type"));
		assertEquals("The skin grid is great", got.getJSONObject("feedback").getString("subject"));
		assertEquals("phone:13800000000;email:me@example.org;",
				got.getJSONObject("feedback").getString("content"));
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		send("", "13800000000", "");
		assertEquals(activity.getString(R.string.haveinfo), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		Thread.sleep(300);
		assertTrue(FeedbackEndpoints.saved.isEmpty());
	}

	@Test
	public void anInvalidLoneContactStopsTheSend() throws Exception {
		send("Hello", "", "not-an-address");
		assertEquals(activity.getString(R.string.mobemail), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
