/*
 * Stand-in for the ad service's banner view, which no registry here serves. It takes the unit id,
 * size and request that MainActivity gives it, shows no ad and makes no network call. Like the real
 * banner it is a ViewGroup: with no ad in it, it measures to nothing and leaves the screen to the list.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
	}
}
