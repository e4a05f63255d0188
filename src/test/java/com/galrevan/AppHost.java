package com.galrevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The program's start: Robolectric stands in for the phone. It launches the launcher activity the
 * way Android does, then plays the system's part: activities and services that the program starts
 * are created, finished activities are popped, results go back to their callers. The main looper
 * runs for host.seconds (default 20); a screenshot of the activity on top is saved to
 * target/host/ whenever the screen changes, and every host.shotEvery seconds (0 = only on change).
 * host.taps is a comma-separated list of view id names (or "back", or "swipe:ID" for a pager, or "notification:TEXT" to open the
 * notification showing TEXT) tapped one after another, one
 * each host.tapEvery seconds (default 2), as a user would.
 * Named so that surefire's default includes skip it: run it with mvn -q test -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class,
		ShadowMediaScanner.class, ShadowSmsService.class, AppHost.SystemSettings.class })
public class AppHost {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();
	private int shot;
	private long lastHash;

	@Test
	public void run() throws Exception {
		long seconds = Long.getLong("host.seconds", 20);
		long shotEvery = Long.getLong("host.shotEvery", 0);
		long tapEvery = Long.getLong("host.tapEvery", 2);
		List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("host.taps", "").split(",")));
		taps.removeIf(String::isEmpty);
		embeddedActivities();
		graphicsRuntime();
		Application app = RuntimeEnvironment.getApplication();
		if (System.getProperty("host.locale") != null) java.util.Locale.setDefault(java.util.Locale.forLanguageTag(System.getProperty("host.locale")));
		if (Boolean.getBoolean("host.wifi")) wifi(app);
		device();
		String sms = System.getProperty("host.sms");
		long smsAt = System.currentTimeMillis() + Long.getLong("host.smsAt", 10) * 1000;
		HostProviders.install();
		if (Boolean.getBoolean("host.media")) media();
		installedApps(app);
		locationSetting(app);
		backgroundServiceHost(app);
		boolean usb = Boolean.getBoolean("host.usb");
		if (usb) usbConnected(app);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		String launcher = launchers.isEmpty() ? null : launchers.get(0).activityInfo.name;
		if (launcher == null) throw new AssertionError("no launcher activity in the manifest");
		main.setComponent(new ComponentName(app, launcher));
		startStandIns();
		storage(app);
		start(main);
		long end = System.currentTimeMillis() + seconds * 1000;
		long nextShot = System.currentTimeMillis() + shotEvery * 1000;
		long nextTap = System.currentTimeMillis() + tapEvery * 1000;
		while (System.currentTimeMillis() < end && (!stack.isEmpty() || usb)) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			step(app);
			long now = System.currentTimeMillis();
			boolean interval = shotEvery > 0 && now >= nextShot;
			if (interval) nextShot = now + shotEvery * 1000;
			screenshot(interval);
			if (sms != null && now >= smsAt) {
				incomingSms(app, sms);
				sms = null;
			}
			if (!taps.isEmpty() && now >= nextTap) {
				tap(taps.remove(0));
				nextTap = now + tapEvery * 1000;
			}
			Thread.sleep(50);
		}
		System.out.println("host: done, " + shot + " screenshots in target/host/");
	}

	/**
	 * The phone's media (host.media=true): external storage mounted, with a few songs, videos and
	 * pictures on it and in the media store, for the media managers and the transfer picker.
	 */
	private static void media() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		android.net.Uri audio = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		storeColumns(audio, com.galrevan.ui.MediaManager.MediaFixture.song("one.mp3", "First", 185000));
		storeColumns(audio, com.galrevan.ui.MediaManager.MediaFixture.song("two.mp3", "Second", 65000));
		storeColumns(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, com.galrevan.ui.MediaManager.MediaFixture.video("trip.mp4", 95000));
		android.net.Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		storeColumns(images, com.galrevan.ui.MediaManager.MediaFixture.picture("DCIM/Camera", "IMG_1.png", 0xffe53935));
		storeColumns(images, com.galrevan.ui.MediaManager.MediaFixture.picture("Pictures/Trip", "sea.png", 0xff1e88e5));
		System.out.println("host: media on the phone");
	}

	/**
	 * The graphics runtime's one-time set-up, done on a phone before any app thread runs: the first
	 * decode of a file looks up the runtime's Java classes (file descriptor, NIO buffers). Done first
	 * by two app threads at once (the thumbnail loaders), that look-up fails and the JVM aborts, so
	 * the main thread decodes a file first (an empty one: no picture).
	 */
	public static void graphicsRuntime() {
		android.graphics.BitmapFactory.decodeFile("/dev/null");
	}

	/** The media store's own columns of a file's row: when taken, its folder, and for audio its kind. */
	private static void storeColumns(android.net.Uri table, String path) {
		File f = new File(path);
		android.content.ContentValues v = new android.content.ContentValues();
		v.put("datetaken", f.lastModified());
		v.put("bucket_display_name", f.getParentFile().getName());
		if (table.equals(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
			v.put("is_music", 1);
			v.put("is_ringtone", 0);
			v.put("is_notification", 0);
			v.put("is_alarm", 0);
		}
		RuntimeEnvironment.getApplication().getContentResolver().update(table, v, "_data=?", new String[] { path });
	}

	/**
	 * The system's part for activities embedded in a screen (LocalActivityManager): the phone has a
	 * system context, none of the app's activities is an SDK-sandbox activity, and an embedded
	 * activity's getParent() is the activity it is embedded in (Robolectric's shadow answers null).
	 */
	public static void embeddedActivities() throws Exception {
		java.lang.reflect.Field parent = Activity.class.getDeclaredField("mParent");
		parent.setAccessible(true);
		beforeCreate(a -> {
			try {
				if (parent.get(a) != null) shadowOf(a).setParent((Activity) parent.get(a));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
		android.app.ActivityThread.currentActivityThread().getSystemContext();
		java.lang.reflect.Field f = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
		f.setAccessible(true);
		Object flags = f.get(null);
		f.set(null, java.lang.reflect.Proxy.newProxyInstance(flags.getClass().getClassLoader(),
				new Class<?>[] {com.android.sdksandbox.flags.FeatureFlags.class},
				(proxy, m, args) -> "sandboxActivitySdkBasedContext".equals(m.getName()) ? Boolean.FALSE : m.invoke(flags, args)));
	}

	/**
	 * The system's part when a PC is plugged in over USB (host.usb=true): the connected broadcast,
	 * which starts the PC-link service on TCP 65500; the looper then runs for host.seconds while a
	 * desktop client (stubs/com/galrevan/stub/DesktopClient) talks to it.
	 */
	private void usbConnected(Application app) {
		app.sendBroadcast(new Intent("android.intent.action.GalreVan_Server_Usb_Connected"));
		System.out.println("host: USB connected broadcast sent");
	}

	/**
	 * The background service's host: the outside update and statistics servers (stand-in), the
	 * permissions that Android grants a targetSdk-17 app at install, and the network that is up
	 * (a sticky broadcast, which starts NetworkService through NetStateReceiver).
	 */
	private static void backgroundServiceHost(Application app) throws Exception {
		com.galrevan.stub.StandInServer.start(80);
		com.galrevan.stub.UpdateEndpoints.install();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * The phone's installed apps besides this one (Robolectric's package manager): a few user apps,
	 * two with newer versions on the app-update stand-in, one on the SD card, one system app.
	 */
	private static void installedApps(Application app) throws Exception {
		String[][] apps = {{"com.example.notes", "Notes", "0"}, {"com.example.weather", "Weather", "0"},
				{"org.sample.atlas", "Atlas", "0"}, {"org.sample.radio", "Radio", "262144"}, {"org.sample.system", "System tool", "1"}};
		for (int i = 0; i < apps.length; i++) {
			java.io.File apk = new java.io.File(app.getCacheDir(), apps[i][0] + ".apk");
			try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(apk, "rw")) {
				f.setLength((i + 1) * 150 * 1024L);
			}
			android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
			pi.packageName = apps[i][0];
			pi.versionName = "1.0";
			pi.versionCode = 1;
			pi.applicationInfo = new android.content.pm.ApplicationInfo();
			pi.applicationInfo.packageName = apps[i][0];
			pi.applicationInfo.nonLocalizedLabel = apps[i][1];
			pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
			pi.applicationInfo.flags = Integer.parseInt(apps[i][2]);
			pi.applicationInfo.enabled = true;
			shadowOf(app.getPackageManager()).installPackage(pi);
			shadowOf(app.getPackageManager()).setApplicationIcon(apps[i][0], new android.graphics.drawable.BitmapDrawable(
					app.getResources(), android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888)));
		}
	}

	/** The phone's settings read by the device info screen: allowed location providers, brightness. */
	private static void locationSetting(Application app) {
		android.provider.Settings.System.putString(app.getContentResolver(),
				android.provider.Settings.System.LOCATION_PROVIDERS_ALLOWED, "gps,network");
		android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 102);
		android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
	}

	/**
	 * The phone's one settings store: Settings.System reads and writes the rows of
	 * content://settings/system (the stand-in provider), which the code also queries.
	 */
	@org.robolectric.annotation.Implements(android.provider.Settings.System.class)
	public static class SystemSettings {
		@org.robolectric.annotation.Implementation
		protected static String getStringForUser(android.content.ContentResolver cr, String name, int user) {
			try (android.database.Cursor c = cr.query(android.provider.Settings.System.CONTENT_URI, new String[] { "value" }, "name=?", new String[] { name }, null)) {
				return c != null && c.moveToFirst() ? c.getString(0) : null;
			}
		}

		@org.robolectric.annotation.Implementation
		protected static boolean putString(android.content.ContentResolver cr, String name, String value) {
			return putStringForUser(cr, name, value, 0);
		}

		@org.robolectric.annotation.Implementation
		protected static boolean putStringForUser(android.content.ContentResolver cr, String name, String value, int user) {
			android.content.ContentValues v = new android.content.ContentValues();
			v.put("name", name);
			v.put("value", value);
			if (cr.update(android.provider.Settings.System.CONTENT_URI, v, "name=?", new String[] { name }) == 0)
				cr.insert(android.provider.Settings.System.CONTENT_URI, v);
			return true;
		}
	}

	/**
	 * The system's part of bindService for a running service: a later bind to it gets its binder
	 * (Robolectric would hand the caller a null binder).
	 */
	private static void bindable(ComponentName cn, Service service, Intent intent) {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent().setComponent(cn), cn, service.onBind(intent));
	}

	/** The outside servers: the one local stand-in with the endpoints registered. */
	private void startStandIns() throws Exception {
		com.galrevan.stub.MarketEndpoints.install();
		com.galrevan.stub.FeedbackEndpoints.install();
		com.galrevan.stub.StandInServer.start(80, 20010);
	}

	/** The system's part: free space on the storage (256 MB), for downloads. */
	private void storage(Application app) {
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 65536, 65536, 65536);
		org.robolectric.shadows.ShadowStatFs.registerStats(app.getFilesDir(), 65536, 65536, 65536);
	}

	/** The system's part: starts what the program asked for, pops finished activities. */
	private void step(Application app) {
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) startService(next);
		for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
			while ((next = shadowOf(c.get()).getNextStartedService()) != null) startService(next);
		}
		while ((next = shadowOf(app).getNextStoppedService()) != null) stopService(next);
		smsSent();
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			Integer code = null;
			if (!stack.isEmpty()) {
				ShadowActivity caller = shadowOf(stack.get(stack.size() - 1).get());
				ShadowActivity.IntentForResult forResult = caller.peekNextStartedActivityForResult();
				if (forResult != null && forResult.intent.filterEquals(next)) {
					caller.getNextStartedActivityForResult();
					code = forResult.requestCode;
				}
			}
			Activity started = start(next);
			if (started != null && code != null) requestCodes.put(started, code);
		}
		for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
			if (!c.get().isFinishing()) continue;
			boolean wasTop = stack.get(stack.size() - 1) == c;
			stack.remove(c);
			ShadowActivity st = shadowOf(c.get());
			Integer code = requestCodes.remove(c.get());
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				System.out.println("host: closing " + c.get().getClass().getSimpleName() + " failed: " + e);
			}
			System.out.println("host: finished " + c.get().getClass().getSimpleName());
			if (wasTop && !stack.isEmpty()) {
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				try {
					if (code != null) {
						java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
						m.setAccessible(true);
						m.invoke(below.get(), code, st.getResultCode(), st.getResultIntent());
					}
					below.restart().resume().visible();
				} catch (Exception e) {
					System.out.println("host: resuming " + below.get().getClass().getSimpleName() + " failed: " + e);
				}
			}
		}
	}

	private final java.util.Map<Activity, Integer> requestCodes = new java.util.HashMap<>();

	@SuppressWarnings("unchecked")
	private Activity start(Intent intent) {
		try {
			ComponentName cn = intent.getComponent();
			if (cn == null) {
				ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
				if (ri == null || ri.activityInfo == null) {
					System.out.println("host: nothing handles " + intent);
					return null;
				}
				cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
				intent.setComponent(cn);
			}
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
			if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup().visible();
			stack.add(c);
			System.out.println("host: started " + cls.getSimpleName());
			return c.get();
		} catch (ClassNotFoundException e) {
			System.out.println("host: no class for " + intent);
			return null;
		} catch (RuntimeException e) {
			System.out.println("host: " + intent + " failed: " + e);
			e.printStackTrace(System.out);
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			ComponentName cn = intent.getComponent();
			if (cn == null) {
				ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
				if (ri == null) {
					System.out.println("host: no service for " + intent);
					return;
				}
				cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
			}
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
			for (ServiceController<? extends Service> s : services) {
				if (s.get().getClass() == cls) {
					s.withIntent(intent).startCommand(0, services.size());
					return;
				}
			}
			ServiceController<? extends Service> s = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			services.add(s);
			System.out.println("host: started service " + cls.getSimpleName());
			bindable(new ComponentName(RuntimeEnvironment.getApplication(), cls), s.get(), intent);
		} catch (ClassNotFoundException | RuntimeException e) {
			System.out.println("host: service " + intent + " failed: " + e);
		}
	}

	/** The radio's part: each text sent is reported as sent (its sent intent with RESULT_OK). */
	private static void smsSent() {
		org.robolectric.shadows.ShadowSmsManager radio = shadowOf(android.telephony.SmsManager.getDefault());
		List<android.app.PendingIntent> sent = new ArrayList<>();
		if (radio.getLastSentTextMessageParams() != null) {
			sent.add(radio.getLastSentTextMessageParams().getSentIntent());
			radio.clearLastSentTextMessageParams();
		}
		if (radio.getLastSentMultipartTextMessageParams() != null) {
			sent.addAll(radio.getLastSentMultipartTextMessageParams().getSentIntents());
			radio.clearLastSentMultipartTextMessageParams();
		}
		for (android.app.PendingIntent p : sent) {
			try {
				if (p != null) p.send(Activity.RESULT_OK);
			} catch (android.app.PendingIntent.CanceledException e) {
				System.out.println("host: sent report failed: " + e);
			}
		}
	}

	/**
	 * An incoming SMS (host.sms=NUMBER:TEXT, host.smsAt seconds after the start): the SMS_RECEIVED
	 * broadcast with its PDU (SMS-DELIVER, UCS-2), then the row in the SMS store, as the phone's
	 * messaging app writes it after the receivers of higher priority.
	 */
	private static void incomingSms(Application app, String sms) throws Exception {
		String number = sms.substring(0, sms.indexOf(':')), text = sms.substring(sms.indexOf(':') + 1);
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		String digits = number.replace("+", "");
		pdu.write(new byte[] { 0, 0x04, (byte) digits.length(), (byte) (number.startsWith("+") ? 0x91 : 0x81) });
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF) << 4 | (digits.charAt(i) - '0'));
		pdu.write(new byte[] { 0, 0x08 });
		java.util.Calendar now = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		int[] stamp = { now.get(java.util.Calendar.YEAR) % 100, now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH),
				now.get(java.util.Calendar.HOUR_OF_DAY), now.get(java.util.Calendar.MINUTE), now.get(java.util.Calendar.SECOND), 0 };
		for (int v : stamp) pdu.write((v % 10) << 4 | v / 10);
		byte[] body = text.substring(0, Math.min(70, text.length())).getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body);
		app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp"), null);
		shadowOf(Looper.getMainLooper()).idle();
		android.content.ContentValues v = new android.content.ContentValues();
		v.put("address", number);
		v.put("date", now.getTimeInMillis());
		v.put("date_sent", now.getTimeInMillis() / 1000 * 1000);
		v.put("protocol", 0);
		v.put("type", 1);
		v.put("read", 0);
		v.put("seen", 0);
		v.put("body", text);
		System.out.println("host: SMS from " + number + " stored as " + app.getContentResolver().insert(android.net.Uri.parse("content://sms"), v));
	}

	/**
	 * The phone on Wi-Fi (host.wifi=true): connected, with this machine's address (its first
	 * non-loopback IPv4 address, else loopback), before the network-up broadcast goes out.
	 */
	private static void wifi(Application app) throws Exception {
		java.net.InetAddress address = java.net.InetAddress.getLoopbackAddress();
		for (java.net.NetworkInterface n : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
			for (java.net.InetAddress a : java.util.Collections.list(n.getInetAddresses())) {
				if (n.isUp() && !a.isLoopbackAddress() && a instanceof java.net.Inet4Address && address.isLoopbackAddress()) address = a;
			}
		}
		wifiInfo = org.robolectric.shadows.ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setInetAddress(address);
		shadowOf(wifiInfo).setSSID("HostNet");
		shadowOf(wifiInfo).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
		android.net.NetworkInfo net = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
		android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, net);
		shadowOf(cm).setActiveNetworkInfo(net);
		System.out.println("host: on Wi-Fi as " + address.getHostAddress());
	}

	/** The system's part of stopService: the running service is destroyed. */
	private void stopService(Intent intent) {
		ResolveInfo ri = intent.getComponent() != null ? null : RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		String cls = ri != null ? ri.serviceInfo.name : intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		for (ServiceController<? extends Service> s : new ArrayList<>(services)) {
			if (!s.get().getClass().getName().equals(cls)) continue;
			services.remove(s);
			binders.keySet().removeIf(cn -> cn.getClassName().equals(cls));
			try {
				s.destroy();
			} catch (RuntimeException e) {
				System.out.println("host: stopping " + s.get().getClass().getSimpleName() + " failed: " + e);
			}
			System.out.println("host: stopped service " + s.get().getClass().getSimpleName());
		}
	}

	private void tap(String name) {
		if (stack.isEmpty()) return;
		Activity a = stack.get(stack.size() - 1).get();
		if ("back".equals(name)) {
			System.out.println("host: back");
			a.onBackPressed();
			return;
		}
		if (name.startsWith("swipe:")) {
			swipe(a, name.substring(6));
			return;
		}
		if (name.startsWith("notification:")) {
			openNotification(a, name.substring(13));
			return;
		}
		if (name.startsWith("type:")) {
			String[] f = name.substring(5).split("=", 2);
			View v = find(a, f[0], null);
			System.out.println("host: type " + name.substring(5) + (v instanceof android.widget.TextView ? "" : " (no field on screen)"));
			if (v instanceof android.widget.TextView) ((android.widget.TextView) v).setText(f.length > 1 ? f[1] : "");
			return;
		}
		boolean text = name.startsWith("text:");
		View v = text ? find(a, null, name.substring(5)) : find(a, name, null);
		System.out.println("host: tap " + name + (v == null ? " (not on screen)" : ""));
		if (v != null) click(v);
	}

	/** "notification:TEXT": the user opens the notification whose title or text shows TEXT (auto-cancel takes it away). */
	private static void openNotification(Activity a, String text) {
		android.app.NotificationManager nm = a.getSystemService(android.app.NotificationManager.class);
		for (android.service.notification.StatusBarNotification sbn : nm.getActiveNotifications()) {
			android.app.Notification n = sbn.getNotification();
			String shown = n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
			if (!shown.contains(text)) continue;
			System.out.println("host: notification " + shown);
			if ((n.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(sbn.getTag(), sbn.getId());
			try {
				if (n.contentIntent != null) n.contentIntent.send();
			} catch (android.app.PendingIntent.CanceledException e) {
				System.out.println("host: notification's intent cancelled: " + e);
			}
			return;
		}
		System.out.println("host: notification " + text + " (none)");
	}

	/**
	 * The view with the id name, or the one showing the text, on screen: in the dialogs and popups
	 * over the top activity first, then in its window, embedded pages included.
	 */
	private static View find(Activity a, String idName, String text) {
		int id = idName == null ? 0 : a.getResources().getIdentifier(idName, "id", a.getPackageName());
		if (idName != null && id == 0) return null;
		List<View> roots = new ArrayList<>();
		View screen = a.getWindow().getDecorView();
		for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
			if (w != screen && w.isShown() && w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
					&& ((android.view.WindowManager.LayoutParams) w.getLayoutParams()).type != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) roots.add(0, w);
		}
		roots.add(screen);
		for (View root : roots) {
			View v = find(root, id, text);
			if (v != null) return v;
		}
		return null;
	}

	private static View find(View v, int id, String text) {
		if (!v.isShown()) return null;
		if (id != 0 ? v.getId() == id : v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString().trim())) return v;
		if (!(v instanceof android.view.ViewGroup)) return null;
		android.view.ViewGroup g = (android.view.ViewGroup) v;
		for (int i = 0; i < g.getChildCount(); i++) {
			View found = find(g.getChildAt(i), id, text);
			if (found != null) return found;
		}
		return null;
	}

	/** A tap as the finger gives it: an item of a list or grid, else the clickable view that holds v. */
	private static void click(View v) {
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
				int position = list.getPositionForView(c);
				list.performItemClick(c, position, list.getItemIdAtPosition(position));
				return;
			}
			if (c.isClickable() || c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
		}
		v.performClick();
	}

	/** Runs what on each activity before its onCreate, as the system has it ready by then. */
	private static void beforeCreate(java.util.function.Consumer<Activity> what) {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override public void onActivityPreCreated(Activity a, android.os.Bundle b) { what.accept(a); }
			@Override public void onActivityCreated(Activity a, android.os.Bundle b) { }
			@Override public void onActivityStarted(Activity a) { }
			@Override public void onActivityResumed(Activity a) { }
			@Override public void onActivityPaused(Activity a) { }
			@Override public void onActivityStopped(Activity a) { }
			@Override public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
			@Override public void onActivityDestroyed(Activity a) { }
		});
	}

	/**
	 * The phone's side: storage is mounted, and bindService reaches the app's declared services
	 * (the same instance that startService runs).
	 */
	private void device() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		phone(app);
		beforeCreate(a -> phone(a));
		volumes(app);
		android.content.pm.ServiceInfo[] declared = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services;
		for (android.content.pm.ServiceInfo si : declared == null ? new android.content.pm.ServiceInfo[0] : declared) {
			ComponentName cn = new ComponentName(si.packageName, si.name);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn,
					new android.os.Binder() {
						@Override
						public android.os.IInterface queryLocalInterface(String descriptor) {
							return boundService(cn).queryLocalInterface(descriptor);
						}
					});
		}
	}

	/** The phone on Wi-Fi (host.wifi=true): its connection, null when off Wi-Fi. */
	private static android.net.wifi.WifiInfo wifiInfo;

	/**
	 * The phone's IMEI and Wi-Fi as a context's managers see them (Robolectric keeps them per
	 * manager, and each activity has managers of its own).
	 */
	private static void phone(android.content.Context c) {
		android.telephony.TelephonyManager tm = c.getSystemService(android.telephony.TelephonyManager.class);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setImei("356938035643809");
		if (wifiInfo == null) return;
		android.net.wifi.WifiManager wm = c.getSystemService(android.net.wifi.WifiManager.class);
		wm.setWifiEnabled(true);
		shadowOf(wm).setConnectionInfo(wifiInfo);
	}

	/**
	 * The phone's storage volumes (StorageManager): its internal storage (4 GB, 1.5 GB free), and the
	 * SD card, the external storage, with host.media=true; the data partition has 1 GB.
	 */
	private static void volumes(Application app) {
		File internal = new File(android.os.Environment.getExternalStorageDirectory().getParentFile(), "internal");
		internal.mkdirs();
		org.robolectric.shadows.ShadowStatFs.registerStats(internal, 1048576, 393216, 393216);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 262144, 131072, 131072);
		android.os.storage.StorageManager sm = app.getSystemService(android.os.storage.StorageManager.class);
		shadowOf(sm).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("internal", internal, "Phone storage",
				android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
		if (Boolean.getBoolean("host.media")) shadowOf(sm).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("sdcard",
				android.os.Environment.getExternalStorageDirectory(), "SD card", android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED)
				.setIsRemovable(true).build());
	}

	private final java.util.Map<ComponentName, android.os.IBinder> binders = new java.util.HashMap<>();

	/** A bind reaches the one instance of the service that the host runs, created for it if needed. */
	@SuppressWarnings("unchecked")
	private android.os.IBinder boundService(ComponentName cn) {
		return binders.computeIfAbsent(cn, c -> {
			Intent intent = new Intent().setComponent(c);
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(c.getClassName());
				ServiceController<? extends Service> running = null;
				for (ServiceController<? extends Service> s : services) {
					if (s.get().getClass() == cls) running = s;
				}
				if (running == null) {
					running = Robolectric.buildService(cls, intent).create();
					services.add(running);
					System.out.println("host: created service " + cls.getSimpleName() + " for a bind");
				}
				return running.get().onBind(intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** "swipe:ID": the user swipes the pager ID to its next page. */
	private void swipe(Activity a, String name) {
		int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
		View v = id == 0 ? null : a.getWindow().getDecorView().findViewById(id);
		System.out.println("host: swipe " + name + (v instanceof android.support.v4.view.ViewPager ? "" : " (no pager on screen)"));
		if (v instanceof android.support.v4.view.ViewPager) {
			android.support.v4.view.ViewPager p = (android.support.v4.view.ViewPager) v;
			p.setCurrentItem(p.getCurrentItem() + 1, true);
		}
	}

	/** Draws as a frame at the current time, so running animations show where they are. */
	private static void frameTime(View root) {
		try {
			java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
			info.setAccessible(true);
			Object attach = info.get(root);
			if (attach == null) return;
			java.lang.reflect.Field time = attach.getClass().getDeclaredField("mDrawingTime");
			time.setAccessible(true);
			time.setLong(attach, android.os.SystemClock.uptimeMillis());
		} catch (ReflectiveOperationException e) {
			System.out.println("host: no frame time: " + e);
		}
	}

	/** A showing dialog is drawn over the dimmed screen, in the middle, as the phone shows it. */
	private static void drawDialog(Canvas canvas, int w, int h) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) return;
		View v = d.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(h * 9 / 10, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		frameTime(v);
		canvas.drawColor(0x99000000);
		canvas.save();
		canvas.translate((w - v.getMeasuredWidth()) / 2f, (h - v.getMeasuredHeight()) / 2f);
		v.draw(canvas);
		canvas.restore();
	}

	private void screenshot(boolean always) throws Exception {
		if (stack.isEmpty()) return;
		Activity a = stack.get(stack.size() - 1).get();
		View root = a.getWindow().getDecorView();
		int w = 720, h = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		frameTime(root);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		root.draw(canvas);
		drawDialog(canvas, w, h);
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		long hash = Arrays.hashCode(px) * 31L + a.getClass().hashCode();
		if (!always && hash == lastHash) return;
		lastHash = hash;
		File dir = new File(System.getProperty("host.dir", "target/host"));
		dir.mkdirs();
		File f = new File(dir, String.format("%03d-%s.png", ++shot, a.getClass().getSimpleName()));
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("host: screenshot " + f);
	}
}
