// Stand-in for Adjust's OnAttributionChangedListener (stubs/).
package com.adjust.sdk;

public interface OnAttributionChangedListener { void onAttributionChanged(AdjustAttribution attribution); }
