/*
 * Robolectric checks of the editor screen, each starting from a 10x100 photo of one colour in
 * UtilImg.bitPick. Buttons are clicked by id, and the results are read from the rendered photo
 * view, the overlay bitmap, files written under DIR, started intents and toasts. An ad counts as
 * shown when a line is logged under the InterstitialAd tag.
 */
package yash.apps.muslimphoto.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondpageTest {
	static final int PHOTO = 0xFF2050A0;
	/**
	 * The folder that the save and share tests read back from.
	 */
	static final File DIR = new File("/sdcard/Muslim_Photo_Frames");

	// A tall thin photo, so it fills the view's height and leaves room to move it sideways.
	static Secondpage open() {
		UtilImg.bitPick = Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888);
		UtilImg.bitPick.eraseColor(PHOTO);
		return Robolectric.setupActivity(Secondpage.class);
	}

	/**
	 * performClick returns true only when a click listener ran, so this also checks that the
	 * button is wired.
	 */
	static void click(Secondpage a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	static int pixel(View v, int x, int y) {
		return Secondpage.loadBitmapFromView(v).getPixel(x, y);
	}

	/**
	 * The resource's top-left pixel is taken as its colour.
	 */
	static int colourOf(Secondpage a, int drawable) {
		return BitmapFactory.decodeResource(a.getResources(), drawable).getPixel(0, 0);
	}

	/**
	 * Compares all four bytes, alpha included, allowing a difference of up to 6 each to absorb
	 * JPEG loss and blend rounding.
	 */
	static void assertNear(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(expected >>> shift & 255, actual >>> shift & 255, 6);
	}

	/**
	 * Clears the log after reading it, so each call sees only ads shown since the previous call.
	 */
	static boolean adShown() {
		boolean shown = !ShadowLog.getLogsForTag("InterstitialAd").isEmpty();
		ShadowLog.clear();
		return shown;
	}

	@Test
	public void framesShowOverPhotoAndSomeShowAnAd() {
		Secondpage a = open();
		click(a, R.id.imgFrame2);
		assertFalse(adShown());
		assertEquals(colourOf(a, R.drawable.big_frame_2), ((BitmapDrawable) a.imgSetFrame.getDrawable()).getBitmap().getPixel(0, 0));
		click(a, R.id.imgFrame15);
		assertTrue(adShown());
		assertEquals(colourOf(a, R.drawable.big_frame_15), ((BitmapDrawable) a.imgSetFrame.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void overlayBlendsOverPhotoAndReplacesTheLast() {
		Secondpage a = open();
		for (int[] overlay : new int[][] {{R.id.imgOverlay3, R.drawable.overlay3}, {R.id.imgOverlay4, R.drawable.overlay4}}) {
			click(a, overlay[0]);
			// The expected result is the overlay mixed over the photo at 50 of 255, per channel
			// with integer division; it uses the current overlay alone, so the first overlay must
			// have been replaced.
			int o = colourOf(a, overlay[1]), blend = Color.rgb(Color.red(PHOTO) + (Color.red(o) - Color.red(PHOTO)) * 50 / 255,
					Color.green(PHOTO) + (Color.green(o) - Color.green(PHOTO)) * 50 / 255, Color.blue(PHOTO) + (Color.blue(o) - Color.blue(PHOTO)) * 50 / 255);
			// (5, 50) is the centre of the 10x100 photo.
			assertNear(blend, a.bmpOver.getPixel(5, 50));
			assertNear(blend, pixel(a.photoSorter, a.photoSorter.getWidth() / 2, a.photoSorter.getHeight() / 2));
		}
	}

	@Test
	public void effectShowsFilterResult() throws Exception {
		Secondpage a = open();
		click(a, R.id.effect_invert);
		// A countdown queued on AsyncTask.SERIAL_EXECUTOR runs after the work queued there before
		// it, and idling the main looper then runs what that work posted back.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		shadowOf(Looper.getMainLooper()).idle();
		// Inverting opaque 0xFF2050A0 gives 0xDF, 0xAF and 0x5F in the channels, with alpha kept
		// at 0xFF.
		assertEquals(0xFFFFFFFF - PHOTO | 0xFF000000, pixel(a.photoSorter, a.photoSorter.getWidth() / 2, a.photoSorter.getHeight() / 2));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void oneStripShowsAtATime() {
		Secondpage a = open();
		assertEquals(View.VISIBLE, a.scrollFrame.getVisibility());
		assertEquals(View.GONE, a.scrollEffect.getVisibility());
		click(a, R.id.imgEffects);
		assertEquals(View.VISIBLE, a.scrollEffect.getVisibility());
		assertEquals(View.GONE, a.scrollFrame.getVisibility());
		click(a, R.id.imgOverlays);
		assertEquals(View.VISIBLE, a.scrollOverlay.getVisibility());
		assertEquals(View.GONE, a.scrollEffect.getVisibility());
		// A second click on the same button hides its strip again.
		click(a, R.id.imgOverlays);
		assertEquals(View.GONE, a.scrollOverlay.getVisibility());
		click(a, R.id.imgFrames);
		assertEquals(View.VISIBLE, a.scrollFrame.getVisibility());
	}

	@Test
	public void saveWritesPhotoWithFrame() throws Exception {
		Secondpage a = open();
		click(a, R.id.imgFrame1);
		// The name is taken before saving; if the clock passes a second during the save, the file
		// carries the later name.
		String before = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		click(a, R.id.imgSave);
		File f = new File(DIR, before + ".jpg");
		if (!f.exists())
			f = new File(DIR, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(f));
		assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
		// x = 2 at mid-height falls on the frame, while the centre still shows the photo.
		assertNear(colourOf(a, R.drawable.big_frame_1), saved.getPixel(2, saved.getHeight() / 2));
		assertNear(PHOTO, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	@Test
	public void shareSendsTheSavedImage() {
		Secondpage a = open();
		click(a, R.id.imgShare);
		assertTrue(new File(DIR, "forShare.jpg").exists());
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the ACTION_SEND intent as its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse("file:///sdcard/Muslim_Photo_Frames/forShare.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareStopsWhenTheFileCannotBeWritten() {
		Secondpage a = open();
		File f = new File(DIR, "forShare.jpg");
		f.delete();
		// A folder in the file's place makes the write fail; it is deleted afterwards so later
		// tests can write the file.
		assertTrue(f.mkdirs());
		try {
			click(a, R.id.imgShare);
		} finally {
			f.delete();
		}
		assertEquals("Something wrong! Try again!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void backShowsAdAndFinishes() {
		Secondpage a = open();
		a.onBackPressed();
		assertTrue(adShown());
		assertTrue(a.isFinishing());
	}

	@Test
	public void dragMovesPhoto() {
		Secondpage a = open();
		View v = a.photoSorter;
		int cx = v.getWidth() / 2, cy = v.getHeight() / 2;
		assertEquals(PHOTO, pixel(v, cx, cy));
		// The tall photo, fitted to the view's height, leaves the area 60 pixels right of the
		// centre empty.
		assertEquals(0, pixel(v, cx + 60, cy));
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, action == MotionEvent.ACTION_DOWN ? cx : cx + 60, cy, 0));
		assertEquals(PHOTO, pixel(v, cx + 60, cy));
		assertEquals(0, pixel(v, cx, cy));
	}

	@Test
	public void noPhotoClosesEditorAndStopsEffects() {
		UtilImg.bitPick = null;
		Secondpage a = Robolectric.setupActivity(Secondpage.class);
		assertEquals("Something wrong! Try again!", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Effect buttons still answer after the failed start, with a toast instead of an effect.
		click(a, R.id.effect_black);
		assertEquals("Please take image first..", ShadowToast.getTextOfLatestToast());
	}
}
