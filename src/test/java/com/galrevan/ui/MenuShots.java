package com.galrevan.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a screenshot of an activity (or a window's root) to target/menu-shots/NAME.png, as AppHost does. */
public final class MenuShots {
	private MenuShots() {
	}

	public static void save(Activity a, String name) throws IOException {
		save(a.getWindow().getDecorView(), 720, 1280, name);
	}

	/** A dialog's or another window's root view, at the given size. */
	public static void save(View root, int w, int h, String name) throws IOException {
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = new File("target/menu-shots");
		dir.mkdirs();
		try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
