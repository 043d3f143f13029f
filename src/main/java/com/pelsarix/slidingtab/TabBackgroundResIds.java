package com.pelsarix.slidingtab;

/**
 * Drawable resource ids of the sliding tab.
 */
public final class TabBackgroundResIds {
    /**
     * Tab background
     */
    public static final int background_tab = 2130837637;

}
