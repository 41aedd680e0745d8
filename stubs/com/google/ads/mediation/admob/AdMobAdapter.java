// Stand-in for the ad network's adapter (ads are not rebuilt): only named as the key of a request's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
