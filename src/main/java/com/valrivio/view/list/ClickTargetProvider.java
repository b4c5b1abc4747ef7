package com.valrivio.view.list;

import android.view.View;

/**
 * An adapter gives the returned view a click listener. A null result means no listener is set.
 */
public interface ClickTargetProvider {
	/** Returns view that should have a click listener registered. */
	View getClickTarget();
}
