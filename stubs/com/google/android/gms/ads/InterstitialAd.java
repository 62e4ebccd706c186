// Stand-in for the ads SDK's interstitial, which no registry here serves: loading always succeeds
// at once and showing writes a log line instead of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

	public void setAdListener(AdListener listener) { this.listener = listener; }

	public void loadAd(AdRequest request)
	{
		loaded = true;
		if (listener != null) listener.onAdLoaded();
	}

	public boolean isLoaded() { return loaded; }

	public void show()
	{
		Log.i("InterstitialAd", "shown " + adUnitId);
		loaded = false;
	}
}
