// Stand-in for the ad-consent library, which no registry here serves: the statuses GDPR.java uses.
package com.google.ads.consent;

public enum ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }
