package yash.apps.muslimphoto.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileNotFoundException;

/**
 * Launcher. Asks the system for an image and opens Secondpage with it in UtilImg.bitPick; a
 * cancelled pick closes the app.
 */
public class Firstpage extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK)
		{
			// A photo that can't be read leaves bitPick null, and Secondpage then says so.
			try
			{
				UtilImg.bitPick = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			}
			catch (FileNotFoundException e)
			{
				UtilImg.bitPick = null;
			}
			startActivity(new Intent(this, Secondpage.class));
		}
		finish();
	}
}
