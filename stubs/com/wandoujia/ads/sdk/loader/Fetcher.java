package com.wandoujia.ads.sdk.loader;

/**
 * Stand-in for the Wandoujia ad SDK's fetcher (not served): only the ad formats the app names.
 */
public final class Fetcher {

	private Fetcher() {
	}

	public enum AdFormat {
		appwall
	}
}
