// Stand-in for the ads SDK's listener, which no registry here serves: only what Secondpage calls.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded() {}

	public void onAdFailedToLoad(int errorCode) {}
}
