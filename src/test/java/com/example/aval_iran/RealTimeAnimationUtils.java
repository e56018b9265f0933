package com.example.aval_iran;

import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets animations see time pass as on a device. Robolectric's clock stands still while the main looper
 * idles, so a Scroller never ends, and Main's banner Gallery, whose fling reposts itself until its
 * Scroller ends, would keep the looper busy for ever.
 */
@Implements(AnimationUtils.class)
public class RealTimeAnimationUtils {
	@Implementation
	protected static long currentAnimationTimeMillis() {
		// A monotonic clock in milliseconds, so animation time never runs backwards.
		return System.nanoTime() / 1000000;
	}
}
