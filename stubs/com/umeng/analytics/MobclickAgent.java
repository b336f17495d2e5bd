// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no registry serves:
// the app reports nothing, so these only let the activities run.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
