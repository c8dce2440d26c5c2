/*
 * Uses Robolectric's native graphics mode so that drawing the decor view yields real pixels, not
 * an empty canvas.
 */
package com.dorvivia.douban.dbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches DouBook as the launcher does, prints its buttons and writes
 * target/doubook.png. Run by the README's start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DouBookStart {
	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.dorvivia.douban.dbook", DouBook.class.getName());
		// setup() runs create, start, resume and visible, so the decor view is laid out and has a
		// size before it is drawn.
		DouBook activity = Robolectric.buildActivity(DouBook.class, launcher).setup().get();
		for (int id : new int[] {R.id.buy, R.id.historyBtn, R.id.sinaBtn}) {
			System.out.println("button: " + ((Button) activity.findViewById(id)).getText());
		}
		View screen = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this depends on the layout pass
		// setup() performed.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create folders, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/doubook.png")) {
			// The quality argument is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/doubook.png");
	}
}
