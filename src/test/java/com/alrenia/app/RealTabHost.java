package com.alrenia.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric fakes TabHost and its TabSpec with shadows that show no tab content; these empty
 * shadows, set in robolectric.properties, take their place so that the platform's own code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * This must stay empty, since any method added here would replace TabSpec's own code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
