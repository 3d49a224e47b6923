// Stand-in for the ad SDK: a plain view that shows a solid bar where the banner would be.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	/**
	 * Ignores size and publisher id, which the SDK's view uses.
	 */
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.GRAY);
	}

	public void destroy() {
		setBackgroundDrawable(null);
	}
}
