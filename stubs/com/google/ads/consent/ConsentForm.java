// Stand-in for the ad-consent library, which no registry here serves: the consent form is a plain
// dialog with the choices asked for, and it reports the choice to the listener. It stores nothing.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import java.net.URL;
import java.util.ArrayList;

/**
 * Builds a list dialog from the options turned on in its Builder, pairs each label by index with a
 * status, and passes the picked one to the listener.
 */
public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) { this.builder = builder; }

    /**
     * This reports the form as loaded at once, unlike the library, which first loads its form as a
     * web page.
     */
    public void load() {
        if (builder.listener != null) builder.listener.onConsentFormLoaded();
    }

    public void show() {
        final ArrayList<String> labels = new ArrayList<>();
        final ArrayList<ConsentStatus> statuses = new ArrayList<>();
        if (builder.personalized) { labels.add("Personalised ads"); statuses.add(ConsentStatus.PERSONALIZED); }
        if (builder.nonPersonalized) { labels.add("Non-personalised ads"); statuses.add(ConsentStatus.NON_PERSONALIZED); }
        if (builder.adFree) { labels.add("Ad-free version"); statuses.add(ConsentStatus.UNKNOWN); }
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.privacyUrl == null ? "Ads" : "Ads (privacy: " + builder.privacyUrl + ")")
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    boolean adFree = builder.adFree && which == labels.size() - 1;
                    if (builder.listener != null) builder.listener.onConsentFormClosed(statuses.get(which), adFree);
                })
                .show();
        if (builder.listener != null) builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        final Context context;
        final URL privacyUrl;
        ConsentFormListener listener;
        boolean personalized, nonPersonalized, adFree;

        public Builder(Context context, URL privacyUrl) { this.context = context; this.privacyUrl = privacyUrl; }
        public Builder withListener(ConsentFormListener listener) { this.listener = listener; return this; }
        public Builder withPersonalizedAdsOption() { personalized = true; return this; }
        public Builder withNonPersonalizedAdsOption() { nonPersonalized = true; return this; }
        public Builder withAdFreeOption() { adFree = true; return this; }
        public ConsentForm build() { return new ConsentForm(this); }
    }
}
