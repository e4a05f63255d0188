package com.galrevan.stub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the app market's servers (the app-store API at m.baidu.com and the recommended-app
 * service at cloud.example:20010): not those servers, a small catalogue served the way the market
 * code asks for it. The catalogue is stubs/data/market/ (apps.tsv, categories.tsv, the icons,
 * screenshots and APK files). Replies are XML with root response and statuscode 0; lists are paged
 * by pn/rn, search finds apps by a word of their name, and files are sent at bytesPerSecond with
 * Range requests answered, so that downloads show progress and can be resumed.
 * Requests to m.baidu.com/api with index=3 (the update list) are left to the update service's stand-in.
 */
public final class MarketEndpoints {

	public static final String HOST = "m.baidu.com";
	public static final String ZTE_HOST = "cloud.example";
	/** How fast files are sent; 0 sends them at once. */
	public static volatile int bytesPerSecond = 16 * 1024;

	static final File DIR = new File(System.getProperty("market.data", "stubs/data/market"));
	private static final String BASE = "http://" + HOST + "/market/";

	/** One app of the catalogue. */
	static final class App {
		String docid, pkg, name, versionName, versionCode, category, boards, updateTime, score, source,
				brief, permissions;
		long downloads;
	}

	private static List<App> apps;
	private static List<String[]> categories;

	private MarketEndpoints() {
	}

	/** Loads the catalogue and registers the endpoints with StandInServer. */
	public static synchronized void install() throws IOException {
		if (apps == null) {
			apps = new ArrayList<>();
			for (String[] f : table("apps.tsv")) {
				App a = new App();
				a.docid = f[0];
				a.pkg = f[1];
				a.name = f[2];
				a.versionName = f[3];
				a.versionCode = f[4];
				a.category = f[5];
				a.boards = f[6];
				a.downloads = Long.parseLong(f[7]);
				a.updateTime = f[8];
				a.score = f[9];
				a.source = f[10];
				a.brief = f[11];
				a.permissions = f.length > 12 ? f[12] : "";
				apps.add(a);
			}
			categories = table("categories.tsv");
		}
		StandInServer.register(HOST, "/api", r -> !"3".equals(r.param("index")), MarketEndpoints::bootstrap);
		StandInServer.register(HOST, "/market/board", MarketEndpoints::board);
		StandInServer.register(HOST, "/market/category", MarketEndpoints::category);
		StandInServer.register(HOST, "/market/search", MarketEndpoints::search);
		StandInServer.register(HOST, "/market/suggest", MarketEndpoints::suggest);
		StandInServer.register(HOST, "/market/files/", MarketEndpoints::file);
		StandInServer.register(ZTE_HOST, "/services/api/apps", MarketEndpoints::recommended);
		StandInServer.register(ZTE_HOST, "/services/api/detail", MarketEndpoints::detail);
	}

