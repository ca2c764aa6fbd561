// Stand-in for the ad service's banner, which no registry here serves: an empty view that
// layouts can hold, loading nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads nothing, while the real banner requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
