/*
 * Robolectric checks of each filter against hand-worked pixel values, of the untouched border that
 * convolutions leave and of the hue, tint and saturation filters. Every source is a tiny bitmap
 * built from an explicit colour list.
 */
package yash.apps.muslimphoto.frame.imageeffect;

import static android.graphics.Color.CYAN;
import static android.graphics.Color.argb;
import static android.graphics.Color.rgb;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
	final ImageFilters f = new ImageFilters();
	final int c = rgb(100, 150, 200), dark = rgb(30, 40, 50);

	/**
	 * Colours fill rows of width w in order, so their count must be a multiple of w.
	 */
	static Bitmap bmp(int w, int... colors) {
		return Bitmap.createBitmap(colors, w, colors.length / w, Bitmap.Config.ARGB_8888);
	}

	static int[] px(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	@Test
	public void perPixelRules() {
		Bitmap src = bmp(2, c, dark);
		// The mean of dark is 40, below the threshold of 80, so it turns black, while c's mean is
		// 150 and stays.
		assertArrayEquals(new int[] {c, rgb(0, 0, 0)}, px(f.applyBlackFilter(src)));
		assertEquals(rgb(200, 150, 200), f.applyBoostEffect(src, 1, 1.0f).getPixel(0, 0));
		assertEquals(rgb(100, 150, 255), f.applyBoostEffect(src, 3, 3.0f).getPixel(0, 0));
		assertEquals(rgb(180, 230, 255), f.applyBrightnessEffect(src, 80).getPixel(0, 0));
		assertEquals(rgb(100, 0, 0), f.applyColorFilterEffect(src, 255, 0, 0).getPixel(0, 0));
		assertEquals(rgb(64, 128, 192), f.applyDecreaseColorDepthEffect(src, 64).getPixel(0, 0));
		assertEquals(rgb(48, 192, 255), f.applyContrastEffect(src, 70).getPixel(0, 0));
		// (100/255) raised to 1/1.8 is about 0.594, which times 255 truncates to 151.
		assertEquals(rgb(151, 189, 222), f.applyGammaEffect(src, 1.8, 1.8, 1.8).getPixel(0, 0));
		assertEquals(rgb(140, 140, 140), f.applyGreyscaleEffect(src).getPixel(0, 0));
		// The grey of 140.75 plus 10 times 1.5, 0.6 and 0.12 gives 155.75, 146.75 and 141.95,
		// which truncate to 155, 146 and 141.
		assertEquals(rgb(155, 146, 141), f.applySepiaToningEffect(src, 10, 1.5, 0.6, 0.12).getPixel(0, 0));
		assertEquals(rgb(0, 150, 200), f.applyShadingFilter(src, CYAN).getPixel(0, 0));
		assertEquals(c, f.applyFleaEffect(src).getPixel(0, 0) & c);
		assertEquals(rgb(155, 105, 55), f.applyInvertEffect(src).getPixel(0, 0));
		assertEquals(0x80, f.applyInvertEffect(bmp(1, argb(0x80, 0, 0, 0))).getPixel(0, 0) >>> 24);
		// The source is unchanged after every filter above.
		assertEquals(c, src.getPixel(0, 0));
	}

	@Test
	public void convolutionsLeaveTheBorder() {
		int n = rgb(10, 0, 30);
		// A 3x3 image has only the centre pixel inside the border, with red 20 and green 40
		// against neighbours of red 10 and green 0.
		Bitmap src = bmp(3, n, n, n, n, rgb(20, 40, 30), n, n, n, n);
		assertEquals(rgb(12, 10, 30), f.applyGaussianBlurEffect(src).getPixel(1, 1));
		// Red is -4 * 10 + 4 * 20 + 127 = 167, and green's 160 + 127 is clamped to 255.
		assertEquals(rgb(167, 255, 127), f.applyEmbossEffect(src).getPixel(1, 1));
		assertEquals(rgb(115, 175, 95), f.applyEngraveEffect(src).getPixel(1, 1));
		assertEquals(rgb(100, 255, 30), f.applyMeanRemovalEffect(src).getPixel(1, 1));
		Bitmap out = f.applySmoothEffect(src, 100);
		// The divisor is 108: red (8 * 10 + 100 * 20) / 108 = 19, green 4000 / 108 = 37.
		assertEquals(rgb(19, 37, 30), out.getPixel(1, 1));
		assertEquals(n, out.getPixel(0, 0));
		assertEquals(n, out.getPixel(2, 1));
	}

	@Test
	public void hsvRules() {
		Bitmap src = bmp(2, rgb(0, 0, 255), rgb(200, 150, 150));
		assertEquals(rgb(0, 255, 0), f.applyHueFilter(src, 2).getPixel(0, 0));
		assertEquals(rgb(255, 0, 85), f.applyTintEffect(src, 100).getPixel(0, 0));
		// Saturation (200 - 150) / 200 = 0.25 doubles to 0.5, giving 100 for the lower channels;
		// 0.75 would double to 1.5, is capped at 1, and gives 0.
		assertEquals(rgb(200, 100, 100), f.applySaturationFilter(src, 1).getPixel(1, 0));
		assertEquals(rgb(200, 0, 0), f.applySaturationFilter(bmp(1, rgb(200, 50, 50)), 1).getPixel(0, 0));
	}
}
