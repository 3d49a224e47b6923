// Stand-in for the ad SDK: only the banner size that Main asks for.
package com.google.ads;

public class AdSize {
	/**
	 * Holds no size here, unlike the SDK's 320 by 50 BANNER.
	 */
	public static final AdSize BANNER = new AdSize();
}
