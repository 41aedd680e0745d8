package com.qualanix.bridge;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's own TabHost and TabSpec shadows, which keeps tabs in a list of its own and never attaches
 * their content, with ones that implement nothing: HintView's real TabHost code then runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * The empty TabSpec shadow likewise leaves every TabSpec method to the framework's own code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
