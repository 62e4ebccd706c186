/*
 * Lets the user decorate one picked photo and export it. onCreate takes the bitmap from
 * UtilImg.bitPick as src and shows it in a PhotoSortrView. Taps then pick a large frame for
 * imgSetFrame, run one filter on src through the doBack task, or blend an overlay onto the latest
 * filter result. Filters always read src, so a new effect replaces the last one, and overlays read
 * bmp or src, never bmpOver, so overlays do not stack. Save and share draw relForSave into a
 * bitmap and write it as a JPEG under /sdcard/Muslim_Photo_Frames; many taps also call
 * displayInterstitial, which starts an ad load that the listener shows once it finishes.
 */
package yash.apps.muslimphoto.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import yash.apps.muslimphoto.frame.imageeffect.ImageFilters;
import yash.apps.muslimphoto.frame.imageeffect.multitouch.PhotoSortrView;

/**
 * Quiets lint checks for the hardcoded /sdcard path, for Toast creation, and for the
 * SimpleDateFormat built without a locale.
 */
@SuppressLint({"SdCardPath", "ShowToast", "SimpleDateFormat"})
public class Secondpage extends Activity
{
	// bmp holds the latest filter output written by doBack, and bmpOver holds the latest overlay
	// composite; both stay null until first used, and setOverlays tests bmp to choose its base
	// image.
	Bitmap bmp = null,bmpOver = null;     
	// One filter engine is shared by every effect task.
	ImageFilters imgFilter = new ImageFilters();
	// The untouched picked image, which every filter reads, so effects replace each other instead
	// of compounding.
	private Bitmap src = null;
	// The three strips of choices; once setCmd has run, at most one of them is visible.
	HorizontalScrollView scrollFrame,scrollEffect,scrollOverlay;
	// relSetImg hosts photoSorter, and relForSave is the view captured for saving and sharing, so
	// it holds both the frame and the image.
	RelativeLayout relSetImg,relForSave;
	ImageView imgSetFrame;
	// Built in onCreate as non-cancelable, so it blocks input while an effect task runs.
	ProgressDialog pDialog;
	
    // Each displayInterstitial call reloads this ad, and the listener shows it once loading
    // finishes.
    private InterstitialAd interstitial;
	// One request object is reused for every ad load.
	AdRequest adRequest;
	
