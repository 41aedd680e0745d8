/*
 * Shows the splash art for one second, then either opens BridgeU12Activity or, for the first five
 * launches of a version name, shows release notes and an OK button that opens it. onCreate first
 * sets up C and the bidding style and copies any file the app was opened with into the deal
 * folder's -IMPORT subfolder. It then finds the views, hides most of them and posts the delayed
 * step. FormatReleaseNote fills the static text views from the static string arrays through
 * DisplayOneSection and StyleableSpannableStringBuilder, and onConfigurationChanged calls it again
 * after swapping the stored width and height.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashScreen extends Activity {
    /**
     * These views are static so that the static FormatReleaseNote can reach them. onCreate assigns
     * them, so FormatReleaseNote must not run before onCreate.
     */
    static TextView mTitleText;
    static TextView mTouchText;
    static TextView mProAdText;
    /**
     * Stays null when the package lookup fails. In that case the release line is not shown and
     * ShowChangesAgain returns true without counting.
     */
    static PackageInfo pinfo = null;
    Activity mActivity;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Swaps the stored width and height as if the device had rotated, then calls
        // C.SetScreenConfiguration before the notes are rebuilt. This order matters because
        // FormatReleaseNote picks its line limits from C's isPortrait, isLandscape and isTablet
        // flags.
        int save = C.mDeviceWidth;
        C.mDeviceWidth = C.mDeviceHeight;
        C.mDeviceHeight = save;
        C.SetScreenConfiguration();
        FormatReleaseNote();
        super.onConfigurationChanged(newConfig);
    }

    static void FormatReleaseNote() {
        // Every size is a pixel value from a dimension resource, scaled with integer arithmetic
        // that truncates. With a 40 px heading dimension, TitleFontSize is 40*7/4 = 70 and the
        // title span below uses 70*3/4 = 52.
        int TitleFontSize = (BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_heading_font_size) * 7 / 4);
        int HeadingFontSize = (BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_detail_font_size) * 5 / 4);
        int SubHeadingFontSize = (BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_detail_font_size));
        // TextFontSize comes from the subhead dimension, not the detail one. A 30 px subhead gives
        // 40, and the first three sections are then passed 40*4/3 = 53.
        int TextFontSize = (BriJ.context().getResources().getDimensionPixelSize(R.dimen.help_subhead_font_size) * 4 / 3);

        StyleableSpannableStringBuilder sb = new StyleableSpannableStringBuilder();
        Log.e("splash", "app:com.qualanix.brijlite: 7.1.4-lite");
        // The constructor seeds the builder with one space, so the title text follows that space;
        // both spans run from 0 to the full length and cover the space too.
        StyleableSpannableStringBuilder t = new StyleableSpannableStringBuilder().append("BriJ  Release " + C.appVersion());
        t.setSpan(new AbsoluteSizeSpan(TitleFontSize * 3 / 4, false), 0, t.length(), 0);
        t.setSpan(new ForegroundColorSpan(Color.GREEN), 0, t.length(), 0);
        sb.append(t);
        mTitleText.setText(sb);
        // sb is reused for the notes. clear empties its text and clearSpans drops any spans left
        // over, so the sections below start at index 0 with no leading space.
        sb.clear();
        sb.clearSpans();
        //display the latest release changes in larger font size
        DisplayOneSection(latest1Android, sb, TextFontSize * 4 / 3, HeadingFontSize, Color.YELLOW);
        DisplayOneSection(latest2Google, sb, TextFontSize * 4 / 3, HeadingFontSize, Color.WHITE);
        // Adds a blank line between sections; the array before this one already opens its heading
        // with \n.
        sb.append("\n");
        DisplayOneSection(latest3Google, sb, TextFontSize * 4 / 3, HeadingFontSize, Color.parseColor("#00FFAF"));
        sb.append("\n");
        DisplayOneSection(relChanges, sb, TextFontSize, HeadingFontSize, Color.LTGRAY);
        // Half the display height in pixels, for example 960 on a 1920 px tall screen. The notes
        // view may grow to this height and the advert view is held to at least this height.
        int newViewHeight = BriJ.context().getResources().getDisplayMetrics().heightPixels / 2;
        // make it roughly half of available vertical height
        mTouchText.setMaxHeight(newViewHeight);
        mProAdText.setMinHeight(newViewHeight);
        // Both views start at six lines. On a phone that is not in portrait, both inner branches
        // keep six; in portrait, or on any tablet, the limit rises to 12 lines, or 14 on a tablet.
        mTouchText.setMinLines(6);
        mProAdText.setMinLines(6);
        mTouchText.setMaxLines(6);
        mProAdText.setMaxLines(6);
        if (!C.isPortrait && !C.isTablet) {
            if (C.isLandscape && !C.isTablet) {
                mTouchText.setMaxLines(6);
                mProAdText.setMaxLines(6);
            } else {
                mTouchText.setMaxLines(6);
                mProAdText.setMaxLines(6);
            }
        } else {
            mTouchText.setMaxLines(C.isTablet ? 14 : 12);
            mProAdText.setMaxLines(C.isTablet ? 14 : 12);
        }
        mTouchText.setText(sb);
        // Runs after the line limits are set, so for PRO the advert view leaves the layout and the
        // notes view overrides those limits with up to 200 lines.
        if (C.PRO) {
            mProAdText.setVisibility(View.GONE);
            mTouchText.setHeight(LayoutParams.FILL_PARENT);
            mTouchText.setMaxLines(200);
        }

        // next is the pro ad text section
        // put pro ad into lower section
        StyleableSpannableStringBuilder sbPro = new StyleableSpannableStringBuilder();

        // now append the "Pro" text
        StyleableSpannableStringBuilder tPro = new StyleableSpannableStringBuilder().appendBold("Featured only in the PRO version:\n");
        // The advert text is built and set even for PRO, whose advert view has just been set to
        // GONE. Its heading is bold, sky blue and sized at TextFontSize.
        tPro.setSpan(new AbsoluteSizeSpan(TextFontSize, false), 0, tPro.length(), 0);
        tPro.setSpan(new ForegroundColorSpan(Color.rgb(0, 191, 255)), 0, tPro.length(), 0);    // sky blue
        sbPro.append(tPro);

        // Each proOnly entry, including the "From Release" sub-headings, becomes its own sky-blue
        // line at HeadingFontSize with a yellow bullet and a 50 px gap.
        for (String s : proOnly) {
            StyleableSpannableStringBuilder s2 = new StyleableSpannableStringBuilder().append(s + "\n");
            s2.setSpan(new AbsoluteSizeSpan(HeadingFontSize, false), 0, s2.length(), 0);
            s2.setSpan(new ForegroundColorSpan(Color.rgb(0, 191, 255)), 0, s2.length(), 0);
            s2.setSpan(new BulletSpan(50, Color.YELLOW), 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbPro.append(s2);
        }
        mProAdText.setText(sbPro);
    }

    static String latest1Prox[] = {
    };
    static String latest1Litex[] = {
    };
    /**
     * Each release-note array is one section for DisplayOneSection: entry 0 is the heading line
     * and every later entry is a bulleted line. An entry ending in \n produces a blank line,
     * because DisplayOneSection adds its own \n after it.
     */
    static String latest1Android[] = {
            "Changes for this version ",
            "(s c r o l l  f o r  m o r e):-\n",
            "Fix for Android 10: now shows 'Load Deal' menus properly\n",
            "A couple of specific Slam Asking sequences now fixed",
    };
    static String latest1Amazon[] = {
            "Changes for this version ",
            "(s c r o l l  f o r  m o r e):-\n",
            "The Free version now offers a bidding style choice between \n" +
                    "\n" +
                    " \u272B Benji Acol, \n" +
                    " \u272B Beginner Acol \n" +
                    " \u272B Standard American Beginner\n",
            "As a result, this free app now replaces the BJ Bridge Beginner Acol and BJ Bridge Standard American apps.\n" +
                    "Previous free BJ Bridge apps are superseded by this new arrangement and will be withdrawn in due course\n",
            "You choose which bidding style you prefer via the HELP tab link or Settings menu and can change your choice at any time.",
            "Use 'See your tailored Convention Card', from the HELP tab, to view the detailed conventions\n",
            "7.1.3 has upgrades to work with Android versions 11 and 12+ and so supports recent Fire OS versions on Kindle tablets",
    };

    static String latest2Amazon[] = {
            "Also in release 7.1.3:",
            "A new option to show Declarer cards sorted to match the Dummy layout. You can turn this off in Bidding and Play Settings",
            "A new option to temporarily prevent games being included in aggregated scores. You can select this in Bidding and Play Settings",
            "Assess NT bids more frequently, when partnership is strong and all suits are covered",
            "Avoid a case where a 1NT 'dustbin' was treated as opener, forcing a 3-level Minor bid when ASPTRO used",
            "As a last resort, bid a 3-card unbid suit to keep the bidding alive with partnership game points",
            "Fix 3S Splinter suit length inference",
            "Fix to avoid inferring Splinter when the suit has previously been bid",
            "Fix inference for 3NT rebid after Benji 2D to show unlimited strength",
            "Fix: more Splinter sequences covered and cosmetic changes",
            "Stability improvements\n",
    };
    static String latest2Google[] = {
            "\nPrevious changes for release 7.1.3:",
            "Upgraded to work with Android versions 11 and 12+",
            "Permission checking upgraded and simplified for latest Android versions",
            "Clearer prompts when continuing to the next deal in a club session",
            "Clearer prompts for exiting the app with or without clearing scores",
            "There is now just one free version of BJ Bridge",
            "For the free version you can use the settings menu to change convention style to Acol Beginner, Benji Acol or SAYC Beginner ",
            "In the 2/1 bidding system (within SAYC, Pro only), the inferences from a 1NT response have been corrected",
    };

    static String latest3Amazon[] = {
            "Changes since 6.5.5-\n",
            "    * Benji Acol, the system implemented in earlier versions of BJ Bridge Free. It is basic but has a few advanced features",
            "    * Acol Beginner. This is the EBU level 1 Foundation system for first year beginners",
            "    * Standard American Beginner. This is a simplified version of the SAYC system\n",
            "You choose which bidding style you prefer via the HELP tab link",
            " and can change your choice at any time.",
            "Use 'See your tailored Convention Card', also from the HELP tab, to view the detailed conventions\n",
            "Previous BJ Bridge apps covering Acol Beginner and Standard American Beginner are superseded by this new arrangement" +
                    "Improved bidding when trying for a NT contract",
            "More options to continue the bidding  when the partnership has potential game points",
            "Fonts for hot links now more consistent",
            "New Tip Of The Day colour scheme",
            "Potentially smaller raises with only a 7-card suit fit",
            "Temporary 'freeze' at launch when no Internet available now fixed",
            "\u2018lho\u2019 (left hand opponent) inferences in the hint panel reintroduced",
            "After partner passes my 1-suit opener, rebids of NT to show strength and a balanced hand are now more cautious (depending on whether you play a weak or strong 1NT system)",
            "ACBL Results uploads can now show pair numbers with letters (matches a recent BridgeWebs change)",
            "Improved hint explanation for opening 1 of a suit with a balanced hand",
            "Show doubled contracts correctly for results uploaded to a club via EBUScorePairs scoring software",
            "Other improvements, resulting from your suggestions",
    };

    static String latest3Google[] = {
            "\nPrevious changes for release 7.1.1:",
            "A new option to show Declarer cards sorted to match the Dummy layout. You can turn this off in Bidding and Play Settings",
            "A new option to temporarily prevent games being included in aggregated scores. You can select this in Bidding and Play Settings",
            "Upgraded to allow BriJ to operate correctly in the newly available Android 11 operating systems",
            "Assess NT bids more frequently, when partnership is strong and all suits are covered",
            "Avoid a case where a 1NT 'dustbin' was treated as opener, forcing a 3-level Minor bid when ASPTRO used",
            "As a last resort, bid a 3-card unbid suit to keep the bidding alive with partnership game points",
            "Fix 3S Splinter suit length inference",
            "Fix to avoid inferring Splinter when the suit has previously been bid",
            "Fix inference for 3NT rebid after Benji 2D to show unlimited strength",
            "Fix: more Splinter sequences covered and cosmetic changes",
            "Stability improvements\n",
    };

    /**
     * Has a single entry, so DisplayOneSection draws it as a heading with no bullet.
     */
    static String relChanges[] = {
            "  Information from earlier releases has been archived"
    };

    static String proOnly[] = {
            "Choose your bidding style from beginner to advanced. Choose from Acol (3 variants), Benji Acol (2 variants) and SAYC (3 variants)",
            "Include or exclude conventions such as 5-card Majors, Roman Keycard Blackwood, normal Blackwood, Gerber Quantitative 4NT, Puppet Stayman, ELH and ASPTRO 2-suited overcalls",
            "View your tailored Convention Card",
            "Change point ranges for opening bids including weak and strong 2-level bids",
            "Ask BriJ to deal hands to illustrate a particular convention such as Puppet Stayman\n",
            "From Release 6.6:-",
            "Crowhurst Convention",
            "New Minor Forcing Convention",
            "Fourth Suit Forcing Convention (also for some free versions)",
            "From Release 6.0:-",
            "Two Over One Game Forcing system added as an option in SAYC or ACOL. It includes the forcing 1NT response. Hints explain when 2/1 applies and when it doesn’t",
            "Landy defence to 1NT added as an optional alternative to ASPTRO\n",
            "No ads\n",
    };

    static String proNew[] = {};

    Button btnOK;
    /**
     * handler and RemoveSplash hold the one delayed step that onCreate posts.
     */
    Handler handler;
    /**
     * onCreate sets this to the activity itself. It serves as the Context for the intents built
     * inside the anonymous click listener and runnables.
     */
    SplashScreen splashScreen;
    Runnable RemoveSplash;
    ImageView image;

    /**
     * Returns the display name that the resolver reports for uri. It returns null when the query
     * gives no cursor, the cursor has no rows or the DISPLAY_NAME column is missing, and it closes
     * the cursor whenever one was returned.
     */
    public String getContentName(ContentResolver resolver, Uri uri) {
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor == null) return null;
        String name = null;
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if (cursor.moveToFirst() && nameIndex >= 0) {
            name = cursor.getString(nameIndex);
        }
        cursor.close();
        return name;
    }

    /**
     * Copies the stream behind the launching intent's data URI into -IMPORT under the deal folder
     * and records the copy's path. It returns false without copying when the intent has no MIME
     * type or no stream opens, and false when opening or copying throws. It returns true only once
     * the copy has completed.
     */
    public boolean processInvocationFromFileOrEmail() {
        Intent intent = getIntent();
        Uri intentUri = intent.getData();
        // The name used when the source name does not end in .pbn or .lin.
        String pathName="attachment.pbn";
        if (intent.getType() == null) {
            Log.x("SplashScreen", "intent.getType() is null");
            return false;
        }
        String description = "intent.getType() == '" + intent.getType() +
                ", \nintent.getAction = '" + intent.getAction().toString() +
                "', \nintent.getScheme() = " + intent.getScheme().toString();
        Log.x("SplashScreen", description);
        Log.x("SplashScreen", "intent.getType() = " + intent.getType());
        Log.x("SplashScreen", "intent.getData().getPath() = '" + intent.getData().getPath() + "'");
        try {
            String fullPathName;
            // A file: URI carries the real path; for any other scheme, such as content:, the
            // resolver is asked for a display name instead.
            if (getIntent().getScheme().equals("file")) {
                fullPathName = intentUri.getPath().substring(0);
            } else {
                fullPathName = getContentName(getContentResolver(), intentUri);
            }
            String saveFileName;
            // Only names ending in .pbn or .lin are kept, as their last path segment:
            // /sdcard/Download/hand.lin is saved as hand.lin, while scores.txt becomes
            // attachment.pbn.
            if (fullPathName == null || (!fullPathName.endsWith(".pbn") && !fullPathName.endsWith(".lin"))) { //other file types TBD
                saveFileName = pathName; // fall back to the default attachment name, also when the name is unknown
            } else {
                // A display name with no slash makes lastIndexOf return -1, so the substring
                // starts at 0 and keeps the whole name.
                saveFileName = fullPathName.substring(fullPathName.lastIndexOf('/') + 1);
            }
            InputStream fis = getContentResolver().openInputStream(intent.getData());
            if (fis == null) {
                Log.e("onCreate", "cannot access mail attachment");
                return false;

            }
            PbnReader.CreateFolder(PbnReader.IMPORT);   // sets C.dealDir; -IMPORT is missing before the first start
            // FileOutputStream truncates an existing file of the same name, so importing the same
            // name again overwrites the earlier copy.
            FileOutputStream outfis = new FileOutputStream(C.dealDir + "/-IMPORT/" + saveFileName);
            byte[] buf = new byte[1024];
            int n;
            try {
                // read returns -1 at the end of the stream, which ends the loop. Each pass writes
                // only the n bytes actually read, at most 1024.
                while ((n = fis.read(buf)) > 0) {
                    outfis.write(buf, 0, n);
                }
            } finally {
                outfis.close();
                fis.close();
            }
            // Set only after the whole copy has succeeded, so a failed import leaves the previous
            // path in place.
            PbnReader.intentPbnPath = C.dealDir + "/-IMPORT/" + saveFileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Log.x("SplashScreen", "after checking intent type");
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // C and the saved bidding style are set up before anything else. -1 is passed when no
        // intBiddingStyle preference has been stored yet.
        C.initialiseC();
        C.initialiseBiddingStyle(PreferenceManager.getDefaultSharedPreferences(BriJ.context()).getInt("intBiddingStyle", -1));
        // Runs before super.onCreate and setContentView. It uses only the intent, the content
        // resolver and files, not any view.
        processInvocationFromFileOrEmail();
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.splash);
        // For PRO the splash image is swapped. An OutOfMemoryError while loading it is caught, so
        // the default image stays and the activity carries on.
        if (C.IsPRO()) {
            ImageView img = (ImageView) findViewById(R.id.imgsplash);
            try {
                img.setImageResource(R.drawable.splashpro_v_small);
            }
            catch (OutOfMemoryError e) {
                Log.e("zzzz","out of memory captured");
            }
        }
        // A failed lookup is logged and leaves pinfo null; ShowChangesAgain and the release line
        // below both allow for that.
        try {
            pinfo = BriJ.context().getPackageManager().getPackageInfo(BriJ.context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SPLASH", "NameNotFound " + e.toString());
            e.printStackTrace();
        }

        // Title, advert and OK button stay hidden until the release-notes runnable shows them. The
        // notes view is made visible again below so it can show the release line.
        mTitleText = (TextView) findViewById(R.id.txtTitle);
        mTitleText.setVisibility(View.INVISIBLE);

        mTouchText = (TextView) findViewById(R.id.txtVersion);
        mTouchText.setVisibility(View.INVISIBLE);
        mTouchText.setMovementMethod(new ScrollingMovementMethod());

        mProAdText = (TextView) findViewById(R.id.txtProAd);

        mProAdText.setVisibility(View.INVISIBLE);
        mProAdText.setMovementMethod(new ScrollingMovementMethod());
        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setVisibility(View.INVISIBLE);
        // The OK button is only shown on the release-notes path. Pressing it recolours the button,
        // opens BridgeU12Activity and finishes the splash before the zoom animation is set through
        // C.
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //tick mark pressed...so pass through to Main
                btnOK.setBackgroundColor(Color.WHITE);
                btnOK.setTextColor(Color.BLACK);
                Intent mainIntent = new Intent();
                mainIntent.setClass(splashScreen, BridgeU12Activity.class);
                startActivity(mainIntent);
                finish();
                C.setActivityAnimation(mActivity, R.anim.zoom_enter, R.anim.zoom_exit);
            }
        });
        mTouchText.setVisibility(View.VISIBLE);

        // Shows just the release line under the art until FormatReleaseNote replaces it.
        if (pinfo != null) {
            mTouchText.setText("Release " + C.appVersion());
        }
        mTouchText.setTextColor(Color.rgb(0, 191, 255));       // sky blue

        image = (ImageView) findViewById(R.id.imgsplash);
        splashScreen = this;
        // ShowChangesAgain increments a stored counter on every call, so it is called exactly once
        // here. Its answer decides whether the delayed step shows the notes or goes straight to
        // the main screen.
        if (this.ShowChangesAgain()) {
            handler = new Handler();  //make sure we allow to look at the text
            RemoveSplash = new Runnable() {
                public void run() {
                    // Darkens the splash art with black at alpha 180 of 255, so the text shown
                    // next sits over a dimmed image.
                    image.setColorFilter(Color.argb(180, 0, 0, 0), PorterDuff.Mode.DARKEN);
                    mTitleText.setVisibility(View.VISIBLE);
                    mTouchText.setVisibility(View.VISIBLE);
                    mProAdText.setVisibility(View.VISIBLE);
                    btnOK.setVisibility(View.VISIBLE);
                    FormatReleaseNote();
                }
            };
            // This Handler is created on the main thread in onCreate, so it runs the step on that
            // thread after 1000 ms.
            handler.postDelayed(RemoveSplash, 1000);
        } else {  //-------just display the splash art...with no text
            handler = new Handler();
            RemoveSplash = new Runnable() {
                public void run() {
                    // move from Splash screen to Main screen
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(splashScreen, BridgeU12Activity.class);
                    startActivity(mainIntent);
                    finish();
                    C.setActivityAnimation(mActivity, R.anim.zoom_enter, R.anim.zoom_exit);
                }
            };
            // Same one-second delay as the other path, so the art stays on screen for that long
            // before the main screen opens.
            handler.postDelayed(RemoveSplash, 1000);
        }
    }

    /**
     * Counts launches per version name in the default SharedPreferences and returns true while
     * fewer than five were recorded before. For versionName 7.1.4 the key is intTimes7.1.4Run:
     * stored values 0 to 4 return true and are raised to 1 to 5, so the sixth call reads 5 and
     * returns false. A new version name starts again at 0, and commit writes before returning.
     */
    boolean ShowChangesAgain() {
        if (pinfo == null) {
            return true;
        }
        String prefname = "intTimes" + pinfo.versionName + "Run";
        SharedPreferences ttr = PreferenceManager.getDefaultSharedPreferences(this);
        int intTimesRun = ttr.getInt(prefname, 0);
        SharedPreferences.Editor ed = ttr.edit();
        ed.putInt(prefname, intTimesRun + 1);
        ed.commit();
        return intTimesRun < 5;
    }

    /**
     * Appends one section to sb, giving each string plus a newline its own builder. Each line is
     * coloured ForegroundColor and sized HeadingTextSize at index 0 or TextFontSize after it, and
     * lines from index 1 on get a yellow bullet with a 50 px gap. Each line's builder starts with
     * the constructor's space. For latest1Android's four entries, this gives one heading line and
     * three bulleted lines.
     */
    static void DisplayOneSection(String[] latest, StyleableSpannableStringBuilder sb, int HeadingTextSize, int TextFontSize, int ForegroundColor) {
        int index = 0;
        for (String s : latest) {
            StyleableSpannableStringBuilder s2 = new StyleableSpannableStringBuilder().append(s + "\n");
            s2.setSpan(new AbsoluteSizeSpan(index == 0 ? HeadingTextSize : TextFontSize, false), 0, s2.length(), 0);
            s2.setSpan(new ForegroundColorSpan(ForegroundColor), 0, s2.length(), 0);
            if (index != 0)
                s2.setSpan(new BulletSpan(50, Color.YELLOW), 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(s2);
            index++;
        }
    }

}
