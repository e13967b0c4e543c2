// Stand-in for the B4A ads library: no ads are served here.
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.BA;

public class AdViewWrapper {
	public static class MobileAdsWrapper {
		public void Initialize(BA ba) {
			// Only logs here, where B4A initializes the Mobile Ads SDK.
			BA.LogInfo("MobileAds initialized: no ads are served here");
		}
	}
}