	// Shows the current image; every change empties it and loads the new bitmap.
	PhotoSortrView photoSorter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Any exception during ad setup is swallowed so the editing screen still opens.
		try
		{   
			adRequest = new AdRequest.Builder().build();
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(AdConfig.INTRESTITIAL_AD_PUB_ID);
	
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
	
					// The ad is shown as soon as a load completes, so every successful loadAd call
					// ends in a displayed ad, even one started just before the screen closes.
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			    @Override
			    public void onAdFailedToLoad(int errorCode) {
			    }
			});
		}
		catch(Exception e)
		{
			
		}

		pDialog = new ProgressDialog(this);
    	pDialog.setMessage("Please wait...");
    	pDialog.setCancelable(false);
    	
    	// Read from the static holder that must be set before this screen starts; buttonClicked
    	// later rejects taps while src is null.
    	src = UtilImg.bitPick;

		photoSorter = new PhotoSortrView(this);
		relSetImg = findViewById(R.id.relSetImage2);
		
		// If wrapping or loading the image throws NullPointerException or OutOfMemoryError, the
		// user gets a toast and the activity finishes.
		try
		{// set image to layout
			Drawable d = new BitmapDrawable(getResources(), src );
			photoSorter.loadImage(this, d);
			relSetImg.addView(photoSorter);
		}
		catch (NullPointerException | OutOfMemoryError e)
		{
			Toast.makeText(this, "Something wrong! Try again!", Toast.LENGTH_SHORT).show();
			// finish() does not return early from onCreate, so the view lookups below still run.
			finish();
		}
		
		scrollFrame = findViewById(R.id.scrollFrames);
		scrollEffect = findViewById(R.id.scrollEffects);
		scrollOverlay = findViewById(R.id.scrollOverlays);
		// Effect and overlay strips start hidden; the frame strip keeps the visibility set in the
		// layout.
		scrollEffect.setVisibility(View.GONE);
		scrollOverlay.setVisibility(View.GONE);
		
		imgSetFrame = findViewById(R.id.imgSetFrame);	
		relForSave = findViewById(R.id.relForSave);
	}

	// Maps each of the fifteen frame thumbnails to its matching big_frame drawable. Frames 1, 5,
	// 10, 11 and 15 also start an ad load, and an unmatched id changes nothing.
	public void setFrames(View v)
	{// Set Background frames
		switch(v.getId())
		{
		case R.id.imgFrame1 : displayInterstitial();
							imgSetFrame.setImageResource(R.drawable.big_frame_1);	 
		break;
			
		case R.id.imgFrame2: imgSetFrame.setImageResource(R.drawable.big_frame_2);	 
			break;	
					
		case R.id.imgFrame3 : imgSetFrame.setImageResource(R.drawable.big_frame_3);	 
			break;
			
		case R.id.imgFrame4:  imgSetFrame.setImageResource(R.drawable.big_frame_4);
			break;			
			
		case R.id.imgFrame5: displayInterstitial();						
							imgSetFrame.setImageResource(R.drawable.big_frame_5);				
			break;	
			
		case R.id.imgFrame6:  imgSetFrame.setImageResource(R.drawable.big_frame_6);
			break;
			
		case R.id.imgFrame7:  imgSetFrame.setImageResource(R.drawable.big_frame_7);
			break;	
			
		case R.id.imgFrame8: imgSetFrame.setImageResource(R.drawable.big_frame_8);
			break;	
			
		case R.id.imgFrame9: imgSetFrame.setImageResource(R.drawable.big_frame_9);
			break;	
			
		case R.id.imgFrame10:   displayInterstitial();					
								imgSetFrame.setImageResource(R.drawable.big_frame_10);
			break;	
			
		case R.id.imgFrame11:  displayInterstitial();
							imgSetFrame.setImageResource(R.drawable.big_frame_11);			
			break;	
			
		case R.id.imgFrame12: imgSetFrame.setImageResource(R.drawable.big_frame_12);	
			break;	
			
		case R.id.imgFrame13: imgSetFrame.setImageResource(R.drawable.big_frame_13);
			break;	
			
		case R.id.imgFrame14:  imgSetFrame.setImageResource(R.drawable.big_frame_14);
			break;	
		
		case R.id.imgFrame15: displayInterstitial();
							imgSetFrame.setImageResource(R.drawable.big_frame_15);	
			break;
		}
	}
	
	
	// Maps each effect button to the numeric code that doBack switches on. For example,
	// effect_color_red gives 6, which runs applyColorFilterEffect(src, 255, 0, 0).
	// effect_color_depth_32 and effect_mean_remove also start an ad load.
	public void buttonClicked(View v)
	{//Different Photo Effect;
		// Without a source image there is nothing to filter, so no task is started.
		if (src == null)
		{
			Toast.makeText(this, "Please take image first..", Toast.LENGTH_SHORT).show();
			return;
		}

		switch(v.getId()) {
		case R.id.effect_boost_1:
			new doBack(2).execute();			
			break;
	
		case R.id.effect_boost_3:
			new doBack(4).execute();	
			break;
	
		case R.id.effect_color_red:
			new doBack(6).execute();	
			break;
	
		case R.id.effect_color_blue:
			new doBack(8).execute();	
			break;
	
		case R.id.effect_color_depth_64:
			new doBack(9).execute();	

			break;
	
		case R.id.effect_color_depth_32:
			displayInterstitial();
			new doBack(10).execute();	
			break;
	
		case R.id.effect_contrast:
			new doBack(11).execute();	
			break;
	
		case R.id.effect_emboss:
			new doBack(12).execute();	
			break;
	
		case R.id.effect_engrave:
			new doBack(13).execute();	
			break;
	
		case R.id.effect_flea:
			new doBack(14).execute();	
			break;
			
		case R.id.effect_gaussian_blue:
			new doBack(15).execute();	
			break;
	
		case R.id.effect_gamma:
			new doBack(16).execute();	
			break;
	
		case R.id.effect_grayscale:
			new doBack(17).execute();	
			break;
	
		case R.id.effect_hue:
			new doBack(18).execute();	
			break;
	
		case R.id.effect_invert:
			new doBack(19).execute();	
			break;
	
		case R.id.effect_mean_remove:
			displayInterstitial();
			new doBack(20).execute();	
			break;
	
		case R.id.effect_saturation:
			new doBack(21).execute();	
			break;
	
		case R.id.effect_sepia:
			new doBack(22).execute();	
			break;
	
		case R.id.effect_sepia_green:
			new doBack(23).execute();	
			break;
	
		case R.id.effect_sepia_blue:
			new doBack(24).execute();	
			break;
	
		case R.id.effect_smooth:
			new doBack(25).execute();	
			break;
	
		case R.id.effect_sheding_cyan:
			new doBack(26).execute();	
			break;
	
		case R.id.effect_sheding_yellow:
			new doBack(27).execute();	
			break;
	
		case R.id.effect_sheding_green:
			new doBack(28).execute();	
			break;
	
		case R.id.effect_tint:
			new doBack(29).execute();	
			break;
			
			
			case R.id.effect_black:
				new doBack(1).execute();	
			break;
		}
	}

	// Runs one filter off the UI thread and hands back the result through the outer bmp field, not
	// the return value. onPostExecute, on the UI thread, then swaps the displayed image. chk_eff
	// selects the filter.
	private class doBack extends AsyncTask<Void, Void, Void>
	{int chk_eff;

		public doBack(int effect) {
			super();
			chk_eff = effect;
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
		// Each case applies one ImageFilters call to src with fixed arguments. A code with no case
		// leaves bmp as it was, so the previous result is simply reloaded.
		switch (chk_eff) 
		{			
		    case 1 :
		    	bmp = imgFilter.applyBlackFilter(src);				
			break;

			case 2 :
				bmp = imgFilter.applyBoostEffect(src, 1, 1.0f);				
			break;

			case 3 :
				bmp = imgFilter.applyBoostEffect(src, 2, 1.0f);			
			break;

			case 4 :
				bmp = imgFilter.applyBoostEffect(src, 3, 3.0f);				
			break;

			case 5 :
				bmp = imgFilter.applyBrightnessEffect(src, 80);				
			break;

			case 6 :
				bmp = imgFilter.applyColorFilterEffect(src, 255, 0, 0);				
			break;

			case 7 :
				bmp = imgFilter.applyColorFilterEffect(src, 0, 255, 0);				
			break;

			case 8 :
				bmp = imgFilter.applyColorFilterEffect(src, 0, 0, 255);				
			break;

			case 9 :
				bmp = imgFilter.applyDecreaseColorDepthEffect(src, 64);				
			break;

			case 10 :
				bmp = imgFilter.applyDecreaseColorDepthEffect(src, 32);				
			break;

			case 11 :
				bmp = imgFilter.applyContrastEffect(src, 70);				
			break;
	
			case 12 :
				bmp = imgFilter.applyEmbossEffect(src);				
			break;
	
			case 13 :
				bmp = imgFilter.applyEngraveEffect(src);				
			break;
	
			case 14 :
				bmp = imgFilter.applyFleaEffect(src);				
			break;
	
			case 15 :
				bmp = imgFilter.applyGaussianBlurEffect(src);				
			break;
	
			case 16 :
				bmp = imgFilter.applyGammaEffect(src, 1.8, 1.8, 1.8);				
			break;
	
			case 17 :
				bmp = imgFilter.applyGreyscaleEffect(src);			
			break;
	
			case 18 :
				bmp = imgFilter.applyHueFilter(src, 2);			
			break;
	
			case 19 :
				bmp = imgFilter.applyInvertEffect(src);				
			break;
	
			case 20 :
				bmp = imgFilter.applyMeanRemovalEffect(src);				
			break;
	
			case 21 :
				bmp = imgFilter.applySaturationFilter(src, 1);				
			break;
	
			case 22 :
				bmp = imgFilter.applySepiaToningEffect(src, 10, 1.5, 0.6, 0.12);				
			break;
	
			case 23 :
				bmp = imgFilter.applySepiaToningEffect(src, 10, 0.88, 2.45, 1.43);				
			break;
	
			case 24 :
				bmp = imgFilter.applySepiaToningEffect(src, 10, 1.2, 0.87, 2.1);				
			break;
	
			case 25 :
				bmp = imgFilter.applySmoothEffect(src, 100);				
			break;
	
			case 26 :
				bmp = imgFilter.applyShadingFilter(src, Color.CYAN);				
			break;
	
			case 27 :
				bmp = imgFilter.applyShadingFilter(src, Color.YELLOW);				
			break;
	
			case 28 :
				bmp = imgFilter.applyShadingFilter(src, Color.GREEN);				
			break;
	
			case 29 :
				bmp = imgFilter.applyTintEffect(src, 100);				
			break;
		
		}
		return null;
	}
	
	 @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        try
			{
				// The old image is cleared first so photoSorter shows only the new result.
				photoSorter.removeImages();
				Drawable d = new BitmapDrawable(getResources(), bmp );
				photoSorter.loadImage(Secondpage.this, d);
			}
			catch (NullPointerException | OutOfMemoryError e)
			{
				Toast.makeText(Secondpage.this, "Something wrong! Try again!", Toast.LENGTH_SHORT).show();
				Secondpage.this.finish();
			}
	         // The dialog is dismissed after either branch, so a failed load does not leave input
	         // blocked.
	         if (pDialog.isShowing())
	     		pDialog.dismiss();  
	    }
	}

	// Handles the toolbar: three strip toggles, save and share.
	public void setCmd(View v)
	{
		switch (v.getId())
		{
		case R.id.imgFrames:  
				// Showing one strip hides the other two, and tapping its button again hides it.
				if (scrollFrame.getVisibility() == View.GONE) 
				{
					scrollFrame.setVisibility(View.VISIBLE);
					scrollOverlay.setVisibility(View.GONE);
					scrollEffect.setVisibility(View.GONE);
				}
				else
				{
					scrollFrame.setVisibility(View.GONE);
				}
				break;
					
		case R.id.imgEffects:  
			if (scrollEffect.getVisibility() == View.GONE) 
			{
				scrollEffect.setVisibility(View.VISIBLE);
				scrollFrame.setVisibility(View.GONE);
				scrollOverlay.setVisibility(View.GONE);
			}
			else
			{
				scrollEffect.setVisibility(View.GONE);
			}
			break;
				
		case R.id.imgOverlays:  
			if (scrollOverlay.getVisibility() == View.GONE) 
			{
				scrollOverlay.setVisibility(View.VISIBLE);
				scrollFrame.setVisibility(View.GONE);
				scrollEffect.setVisibility(View.GONE);
			}
			else
			{
				scrollOverlay.setVisibility(View.GONE);
			}
			break;
				
		case R.id.imgSave:  
			displayInterstitial();
			// The timestamp has one-second resolution, so two saves within the same second share a
			// name, and the second overwrites the first.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		    String name = sdf.format(new Date());
			// Captures the composed layout, so the frame and the image are saved as they are
			// drawn.
			Bitmap bitMap = loadBitmapFromView(relForSave);	
			saveImg(bitMap,name);			
			break;
			
		case R.id.imgShare:  
			displayInterstitial();
			shareImg();
			break;
		}
	}
	
	// Saves the capture under the fixed name forShare, so each share overwrites the last one.
	// saveImg also shows its own toast. It then sends an ACTION_SEND chooser pointing at that
	// file, and returns early without sharing if the save failed.
	public void shareImg()
	{
		String name="forShare";
		Bitmap bitMap = loadBitmapFromView(relForSave);	
		if (!saveImg(bitMap,name))
			return;

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		// This path must match the directory and name that saveImg wrote.
		share.putExtra(Intent.EXTRA_STREAM,
		Uri.parse("file:///sdcard/Muslim_Photo_Frames/"+name+".jpg"));
		startActivity(Intent.createChooser(share, "Share Image"));
	}
	
	// Encodes the bitmap as JPEG at quality 100 and writes it as name.jpg under
	// /sdcard/Muslim_Photo_Frames, creating the directory if needed. An existing file of that name
	// is overwritten. Tells the user how it went and returns whether the file was written.
	@SuppressLint("ShowToast")
	public boolean saveImg(Bitmap bitt, String name)
	{
		// Save image
		ByteArrayOutputStream	bytes = new ByteArrayOutputStream();
		// The whole JPEG is encoded into memory before the file is opened.
		bitt.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		File	wallpaperDirectory = new File("/sdcard/Muslim_Photo_Frames/");
		// mkdirs also returns false when the directory already exists. A directory that cannot be
		// made shows up as an IOException when the stream opens, which the catch handles.
		wallpaperDirectory.mkdirs();
		File	f = new File(wallpaperDirectory, name + ".jpg");
		try {
				// createNewFile returns false for an existing file, and the stream then truncates
				// it, so an old image of the same name is replaced.
				f.createNewFile();	FileOutputStream	fo = new FileOutputStream(f);
				// The finally block closes the stream even when the write throws.
				try { fo.write(bytes.toByteArray()); } finally { fo.close(); }
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "Something wrong! Try again!", Toast.LENGTH_SHORT).show();
				return false;
			}
		Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT).show();
		return true;

	}
	
	// Blend the chosen overlay over the current image
	public void setOverlays(View v) 
	{
		// Stays null if the tapped id matches no overlay case.
		Bitmap bitEff = null;
		displayInterstitial();
		switch (v.getId())
		{
		case R.id.imgOverlay1:					
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay1);				
			break;
				
		case R.id.imgOverlay2:
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay2);				
			break;

		case R.id.imgOverlay3:					
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay3);				
			break;

		case R.id.imgOverlay4: 
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay4);				
			break;

		case R.id.imgOverlay5:				
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay5);				
			break;

		case R.id.imgOverlay6: 
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay6);				
			break;

		case R.id.imgOverlay7:					
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay7);				
			break;
	
		case R.id.imgOverlay8:
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay8);				
			break;

		case R.id.imgOverlay9:
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay9);				
			break;

		case R.id.imgOverlay10:
				displayInterstitial();
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay10);				
			break;

		case R.id.imgOverlay11:
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay11);				
			break;
			
		case R.id.imgOverlay12: 
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay12);				
			break;

		case R.id.imgOverlay13:					
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay13);				
			break;

		case R.id.imgOverlay14: 
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay14);				
			break;

		case R.id.imgOverlay15:				
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay15);				
			break;

		case R.id.imgOverlay16: 
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay16);				
			break;
		
		case R.id.imgOverlay17:
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay17);				
			break;
			
		case R.id.imgOverlay18: 
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay18);				
			break;

		case R.id.imgOverlay19:					
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay19);				
			break;

		case R.id.imgOverlay20: 
				displayInterstitial();
				bitEff = BitmapFactory.decodeResource(getResources(), R.drawable.overlay20);				
			break;

		}
		
		// The base is the latest effect result if there is one, else the original. Because bmpOver
		// is never the base, a new overlay replaces the previous overlay while keeping the effect.
		// Alpha 50 out of 255 draws the overlay at about 20% opacity.
		if(bmp != null)
			bmpOver = setOverlay(bmp, bitEff, 50);
		else
			bmpOver = setOverlay(src, bitEff, 50);
		
		
        
		try
		{
			// Same clear-then-load step as after an effect, with the same toast-and-finish
			// fallback.
			photoSorter.removeImages();
			Drawable d = new BitmapDrawable(getResources(), bmpOver );
			photoSorter.loadImage(this, d);
		}
		catch (NullPointerException | OutOfMemoryError e)
		{
			Toast.makeText(this, "Something wrong! Try again!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	// Builds a new ARGB_8888 bitmap the size of bitMain, draws bitMain fully opaque, and then
	// draws bitEff over it using Paint alpha traMain on a 0–255 scale. For example, traMain 50
	// gives about 20% opacity.
	public static Bitmap setOverlay(Bitmap bitMain, Bitmap bitEff,int traMain)
	{
		//Set Layer
		int width = bitMain.getWidth();
		int height = bitMain.getHeight();
		Bitmap  newBit = Bitmap.createBitmap(width, height,	Bitmap.Config.ARGB_8888);
		
		try
		{
			// Stretched to the main image's size without filtering. If scaling runs out of memory,
			// the unscaled overlay is drawn from the top-left corner and clipped by the canvas.
			bitEff = Bitmap.createScaledBitmap(bitEff, width, height, false);
		}
		catch(OutOfMemoryError e)
		{
			
		}
		
		Canvas canvas =  new Canvas(newBit);
		// The main image is drawn first so the overlay sits on top of it.
		canvas.drawBitmap(bitMain, 0, 0, null);

		Paint paintEff = new Paint();
		paintEff.setAlpha(traMain);
		canvas.drawBitmap(bitEff, 0, 0, paintEff);

		return newBit;
	}
	
	// Renders a view into a new bitmap of its size. A view that has not been measured yet is
	// measured with WRAP_CONTENT and laid out at the origin first; otherwise its current size and
	// position are used.
	public static Bitmap loadBitmapFromView(View v) 
	{
		Bitmap b;
		// A measured height of zero or less means no layout pass has run yet, so the view has to
		// be measured here.
		if(v.getMeasuredHeight() <= 0)
		{
		     v.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		     b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		     Canvas c = new Canvas(b);
		     v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		     v.draw(c);
		} 
		else
		{
		     b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		     Canvas c = new Canvas(b);
		     // Lays the view out at its existing bounds, which leaves its position unchanged
		     // before drawing.
		     v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		     v.draw(c);
		}
		return b;
	}
	
	// Only starts a load. The ad appears later from onAdLoaded, possibly after the tapped action
	// has already finished.
	public void displayInterstitial()
	{
		interstitial.loadAd(adRequest);
	}
	
	@Override
	public void onBackPressed()
	{
		// Starts an ad load and then closes this screen in place of the default back handling; any
		// ad shown comes from onAdLoaded.
		interstitial.loadAd(adRequest);
		finish();
	}
}
