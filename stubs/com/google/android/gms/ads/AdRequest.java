// Stand-in for the ad library (ads are not rebuilt): a request only holds the extras it was given.
package com.google.android.gms.ads;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> extras;

    private AdRequest(Map<Class<?>, Bundle> extras) { this.extras = extras; }

    public static class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) { extras.put(adapter, bundle); return this; }
        public AdRequest build() { return new AdRequest(extras); }
    }
}
