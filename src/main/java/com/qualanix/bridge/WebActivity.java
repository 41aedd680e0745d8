/*
 * Shows an in-app help page in a full-screen WebView. When started with a "webpage" string extra
 * it loads that URL; otherwise it renders the built-in HTML held in htmlText. MyWebViewClient
 * decides which tapped links stay inside the WebView and which are passed to another app through
 * an ACTION_VIEW intent. The on-screen back button and the hardware Back key move through the
 * WebView's history. When the on-screen button has no real page to return to, it reloads the
 * built-in page instead, and the return button closes the activity.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NavUtils;

public class WebActivity extends Activity {
    final String TAG = "WebActivity";
    /**
     * Assigned in onCreate and read by the click listeners and onKeyDown, so none of those may run
     * before onCreate has set it.
     */
    WebView myWebView;
    Button btnReturn;
    Button btnBack;
    /**
     * Built by a field initializer, which runs when the activity object is constructed and before
     * onCreate, so BriJ.context() must already return a usable context at that point. Each C flag
     * ternary adds its own review text independently, so the review paragraph holds one text per
     * flag that is true, or only the heading line when none are.
     */
    String htmlText = "<head><meta http-equiv=Content-Type content=\"text/html; charset=utf-8\"> <meta content=\"en-gb\" " +
            "http-equiv=\"Content-Language\"><meta name=Generator content=\"Microsoft Word 12 (filtered)\"><link href=\"style2.css\"" +
            " rel=\"stylesheet\" title=\"CSS\" type=\"text/css\" > <style type=\"text/css\">.auto-style1 {\t" +
            "text-i(ndent: -18pt;\tline-height: 115%;\tfont-size: 8.0pt;\tfont-family: Cambria, serif;\t" +
            "margin-left: 100.0pt;\tmargin-right: 0cm;\tmargin-top: 0cm;margin-bottom: .0001pt;};.auto-style2 {\t" +
            "font-family: Cambria, serif;\tcolor: #632423;\tfont-weight: bold;}.auto-style4 {\tfont-size: medium; }.auto-style5 {\t" +
            "text-indent: -18pt;\tline-height: 115%; font-size: medium; font-family: Cambria, serif;\tmargin-left: 36.0pt; margin-right: 0cm;" +
            "margin-top: 0cm;margin-bottom: .0001pt;}.auto-style6 {\tfont-size: x-large;}" +
            "</style></head>" +

            "<body " +
            "<div id=\"container\"><!-- Begin Masthead --><!-- End Masthead --><!-- Begin iMenu --><!-- End iMenu --><!-- Begin Left Column -->" +
            "<div id=\"column_l\"><div>\t<H1 style='font-size:25.0pt; color:#700000'>BJ Bridge (BriJ) " + BriJ.context().getString(R.string.general_help) + "</H1>" +
            "<H2 style='font-size:15.0pt;color:#000070'>" + BriJ.context().getString(R.string.links_to_brij_web_pages) + "</H2></p>" +
            BriJ.context().getString(R.string.use_these_links_to_get_up_to_the_minute_information) +
            "<p style='margin-left:30px;font-size:14pt'>" +
                "<a href=\"http://www.cardforum.example/forum\">BriJ Forum</a> - view the forum or register to discuss BriJ issues, " +
                    "see the latest news on upcoming features, vote for new facilities, share deal files...<br><br>" +
                "<a href=\"https://www.youtube.com/playlist?list=PLPW-v81bxJQfkmwfW52oQrKYnZHR8vcnv\">BriJ 'how to' videos</a> - movies to help with some of the less obvious BriJ facilities<br><br>" +
            "<a href=\"http://www.cardgame.example\">" + BriJ.context().getString(R.string.home_a_main_feature_summary) + "<br><br>" +
            "<a href=\"http://www.cardgame.example/getting_started/default.php\">" + BriJ.context().getString(R.string.getting_started) + "</a> " + BriJ.context().getString(R.string._detailed_how_to_use_information) + "<br><br>" +
            "<a href=\"http://www.cardgame.example/getting_started/bluetooth.php\">Bluetooth</a> - how to set up for Bluetooth connection<br><br>" +
            "<a href=\"http://www.cardgame.example/beginners/default.php\">" + BriJ.context().getString(R.string.bridge_beginners) + "</a> " + BriJ.context().getString(R.string._some_hints_for_beginners_to_the_game_of_bridge) + "<br><br>" +
            "<a href=\"http://www.cardgame.example/support/default.php\">" + BriJ.context().getString(R.string.support) + "</a> " +              BriJ.context().getString(R.string._feedback_and_information_about_the_latest_release) + "<br><br>" +
            "<a href=\"http://www.cardgame.example/FAQ/default.php\">FAQ</a>" + BriJ.context().getString(R.string._frequently_asked_questions) + "<br></p>" +

            "<p class=MsoPlainText align=center style='text-align:center;text-size:12;color:#00a000'>" +
            "<b style='mso-bidi-font-weight:normal'><span lang=EN-US style='font-size:18.0pt; color:#00A000'>If you enjoy playing BriJ, please consider reviewing it<br>" +
            (C.IsAmazon() ? " on Amazon" : "") +
            (C.IsPRO() ? " on Google Play, touch here: <br><a href='https://play.google.com/store/apps/details?id=com.qualanix.brijpro'>BJ Bridge Pro</a>" : "") +
            (C.isBeginnerAcol() ? " on Google Play touch here: <br><a href='https://play.google.com/store/apps/details?id=com.qualanix.beginacol'>BJ Bridge Acol Beginner</a>" : "") +
            (C.isBeginnerSAYC() ? " on Google Play touch here: <br><a href='https://play.google.com/store/apps/details?id=com.qualanix.SAYC'>BJ Bridge Standard American Beginner</a>" : "") +
            (C.isBenjiFree() ? " on Google Play touch here: <br><a href='https://play.google.com/store/apps/details?id=com.qualanix.brijlite'>BJ Bridge Free</a>" : "") +
            "</span></p>" +
            "<br><br><H2 style='font-size:15.0pt;color:#000070'>" + BriJ.context().getString(R.string.convention_card) + "</H2>" +
            "<a href=\"http://www.cardgame.example/conventions/default.php\">" + BriJ.context().getString(R.string.touch_here_for_brij_conventions) + "</a>" +
            "<p style='font-size:14.0pt;color:#000070'>" + BriJ.context().getString(R.string.you_can_get_assistance_by_using_the_help_and_hint_tabs_in_brij_s_control_panel_also_did_you_know_pop_ups_will_appear_as_you_play_the_game_) + "</p>" +
            "<p class=MsoPlainText align=center style='text-align:center;text-size:12;color:#700000'><b style='mso-bidi-font-weight:normal'>" +
            "<span lang=EN-US style='font-size:18.0pt; color:#C00000'>" + BriJ.context().getString(R.string.if_you_have_suggestions_or_want_to_report_a_problem_please_click_below_to_go_to_the_brij_website_support_page) + "<o:p></o:p></span>" +
            "</b></p>" +
            "<p class=MsoPlainText align=center style='text-align:center'><span class=GramE><b " +
            "style='mso-bidi-font-weight:normal'><span lang=EN-US style='font-size:14.0pt;color:#C00000'>and</span></b></span><b " +
            "style='mso-bidi-font-weight:normal'><span lang=EN-US style='font-size:14.0pt;color:#C00000'>&nbsp;" + BriJ.context().getString(R.string._send_me_feedback_) + "<o:p></o:p></span>" +
            "</b><p class=MsoPlainText align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt'>" +
                    "<a href=\"http://www.cardgame.example/support/default.php\">cardgame.example/support/default.php</a><o:p></o:p>" +
                "</span><br><br><p style='font-size:14.0pt;color:#700000'>" +
                    "Or, email directly: <a href='mailto:feedback@cardgame.example?subject=BriJ Feedback';>feedback@cardgame.example</a> with details of your BriJ version (Release number, whether Pro or Lite), whether downloaded from Google or Amazon and as much detail as you can provide if you're reporting a problem. " +
                    "</p>" +
                "</p><p class=MsoPlainText align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt'><o:p>" +
                    "&nbsp;</o:p>" +
                "</span></p>" +
            "</div>" +
            "\t<!-- End Footer --></div><!-- End Container -->" +

        "</div>" +
            "</body>" +
            "</html>" + "\"";


    /**
     * Suppresses the lint warning raised by the setJavaScriptEnabled(true) calls below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myWebView is assigned only further down, so on a newly created instance this logs true.
        Log.i(TAG, "OnCreate " + Boolean.toString(myWebView == null));
        // The Android framework requires window features to be requested before setContentView, so
        // this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);

        myWebView = findViewById(R.id.web_page);
        // An anonymous subclass keeps the link routing of MyWebViewClient and adds error handling
        // on top of it.
        myWebView.setWebViewClient(new MyWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("WEB_VIEW_TEST", "error code:" + errorCode);
                // go back to the previous page, if any, and show the error description
                if (view.canGoBack()) {
                    // Stepping back first means the toast appears over the last page that loaded,
                    // not over a blank error page.
                    view.goBack();
                }
                Toast.makeText(getBaseContext(), description, Toast.LENGTH_SHORT).show();

            }
        });
        final WebSettings appWebSettings = myWebView.getSettings();
        appWebSettings.setDefaultTextEncodingName("utf-8");

        appWebSettings.setSupportZoom(true);
        // The starting zoom level comes from C.WebScale(), and the user can change it afterwards
        // with the zoom controls enabled around it.
        myWebView.setInitialScale(C.WebScale());
        appWebSettings.setBuiltInZoomControls(true);
        appWebSettings.setJavaScriptEnabled(true);
        appWebSettings.setJavaScriptEnabled(true);
        // Combined with FEATURE_NO_TITLE, this gives the help page the whole screen with no title
        // or status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        btnReturn = findViewById(R.id.btnReturn);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes this activity and returns to whatever started it, regardless of the
                // WebView history.
                finish();
            }
        });

        btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The WebView goes back only when both the current entry and the previous one are
                // real pages. Example: history [built-in page, page A, page B] at index 2 gives
                // historyURL = B and backPageURL = A, so it goes back to A. At index 1,
                // backPageURL is the built-in page's entry, so when that entry's URL starts with
                // "data" the code falls through and reloads the built-in page.
                if (myWebView.canGoBack()) {
                    WebBackForwardList history = myWebView.copyBackForwardList();
                    String historyURL = "";
                    String backPageURL = "";
                    // An index of 0 means the current page is the first entry, so there is no
                    // earlier item to read.
                    int backCount = history.getCurrentIndex();
                    if (backCount > 0) {
                        historyURL = history.getItemAtIndex(backCount).getUrl();
                        backPageURL = history.getItemAtIndex(backCount - 1).getUrl();

                        Log.i(TAG, "back page url = " + backPageURL);
                        Log.d(TAG, "historyURL=" + historyURL);
                        if (!historyURL.startsWith("data:") && !backPageURL.startsWith("data")) {
                            myWebView.goBack();
                            return;
                        }

                    }
                }
                // no real web page to go back to: show the built-in help page again
                myWebView.clearHistory();
                // Clearing the history first means the next press starts from a single-entry
                // history. The base URL "internal" is what relative references in htmlText, such
                // as style2.css, are resolved against.
                myWebView.loadDataWithBaseURL("internal", htmlText, "text/html", "utf-8", "");

            }
        });
        // Passing true also removes cached files on disk, so pages are fetched fresh each time the
        // activity is created.
        myWebView.clearCache(true);
        appWebSettings.setAllowFileAccess(true);
        // The activity starts with an empty history, so neither back control can reach anything
        // before the first page loaded below.
        myWebView.clearHistory();
        Intent intent = getIntent();

        // A caller can open a specific URL directly; without the extra, the built-in help page is
        // shown.
        String webpage = intent.getStringExtra("webpage");
        if (webpage != null) {
            myWebView.loadUrl(webpage);
        } else {
            myWebView.loadDataWithBaseURL("internal", htmlText, "text/html", "utf-8", "");
        }

    }


    /**
     * Routes link taps. Returning false lets the WebView load the URL itself, and returning true
     * means the WebView does not load it.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // When C.IsInternetOn(true) returns false, the tap is swallowed: nothing loads and no
            // other app is started.
            if (!C.IsInternetOn(true)) return true;
            BriJ.TrackEvent(BriJ.ProgName(), "Browse: " + url);
            if (url.contains("go2bjs")||url.contains("bjbridge")  || url.endsWith("html") || url.endsWith("htm")) {
                return false;
            } else {
                // other links are opened in an external app, where the device has one for them
                try {
                    // Links such as the mailto: feedback address are handed to whichever installed
                    // app handles that URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // Without this catch, a URI that no installed app can handle would crash the
                    // activity.
                    Toast.makeText(getBaseContext(), "no app can open " + url, Toast.LENGTH_SHORT).show();
                }
                // This returns true even when no app was found, so the WebView never tries to load
                // these links itself.
                return true;
            }


        }

    }

    /**
     * Unlike the on-screen back button, this never reloads the built-in page; with no history it
     * closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            myWebView.goBack();
            // Returning true consumes the key event, so the activity stays open while going back.
            return true;
        }
        // If it wasn't the Back key or there's no web_page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_web, menu);
        // Returning true tells Android to display the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle action bar item clicks here; the Home/Up button navigates up.
        if (item.getItemId() == android.R.id.home) {
            // The AndroidX helper needs a parent activity declared for this activity in the
            // manifest in order to know where "up" leads.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
