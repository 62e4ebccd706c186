/*
 * Pixel filters built on two private loops: map runs a per-pixel function over an array copy of
 * src and builds a new ARGB_8888 bitmap from it, while convolve weights each inner pixel's 3x3
 * neighbourhood. Channel results pass through rgb, which clamps them to 0..255 and carries over
 * the source pixel's alpha. The hue and saturation filters go through hsv, a map that converts
 * each pixel to HSV and back. The only state is the Random used for noise.
 */
package yash.apps.muslimphoto.frame.imageeffect;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;
import java.util.function.Consumer;
import java.util.function.IntUnaryOperator;

import static android.graphics.Color.blue;
import static android.graphics.Color.green;
import static android.graphics.Color.red;

/**
 * The photo effects behind the editor's effect buttons. Each returns a new ARGB_8888 bitmap of
 * src's size, leaves src untouched and keeps each pixel's alpha.
 */
public class ImageFilters
{
	// A pixel whose mean of R, G and B is below this becomes black in applyBlackFilter.
	private static final int BLACK_THRESHOLD = 80;
	private final Random random = new Random();

	public Bitmap applyBlackFilter(Bitmap src) {
		return map(src, c -> (red(c) + green(c) + blue(c)) / 3 < BLACK_THRESHOLD ? rgb(c, 0, 0, 0) : c);
	}

	// type 1, 2 or 3 picks red, green or blue.
	public Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
		float f = 1 + percent;
		// percent 1.0 gives f = 2, so red 100 becomes 200; with percent 3.0, blue 200 becomes 800
		// and is clamped to 255.
		return map(src, c -> rgb(c, red(c) * (type == 1 ? f : 1), green(c) * (type == 2 ? f : 1), blue(c) * (type == 3 ? f : 1)));
	}

	public Bitmap applyBrightnessEffect(Bitmap src, int value) {
		return map(src, c -> rgb(c, red(c) + value, green(c) + value, blue(c) + value));
	}

	public Bitmap applyColorFilterEffect(Bitmap src, double red, double green, double blue) {
		return map(src, c -> rgb(c, red(c) * red / 255, green(c) * green / 255, blue(c) * blue / 255));
	}

	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
		// Integer division rounds each channel down to a multiple of bitOffset, so 150 with 64
		// gives 128; a bitOffset of zero throws ArithmeticException.
		return map(src, c -> rgb(c, red(c) / bitOffset * bitOffset, green(c) / bitOffset * bitOffset, blue(c) / bitOffset * bitOffset));
	}

	public Bitmap applyContrastEffect(Bitmap src, double value) {
		// value 70 gives f = 1.7 squared = 2.89, which stretches channels away from mid-grey: 100
		// becomes ((100/255 - 0.5) * 2.89 + 0.5) * 255, about 48.
		double f = Math.pow((100 + value) / 100, 2);
		IntUnaryOperator ch = v -> clamp(((v / 255.0 - 0.5) * f + 0.5) * 255);
		return map(src, c -> rgb(c, ch.applyAsInt(red(c)), ch.applyAsInt(green(c)), ch.applyAsInt(blue(c))));
	}

	public Bitmap applyEmbossEffect(Bitmap src) {
		return convolve(src, new int[] {-1, 0, -1, 0, 4, 0, -1, 0, -1}, 1, 127);
	}

	public Bitmap applyEngraveEffect(Bitmap src) {
		return convolve(src, new int[] {-2, 0, 0, 0, 2, 0, 0, 0, 0}, 1, 95);
	}

	public Bitmap applyGaussianBlurEffect(Bitmap src) {
		return convolve(src, new int[] {1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
	}

	public Bitmap applyMeanRemovalEffect(Bitmap src) {
		return convolve(src, new int[] {-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1, 0);
	}

	public Bitmap applySmoothEffect(Bitmap src, int value) {
		return convolve(src, new int[] {1, 1, 1, 1, value, 1, 1, 1, 1}, value + 8, 0);
	}

	// Noise: R, G and B of each pixel OR-ed with a random value.
	public Bitmap applyFleaEffect(Bitmap src) {
		// OR only sets bits, so no channel ever drops, and a bound below 0x1000000 leaves alpha
		// alone.
		return map(src, c -> c | random.nextInt(0x1000000));
	}

	public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
		return map(src, c -> rgb(c, 255 * Math.pow(red(c) / 255.0, 1 / red), 255 * Math.pow(green(c) / 255.0, 1 / green),
				255 * Math.pow(blue(c) / 255.0, 1 / blue)));
	}

	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return map(src, c -> {
			double g = grey(c);
			return rgb(c, g, g, g);
		});
	}

	public Bitmap applyHueFilter(Bitmap src, int level) {
		// The hue is multiplied, then wrapped: blue's 240 with level 2 gives 480 % 360 = 120,
		// which is green.
		return hsv(src, v -> v[0] = v[0] * level % 360);
	}

	public Bitmap applyInvertEffect(Bitmap src) {
		return map(src, c -> rgb(c, 255 - red(c), 255 - green(c), 255 - blue(c)));
	}

	public Bitmap applySaturationFilter(Bitmap src, float level) {
		return hsv(src, v -> v[1] = Math.min(1, v[1] * (1 + level)));
	}

	public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
		return map(src, c -> {
			double g = grey(c);
			return rgb(c, g + depth * red, g + depth * green, g + depth * blue);
		});
	}

	public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		return map(src, c -> c & shadingColor);
	}

	public Bitmap applyTintEffect(Bitmap src, int degree) {
		return hsv(src, v -> v[0] = (v[0] + degree) % 360);
	}

	private static double grey(int c) {
		return 0.299 * red(c) + 0.587 * green(c) + 0.114 * blue(c);
	}

	private static int clamp(double v) {
		// The int cast truncates, so 140.75 becomes 140.
		return (int) Math.max(0, Math.min(255, v));
	}

	private static int rgb(int c, double r, double g, double b) {
		return Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
	}

	private static Bitmap hsv(Bitmap src, Consumer<float[]> op) {
		// One array serves every pixel; colorToHSV overwrites all three entries each time, so
		// nothing carries over between pixels.
		float[] v = new float[3];
		return map(src, c -> {
			Color.colorToHSV(c, v);
			op.accept(v);
			return Color.HSVToColor(Color.alpha(c), v);
		});
	}

	private static Bitmap map(Bitmap src, IntUnaryOperator op) {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++)
			px[i] = op.applyAsInt(px[i]);
		return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
	}

	// 3x3 kernel k over each channel, divided by div, plus offset; border pixels stay as they were.
	private static Bitmap convolve(Bitmap src, int[] k, int div, int offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] in = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		// The copy supplies the border pixels that the loops skip; a bitmap under 3 pixels wide or
		// high comes back unchanged.
		int[] out = in.clone();
		for (int y = 1; y < h - 1; y++)
			for (int x = 1; x < w - 1; x++)
			{
				int r = 0, g = 0, b = 0;
				for (int i = 0; i < 9; i++)
				{
					// Reads come from in, never out, so filtered pixels don't feed their
					// neighbours; i / 3 and i % 3 give row and column, so k is row-major with its
					// centre at index 4.
					int c = in[(y + i / 3 - 1) * w + x + i % 3 - 1];
					r += red(c) * k[i];
					g += green(c) * k[i];
					b += blue(c) * k[i];
				}
				// Sums use integer division before the offset is added: a blurred red centre of 20
				// with neighbours of 10 gives (12 * 10 + 4 * 20) / 16 = 12.
				out[y * w + x] = rgb(in[y * w + x], r / div + offset, g / div + offset, b / div + offset);
			}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}
}
