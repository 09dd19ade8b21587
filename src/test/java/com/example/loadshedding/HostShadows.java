/*
 * The three shadow classes are empty and override nothing, so calls on those classes reach the
 * framework code. NoSdkSandbox replaces one static check with a constant answer.
 */
package com.example.loadshedding;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration, not app code: Robolectric's own shadows of TabActivity, TabHost and
 * TabHost.TabSpec fake the tabs, so these empty ones take their place and Android's real tab code
 * starts Group1..Group7. robolectric.properties names them for every test and the start.
 */
public class HostShadows {

	/**
	 * Extending the general group and view group shadows leaves those shadows' own behaviour in
	 * place while adding nothing for the tab classes.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** A tab's activity is never an SDK sandbox activity. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
