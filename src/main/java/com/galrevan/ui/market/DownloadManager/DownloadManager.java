package com.galrevan.ui.market.DownloadManager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The program's own download engine: downloads over HTTP into a file, keeps each download as a
 * row of its own table (read back through {@link #query}), lets a download be paused, put into
 * waiting and resumed (an HTTP Range request from the bytes already written), and runs at most
 * {@link #MAX_RUNNING} at once; waiting downloads start as running ones end. When a download ends it
 * sends ACTION_DOWNLOAD_COMPLETE or ACTION_DOWNLOAD_ERROR, and ACTION_DOWNLOAD_EXIST when a request
 * names a URL already being downloaded; each with EXTRA_DOWNLOAD_ID.
 */
public class DownloadManager {
	private static final String TAG = "DownloadManager";

	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	public static final String ACTION_DOWNLOAD_COMPLETE = "galrevan.intent.action.DOWNLOAD_COMPLETE";
	public static final String ACTION_DOWNLOAD_ERROR = "galrevan.intent.action.DOWNLOAD_ERROR";
	public static final String ACTION_DOWNLOAD_EXIST = "galrevan.intent.action.DOWNLOAD_EXIST";
	public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_URI = "uri";
	public static final String COLUMN_LOCAL_URI = "local_uri";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_BYTES_SO_FAR = "bytes_so_far";
	public static final String COLUMN_TOTAL_SIZE = "total_size";
	public static final String COLUMN_PACKAGE_NAME = "package_name";
	public static final String COLUMN_VERSION_CODE = "version_code";
	public static final String COLUMN_SIGNMD5 = "signmd5";
	public static final String COLUMN_ALLOWED_NETWORK_TYPES = "allowed_network_types";
	public static final String COLUMN_LAST_MODIFIED = "last_modified";

	/** At most this many downloads run at once. */
	public static final int MAX_RUNNING = 3;

	private static final String TABLE = "downloads";
	private static final int BUFFER = 8192;
	private static final long SAVE_EVERY_MS = 300;

	private static DownloadManager instance;

	private final Context context;
	private final DbHelper db;
	private final Handler mainHandler;
	/** The worker of each download being fetched now, by id. */
	private final HashMap<Long, Worker> workers = new HashMap<Long, Worker>();
	/** The last stopped worker of each download, which a new one waits for before it writes. */
	private final HashMap<Long, Worker> stopping = new HashMap<Long, Worker>();

	/** Selects downloads by id and/or status. */
	public static class Query {
		private long id = -1;
		private int status = 0;

		public Query setFilterById(long id) {
			this.id = id;
			return this;
		}

		public Query setFilterByStatus(int status) {
			this.status = status;
			return this;
		}
	}

	/** One download to start: the URL, the destination file and what the rows show. */
	public static class Request {
		private final Uri uri;
		private Uri destination;
		private String title;
		private String description;
		private String packageName;
		private String versionCode;
		private String signmd5;
		private int allowedNetworkTypes = ~0;

		public Request(Uri uri) {
			String scheme = uri.getScheme();
			if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
				throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
			}
			this.uri = uri;
		}

		public Request setAllowedNetworkTypes(int flags) {
			this.allowedNetworkTypes = flags;
			return this;
		}

		public Request setTitle(CharSequence title) {
			this.title = title == null ? null : title.toString();
			return this;
		}

		public Request setDescription(CharSequence description) {
			this.description = description == null ? null : description.toString();
			return this;
		}

		public Request setPackageName(String packageName) {
			this.packageName = packageName;
			return this;
		}

		public Request setVersionCode(String versionCode) {
			this.versionCode = versionCode;
			return this;
		}

		public Request setSignmd5(String signmd5) {
			this.signmd5 = signmd5;
			return this;
		}

		public Request setDestinationUri(Uri uri) {
			this.destination = uri;
			return this;
		}
	}

	public static synchronized DownloadManager getDownloadManagerService(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	private DownloadManager(Context context) {
		this.context = context;
		this.db = new DbHelper(context);
		this.mainHandler = new Handler(Looper.getMainLooper());
		// Downloads cut off when the process ended go on as waiting ones.
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATUS, STATUS_PENDING);
		db.getWritableDatabase().update(TABLE, values, COLUMN_STATUS + "=?",
				new String[] { String.valueOf(STATUS_RUNNING) });
		schedule();
	}

	/**
	 * Adds a download and returns its id. It runs at once when fewer than MAX_RUNNING run, else it
	 * waits. A URL already being downloaded (running, paused or waiting) gives that download's id
	 * and ACTION_DOWNLOAD_EXIST; older ended downloads to the same file are dropped.
	 */
	public long enqueue(Request request) {
		if (request.destination == null || request.destination.getPath() == null) {
			throw new IllegalArgumentException("no destination file");
		}
		String url = request.uri.toString();
		String localUri = request.destination.toString();
		long id;
		synchronized (this) {
			SQLiteDatabase w = db.getWritableDatabase();
			Cursor c = w.query(TABLE, new String[] { COLUMN_ID }, COLUMN_URI + "=? AND " + COLUMN_STATUS
					+ " IN (?,?,?)", new String[] { url, String.valueOf(STATUS_PENDING),
					String.valueOf(STATUS_RUNNING), String.valueOf(STATUS_PAUSED) }, null, null, null);
			try {
				if (c.moveToFirst()) {
					id = c.getLong(0);
					sendBroadcast(ACTION_DOWNLOAD_EXIST, id);
					return id;
				}
			} finally {
				c.close();
			}
			if (w.delete(TABLE, COLUMN_LOCAL_URI + "=? AND " + COLUMN_STATUS + " IN (?,?)", new String[] {
					localUri, String.valueOf(STATUS_SUCCESSFUL), String.valueOf(STATUS_FAILED) }) > 0) {
				new File(request.destination.getPath()).delete();
			}
			ContentValues values = new ContentValues();
			values.put(COLUMN_URI, url);
			values.put(COLUMN_LOCAL_URI, localUri);
			values.put(COLUMN_TITLE, request.title == null ? request.destination.getLastPathSegment()
					: request.title);
			values.put(COLUMN_DESCRIPTION, request.description);
			values.put(COLUMN_PACKAGE_NAME, request.packageName);
			values.put(COLUMN_VERSION_CODE, request.versionCode);
			values.put(COLUMN_SIGNMD5, request.signmd5);
			values.put(COLUMN_ALLOWED_NETWORK_TYPES, request.allowedNetworkTypes);
			values.put(COLUMN_STATUS, STATUS_PENDING);
			values.put(COLUMN_BYTES_SO_FAR, 0L);
			values.put(COLUMN_TOTAL_SIZE, -1L);
			values.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
			id = w.insert(TABLE, null, values);
		}
		schedule();
		return id;
	}

	/** The downloads that the query selects, newest first, with the COLUMN_* columns. */
	public Cursor query(Query query) {
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		if (query.id != -1) {
			where.append(COLUMN_ID).append("=?");
			args.add(String.valueOf(query.id));
		}
		if (query.status != 0) {
			if (where.length() > 0) {
				where.append(" AND ");
			}
			where.append(COLUMN_STATUS).append("=?");
			args.add(String.valueOf(query.status));
		}
		return db.getReadableDatabase().query(TABLE, null, where.length() == 0 ? null : where.toString(),
				args.toArray(new String[args.size()]), null, null, COLUMN_ID + " DESC");
	}

	/** Stops and drops the downloads, deleting any file not yet complete. Returns how many. */
	public int remove(long... ids) {
		int removed = 0;
		for (long id : ids) {
			String localUri = null;
			int status = 0;
			synchronized (this) {
				stopWorker(id);
				stopping.remove(id);
				Cursor c = query(new Query().setFilterById(id));
				try {
					if (c.moveToFirst()) {
						localUri = c.getString(c.getColumnIndex(COLUMN_LOCAL_URI));
						status = c.getInt(c.getColumnIndex(COLUMN_STATUS));
					}
				} finally {
					c.close();
				}
				removed += db.getWritableDatabase().delete(TABLE, COLUMN_ID + "=?",
						new String[] { String.valueOf(id) });
			}
			if (localUri != null && status != STATUS_SUCCESSFUL) {
				new File(Uri.parse(localUri).getPath()).delete();
			}
		}
		schedule();
		return removed;
	}

	/** Stops a download; what it has written stays, for restart. */
	public void pause(Context context, long id) {
		synchronized (this) {
			stopWorker(id);
			setStatus(id, STATUS_PAUSED);
		}
		schedule();
	}

	/** Runs a paused, waiting or failed download again, from where it stopped. */
	public void restart(Context context, long id) {
		synchronized (this) {
			if (Math.max(count(db.getReadableDatabase(), STATUS_RUNNING), workers.size()) >= MAX_RUNNING
					&& !workers.containsKey(id)) {
				setStatus(id, STATUS_PENDING);
				return;
			}
			if (!setStatus(id, STATUS_RUNNING)) {
				return;
			}
			startWorker(id);
		}
	}

	/** Puts a download into waiting: it starts by itself once fewer than MAX_RUNNING run. */
	public void wait(Context context, long id) {
		synchronized (this) {
			stopWorker(id);
			setStatus(id, STATUS_PENDING);
		}
		schedule();
	}

	/** Starts waiting downloads, oldest first, while fewer than MAX_RUNNING run. */
	private synchronized void schedule() {
		SQLiteDatabase r = db.getReadableDatabase();
		int running = count(r, STATUS_RUNNING);
		if (running < workers.size()) {
			running = workers.size();
		}
		if (running >= MAX_RUNNING) {
			return;
		}
		Cursor c = r.query(TABLE, new String[] { COLUMN_ID }, COLUMN_STATUS + "=?",
				new String[] { String.valueOf(STATUS_PENDING) }, null, null, COLUMN_ID + " ASC",
				String.valueOf(MAX_RUNNING - running));
		try {
			while (c.moveToNext()) {
				long id = c.getLong(0);
				setStatus(id, STATUS_RUNNING);
				startWorker(id);
			}
		} finally {
			c.close();
		}
	}

	private static int count(SQLiteDatabase r, int status) {
		Cursor c = r.query(TABLE, new String[] { COLUMN_ID }, COLUMN_STATUS + "=?",
				new String[] { String.valueOf(status) }, null, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	private boolean setStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATUS, status);
		values.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
		return db.getWritableDatabase().update(TABLE, values, COLUMN_ID + "=?",
				new String[] { String.valueOf(id) }) > 0;
	}

	private void startWorker(long id) {
		if (workers.containsKey(id)) {
			return;
		}
		Worker worker = new Worker(id, stopping.remove(id));
		workers.put(id, worker);
		worker.start();
	}

	private void stopWorker(long id) {
		Worker worker = workers.remove(id);
		if (worker != null) {
			worker.stopped = true;
			stopping.put(id, worker);
		}
	}

	/** Called by a worker that ended by itself: records how, tells the program, starts the next. */
	private void finished(Worker worker, int status) {
		synchronized (this) {
			if (worker.stopped || workers.get(worker.id) != worker) {
				return;
			}
			workers.remove(worker.id);
			setStatus(worker.id, status);
		}
		sendBroadcast(status == STATUS_SUCCESSFUL ? ACTION_DOWNLOAD_COMPLETE : ACTION_DOWNLOAD_ERROR,
				worker.id);
		schedule();
	}

	private void sendBroadcast(final String action, final long id) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(action);
				intent.setPackage(context.getPackageName());
				intent.putExtra(EXTRA_DOWNLOAD_ID, id);
				context.sendBroadcast(intent);
			}
		});
	}

	/** Fetches one download into its file, resuming from the bytes the file already holds. */
	private class Worker extends Thread {
		final long id;
		volatile boolean stopped;
		private final Worker previous;

		Worker(long id, Worker previous) {
			super("download-" + id);
			this.id = id;
			this.previous = previous;
		}

		@Override
		public void run() {
			if (previous != null) {
				try {
					previous.join();
				} catch (InterruptedException e) {
					return;
				}
			}
			String url;
			File file;
			Cursor c = query(new Query().setFilterById(id));
			try {
				if (!c.moveToFirst()) {
					return;
				}
				url = c.getString(c.getColumnIndex(COLUMN_URI));
				file = new File(Uri.parse(c.getString(c.getColumnIndex(COLUMN_LOCAL_URI))).getPath());
			} finally {
				c.close();
			}
			int status;
			try {
				status = fetch(url, file) ? STATUS_SUCCESSFUL : STATUS_FAILED;
			} catch (Exception e) {
				Log.i(TAG, "download " + id + " " + url + ": " + e);
				status = STATUS_FAILED;
			}
			finished(this, status);
		}

		/** True when the whole body is in the file; false when stopped or refused. */
		private boolean fetch(String url, File file) throws Exception {
			long have = file.isFile() ? file.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			try {
				int code = conn.getResponseCode();
				boolean append;
				if (code == HttpURLConnection.HTTP_PARTIAL && have > 0) {
					append = true;
				} else if (code == HttpURLConnection.HTTP_OK) {
					append = false;
					have = 0;
				} else if (code == 416 && have > 0) {
					// The file already holds every byte.
					saveProgress(have, have);
					return true;
				} else {
					Log.i(TAG, "download " + id + ": HTTP " + code);
					return false;
				}
				long length = conn.getContentLengthLong();
				long total = length < 0 ? -1 : have + length;
				File dir = file.getParentFile();
				if (dir != null && !dir.isDirectory()) {
					dir.mkdirs();
				}
				saveProgress(have, total);
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file, append);
				try {
					byte[] buf = new byte[BUFFER];
					long saved = System.currentTimeMillis();
					int n;
					while ((n = in.read(buf)) != -1) {
						if (stopped) {
							saveProgress(have, total);
							return false;
						}
						out.write(buf, 0, n);
						have += n;
						long now = System.currentTimeMillis();
						if (now - saved >= SAVE_EVERY_MS) {
							saveProgress(have, total);
							saved = now;
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (stopped) {
					return false;
				}
				if (total >= 0 && have < total) {
					saveProgress(have, total);
					return false;
				}
				saveProgress(have, have);
				return true;
			} finally {
				conn.disconnect();
			}
		}

		private void saveProgress(long soFar, long total) {
			synchronized (DownloadManager.this) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_BYTES_SO_FAR, soFar);
				values.put(COLUMN_TOTAL_SIZE, total);
				db.getWritableDatabase().update(TABLE, values, COLUMN_ID + "=?",
						new String[] { String.valueOf(id) });
			}
		}
	}

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, "galrevan_dm.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COLUMN_URI + " TEXT, " + COLUMN_LOCAL_URI + " TEXT, " + COLUMN_TITLE + " TEXT, "
					+ COLUMN_DESCRIPTION + " TEXT, " + COLUMN_STATUS + " INTEGER, "
					+ COLUMN_BYTES_SO_FAR + " INTEGER, " + COLUMN_TOTAL_SIZE + " INTEGER, "
					+ COLUMN_PACKAGE_NAME + " TEXT, " + COLUMN_VERSION_CODE + " TEXT, "
					+ COLUMN_SIGNMD5 + " TEXT, " + COLUMN_ALLOWED_NETWORK_TYPES + " INTEGER, "
					+ COLUMN_LAST_MODIFIED + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
