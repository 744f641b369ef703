// Stand-in for the ad SDK's AdManager, which this build cannot have: there is no ad service to set up.
package net.youmi.android;

import android.content.Context;

public class AdManager {
	public static void init(Context context, String appId, String appSecret, int refreshInterval, boolean testMode) {
	}
}
