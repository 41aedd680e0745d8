/*
 * Runs the ad-consent check as a short-lived activity. onCreate reads whether a forced check was
 * asked for, and getConsent asks the consent library for the user's status. The result either
 * finishes at once, shows the current choice, or loads and shows the consent form, whose choice
 * goes to a handler that records the status. The ad-free handler and both prompts build their
 * dialogs on the main activity, so they stay up after this activity finishes.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class GDPR extends Activity {

Context context = null;
String TAG = "GDPR";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Every ConsentInformation lookup and the toast in this class use this context, not the
        // activity itself.
        context = BriJ.context();
        Uri intentUri = this.getIntent().getData();
        super.onCreate(savedInstanceState);
        boolean force = false;
        if(intentUri!=null) {
            // The forced check is on only when the whole intent data string is exactly force; any
            // other data, or none, leaves it false.
            force = intentUri.toString().equals("force");
     }

         getConsent(force);

    }
    /**
     * Kept as a field because the loaded callback in the listener must reach the form after
     * build() has returned.
     */
    ConsentForm form;
   public void getConsent(boolean force){

        // When C.PRO is true the activity finishes without any consent request.
        if(C.PRO){ finish(); return;}

       ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
       setDebugDeviceInfo();
        // The update runs asynchronously and this method returns at once. Each branch of the
        // listener either finishes the activity or hands over to the form, whose own callbacks
        // finish it.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                 Log.x("consent:",ConsentInformation.getInstance(context).
                               getConsentStatus().toString());
                // A stored choice of either kind ends the check. Only a forced check from inside
                // the EEA or an unknown location also shows the current choice; for example,
                // PERSONALIZED with force false simply finishes.
                if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED ||
                   ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED  ) {
                     // They have given Non Personalised or Personalized consent. Show them what they chose

                    if(force && ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown())
                        alertToShowCurrentChoice();
                    // Runs right after the prompt is shown. The prompt stays up because it belongs
                    // to the main activity.
                    finish();
                    }
                else if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown())
                {
                    // Should show the consent form
                    displayConsentForm();

                     }
                else{
                    // Not in the EEA so don't ask for consent;
                     finish();
                    }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.i(TAG, "can't update ConsentInfo. Not connected to internet? errorDescription:" + errorDescription);
                finish();   // nothing to ask; asked again next start
            }
        });

    }
    public void displayConsentForm() {
        URL privacyUrl = null;

        try {
            privacyUrl = new URL("http://www.bridgeapp.example/support/privacy_statement_google.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.x(TAG, "displayConsentForm Error  in BriJ app's privacy policy URL " + e.toString());
        }

        // The form offers personalised, non-personalised and ad-free options. load() fetches it
        // asynchronously, and onConsentFormLoaded shows it.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    // The form is built on this activity, so it is shown only while the activity
                    // is not finishing.
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                         if (!GDPR.this.isFinishing()) form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    // An ad-free preference takes priority: the consent status is then not
                    // switched on at all.
                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if(userPrefersAdFree) setUserPrefersAdFree();
                        else{
                            // Any status other than the two handled here records nothing.
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    setPersonalisedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    setNonPersonalisedAds();
                                    break;
                                default:
                            }
                        }
                        Log.i(TAG, "consent chosen = " + consentStatus);
                        // Finishes even when the non-personalised prompt was just shown; that
                        // dialog is built on the main activity, so it stays up.
                        finish();
                         // finish the consent activity so they can go back to play on the App.
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        Log.i(TAG, errorDescription);
                        finish();   // no form to show; asked again next start
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
         // Loading comes last, so the form field and the listener are both set before any callback
         // can fire.
         form.load();
     }

    void setNonPersonalisedAds(){
        // Records nothing by itself; the status becomes NON_PERSONALIZED only when the user taps
        // Yes in the prompt.
        alertUserToEffectsOfNonPersonalizedChoice();


    }
    void setPersonalisedAds(){
        Toast.makeText(context, "You have chosen Personalised ads", Toast.LENGTH_LONG).show();

           // Storing the choice means the next getConsent call finds PERSONALIZED and finishes
           // without showing the form.
           ConsentInformation.getInstance(context).
                 setConsentStatus(ConsentStatus.PERSONALIZED);
         Bundle extras = new Bundle();
         extras.putString("npa", "0");

         AdRequest request = new AdRequest.Builder()
                 .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                 .build();

     }

    public void setUserPrefersAdFree() {
        // With UNKNOWN stored, a later getConsent inside the EEA or an unknown location shows the
        // form again, while outside it simply finishes.
        ConsentInformation.getInstance(context).
                setConsentStatus(ConsentStatus.UNKNOWN);

            // Built on the main activity because this activity finishes as soon as the form
            // closes.
            AlertDialog alertDialog = new AlertDialog.Builder(BridgeU12Activity.mBrij).create();

            // The title is HTML, so the heading size and the yellow colour come from
            // Html.fromHtml.
            alertDialog.setTitle(Html.fromHtml("<H2><font color='#ffff00'>General Data Protection Regulation</font></H2>"));
            alertDialog.setMessage("You have suggested that you would prefer to pay to remove ads. \n\n" +
                    "Please go to your app store () and download the BJ Bridge 'PRO' app\n\n" +
                    "You can change your ads choice at any time by running the free app.");

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                             GDPR.this.finish();  //close the consent activity
                            BridgeU12Activity.mBrij.finish(); //close Bridge Brij

                        }
                    });
            alertDialog.show();

            // The button exists only after show(), so its text size is set afterwards.
            Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

    }
    void alertToShowCurrentChoice() {
        AlertDialog alertDialog = new AlertDialog.Builder(BridgeU12Activity.mBrij).create();

        alertDialog.setTitle(Html.fromHtml("<H2><font color='#ffff00'>General Data Protection Regulation</font></H2>"));
        // The status enum prints by its name, so the text reads, for example, "consented to
        // PERSONALIZED ads".
        alertDialog.setMessage("Previously, you have consented to " + ConsentInformation.getInstance(context).getConsentStatus() +
                " ads. Do you want to change your mind?");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
                        // UNKNOWN is neither of the two stored-choice statuses, so a later
                        // getConsent no longer treats the user as having chosen and, inside the
                        // EEA or an unknown location, displays the form.
                        consentInformation.setConsentStatus(ConsentStatus.UNKNOWN);
                        //so, they want to change their choice of ad consent. Back to square one.
                        BridgeU12Activity.requestGDPRconsent(true);

                        GDPR.this.finish();

                        }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    // No only dismisses the dialog and leaves the stored choice unchanged.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
        Button yes = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        yes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        Button no = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        no.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
     }
    void alertUserToEffectsOfNonPersonalizedChoice() {
        // Like the other dialogs this one is built on the main activity (themed light Holo), so it
        // stays up when this activity finishes, as onConsentFormClosed does at once.
        final AlertDialog alertDialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(BridgeU12Activity.mBrij, android.R.style.Theme_Holo_Light_Dialog)).create();

            alertDialog.setTitle(Html.fromHtml("<H2><font color='#ffff00'>General Data Protection Regulation</font></H2>"));
            alertDialog.setMessage("If you choose non-personalised ads, " +
                    "you will still see ads in this version of BriJ. However, there will be the same " +
                    " number of ads and these ads may be of much less interest to yourself.\n\n" +
                    "Do you really want to change to this setting?");

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Storing the choice means later checks find NON_PERSONALIZED and
                            // finish at once.
                            ConsentInformation.getInstance(context).
                                    setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");

                            AdRequest request = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();


                            GDPR.this.finish();  //close the consent activity

                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Don't change",
                    new DialogInterface.OnClickListener() {
                        // Don't change only dismisses the dialog; nothing is stored here.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.show();


        Button yes = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        yes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        Button no = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        no.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        }

    String appStore(){
        return "****";
    }

    public void setDebugDeviceInfo(){
        return;
    }
}
