/*
 * Static holder for the picked bitmap, which Secondpage reads in onCreate.
 */
package yash.apps.muslimphoto.frame;

import android.graphics.Bitmap;

public class UtilImg
{
	public static Bitmap bitPick;
}
