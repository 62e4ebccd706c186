/*
 * Robolectric checks of the launcher. A picked photo is decoded into UtilImg.bitPick and opens
 * Secondpage, while a cancelled pick starts nothing. The activity finishes in both cases.
 */
package yash.apps.muslimphoto.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstpageTest {
	@Test
	public void pickedPhotoOpensEditor() {
		Firstpage a = Robolectric.setupActivity(Firstpage.class);
		ShadowActivity s = shadowOf(a);
		// The first started activity is the image picker launched from onCreate.
		Intent pick = s.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// A real 2x2 red PNG, so decodeStream in onActivityResult gets bytes it can decode.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(new int[] {Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://test/photo.png");
		// Makes openInputStream on this uri return the PNG bytes.
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		assertEquals(Secondpage.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
		assertEquals(Color.RED, UtilImg.bitPick.getPixel(1, 1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void cancelledPickFinishes() {
		Firstpage a = Robolectric.setupActivity(Firstpage.class);
		ShadowActivity s = shadowOf(a);
		// The data intent is null here, which works only because onActivityResult reads it on
		// RESULT_OK alone.
		s.receiveResult(s.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(s.getNextStartedActivity());
		assertTrue(a.isFinishing());
	}
}