	private static List<String[]> table(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(DIR, name).toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			rows.add(line.split("\t", -1));
		}
		return rows;
	}

	/** index=N gives the base URL of service N; every later call appends &amp;params to it. */
	private static void bootstrap(StandInServer.Request r) throws IOException {
		String service;
		switch (String.valueOf(r.param("index"))) {
		case "1": service = "board"; break;
		case "2": service = "category"; break;
		case "4": service = "search"; break;
		case "10": service = "suggest"; break;
		default: reply(r, "<statuscode>1</statuscode>"); return;
		}
		reply(r, "<statuscode>0</statuscode>" + tag("url", BASE + service + "?service=" + service));
	}

	/** id=1 the most downloaded, id=2 the newest. */
	private static void board(StandInServer.Request r) throws IOException {
		String id = r.param("id");
		List<App> list = new ArrayList<>();
		for (App a : apps) {
			if (("1".equals(id) && onBoard(a, "hot")) || ("2".equals(id) && onBoard(a, "new"))) list.add(a);
		}
		list.sort("2".equals(id) ? Comparator.comparing((App a) -> a.updateTime).reversed()
				: Comparator.comparingLong((App a) -> a.downloads).reversed());
		page(r, list);
	}

	/** No id: the categories; with id: that category's apps. */
	private static void category(StandInServer.Request r) throws IOException {
		String id = r.param("id");
		if (id == null) {
			StringBuilder b = new StringBuilder();
			for (String[] c : categories) {
				b.append(tag("category", tag("id", c[0]) + tag("name", c[1]) + tag("type", c[2])));
			}
			reply(r, "<statuscode>0</statuscode>" + tag("categories", b.toString()));
			return;
		}
		List<App> list = new ArrayList<>();
		for (App a : apps) {
			if (a.category.equals(id)) list.add(a);
		}
		list.sort(Comparator.comparingLong((App a) -> a.downloads).reversed());
		page(r, list);
	}

	/** word: the apps with that word in their name; docid or package: one app's detail. */
	private static void search(StandInServer.Request r) throws IOException {
		String word = r.param("word");
		if (word == null) {
			App found = null;
			for (App a : apps) {
				if (a.docid.equals(r.param("docid")) || a.pkg.equals(r.param("package"))) found = a;
			}
			detailReply(r, found);
			return;
		}
		List<App> list = new ArrayList<>();
		for (App a : apps) {
			if (matches(a, word)) list.add(a);
		}
		page(r, list);
	}

	private static void suggest(StandInServer.Request r) throws IOException {
		String word = r.param("word");
		StringBuilder b = new StringBuilder();
		int n = 0;
		for (App a : apps) {
			if (word != null && !word.isBlank() && matches(a, word) && n++ < 10) b.append(tag("sug", a.name));
		}
		reply(r, "<statuscode>0</statuscode>" + tag("sugs", b.toString()));
	}

	private static void recommended(StandInServer.Request r) throws IOException {
		List<App> list = new ArrayList<>();
		for (App a : apps) {
			if (onBoard(a, "zte")) list.add(a);
		}
		page(r, list);
	}

	private static void detail(StandInServer.Request r) throws IOException {
		App found = null;
		for (App a : apps) {
			if (a.docid.equals(r.param("id"))) found = a;
		}
		detailReply(r, found);
	}

	private static void detailReply(StandInServer.Request r, App a) throws IOException {
		if (a == null) {
			reply(r, "<statuscode>1</statuscode>");
			return;
		}
		reply(r, "<statuscode>0</statuscode>" + tag("result", tag("app", fields(a, true))));
	}

	/** One page: pn the first index, rn how many; disp_num the whole count, ret_num this page's. */
	private static void page(StandInServer.Request r, List<App> list) throws IOException {
		int pn = number(r.param("pn"), 0);
		int rn = number(r.param("rn"), 10);
		StringBuilder b = new StringBuilder();
		int n = 0;
		for (int i = Math.max(pn, 0); i < list.size() && n < rn; i++, n++) {
			b.append(tag("app", fields(list.get(i), false)));
		}
		reply(r, "<statuscode>0</statuscode>" + tag("result", tag("pn", String.valueOf(pn))
				+ tag("rn", String.valueOf(rn)) + tag("disp_num", String.valueOf(list.size()))
				+ tag("ret_num", String.valueOf(n)) + tag("apps", b.toString())));
	}

	private static String fields(App a, boolean detail) {
		String files = BASE + "files/";
		StringBuilder b = new StringBuilder();
		b.append(tag("docid", a.docid)).append(tag("sname", a.name)).append(tag("package", a.pkg))
				.append(tag("versionname", a.versionName)).append(tag("versioncode", a.versionCode))
				.append(tag("size", String.valueOf(new File(DIR, "apks/" + a.pkg + ".apk").length())))
				.append(tag("score", a.score)).append(tag("updatetime", a.updateTime))
				.append(tag("icon", files + "icons/" + a.pkg + ".png"))
				.append(tag("download_url", files + "apks/" + a.pkg + ".apk"));
		if (detail) {
			b.append(tag("brief", escape(a.brief))).append(tag("sourcename", a.source))
					.append(tag("screenshot1", files + "shots/" + a.docid + "-1.png"))
					.append(tag("screenshot2", files + "shots/" + a.docid + "-2.png"))
					.append(tag("permission_cn", a.permissions));
		}
		return b.toString();
	}

	/** A file of the catalogue, from the Range start if asked, paced at bytesPerSecond. */
	private static void file(StandInServer.Request r) throws IOException {
		String rel = r.path.substring("/market/files/".length());
		File f = new File(DIR, rel);
		if (rel.contains("..") || !f.isFile()) {
			r.reply(404, "text/plain", "no file " + rel);
			return;
		}
		long length = f.length();
		long from = 0;
		String range = r.exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = number(range.substring(6, range.indexOf('-')), 0);
			if (from >= length) {
				r.exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				r.reply(416, "text/plain", new byte[0]);
				return;
			}
			r.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
		}
		String type = rel.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
		r.exchange.getResponseHeaders().set("Content-Type", type);
		r.exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		r.exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = r.exchange.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				out.flush();
				int bps = bytesPerSecond;
				if (bps > 0 && !type.equals("image/png")) {
					try {
						Thread.sleep(Math.max(1, 1000L * n / bps));
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}

	private static boolean onBoard(App a, String board) {
		return ("," + a.boards + ",").contains("," + board + ",");
	}

	private static boolean matches(App a, String word) {
		String w = word.trim().toLowerCase(Locale.ROOT);
		if (w.isEmpty()) return false;
		for (String part : a.name.toLowerCase(Locale.ROOT).split(" ")) {
			if (part.startsWith(w)) return true;
		}
		return a.name.toLowerCase(Locale.ROOT).startsWith(w);
	}

	private static int number(String s, int otherwise) {
		try {
			return s == null ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static void reply(StandInServer.Request r, String body) throws IOException {
		r.reply(200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + body + "</response>");
	}

	/** An element; text is XML already (leaf values of the catalogue hold no markup but the brief). */
	private static String tag(String name, String text) {
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
