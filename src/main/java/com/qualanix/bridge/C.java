/*
 * Holds the shared static state and helper routines of a bridge card game: seat and suit codes,
 * bidding-style presets, screen geometry, timing values, sound, cached bitmaps and the deal
 * storage folder. The nested Prefs class keeps convention flags and point ranges in memory. Its
 * Set*Option presets rewrite them as a group, and ChangeBiddingPreferences copies them into the
 * default SharedPreferences. initialiseC chooses the bidding style at start-up and runs one of
 * those presets. Screen data flows one way: SetDensities, then SetScreenSizes, which calls
 * SetScreenConfiguration and SetCompressedSizes to fill the pix* card and bid sizes; seat
 * arithmetic works modulo 4, with rotationCount mapping compass seats to screen positions.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * All state lives in static fields, so there is one copy per process shared by every caller;
 * IsAcol and IsBenji are the only instance methods.
 */
public class C {

    /*
    The C class holds global values and constants. It also contains some functions used in multiple places
    that didn't really have a home (Rotate, Partner, etc.).
     */

    private static final String TAG = "C globals";

    /**
     * Has the same value as NOSUIT and ANYLEVEL, so code that compares against -1 cannot tell
     * these three apart.
     */
    public static final int AUTOMATION_NOTSET = -1;

    /**
     * CLUB to SPADE run 0 to 3 and index suitChar, suitLetter, suitColour and the suit bitmap
     * lookup; NT is 4 and ANY is 5, and NOSUIT is -1 for "no suit".
     */
    public static final int NOSUIT = -1;
    public static final int CLUB = 0;
    public static final int DIAM = 1;
    public static final int HEART = 2;
    public static final int SPADE = 3;
    public static final int NT = 4;
    public static final int ANY = 5;
    public static final int ANYLEVEL = -1;

    /**
     * Direction codes share values: UP, NORTH and ME are 0; RIGHT and EAST are 1; DOWN and SOUTH
     * are 2; LEFT, WEST and ROBOT are 3. That is why Prefs.automation can mix ROBOT and ME with
     * seat indices.
     */
    public static final int ROBOT = 3;
    public static final int WEST = 3;
    public static final int UP = 0;
    public static final int RIGHT = 1;
    public static final int EAST = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int NODIRECTION = 4;    // the direction has not been set
    public static final int NORTH = 0;
    public static final int SOUTH = 2;
    /**
     * Because ME is 0, GetMyPlayDirection finds the human seat by searching Prefs.automation for
     * 0.
     */
    public static final int ME = 0;

    /**
     * Two distinct connection codes; NODIRECTION and the suit values are unrelated numbers that
     * happen to overlap.
     */
    public static final int BLUETOOTH = 1;
    public static final int WIFI = 2;

    /**
     * Match the 0-based denomination index used by StrDenom, Hcp and cardNoFromText, where index 0
     * is the two and 12 is the ace.
     */
    static final int ACE = 12;
    static final int KING = 11;

    /**
     * Dialog identifiers; each value is distinct, so a caller can tell which dialog produced a
     * result.
     */
    static final int REQUEST_STORAGE_PERMISSION_DLG = 9;
    static final int CLAIM_DLG = 8;
    static final int SWAP_TO_DEFENCE = 7;
    static final int BACKOFF_DLG = 6;
    static final int SAVE_DEAL_DLG = 2;

    // animation and pause times, in milliseconds
    static int bidAnimationTime;
    /**
     * None of these pauses has an initial value, so each stays 0 until SetFastAutoBid,
     * SetSlowAutoBid, SetFastAutoPlay or SetSlowAutoPlay has run.
     */
    static int autoBidPause;
    static int playAnimationTime;
    static int autoPlayPause;
    static int autoPlayRoundPause;

    /**
     * True when any of the four flags declared just below mCurrentBackType's block (the first flag
     * group) is set.
     */
    static boolean IsGoogle() {
        return GOOGLE_PRO || GOOGLE_LITE || GOOGLE_BEGINNER_ACOL || GOOGLE_SAYC;
    }

    /**
     * True when any of the second group of four flags is set; initialiseC clears all four of them.
     */
    static boolean IsAmazon() {
        return AMAZON_PRO || AMAZON_LITE || AMAZON_BEGINNER_ACOL || AMAZON_SAYC;
    }

    /**
     * Both read fields that initialiseC derives, so they hold their field defaults (false) until
     * initialiseC has run.
     */
    static boolean IsLITE(){return LITE;}
    static boolean IsPRO(){return PRO;}
    /**
     * Checks the two beginner-Acol flags; initialiseC uses it to pick SetBeginnerOption(true).
     */
    static boolean isBeginnerAcol(){return AMAZON_BEGINNER_ACOL || GOOGLE_BEGINNER_ACOL;}

    /**
     * isSAYC and isBeginnerSAYC test the same two flags and so always agree.
     */
    static boolean isSAYC(){return AMAZON_SAYC || GOOGLE_SAYC;}
    static boolean isBeginnerSAYC(){return GOOGLE_SAYC || AMAZON_SAYC;}
    /**
     * Tests only the two LITE flags, so a beginner style (which clears GOOGLE_LITE in initialiseC)
     * makes this false.
     */
    static boolean isBenjiFree() {return GOOGLE_LITE || AMAZON_LITE;}

    /**
     * Number of bid levels shown at once; public and final, so callers can size bidding grids from
     * it.
     */
    public static final int bidLevelsToShow = 4;

    /**
     * Point thresholds: 25 for game and 33 for a notrump slam, with SLAMASK one below that at 32.
     */
    static int ptsForGame = 25;
    static int ptsForSlamInNT = 33;
    static int SLAMASK = 33 - 1;

    /**
     * Null until SetStorageFolder has run; after that it names the folder used for saved deals.
     */
    static String dealDir = null;
    // "/brijgames" below the chosen storage folder
    static final String subFolder = File.separator + "brijgames";
    /**
     * Evaluated once when the class loads, so it reflects the external storage root at that moment
     * only.
     */
    static final File dealDir2 = Environment.getExternalStorageDirectory();

    static boolean robotPlayByServer = false;

    /**
     * Integer copies of BiddingStyleCodes ordinals for code that works with ints; they stay
     * correct only as long as the enum order does.
     */
    public static final int BeginnerAcol = BiddingStyleCodes.BeginnerAcol.ordinal();
    public static final int BeginnerSAYC = BiddingStyleCodes.BeginnerSAYC.ordinal();

    public static final int Acol = BiddingStyleCodes.Acol.ordinal();
    public static final int AcolAdvanced = BiddingStyleCodes.AdvancedAcol.ordinal();

    /**
     * Unlike the four constants above these are not final, so a caller could reassign them away
     * from the enum ordinals.
     */
    public static int BenjiAcol = BiddingStyleCodes.BenjiAcol.ordinal();
    public static int BenjiAcolAdvanced = BiddingStyleCodes.BenjiAcolAdvanced.ordinal();
    public static int SAYC=BiddingStyleCodes.SAYC.ordinal();
    public static int SAYCAdvanced=BiddingStyleCodes.SAYCAdvanced.ordinal();

    /**
     * The ordinal of these values is saved under intBiddingStyle and matched by literal numbers in
     * initialiseBiddingStyle (0, 1 and 6), so reordering or inserting values changes how stored
     * styles are read back.
     */
    public enum BiddingStyleCodes
    {
        BeginnerAcol,
        BeginnerSAYC,
        Acol,
        AdvancedAcol,
        SAYC,
        SAYCAdvanced,
        BenjiAcol,
        BenjiAcolAdvanced
    }

    /**
     * Joins a fixed prefix with the style suffix from getVERSION_NAME, for example the prefix
     * followed by " - SAYC" when the style is SAYC.
     */
    static String appVersion()
    {
        return ("7.1.4-lite"+getVERSION_NAME());
    }

    /**
     * Returns an empty string when no bidding style is chosen yet, so appVersion then shows the
     * bare prefix; each enum value has its own suffix.
     */
    static String getVERSION_NAME(){
        if(Prefs.biddingStyle != null)
        {
            switch (Prefs.biddingStyle)
            {
                case BeginnerAcol:
                    return " - Acol Beginner";
                case BeginnerSAYC:
                    return " - SAYC Beginner";

                case Acol:
                    return " - Acol level 2";
                case AdvancedAcol:
                    return " - Acol (advanced)";

                case BenjiAcol:
                    return " - Benji Acol basic";
                case BenjiAcolAdvanced:
                    return " - Benji Acol advanced";

                case SAYC:
                    return " - SAYC";
                case SAYCAdvanced:
                    return " - SAYC (advanced)";

                default:
                    return " - Bidding style unknown";
            }
        }
        return "";
    }

    /**
     * Number of quarter turns the table has been rotated; IncrementRotationCount keeps it within 0
     * to 3, and HandPosition and OrigPosition use it to map seats.
     */
    static int rotationCount = 0;

    /**
     * Cache of scaled suit bitmaps keyed by suit, size and usage; GetBitmapSuit only adds to it.
     */
    static ArrayList<SuitType>suitList = new ArrayList<SuitType>();
    /**
     * A single-entry fast path that GetBitmapSuit checks before scanning suitList; it is used only
     * when mCurrentSuitImage is non-null and all three keys match.
     */
    static Bitmap mCurrentSuitImage = null;
    static int mCurrentSuit = 0;
    static int mCurrentSuitSize = 5;
    static int mCurrentUsage = 0;

    /**
     * Card back bitmap cache, keyed by choice, width and height; mCurrentBackType is the fast-path
     * entry checked first.
     */
    static ArrayList<CardBackType>cardBackList = new ArrayList<CardBackType>();
    static CardBackType mCurrentBackType = null;

    static boolean mStyleChanged = false;

    /**
     * First flag group; initialiseC overwrites all four, so the initial true values matter only
     * before it runs.
     */
    static boolean GOOGLE_PRO;
    static boolean GOOGLE_BEGINNER_ACOL = true;
    static boolean GOOGLE_LITE = true;
    static boolean GOOGLE_SAYC;

    static boolean AMAZON_PRO;
    static boolean AMAZON_BEGINNER_ACOL;
    static boolean AMAZON_LITE;
    static boolean AMAZON_SAYC;

    /**
     * Derived flags recomputed by initialiseC from the two groups above.
     */
    static boolean PRO;
    static boolean BEGINNER_ACOL;
    static boolean LITE;

    /**
     * Resets the flags, adjusts them from the current Prefs.biddingStyle, then derives LITE, PRO
     * and BEGINNER_ACOL and applies a preset. Traces: BeginnerSAYC sets GOOGLE_SAYC, so the style
     * is first set to SAYC and then SetBeginnerOption(false) sets it to BeginnerSAYC; any style
     * other than the two beginner ones leaves GOOGLE_LITE true and ends as BenjiAcol via
     * SetBenjiAcolOption; a null style also ends as BenjiAcol.
     */
    static void initialiseC()
    {
        GOOGLE_PRO = false;
        GOOGLE_LITE = true;
        GOOGLE_BEGINNER_ACOL = false;
        GOOGLE_SAYC = false;

        // Only the two beginner styles change the flags; BenjiAcol re-sets the value GOOGLE_LITE
        // already has and every other style keeps the defaults.
        if(Prefs.biddingStyle != null)
        {
            switch (Prefs.biddingStyle) {
                case BeginnerAcol:
                    GOOGLE_BEGINNER_ACOL = true;
                    GOOGLE_LITE = false;
                    break;
                case BeginnerSAYC:
                    GOOGLE_SAYC = true;
                    GOOGLE_LITE = false;
                    break;
                case BenjiAcol:
                    GOOGLE_LITE = true;
                    break;
                default:
            }
            // The help text is rebuilt here, before the style is reassigned further down, so it
            // reflects the style read on entry.
            if(HintView.txtHelp != null)
            {
                HintView.createHelpContent(HintView.txtHelp);
            }
        }

        AMAZON_PRO = false;
        AMAZON_LITE = false;
        AMAZON_BEGINNER_ACOL = false;
        AMAZON_SAYC = false;

        // This is logged on every call whatever the chosen style.
        Log.e("C globals", "LITE version, i.e. beginner Acol, benji Acol, or beginner SAYC ");

        // LITE is true whenever any lite or beginner flag is set, which after the resets above
        // covers every path through this method.
        LITE = (GOOGLE_LITE || AMAZON_LITE || GOOGLE_BEGINNER_ACOL || AMAZON_BEGINNER_ACOL || GOOGLE_SAYC || AMAZON_SAYC );
        PRO = (GOOGLE_PRO || AMAZON_PRO);
        BEGINNER_ACOL = (GOOGLE_BEGINNER_ACOL || AMAZON_BEGINNER_ACOL);

        // SAYC is checked first so a SAYC flag wins over the Acol branches; the null branch is
        // reached only when LITE is false.
        if(GOOGLE_SAYC || AMAZON_SAYC)
            Prefs.biddingStyle = BiddingStyleCodes.SAYC;
        else
        {
            if(BEGINNER_ACOL)
                Prefs.biddingStyle = BiddingStyleCodes.BeginnerAcol;
            else if(LITE)
                Prefs.biddingStyle = BiddingStyleCodes.BenjiAcol;
            else
                Prefs.biddingStyle = null;
        }

        // The preset calls set many Prefs fields and persist them via ChangeBiddingPreferences;
        // the order here mirrors the flag checks above.
        if(isBeginnerAcol())
            Prefs.SetBeginnerOption(true);
        else if(isBeginnerSAYC())
            Prefs.SetBeginnerOption(false);
        else if(isBenjiFree())
            Prefs.SetBenjiAcolOption();
    }

    /**
     * Appends a string resource to featureText and shows the result as a special tip, doing
     * nothing if no tip view exists. The first span colours the whole text dark red, and the
     * second recolours from character 30 to the end in green.
     */
    static void ProOnly(String featureText)
    {
        String message = "\n" + featureText + BriJ.context().getString(R.string.only_pro);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(message);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(128, 0, 0)), 0, builder.length(), 30);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(0, 128, 0)), 30, builder.length(), 0);
        // The tip view may not exist yet, so the builder is simply discarded in that case.
        if(BridgeU12Activity.mTip != null)
        {
            BridgeU12Activity.mTip.SpecialTip(builder);
        }
    }

    /**
     * Returns false at once when the user switched Internet use off, then accepts only a Wi-Fi
     * network that is CONNECTED or CONNECTING. showToast decides whether each failure also shows a
     * message.
     */
    static final boolean IsInternetOn(boolean showToast)
    {
        if(Prefs.noInternet)
        {
            Log.i(TAG, "oxo Internet access disabled by the user for BriJ ");
            if(showToast)
            {
                Toast.makeText(BriJ.context(),
                        "You have requested 'no Internet access'.\n\nSelect options button \nSystem Preferences' \n\nto re-enable",
                        Toast.LENGTH_LONG).show();
            }
            return false;
        }

        // Only Wi-Fi counts. Mobile data alone makes this return false.
        NetworkInfo.State state = ((ConnectivityManager) BriJ.mApp.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // A network in CONNECTING counts as available, so a caller can get true before the link is
        // usable.
        if(state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING)
        {
            Log.i(TAG, "oxo There is no WIFI Internet Connection ");
            if(showToast)
            {
                Toast.makeText(BriJ.context(), "Your Wifi is turned off, so we can't use the Internet",
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        Log.i(TAG, "oxo connected over WIFI");
        return true;
    }

    /**
     * Applies one of three free styles from its ordinal: 0 is BeginnerAcol, 1 is BeginnerSAYC and
     * 6 is BenjiAcol. Other values are only logged and leave the style unchanged. The PRO check
     * runs first, so a PRO build ignores this entirely, and -1 means no choice was made.
     */
    static void initialiseBiddingStyle(int style)
    {
        if(IsPRO())
            return;
        if(style == -1)
            return;

        // The beginner cases set biddingStyle before calling SetBeginnerOption, which sets it
        // again to the same value.
        switch (style)
        {
            case 0:
                Prefs.biddingStyle = BiddingStyleCodes.BeginnerAcol;
                Prefs.SetBeginnerOption(true);
                break;
            case 1:
                Prefs.biddingStyle = BiddingStyleCodes.BeginnerSAYC;
                Prefs.SetBeginnerOption(false);
                break;
            case 6:
                Prefs.biddingStyle = BiddingStyleCodes.BenjiAcol;
                Prefs.SetBenjiAcolOption();
                break;
            default:
                Log.e(TAG, "invalid beginner bidding style int = " + style);
        }
    }

    /**
     * Prefs.biddingStyle must be non-null here, since a switch on a null enum throws
     * NullPointerException; SAYC and Benji styles return false.
     */
    boolean IsAcol()
    {
        switch (Prefs.biddingStyle)
        {
            case BeginnerAcol:
            case Acol:
            case AdvancedAcol:
                return true;
        }
        return false;
    }

    /**
     * Same null precondition as IsAcol; only the two Benji styles return true.
     */
    boolean IsBenji(){

        switch (Prefs.biddingStyle)
        {
            case BenjiAcol:
            case BenjiAcolAdvanced:
                return true;
        }
        return false;
    }

    /**
     * Static holder for preference values; the fields here are the in-memory copy, and only the
     * methods that call commit write them to SharedPreferences.
     */
    static class Prefs	// global preference values
    {

        // logging levels and logging areas
        static final int VERBOSE = 0;
        /**
         * Logging levels in rising severity, used as values in the logging array below.
         */
        static final int DEBUG = 1;
        static final int INFO = 2;
        static final int WARN = 3;
        static final int ERROR = 4;

        /**
         * Logging areas; these index into the logging array.
         */
        static final int BIDLOGGING = 0;
        static final int PLAYLOGGING = 1;
        static final int OTHERLOGGING = 2;

        static boolean cardsVisible = false;

        /**
         * handedChange stops ChangeLayout from overwriting leftHanded with the layout default.
         */
        static boolean leftHanded = true, handedChange;

        /**
         * Hints are automatic only when the matching flag is on for the current stage; in
         * NOTSTARTED or MANUALDEALING this always returns false.
         */
        static boolean IsAutoHintOn() { return (autoBidHints && C.gameStage == stage.BIDDING) || (autoPlayHints && C.gameStage == stage.PLAYING); }

        /**
         * Percentages of the device size; SetCompressedSizes multiplies the device width and
         * height by these and divides by 100.
         */
        static int landscapeWidth = 100, landscapeHeight = 100;			// overall size as percentage of screen size for landscape
        static int portraitWidth = 99, portraitHeight = 100;			// and portrait orientations
        static int controlPanelHeight = 40, controlPanelWidth = 30;		// as percentage of overall size
        /**
         * Copies of the panel sizes taken by ChangeLayout and ChangeOrientation, so the current
         * values can be changed and later compared or restored.
         */
        static int origPanelHeight = 40, origPanelWidth = 30;			// as percentage of overall size
        static int dummyCols = 10;
        static boolean isPhoneMode = false;

        static boolean overlayActionbar = false;

        /**
         * Defaults both phases to play against the computer; GetPlayOption turns a stored ordinal
         * back into one of these.
         */
        static playOption biddingOption = playOption.PLAY_AGAINST_COMPUTER;
        static playOption playingOption = playOption.PLAY_AGAINST_COMPUTER;
        /**
         * One entry per seat, indexed by compass seat 0 to 3; the default makes seat 2 (SOUTH) the
         * human player and the rest robots.
         */
        static int[] automation = {ROBOT, ROBOT, ME, ROBOT};
        static boolean filesSortedByDate = true;

        // three modes of bidding aggression
        protected static int biddingAggression = 1;

        /**
         * One bidding adjustment: the situation code, its display reason and the HCP and
         * losing-trick-count shifts applied in that situation.
         */
        public static class AdjCounts
        {
            /**
             * Laid out as [vulnerability][situation], with row 0 non-vulnerable and row 1
             * vulnerable, and six situations per row in the order of aggressionTable's inner
             * arrays.
             */
            static AdjCounts[][] adjEntries;

            /**
             * Plain field copy; the reason string is whatever the caller passes, normally a
             * localised resource.
             */
            AdjCounts(boolean vuln, BidEngineSuggest.adj adjCode, String adjReason, int hcpAdj, int ltcAdj)
            {
                this.vuln = vuln;
                this.adjCode = adjCode;
                this.adjReason = adjReason;
                this.hcpAdj = hcpAdj;
                this.ltcAdj = ltcAdj;
            }
            boolean vuln;
            BidEngineSuggest.adj adjCode;
            String adjReason;
            int hcpAdj, ltcAdj;
        }

        // the aggression combinations that are allowed
        static int[][][][] aggressionTable =
                {
                        {		// low aggression
                                {	// table for non-vuln
                                        {1,0},{2,0},{2,0},{2,1},{2,1},{2,0}
                                },
                                {	// table for vuln
                                        {0,0},{0,0},{1,0},{1,0},{1,0},{1,0}
                                }
                        },
                        {		// medium aggression
                                {	// table for non-vuln
                                        {1,0},{2,0},{2,0},{2,1},{2,1},{2,1}
                                },
                                {	// table for vuln
                                        {1,0},{2,1},{2,0},{2,0},{2,1},{2,0}
                                }
                        },
                        {		// high aggression
                                {	// table for non-vuln
                                        {1,0},{2,1},{3,1},{3,1},{3,1},{4,1}
                                },
                                {	// table for vuln
                                        {1,0},{2,1},{2,1},{2,1},{2,1},{3,1}
                                }
                        }
                };

        // turn on/off each of these bidding conventions
        static boolean Benji2s = true;
        /**
         * Most convention flags in this block are rewritten by the Set*Option presets and
         * persisted by ChangeBiddingPreferences; Stayman is touched by neither.
         */
        static boolean Stayman = true;
        static boolean penaltyOver3H = true;
        static boolean minorTransfers = true;
        static boolean majorTransfers = true;
        static boolean strongJumpOvercall = false;
        static boolean twoNTTransfers = true;
        static boolean fiveCardMajors = false;
        static boolean RKCB = true;
        static boolean RKCB0314 = false;
        static boolean Gerber = false;
        static boolean GerberAlways = false;
        static boolean oneNTdoubleAlwaysPenalty = false;
        static boolean Blackwood = false;
        static boolean quant4NT = false;
        static boolean Landy = false;
        static boolean twoNTStayman = false;
        static boolean Puppet = true;
        static boolean baron3C = false;
        static boolean truscott2NT = false;
        static boolean jacoby2NT = false;
        static boolean ogust2NT = false;
        static boolean splinter = false;
        static boolean invertedMinors = false;
        static boolean ELH = true;
        static boolean ASPTRO = true;

        static boolean twoOverOne = false;
        static boolean crowhurst = false;
        /**
         * HCP bounds for the crowhurst convention; these numbers are not written by
         * ChangeBiddingPreferences, so they keep their defaults across the presets.
         */
        static int minCrowhurst1NThcp = 12;
        static int maxCrowhurst1NThcp = 16;
        static int minCrowhurst2Chcp = 10;

        static boolean nmf = false;
        static boolean fsf = false;

        /**
         * HCP range for a strong jump overcall; no preset in this class changes it.
         */
        static int minStrongOcallHcp = 12;
        static int maxStrongOcallHcp = 16;

        static boolean ucb = false;

        /**
         * Which suits' two-level openings are strong; IsSuitOpenerStrong reads them and
         * ChangeBiddingPreferences stores them under the strong2* keys.
         */
        static boolean spadesStrong = false;
        static boolean heartsStrong = false;
        static boolean diamondsStrong = true;
        static boolean clubsStrong = true;

        /**
         * HCP minimum for a strong club opening; every preset resets it to 23.
         */
        static int strongClubMin = 23;

        static int oneNTocallMin = 16;
        static int oneNTocallMax = 18;

        static int preEmptMin = 5;
        static int preEmptMax = 10;

        static int strong2Min = 20;
        static int strong2Max = 23;

        static boolean showRobotContractBeforeBid = true;

        /**
         * Milliseconds; StartOfRoundPause returns this when auto play is neither fast nor slow.
         */
        static int putAwayDelay = 1000;
        static boolean putAwayDlgReqd = true;
        /**
         * Persisted by IncrementTimesPlayed; PutAwayDlgReqd treats a negative value as "dialog
         * still needed".
         */
        static int mTimesPlayed = 0;
        static boolean showTargetTricksBeforePlay = true;

        static boolean fastAutoPlay = true;	// controls speed of animations in play and bidding
        static boolean stopsReqd = true;
        static boolean alertsReqd = true;
        static boolean showTipsReqd = true;
        static boolean doAnimation = true;
        static boolean autoBidHints = true;
        static boolean autoPlayHints = true;
        static boolean doSound = true;

        static boolean autoSingletonPlay = false;
        static boolean twoTouchPlay = false;

        static boolean imagesForSuits = true;

        /**
         * Card scale factors for bidding and play; values above 1.0 make CardsMagnified true, and
         * CardsMagnifactor adjusts them for tablets.
         */
        static float cardMagnifierBid = 1.00F;
        static float cardMagnifierPlay = 1.00F;

        static boolean loggingOn = false;
        /**
         * Six entries, indexed by the logging area constants above, each holding a level from
         * VERBOSE to ERROR; all start at ERROR.
         */
        static int[] logging = {ERROR, ERROR, ERROR, ERROR, ERROR, ERROR};

        static boolean suppressFullHints = false;
        static boolean hintDebug = false;
        static boolean pairBtViaSettings = false;

        static boolean btHands=false;
        static boolean noInternet = false;
        static boolean showPreviousPlay = false;
        static boolean plainBackground= false;

        static boolean advancedDeclarerPlay = true;
        static boolean advancedDeclarerShowChoice = true;
        static boolean showHcp = true;

        static boolean analytics = true;
        static boolean analyticsAvailable = true;

        static boolean glossaryLinksShown = true;

        static boolean comparePrevDeclResult = false;
        static boolean alignSuits = true;

        static boolean dontAggregateScores = false;

        static boolean oppositionPasses = false;

        static boolean removeHints = false;

        /**
         * Pixels reserved at the bottom of the screen; SetCompressedSizes subtracts it from the
         * panel height.
         */
        static int bottomGap=0;
        /**
         * Index into the ChangeLayout tables (0 to 10); the value 9 also makes GetCardBack pick
         * backs by dealer.
         */
        static int styleChoice = 10;
        static int styleChoiceGradientStart=9;

        /**
         * Initialised from colour constants declared further down; static fields are set in text
         * order, so these read C.MAHOGONY and C.BAIZE before those fields are assigned.
         */
        static int tableColour = C.MAHOGONY;
        static int baizeColour = C.BAIZE;

        static void ToggleVisibility() {
            cardsVisible = !cardsVisible;
        }

        /**
         * Maps 0, 1 and 2 to their labels; any other value returns an empty string.
         */
        public static String GetAggression()
        {
            switch(biddingAggression)
            {
                case 0:
                    return "Low";
                case 1:
                    return "Medium";
                case 2:
                    return "High";
            }
            return ""; // invalid argument
        }

        /**
         * Builds the adjustment table with localised reasons; its HCP and LTC numbers are
         * overwritten straight away by SetAggression, so only the codes, reasons and vulnerability
         * flags it sets last.
         */
        static void TranslateAggression(Context con)
        {
            AdjCounts.adjEntries =
                    new AdjCounts[][]{
                            new AdjCounts[]
                                    {
                                            // non-vulnerable
                                            new AdjCounts(false, BidEngineSuggest.adj.POS2,con.getString(R.string.third_seat_after_2_passes),1,0),
                                            new AdjCounts(false, BidEngineSuggest.adj.POS3,con.getString(R.string.fourth_seat_after_3_passes),2,1),
                                            new AdjCounts(false,BidEngineSuggest.adj.PROTECT,con.getString(R.string.third_seat_when_partner_passed),3,1),
                                            new AdjCounts(false,BidEngineSuggest.adj.OCALLRESP,con.getString(R.string.response_to_partner_s_overcall_after_intervention),3,1),
                                            new AdjCounts(false,BidEngineSuggest.adj.DBLRESP,con.getString(R.string.response_to_partner_s_double_after_intervention),3,1),
                                            new AdjCounts(false,BidEngineSuggest.adj.OPENSUPP,con.getString(R.string.response_to_partner_s_opening_bid_after_intervention),4,1)
                                    },
                            new AdjCounts[]
                                    {
                                            // vulnerable
                                            new AdjCounts(true,BidEngineSuggest.adj.POS2,con.getString(R.string.third_seat_after_2_passes),1,0),
                                            new AdjCounts(true,BidEngineSuggest.adj.POS3,con.getString(R.string.fourth_seat_after_3_passes),2,1),
                                            new AdjCounts(true,BidEngineSuggest.adj.PROTECT,con.getString(R.string.third_seat_when_partner_passed),2,1),
                                            new AdjCounts(true,BidEngineSuggest.adj.OCALLRESP,con.getString(R.string.response_to_partner_s_overcall_after_intervention),2,1),
                                            new AdjCounts(true,BidEngineSuggest.adj.DBLRESP,con.getString(R.string.response_to_partner_s_double_after_intervention),2,1),
                                            new AdjCounts(true,BidEngineSuggest.adj.OPENSUPP,con.getString(R.string.response_to_partner_s_opening_bid_after_intervention),3,1),
                                    }
                    };
        }

        /**
         * aggressionId must be 0, 1 or 2, the first index of aggressionTable (low, medium, high).
         * Each of the 12 entries takes its hcpAdj and ltcAdj from
         * aggressionTable[aggressionId][vuln][situation]. For example, high aggression,
         * vulnerable, third entry (PROTECT) gives {2,1}, so hcpAdj 2 and ltcAdj 1.
         */
        public static void SetAggression(int aggressionId)
        {
            // populate the entries used internally from the external representations
            if(BidEngineSuggest.firstGetAdjEntry)
            {
                // The table must exist before the loop below writes into it, so it is built on the
                // first call only, using the application context.
                TranslateAggression(BriJ.context());
                BidEngineSuggest.firstGetAdjEntry = false;
            }

            // Stored before the loop, so ChangeBiddingPreferences persists the new level under
            // intAggression.
            biddingAggression = aggressionId;
            // Fixed bounds of 2 by 6 match both adjEntries and the inner tables of
            // aggressionTable.
            for(int j=0;j<2;j++)
                for(int i=0;i<6;i++)
                {
                    AdjCounts.adjEntries[j][i].hcpAdj = aggressionTable[aggressionId][j][i][0];
                    AdjCounts.adjEntries[j][i].ltcAdj = aggressionTable[aggressionId][j][i][1];
                }

            // Persists every bidding preference, not only the aggression level.
            ChangeBiddingPreferences();
        }

        /**
         * Strong means a 1NT minimum above 14: the Acol and Benji presets (12) give false, SAYC
         * (15) gives true.
         */
        static boolean IsStrongNT(){return oneNTMin > 14;}
        /**
         * Only CLUB to SPADE map to a flag; NT, ANY, NOSUIT or any other value returns false.
         */
        static boolean IsSuitOpenerStrong(int suit)
        {
            switch(suit)
            {
                case C.CLUB: return clubsStrong;
                case C.DIAM: return diamondsStrong;
                case C.HEART: return heartsStrong;
                case C.SPADE: return spadesStrong;
            }
            return false;
        }

        /**
         * Default HCP ranges, equal to the SetBenjiAcolOption values; each preset rewrites them
         * and ChangeBiddingPreferences stores them.
         */
        static int oneNTMin = 12;
        static int oneNTMax = 14;
        static int twoNTMin = 19;
        static int twoNTMax = 20;
        static int oneSuitMin = 12;
        static int oneSuitMax = 19;

        // the current bidding style
        static BiddingStyleCodes biddingStyle;

        /**
         * Loads a full preset and then turns off most advanced conventions for beginners, ending
         * with low aggression (0). The Acol path first runs SetAcolLevel2Option to get its point
         * ranges and the SAYC path runs SetSAYCOption, so both presets save once inside and once
         * more at the end.
         */
        public static void SetBeginnerOption(boolean isAcol)
        {
            if(isAcol)
            {
                Log.i("C globals", "setBeginnerOption for Acol");
                Prefs.SetAcolLevel2Option();	// this sets the right MinHcp and MaxHcp
                // Must follow SetAcolLevel2Option, which sets the style to Acol.
                biddingStyle = BiddingStyleCodes.BeginnerAcol;
                ELH = false;
                ASPTRO = false;
                Landy = false;

                minorTransfers = false;
                majorTransfers = false;
                strongJumpOvercall = true;

                twoNTTransfers = false;
                Blackwood = true;
                RKCB = false;
                RKCB0314 = false;
                Gerber = false;
                oneNTdoubleAlwaysPenalty = false;

                quant4NT = false;
                twoNTStayman = true;
                baron3C = false;
                Puppet = false;
                truscott2NT = true;

                splinter = false;
                ucb = false;

                spadesStrong = true;
                heartsStrong = true;
                invertedMinors = false;

                twoOverOne = false;
                crowhurst = false;
                nmf = false;
                fsf = false;
            }
            else
            {
                Log.i("C globals", "setBeginnerOption for SAYC");

                // Runs before the overrides below so they win; SetSAYCOption also sets the style
                // to SAYC, which the next line replaces.
                SetSAYCOption();
                biddingStyle = BiddingStyleCodes.BeginnerSAYC;
                Benji2s = false;
                spadesStrong = false;
                heartsStrong = false;
                diamondsStrong = false;
                clubsStrong = true;
                ELH = false;
                ASPTRO = false;
                Landy = false;

                minorTransfers = false;
                majorTransfers = false;
                strongJumpOvercall = true;

                twoNTTransfers = false;
                Blackwood = true;
                RKCB = false;
                RKCB0314 = false;
                Gerber = false;
                quant4NT = false;
                twoNTStayman = true;

                baron3C = false;
                Puppet = false;
                truscott2NT = false;
                splinter = false;

                ucb = false;
                invertedMinors = false;
                twoOverOne = false;
                crowhurst = false;
                nmf = false;
                fsf = false;

            }

            // Set after the preset calls, which set medium (1), so beginners always end with low
            // aggression.
            biddingAggression=0;
            Log.d("C globals", "SetBeginnerOption Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            // Saves again so the beginner overrides replace what the inner preset stored.
            ChangeBiddingPreferences();
        }

        /**
         * Starts from the Acol level-2 preset for its point ranges and then enables the advanced
         * conventions. Like the other layered presets, the data is stored twice, and the second
         * save wins.
         */
        public static void SetAcolOption()
        {
            Prefs.SetAcolLevel2Option();	// this sets the right MinHcp and MaxHcp
            biddingStyle = BiddingStyleCodes.AdvancedAcol;
            minorTransfers = true;
            strongJumpOvercall = true;
            twoNTTransfers = true;

            RKCB = true;
            RKCB0314 = false;
            Blackwood = false;
            quant4NT = true;
            twoNTStayman = false;
            Puppet = true;
            baron3C = false;

            truscott2NT = true;
            jacoby2NT = true;
            ucb = true;
            splinter = true;
            ogust2NT = true;

            ELH = true;
            ASPTRO = false;
            Landy = true;

            invertedMinors = false;

            twoOverOne = false;
            crowhurst = false;
            nmf = false;
            fsf = true;
            spadesStrong = false;
            heartsStrong = false;
            diamondsStrong = true;
            clubsStrong = true;
            biddingAggression=1;

            Log.d("C globals", "SetAcolOption (advanced) Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            ChangeBiddingPreferences();
        }

        /**
         * Self-contained Acol preset: it sets every flag and range the other presets touch,
         * including 1NT 12–14 and 2NT 20–22, then persists them. SetAcolOption and
         * SetBeginnerOption build on it, so changing a value here changes those presets too.
         */
        public static void SetAcolLevel2Option()
        {
            Log.i("C globals", "SetAcolLevel2Option Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            biddingStyle = BiddingStyleCodes.Acol;

            penaltyOver3H = false;
            minorTransfers = false;
            majorTransfers = true;
            strongJumpOvercall = true;
            twoNTTransfers = true;
            fiveCardMajors = false;

            Benji2s = false;
            RKCB = false;
            RKCB0314 = false;
            Gerber = false;
            GerberAlways = false;
            oneNTdoubleAlwaysPenalty = false;

            Blackwood = true;
            quant4NT = true;
            Puppet = false;
            twoNTStayman = true;

            baron3C = false;
            truscott2NT = true;
            jacoby2NT = false;
            ucb = true;
            splinter = true;
            ogust2NT = false;

            ELH = false;
            ASPTRO = false;
            Landy = false;
            invertedMinors = false;

            twoOverOne = false;
            crowhurst = false;
            nmf = false;
            fsf = true;

            oneNTMin = 12;
            oneNTMax = 14;
            twoNTMin = 20;
            twoNTMax = 22;

            oneSuitMin = 12;
            oneSuitMax = 19;

            strongClubMin = 23;
            spadesStrong = false;
            heartsStrong = false;
            diamondsStrong = true;
            clubsStrong = true;

            biddingAggression = 1;

            Log.d("C globals", "SetAcolLevel2Option Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            ChangeBiddingPreferences();
        }

        /**
         * Layers the advanced Benji conventions on top of SetBenjiAcolOption; the inner call has
         * already persisted the basic values, and the final save overwrites them.
         */
        public static void SetBenjiAcolAdvancedOption()
        {
            Log.i("C globals", "SetBenjiAcolAdvancedOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            SetBenjiAcolOption(); // call basic setup first
            // Replaces the BenjiAcol style set by the basic preset.
            biddingStyle = BiddingStyleCodes.BenjiAcolAdvanced;

            fiveCardMajors = true;

            truscott2NT = true;
            jacoby2NT = true;
            ucb = true;
            splinter = true;
            ogust2NT = true;

            invertedMinors = true;
            ASPTRO = true;
            Landy = false;
            biddingAggression=1;

            Log.d("C globals", "SetBenjiAcolAdvancedOption Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            ChangeBiddingPreferences();
        }

        /**
         * Self-contained Benji Acol preset with 1NT 12–14 and 2NT 19–20; it turns on Benji2s and
         * the transfer conventions and turns off strongJumpOvercall.
         */
        public static void SetBenjiAcolOption()
        {
            Log.i("C globals", "SetBenjiAcolOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            biddingStyle = BiddingStyleCodes.BenjiAcol;

            penaltyOver3H = true;
            minorTransfers = true;
            majorTransfers = true;
            strongJumpOvercall = false;
            twoNTTransfers = true;

            fiveCardMajors = false;

            Benji2s = true;
            RKCB = true;
            RKCB0314 = false;
            Gerber = false;
            GerberAlways = false;
            oneNTdoubleAlwaysPenalty = false;

            Blackwood = false;
            quant4NT = true;
            twoNTStayman = false;
            Puppet = true;
            baron3C = false;

            truscott2NT = false;
            jacoby2NT = false;
            ogust2NT = false;
            splinter = false;
            ucb = false;
            ASPTRO = false;

            ELH = true;
            Landy = false;

            oneNTMin = 12;
            oneNTMax = 14;
            twoNTMin = 19;
            twoNTMax = 20;

            oneSuitMin = 12;
            oneSuitMax = 19;

            strongClubMin = 23;
            spadesStrong = false;
            heartsStrong = false;
            diamondsStrong = true;
            clubsStrong = true;

            invertedMinors = false;

            twoOverOne = false;
            crowhurst = false;
            nmf = false;
            fsf = true;
            biddingAggression=1;

            ChangeBiddingPreferences();
        }

        /**
         * Starts from SetSAYCOption and adds the advanced conventions, then saves again so the
         * stored style becomes SAYCAdvanced.
         */
        public static void SetSAYCAdvancedOption()
        {
            Log.i("C globals", "SetSAYCAdvancedOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            SetSAYCOption(); // call basic setup first
            biddingStyle = BiddingStyleCodes.SAYCAdvanced;
            jacoby2NT = true;
            ogust2NT = true;
            splinter = true;
            ASPTRO = true;
            Landy = false;
            invertedMinors = true;
            ucb = true;
            biddingAggression=1;

            ChangeBiddingPreferences();
        }

        /**
         * Self-contained SAYC preset with five-card majors, 1NT 15–17 (which makes IsStrongNT
         * true) and only clubs as a strong two.
         */
        public static void SetSAYCOption()
        {
            Log.i("C globals", "SetSAYCOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            biddingStyle = BiddingStyleCodes.SAYC;

            penaltyOver3H = true;
            minorTransfers = true;
            majorTransfers = true;
            strongJumpOvercall = false;
            twoNTTransfers = true;

            fiveCardMajors = true;
            Benji2s = false;
            RKCB = true;
            RKCB0314 = false;
            Gerber = false;
            GerberAlways = false;
            oneNTdoubleAlwaysPenalty = false;

            Blackwood = false;
            quant4NT = true;
            twoNTStayman = false;
            Puppet = true;
            baron3C = false;

            truscott2NT = true;
            jacoby2NT = false;
            ogust2NT = false;
            splinter = false;
            ucb = false;
            ASPTRO = false;

            ELH = true;
            Landy = false;

            invertedMinors = false;

            twoOverOne = false;
            crowhurst = false;
            nmf = false;
            fsf = true;

            oneNTMin = 15;
            oneNTMax = 17;
            twoNTMin = 20;
            twoNTMax = 22;

            oneSuitMin = 12;
            oneSuitMax = 19;

            strongClubMin = 23;
            spadesStrong = false;
            heartsStrong = false;
            diamondsStrong = false;
            clubsStrong = true;

            biddingAggression = 1;

            ChangeBiddingPreferences();
        }

        /**
         * Writes the bidding preferences to the default SharedPreferences and commits them at
         * once. With no activity context it returns early, so the in-memory values are still set
         * but nothing is stored.
         */
        public static void ChangeBiddingPreferences()
        {
            if(BridgeU12Activity.mBrij == null)
            {
                Log.i("C globals", "ChangeBiddingPreferences: no mBriJ context");
                return;
            }


            SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();

            Log.i("C globals", "ChangeBiddingPreferences: e.g.Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));

            prefsEditor.putBoolean("chkPenaltyOver3H", penaltyOver3H);

            prefsEditor.putBoolean("chkMinorTransfers", minorTransfers);
            prefsEditor.putBoolean("chkMajorTransfers", majorTransfers);
            prefsEditor.putBoolean("chkStrongJumpOvercall", strongJumpOvercall);
            prefsEditor.putBoolean("chkTwoNTTransfers", twoNTTransfers);
            prefsEditor.putBoolean("chkfiveCardMajors", fiveCardMajors);
            prefsEditor.putBoolean("chkRKCB", RKCB);

            prefsEditor.putBoolean("chkRKCB0314", RKCB0314);
            prefsEditor.putBoolean("chkGerber", Gerber);
            prefsEditor.putBoolean("chkGerberAlways", GerberAlways);
            prefsEditor.putBoolean("chkoneNTdoubleAlwaysPenalty", oneNTdoubleAlwaysPenalty);
            prefsEditor.putBoolean("chkBlackwood", Blackwood);

            prefsEditor.putBoolean("chkQuant4NT", quant4NT);
            prefsEditor.putBoolean("chkPuppet", Puppet);
            prefsEditor.putBoolean("chkTwoNTStayman", twoNTStayman);
            prefsEditor.putBoolean("chkBaron3C", baron3C);
            prefsEditor.putBoolean("chkTruscott2NT", truscott2NT);

            prefsEditor.putBoolean("chkJacoby2NT", jacoby2NT);
            prefsEditor.putBoolean("chkOgust2NT",ogust2NT);
            prefsEditor.putBoolean("chkSplinter", splinter);
            prefsEditor.putBoolean("chkInvertedMinors", invertedMinors);

            prefsEditor.putBoolean("chkCrowhurst", crowhurst);
            prefsEditor.putBoolean("chkNewMinorForcing", nmf);
            prefsEditor.putBoolean("chkFsf", fsf);

            prefsEditor.putBoolean("chkUnassumingCueBids", ucb);
            prefsEditor.putBoolean("chkELH", ELH);
            prefsEditor.putBoolean("chkASPTRO", ASPTRO);
            prefsEditor.putBoolean("chkLandy", Landy);
            prefsEditor.putBoolean("chkBenji", Benji2s);

            prefsEditor.putBoolean("strong2Spade", spadesStrong);
            prefsEditor.putBoolean("strong2Heart", heartsStrong);
            prefsEditor.putBoolean("strong2Diamond", diamondsStrong);
            prefsEditor.putBoolean("strong2Club", clubsStrong);

            prefsEditor.putInt("intOneNTMin", oneNTMin);
            prefsEditor.putInt("intOneNTMax", oneNTMax);

            prefsEditor.putInt("intTwoNTMin", twoNTMin);
            prefsEditor.putInt("intTwoNTMax", twoNTMax);

            prefsEditor.putInt("intOneSuitMin", oneSuitMin);
            prefsEditor.putInt("intOneSuitMax", oneSuitMax);

            prefsEditor.putInt("intStrongClub", strongClubMin);

            // A null style writes nothing, so the previously stored intBiddingStyle stays in
            // place.
            if(Prefs.biddingStyle != null)
            {
                prefsEditor.putInt("intBiddingStyle", Prefs.biddingStyle.ordinal());
            }

            prefsEditor.putBoolean("chkTwoOverOne",twoOverOne);
            prefsEditor.putInt("intAggression", biddingAggression);

            // commit writes synchronously, so the values are on disk when this method returns.
            prefsEditor.commit();

            Log.i("C globals", "ChangeBiddingPreferences. e.g. C.Prefs.oneNTMax = " + Integer.toString(oneNTMax));
        }

        /**
         * Adds one to the play counter and stores it; the activity context must be non-null
         * because there is no check here.
         */
        static int IncrementTimesPlayed() {

            Context context = BridgeU12Activity.mBrij;
            SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();

            C.Prefs.mTimesPlayed++;

            prefsEditor.putInt("intTimesPlayed", C.Prefs.mTimesPlayed);
            prefsEditor.commit();

            return C.Prefs.mTimesPlayed;
        }

        /**
         * Returns true only when the put-away pref is on and mTimesPlayed is negative. When the
         * pref is on and the count is zero or more, it stores PutAwayDlgReqd as false and returns
         * false, but the in-memory putAwayDlgReqd is left unchanged.
         */
        static boolean PutAwayDlgReqd() {
            if (!Prefs.putAwayDlgReqd) return false;
            if (C.Prefs.mTimesPlayed < 0) return true;

            Context context = BridgeU12Activity.mBrij;
            SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putBoolean("PutAwayDlgReqd", false);

            Log.i(TAG, "C.putawayDlgReqd set false");
            prefsEditor.commit();

            return false;
        }

        /**
         * Sets the in-memory flag before storing it, so the new value is in effect even before the
         * commit finishes.
         */
        static void SetAutoTipsReqd(boolean showTipsReqd) {
            Prefs.showTipsReqd = showTipsReqd;

            Context context = BridgeU12Activity.mBrij;
            SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putBoolean("ShowTipsReqd", showTipsReqd);

            prefsEditor.commit();
        }

        /**
         * In NOTSTARTED or MANUALDEALING this is always false, whatever the magnifier values are.
         */
        static boolean CardsMagnified() {
            return (Bidding() && cardMagnifierBid > 1.0F) ||
                    (Playing() && cardMagnifierPlay > 1.0F);

        }

        /**
         * Tablets scale the user factor down. For example, a bid magnifier of 1.2 on a large
         * tablet gives 1.2 / 1.2 = 1.0, on a normal tablet about 1.09, and on a phone 1.2. Outside
         * bidding and playing the result is 1.0.
         */
        static float CardsMagnifactor() {
            if (Bidding()) {
                if (isLargeTablet)
                    return cardMagnifierBid / 1.20F;
                else if (isTablet)
                    return cardMagnifierBid / 1.10F;
                else
                    return cardMagnifierBid;
            } else if (Playing()) {
                if (isLargeTablet)
                    return cardMagnifierPlay / 1.1F;
                else if (isTablet)
                    return cardMagnifierPlay / 1.00F;
                else
                    return cardMagnifierPlay;
            } else
                return 1.00F;
        }

        /**
         * choice picks column 0 to 10 from each table, since all eight tables have 11 entries;
         * other values throw. For example, choice 1 gives a landscape size of 80 percent, portrait
         * 90 by 85, a control panel of 30 by 25 and right-handed. On a tall screen the panel
         * becomes 45 by 31, from 30 times 3/2 and 25 times 5/4.
         */
        public static void ChangeLayout(int choice)
        {
            int[] mTableColour =
                    {
                            C.MAHOGONY, Color.LTGRAY, C.CONTRACTBOXCOLOUR, C.CONTRACTBOXCOLOUR, Color.rgb(255,20,147),
                            Color.rgb(102,51,0),Color.rgb(255, 204, 0),Color.rgb(0, 153, 0), 0, 0, 0
                    };

            int[] mBaize =
                    {
                            C.BAIZE, Color.GRAY, Color.argb(200,255,165,0), C.DARKERGREEN, Color.rgb(176,48,96), Color.rgb(255,204,0), Color.rgb(102,51,0),Color.rgb(0, 153, 0), 0, 0, 0
                    };

            int[] mControlPanelWidth =
                    {
                            30, 30, 25, 30, 25, 25, 30, 25, 30, 25, 25
                    };

            int[] mControlPanelHeight =
                    {
                            40, 25, 30, 38, 35, 35, 43, 30, 40, 35, 35
                    };

            int[] mLandscapeOptions =
                    {
                            100, 80, 100, 100, 100, 100, 100, 100, 100, 100, 100
                    };

            int[] mPortraitOptions =
                    {
                            100, 90, 100, 100, 100, 100, 100, 100, 100, 100, 100
                    };

            int[] mPortraitHeightOptions =
                    {
                            100, 85, 100, 100, 100, 100, 100, 100, 100, 100, 100
                    };

            boolean[] mLeftHanded =
                    {
                            true, false, false, true, false, false, true, false, true, false, true
                    };

            // landscapeHeight reuses the landscape width table, so both landscape percentages are
            // always equal.
            tableColour = mTableColour[choice];
            baizeColour = mBaize[choice];
            landscapeWidth = mLandscapeOptions[choice];
            landscapeHeight = mLandscapeOptions[choice];
            portraitWidth = mPortraitOptions[choice];
            portraitHeight = mPortraitHeightOptions[choice];
            // Large tablets ignore the table and use a 38 percent panel width, which still gets
            // the tall-screen scaling below.
            controlPanelWidth = isLargeTablet ? 38 : mControlPanelWidth[choice];
            origPanelWidth = controlPanelWidth;
            controlPanelHeight = mControlPanelHeight[choice];
            origPanelHeight = controlPanelHeight;

            // The orig* copies are re-taken after scaling so they match the values that are saved.
            if(isTall())
            {
                controlPanelWidth=controlPanelWidth * 3 / 2;
                origPanelWidth = controlPanelWidth;
            }

            if(isTall())
            {
                controlPanelHeight=controlPanelHeight * 5 / 4;
                origPanelHeight = controlPanelHeight;
            }

            // and now update the stored preferences
            if(!handedChange)
            {
                // Only applied while handedChange is false, so a handedness already flagged as
                // changed survives a new layout.
                leftHanded = mLeftHanded[choice];
            }

            // Unlike ChangeBiddingPreferences, there is no null check on the activity context
            // here, and values are stored as strings.
            SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();

            prefsEditor.putString("tableColour", Integer.toString(tableColour));
            prefsEditor.putString("baizeColour", Integer.toString(baizeColour));

            prefsEditor.putString("editLandscapeWidth", Integer.toString(landscapeWidth));
            prefsEditor.putString("editLandscapeHeight", Integer.toString(landscapeHeight));
            prefsEditor.putString("editPortraitWidth", Integer.toString(portraitWidth));
            prefsEditor.putString("editPortraitHeight", Integer.toString(portraitHeight));
            prefsEditor.putString("editControlPanelWidth", Integer.toString(controlPanelWidth));
            Log.d("C globals", "put: editControlPanelWidth%=" + Integer.toString(controlPanelWidth));
            prefsEditor.putString("editControlPanelHeight", Integer.toString(controlPanelHeight));
            prefsEditor.putBoolean("chkLeftHanded", leftHanded);
            prefsEditor.commit();
        }
    } // end-of-class Prefs


    /**
     * Deal filter switches, one boolean per DealFilterType, indexed by ordinal; dealsFiltered is a
     * master switch read by IsFilteredDeals.
     */
    static class Filters
    {
        enum DealFilterType {ONE_NT, SLAM, ELH, ASPTRO, PUPPETSTAYMAN, STAYMAN, WEAK2, STRONG2, LANDY};

        /**
         * Cached once, since values() returns a fresh array on every call.
         */
        final static private DealFilterType[] myEnumValues = DealFilterType.values();

        /**
         * The array is indexed by ordinal, so adding an enum value also grows dealFilter with no
         * other change.
         */
        static void Set(DealFilterType type, boolean value)
        {
            dealFilter[type.ordinal()] = value;
            Log.i(TAG, "Filters.Set type " + type.toString() + " to " + Boolean.toString(value));
        }

        static int dealFilterCount() {return myEnumValues.length;}

        static boolean IsSet(DealFilterType type) {return dealFilter[type.ordinal()];}

        /**
         * pos must be 0 to dealFilterCount()-1, or an ArrayIndexOutOfBoundsException is thrown.
         */
        public static DealFilterType IntToEnum(int pos) {return myEnumValues[pos];}

        /**
         * Filters count only when this is true and at least one entry of dealFilter is set.
         */
        static boolean dealsFiltered = false;
        static boolean[] dealFilter = new boolean[DealFilterType.values().length];
    }

    /**
     * GetPlayOption indexes these by declaration order, so their order is part of any stored
     * choice.
     */
    enum playOption {
        PLAY_AGAINST_COMPUTER,
        PLAY_ALL_HANDS,
        PLAY_ONE_AT_A_TIME,
        USE_NETWORK_SETTINGS
    }

    /**
     * Size of the game panel inside the device area, derived in SetCompressedSizes from the
     * percentage prefs.
     */
    public static int mBrijWidth;
    public static int mBrijHeight;

    /**
     * Raw size of the layout, set by SetScreenSizes and swapped by ChangeOrientation.
     */
    static int mDeviceWidth;
    static int mDeviceHeight;

    /**
     * Current game phase; gameStage starts at NOTSTARTED and is changed only through the setters
     * below.
     */
    enum stage {BIDDING, PLAYING, NOTSTARTED, MANUALDEALING};
    public static int mBrijOriginX = 0, mBrijOriginY = 0;		// upper left corner of Brij panel

    /**
     * Only one player is kept at a time; PlaySound releases the previous one before it creates the
     * next.
     */
    static MediaPlayer myPlayer = null;
    static int snd = 0;

    public static int mTableWidth = 800, mTableHeight = 1000;
    public static boolean isLandscape = false, isPortrait = true;

    /**
     * Starts true until SetScreenConfiguration measures the screen.
     */
    public static boolean isTablet = true;

    public static boolean isLargeTablet = false;

    /**
     * True for an aspect ratio of 16:9 or taller; for example, 1080 wide by 1920 high gives 17280
     * >= 17280, so it is true.
     */
    public static boolean isTall(){return (C.mDeviceHeight * 9)  >= C.mDeviceWidth * 16;}

    /**
     * Returned by GetSquashFactor for full-width landscape tablets.
     */
    private static float SQUASHFACTOR = 1.0f;

    /**
     * Pixels for an advert area; SetCompressedSizes subtracts it from the panel height and uses it
     * as the top origin in manual dealing.
     */
    static int pixAdHeight = 0;

    /**
     * Suit symbols in CLUB to SPADE order, then NT and ANY; entries 6 to 11 repeat 0 to 5, so
     * suitChar accepts indices up to 11.
     */
    private static String[] suitChar = {
            String.valueOf('\u2663'),
            String.valueOf('\u2666'),
            String.valueOf('\u2665'),
            String.valueOf('\u2660'),
            "NT",
            "ANY",
            "\u2663",
            "\u2666",
            "\u2665",
            "\u2660",
            "NT",
            "ANY",
    };

    /**
     * Six entries matching CLUB to ANY; SuitLetterToChar scans only the first four.
     */
    private static String suitLetter[] ={"C","D","H","S","NT","ANY"};

    static int BIDBORDERCOLOUR = Color.GRAY;
    static int BIDCARDCOLOUR = Color.WHITE;

    /**
     * Calls overridePendingTransition through reflection; any failure, such as a missing method,
     * is swallowed, so the call then has no effect.
     */
    public static void setActivityAnimation(Activity a, int enterAnim, int exitAnim)
    {
        // overridePendingTransition is called via reflection
        try
        {
            Class<?> activityClass = Activity.class;
            Method method = activityClass.getMethod("overridePendingTransition", new Class[] {int.class, int.class});
            method.invoke(a, enterAnim, exitAnim);
        }
        catch(Exception e) {
            // ignored
        }
    }


    /**
     * Accepts screen-relative codes, which share values with the compass seats (UP is NORTH, RIGHT
     * is EAST and so on). NODIRECTION has its own text, and anything else gives the
     * invalid-direction text.
     */
    public static String dirText(int direction)
    {
        switch (direction)
        {
            case UP:
                return BriJ.context().getString(R.string.north);
            case RIGHT:
                return BriJ.context().getString(R.string.east);
            case LEFT:
                return BriJ.context().getString(R.string.west);
            case DOWN:
                return BriJ.context().getString(R.string.south);
            case NODIRECTION:
                return BriJ.context().getString(R.string.no_set_direction);
        }

        return BriJ.context().getString(R.string.invalid_direction);
    }

    /**
     * Accepts only the capital letters N, E, S and W; lower case or other characters give the
     * invalid-direction text.
     */
    public static String dirText(char direction)
    {
        switch (direction)
        {
            case 'N':
                return BriJ.context().getString(R.string.north);
            case 'E':
                return BriJ.context().getString(R.string.east);
            case 'S':
                return BriJ.context().getString(R.string.south);
            case 'W':
                return BriJ.context().getString(R.string.west);
        }

        return BriJ.context().getString(R.string.invalid_direction);
    }

    /**
     * English labels indexed by the activity's vulnerability value 0 to 3, where 1 is NS, 2 is EW
     * and 3 is All, matching IsVulnerable.
     */
    static String[] vuln = {"None", "NS", "EW", "All"};
    static String[] vulnTrans = {"", "", "", ""};

    /**
     * Fills vulnTrans from string resources on first use and then returns the entry for the
     * current vulnerability; the index must be 0 to 3.
     */
    public static String TxtVulnerability() {
        if (vulnTrans[0].equals(""))
        {
            vulnTrans[0] = BriJ.context().getString(R.string.none);
            vulnTrans[1] = BriJ.context().getString(R.string.ns);
            vulnTrans[2] = BriJ.context().getString(R.string.ew);
            vulnTrans[3] = BriJ.context().getString(R.string.all);
        }

        return vulnTrans[BridgeU12Activity.vulnerability];
    }

    /**
     * Both return the untranslated label, which the PBN variant needs so saved files do not depend
     * on the device language.
     */
    public static String TxtVulnEnglish() {
        return vuln[BridgeU12Activity.vulnerability];
    }

    public static String TxtVulnForPbn() {
        return vuln[BridgeU12Activity.vulnerability];
    }

    /**
     * Case 3 makes every seat vulnerable, 1 only North and South, 2 only East and West; 0 and any
     * other value make no seat vulnerable.
     */
    public static boolean IsVulnerable(int direction) {
        switch (BridgeU12Activity.vulnerability) {
            case 3:
                return true;
            case 1:
                if (isNS(direction)) return true;
                break;
            case 2:
                if (isEW(direction)) return true;
                break;
            default:
                Log.i(TAG, "VULN V_NONE - default");
        }
        return false;
    }

    /**
     * Work on compass seat values, so NODIRECTION (4) is neither NS nor EW.
     */
    public static boolean isEW(int direction) { return direction == EAST || direction == WEST;	}
    public static boolean isNS(int direction) { return direction == NORTH || direction == SOUTH; }

    /**
     * rotationCount is kept in 0 to 3 only by IncrementRotationCount and ResetTableRotations;
     * SetRotationCount stores any value as given.
     */
    static int GetRotationCount()
    {
        return rotationCount;
    }

    static void SetRotationCount(int rotationCount) {
        C.rotationCount = rotationCount;
    }

    static void ResetTableRotations(){
        rotationCount = 0;}

    /**
     * Wraps after four quarter turns, for example 3 + 1 = 4, then 4 % 4 = 0.
     */
    static void IncrementRotationCount() {
        rotationCount++;
        rotationCount %= 4;
        Log.i("RRRRRRRRRRRR", "C.RotateTable: rotationCount = " + Integer.toString(rotationCount));
    }

    /**
     * Returns at once when sound is off. Otherwise it stops and releases any earlier player,
     * creates one for the chosen sound, and starts it at a low volume. A null from
     * MediaPlayer.create is logged and ends the call.
     */
    static void PlaySound(Context context, soundType type) {

        if (!Prefs.doSound) return;

        // Releasing first keeps only one MediaPlayer alive, and a new sound cuts off one still
        // playing.
        if (myPlayer != null) {
            if (myPlayer.isPlaying()) myPlayer.stop();
            myPlayer.release();
            myPlayer = null;
        }

        switch (type) {
            case SND_SWISH:
                snd = R.raw.swish;
                break;
            case SND_CLICK:
                snd = R.raw.select8bit;
                break;
            case SND_UNDO:
                snd = R.raw.squeak;
                break;
        }

        try {
            myPlayer = MediaPlayer.create(context, snd);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (myPlayer == null) {
            Log.e(TAG, "MediaPlayer creation returns null");
            return;
        }

        // Both channels are set to 4 percent of full volume.
        myPlayer.setVolume(0.04f, 0.04f); //1 is full volume

        try {
            myPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the dealer one seat clockwise (Rotate adds 1 mod 4), makes that seat the next to bid,
     * counts the turn and redraws the table; the three steps must stay together so rotationCount
     * matches the table on screen.
     */
    static void Rotate90()
    {
        BidCtl.mBidDirection = BidCtl.mDealer = Rotate(BidCtl.mDealer);
        C.IncrementRotationCount();
        BridgeU12Activity.RotateTable();
    }

    /**
     * Two quarter turns, so the dealer moves to partner and rotationCount advances by 2 mod 4.
     */
    static void Rotate180()
    {
        Rotate90();
        Rotate90();
    }

    enum soundType {SND_SWISH, SND_CLICK, SND_UNDO}

    /**
     * Private, so the stage changes only through the setters below; Prefs.IsAutoHintOn can read it
     * because nested classes share access.
     */
    private static stage gameStage = stage.NOTSTARTED;

    static stage GetGameStage()
    {
        return gameStage;
    }

    static void SetGameStage(stage stage)
    {
        Log.d(TAG, "gamestage set to " + stage.toString());
        gameStage = stage;
    }

    static void SetBiddingMode(){gameStage = stage.BIDDING;}
    /**
     * Playing changes CardsMagnifactor, so the card sizes are recomputed as soon as play starts.
     */
    static void SetPlayingMode(){gameStage = stage.PLAYING; SetCompressedSizes();}
    static boolean Bidding(){return gameStage == stage.BIDDING;}
    static boolean Playing(){return gameStage == stage.PLAYING;}

    static boolean NotStarted(){return gameStage == stage.NOTSTARTED;}

    static void SetManualDealingMode(){gameStage = stage.MANUALDEALING;}
    static boolean ManualDealing(){return gameStage == stage.MANUALDEALING;}

    /**
     * A simple flag with no locking; SetBusy and EndBusy must be paired by the callers.
     */
    static boolean isBusy = false;

    static boolean IsBusy(Context context)
    {
        if(isBusy)
        {
            Log.i("CCCCCCCC", "busy: please wait");
        }

        return isBusy;
    }

    static void SetBusy()
    {
        isBusy = true;
    }

    static void EndBusy()
    {
        isBusy = false;
    }

    /**
     * choice must be 0 to 3, in the declaration order of playOption, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static playOption GetPlayOption(int choice)
    {
        return playOption.class.getEnumConstants()[choice];
    }

    /**
     * True when this device is acting as either the server or the client.
     */
    public static boolean  IsNetworked()
    {
        return BridgeU12Activity.mServer || BridgeU12Activity.mClient;
    }

    static int PlayAnimationDuration()
    {
        return playAnimationTime;
    }

    /**
     * When bidding in auto state the fixed 200 or 1200 ms is used; otherwise bidAnimationTime, as
     * set by SetFastAutoBid or SetSlowAutoBid, which is 800 or 1600.
     */
    static int BidAnimationDuration()
    {
        if (Prefs.fastAutoPlay)
        {
            if(Bidding() && HintView.autoState)
                return 200;
            else
                return bidAnimationTime;
        }
        else
        {
            if(Bidding() && HintView.autoState)
                return 1200;
            else
                return bidAnimationTime;
        }

    }


    /**
     * Same pattern as BidAnimationDuration, with 200 or 1800 ms during automatic bidding and
     * otherwise autoBidPause.
     */
    static int BidPauseDuration()
    {
        if (Prefs.fastAutoPlay)
        {
            if(Bidding() && HintView.autoState)
                return 200;
            else
            return autoBidPause;
        }
        else
        {
            if(Bidding() && HintView.autoState)
                return 1800;
            else
                return autoBidPause;
        }
    }


    /**
     * Remembers whether the pause screen should be shown, so ReshowPause can restore it after the
     * view was hidden.
     */
    static boolean pauseIsVisible = false;

    static PauseView pauseView = null;

    /**
     * Clears the flag as well as hiding the view, so a later ReshowPause keeps it hidden.
     */
    static void ClearPause() {

        if(pauseView == null)
        {
            return;
        }

        pauseIsVisible = false;
        pauseView.setVisibility(View.GONE);
    }

    /**
     * Shows the view again only if no ClearPause has happened since EstablishPauseScreen.
     */
    static void ReshowPause() {
        if (pauseView != null && pauseIsVisible) pauseView.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the existing view on the current card table if there is one, and otherwise creates
     * it; either way the visible flag is set first.
     */
    static void EstablishPauseScreen()
    {
        pauseIsVisible = true;

        Log.i(TAG,"xxxx PauseView creation");

        if(pauseView != null)
        {
            pauseView.Resurrect(BridgeU12Activity.mCardTable);
        }
        else
        {
            Log.i(TAG, "new Pause View");
            pauseView = new PauseView(BriJ.context(), BridgeU12Activity.mCardTable);
        }

        Log.d(TAG, "xxxx exit PauseView creation");
    }

    /**
     * A view can have only one parent, so it is removed from any old parent before being added to
     * the current card table, then initialised again.
     */
    static void ReAttachPauseView()
    {
        if(pauseView == null) return;

        ViewGroup parent = (ViewGroup)pauseView.getParent();
        if(parent!=null) parent.removeView(pauseView);

        BridgeU12Activity.mCardTable.addView(pauseView);
        pauseView.Initialise();
    }


    /**
     * Raises the pause view above its siblings; it does nothing when no pause view exists.
     */
    static void BringPauseToFront()
    {
        if(pauseView != null) pauseView.bringToFront();
    }


    /**
     * usage 0 and 1 select two drawable sets. A suit outside CLUB to SPADE with usage 0 falls
     * through into the usage 1 checks and then returns 0, as does any other usage.
     */
    static int GetsuitDrawable(int suit, int usage){

        switch(usage){
            case 0:
                if(suit == CLUB)
                    return R.drawable.club;
                else if(suit == DIAM)
                    return R.drawable.diam1;
                else if(suit == HEART)
                    return R.drawable.heart;
                else if(suit == SPADE)
                    return R.drawable.spade;
            case 1:
                if(suit == CLUB)
                    return R.drawable.club2;
                else if(suit == DIAM)
                    return R.drawable.diam2;
                else if(suit == HEART)
                    return R.drawable.heart2;
                else if(suit == SPADE)
                    return R.drawable.spade2;
        }
        return 0;
    }

    /**
     * One cache entry; size holds the size asked for, which may differ from the pixel size used
     * when the asked size was 0 or less.
     */
    static class SuitType
    {
        int suit;
        int size;
        int usage;
        Bitmap bitMap;
    }

    /**
     * One card back cache entry; width and height are the requested sizes, and the bitmap itself
     * is 4 pixels smaller each way.
     */
    static class CardBackType
    {
        int cardBackChoice;
        int width;
        int height;
        Bitmap bitMap;
    }

    /**
     * Looks in the fast-path slot, then in suitList, and only then decodes and scales the
     * drawable. The new bitmap is square and is stored under the requested size, so repeat calls
     * hit the cache.
     */
    static Bitmap GetBitmapSuit(int suit, int size, int usage)
    {
        if(mCurrentSuitImage != null && suit == mCurrentSuit && size == mCurrentSuitSize && usage == mCurrentUsage)
            return mCurrentSuitImage;

        for(SuitType type : suitList)
        {
            if(suit == type.suit && size == type.size && usage == type.usage)
                return type.bitMap;
        }

        SuitType type = new SuitType();
        type.size = size;   // the size asked for, so the same call finds it again
        // A size of 0 or less means 30 dp; for example, at density 2.0 that is 60 pixels.
        if(size <= 0)
            size = dp2px(30);
        // Decodes the full resource and scales it with filtering to size by size.
        type.bitMap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(BriJ.context().getResources(),
                GetsuitDrawable(suit, usage)), size, size, true);
        type.suit = suit;
        type.usage = usage;
        suitList.add(type);
        Log.i(TAG, "GetBitmapSuit: new bitmap size " + Integer.toString(size) + ", usage " + Integer.toString(usage));
        return type.bitMap;
    }

    /**
     * The cache key includes cardBackChoice, but the image drawn comes from GetCardBack, which
     * reads the dealer, filter and style state. A cached entry therefore keeps whatever back was
     * current when it was first made.
     */
    static Bitmap GetBitmapCardBack(int cardBackChoice, int width, int height)
    {
        if(mCurrentBackType != null && cardBackChoice == mCurrentBackType.cardBackChoice
                && width == mCurrentBackType.width && height == mCurrentBackType.height)
        {
            Log.i(TAG, "GetBitmapCardBack image is the same");
            return mCurrentBackType.bitMap;
        }

        for(CardBackType type : cardBackList)
        {
            if(cardBackChoice == type.cardBackChoice && width == type.width && height == type.height)
                return type.bitMap;
        }

        CardBackType type = new CardBackType();
        // Shrinks the bitmap by 4 pixels in each direction, for example 100 by 140 becomes 96 by
        // 136.
        type.bitMap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(BriJ.context().getResources(),
                GetCardBack()), width - 4, height - 4, true);
        type.cardBackChoice = cardBackChoice;
        type.width = width;
        type.height = height;
        cardBackList.add(type);
        Log.i(TAG, "GC_C GetBitmapCardBack: new bitmap created for width " + Integer.toString(width) + ", height "
                + Integer.toString(height) + " and colour choice " + Integer.toString(cardBackChoice));
        return type.bitMap;
    }

    /**
     * styleChoice 9 picks a back by dealer (0 to 3, with a default for other values). Otherwise
     * filtered deals get new_black, an odd dealer gets new_blue, and an even dealer gets new_red.
     */
    static int GetCardBack()
    {
        if(Prefs.styleChoice == 9)
        {
            switch (BidCtl.mDealer)
            {
                case 0:
                    return R.drawable.halloween_pumkin2;
                case 1:
                    return R.drawable.halloween_eye;
                case 2:
                    return R.drawable.halloween_witch_on_broom;
                case 3:
                    return R.drawable.cat1;
                default:
                    return R.drawable.cardback1;
            }
        }

        if(IsFilteredDeals())
            return R.drawable.new_black;

        if(IsOdd(BidCtl.mDealer))
            return R.drawable.new_blue;

        return R.drawable.new_red;
    }

    /**
     * True only when filtering is on and at least one filter type is set.
     */
    static boolean IsFilteredDeals()
    {
        if(Filters.dealsFiltered)
        {
            for(boolean filter : Filters.dealFilter)
            {
                if(filter)
                    return true;
            }
        }
        return false;
    }

    /**
     * Picks the deal folder in order: dealDir1, then the external storage root if the media is
     * mounted and it exists, then internal storage. It then creates the folder if needed. On
     * Android 10 (Q) and later, dealDir1 is first replaced by the app's own Downloads folder.
     */
    public static void SetStorageFolder()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            dealDir1 = BriJ.mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }

        // The two external choices get the subfolder appended; the internal-storage fallback uses
        // the files directory as it is.
        if((new File(dealDir1)).exists())
        {
            dealDir = dealDir1 + subFolder;
            Log.i(TAG, "Dir1 OK");
        }
        else if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            if(dealDir2.exists())
            {
                dealDir = dealDir2 + subFolder;
                Log.i(TAG, "Dir2 OK");
            }
        }
        else
        {
            // Reached only when external media is not mounted; when it is mounted but dealDir2
            // does not exist, dealDir keeps its previous value.
            dealDir = BriJ.context().getFilesDir().getAbsolutePath(); // internal storage
            Log.e(TAG, "last resort - internalo storage when /sdcard can't be accessed");
        }


        // mkdirs also creates missing parent folders; its boolean result is not checked.
        File deals = new File(dealDir);
        if (!deals.exists())
        {
            Log.d(TAG, "CreateFolder create brijgames");
            deals.mkdirs();
        }

    }

    /**
     * Relative default path checked by SetStorageFolder, replaced on Q and later.
     */
    static String dealDir1 = "mnt/emmc";

    /**
     * Display metrics copied by SetDensities; xdpi and ydpi must be set before
     * SetScreenConfiguration divides by them.
     */
    public static float pixDensity = 0f;
    public static double xdpi = 0;
    public static double ydpi = 0;
    public static double pixXtoY = 0;
    public static double fontDensity = 0;
    public static int sGap = 0;
    public static int mGap = 0;
    public static int lGap = 0;

    /**
     * Gaps are 1, 6 and 12 dp, truncated to pixels; for example, density 2.75 gives 2, 16 and 33.
     */
    public static void SetDensities(DisplayMetrics displayMetrics){
        pixDensity =  displayMetrics.density;
        xdpi =  displayMetrics.xdpi;
        ydpi = displayMetrics.ydpi;
        pixXtoY = xdpi/ydpi;
        fontDensity =  displayMetrics.scaledDensity;
        sGap = (int)(1 * pixDensity);
        mGap = (int)(6 * pixDensity);
        lGap = (int)(12 * pixDensity);
    }

    /**
     * Order matters: SetScreenConfiguration sets isPortrait and isTablet, which SetCompressedSizes
     * then reads.
     */
    public static void SetScreenSizes(AbsoluteLayout layout) {
        mDeviceWidth = layout.getWidth();
        mDeviceHeight = layout.getHeight();
        SetScreenConfiguration();
        SetCompressedSizes(); // updates some of these amounts, based on the orientation
    }


    /**
     * Classifies by the squared physical diagonal. For example, 1080 by 1920 at 400 dpi is 2.7 by
     * 4.8 inches, and 7.29 + 23.04 = 30.33 is below 33.64, so it is a phone. isLargeTablet is
     * reset only inside the tablet branch.
     */
    public static void SetScreenConfiguration() {
        isLandscape = C.mDeviceHeight < C.mDeviceWidth;
        isPortrait = C.mDeviceHeight >= C.mDeviceWidth;
        Log.i(TAG,"SetScreenConfiguration: mDeviceWidth / xdpi "
                +Integer.toString(C.mDeviceWidth)+"/"+Integer.toString((int)(xdpi))
                +"="+Double.toString((double)C.mDeviceWidth/xdpi));

        Log.i(TAG, "SetScreenConfiguration: mDeviceHeight / ydpi "
                + Integer.toString(C.mDeviceHeight) + "/" + Double.toString(ydpi)
                + "=" + Double.toString((double) C.mDeviceHeight / ydpi));

        // squared screen diagonal in inches: over 5.8 inches is a tablet, over 7.1 inches a large tablet
        if ((C.mDeviceHeight/ydpi) * (C.mDeviceHeight/ydpi) + (C.mDeviceWidth/xdpi) * (C.mDeviceWidth/xdpi) > 33.64)
        {
            Log.i(TAG,"SetScreenConfiguration: IS tablet");
            isTablet = true;

            if ((C.mDeviceHeight/ydpi) * (C.mDeviceHeight/ydpi) + (C.mDeviceWidth/xdpi) * (C.mDeviceWidth/xdpi) > 50.41)
            {
                Log.i(TAG,"SetScreenConfiguration: large tablet");
                isLargeTablet = true;
            }
            else
                isLargeTablet = false;
        }
        else
        {
            Log.i(TAG,"SetScreenConfiguration: phone");

            isTablet = false;
        }
    }

    /**
     * Maps horizontal dpi to a scale step, for example 400 dpi gives 300 and 160 dpi or less gives
     * 120.
     */
    public static int WebScale() {
        Log.i(TAG, "xdpi="+Integer.toString((int)xdpi));
        if (xdpi > 470) return 400;
        else if (xdpi > 320) return 300;
        else if (xdpi > 240) return 200;
        else if (xdpi > 160) return 150;
        else return 120;
    }


    /**
     * Derives the panel size and origin from the device size and percentage prefs, then the table
     * area without the control panel, then all pix* card and bid sizes from the table's width plus
     * height. Example, portrait 1080 by 1920, 99 by 100 percent, no gaps: the panel is 1069 by
     * 1920 at x 5, the table 1069 by 1152, and the sum 2221 gives pixEWCardBorder 109 and
     * pixEWBidHeight 222.
     */
    public static void SetCompressedSizes()
    {

        Log.i(TAG, "MODEL: "+android.os.Build.MODEL.toString());

        // Extra pixels kept clear at the bottom for two device checks: a flat 50 pixels for one
        // exact model, or 50 dp in portrait for models with a given prefix.
        int nkFireMallUtilityBar = 0;

        if(android.os.Build.MANUFACTURER.equals("Amazon")){
            if(android.os.Build.MODEL.equalsIgnoreCase("Kindle Fire")){
                nkFireMallUtilityBar = 50;
            }
            else if(android.os.Build.MODEL.startsWith("KF") && isPortrait) {
                nkFireMallUtilityBar = C.dp2px(50);
            }
        }
        int AdjustmentForUtilityBar = Prefs.bottomGap+nkFireMallUtilityBar;

        if (isPortrait) {
            mBrijWidth = mDeviceWidth * Prefs.portraitWidth / 100;
            // Utility bar and advert heights are subtracted after the percentage, so they always
            // come off the full-size height.
            mBrijHeight = -AdjustmentForUtilityBar -pixAdHeight + mDeviceHeight * Prefs.portraitHeight / 100;
        }
        else {
            mBrijWidth = mDeviceWidth * Prefs.landscapeWidth / 100;
            mBrijHeight = -AdjustmentForUtilityBar - pixAdHeight + mDeviceHeight * Prefs.landscapeHeight / 100;
        }

        Log.d(TAG, "Prefs.portraitWidth = " + Integer.toString(Prefs.portraitWidth));
        Log.d(TAG, "pixDeviceWidth/Ht = " + Integer.toString(mBrijWidth) + "/" + Integer.toString(mBrijHeight)
                + " mBrijWidth/Ht = " + Integer.toString(mBrijWidth) + "/" + Integer.toString(mBrijHeight));
        Log.d(TAG, "Prefs.landscapeHeight = " + Integer.toString(Prefs.landscapeHeight));

        // Centres the panel horizontally; for 1080 and 1069 the origin is (1080 - 1069) / 2 = 5.
        mBrijOriginX = (mDeviceWidth - mBrijWidth) / 2;
        // In manual dealing the panel sits just below the advert area; otherwise it is aligned to
        // the bottom above the utility gap.
        mBrijOriginY = ManualDealing() ? pixAdHeight : mDeviceHeight - mBrijHeight - AdjustmentForUtilityBar;

        if (isPortrait)
        {
            mTableWidth = mBrijWidth;
            // In portrait the control panel takes a share of the height, except in manual dealing,
            // where the table uses the whole panel; in landscape it takes a share of the width.
            mTableHeight = ManualDealing() ? mBrijHeight : mBrijHeight * (100 - Prefs.controlPanelHeight) / 100;
        }
        else
        {
            mTableWidth = mBrijWidth * (100 - Prefs.controlPanelWidth) / 100;
            mTableHeight = mBrijHeight;
        }

        // Split-screen mode also removes the status bar height from the table.
        if(BridgeU12Activity.mIsSplit)
        {
            mTableHeight -= BridgeU12Activity.mStatusBarHeight;
        }

        // A nearly square split-screen window is treated as landscape; for example, 1000 wide by
        // 1050 high gives 1050 < 1100, so the flags flip and the table is sized for landscape.
        if(BridgeU12Activity.mIsSplit && isPortrait)
        {
            if(mDeviceHeight < mDeviceWidth * 1.1)
            {
                isLandscape = true;
                isPortrait = false;
                mTableWidth = (mBrijWidth) * (100 - Prefs.controlPanelWidth) / 100;
                mTableHeight = mBrijHeight;
            }
        }

        // Every later size scales with this sum; with integer division each step truncates, so the
        // order of divide and multiply affects the result.
        int widthPlusHeight = (mTableWidth + mTableHeight);

        // For a sum of 2221: 2221/23 = 96, times 8 = 768, divided by 7 = 109.
        pixEWCardBorder = widthPlusHeight / 23 * 8 / 7;

        pixNCardBorder = widthPlusHeight/23;
        if(isTablet)
            pixNCardBorder = pixNCardBorder *6/7;

        // Depends on CardsMagnifactor and so on the game stage, which is why SetPlayingMode calls
        // this method again.
        pixNSCardBorder = (int)(widthPlusHeight/23 * Prefs.CardsMagnifactor());

        // Uses pixNSCardBorder, so it must come after it; for example, (1152 - 2*96) / 13 = 73
        // with no magnification.
        pixEWCardHeight = (mTableHeight-2*pixNSCardBorder)/13;

        // The + 1 keeps the offset above zero even for a very small table.
        pixEWCardOffset = mTableHeight/13+1;
        pixNSCardOffset = mTableWidth /13+1;
        pixEWBidBorder = widthPlusHeight/15;
        pixNSBidBorder = pixEWBidBorder;
        // For a sum of 2221 each bid border is 148, so this is (148 + 148) * 3 / 4 = 222, and both
        // offsets are 222 * 5 / 12 = 92.
        pixEWBidHeight = (pixEWBidBorder + pixNSBidBorder)*3/4;
        pixNSBidWidth = pixEWBidHeight;
        pixEWBidOffset = pixEWBidHeight*5/12;
        pixNSBidOffset = pixEWBidHeight*5/12;
    }


    /**
     * Swaps device width and height and then reclassifies the screen. It saves the panel size for
     * the new orientation before recomputing sizes. The Brij sizes set here are replaced by
     * SetCompressedSizes.
     */
    public static void ChangeOrientation()
    {
        int temp = mDeviceHeight;
        mDeviceHeight = mDeviceWidth;
        mDeviceWidth = temp;
        mBrijHeight = mDeviceHeight;
        mBrijWidth = mDeviceWidth;

        C.SetScreenConfiguration();

        if(C.isLandscape)
            Prefs.origPanelWidth = Prefs.controlPanelWidth;
        else
            Prefs.origPanelHeight = Prefs.controlPanelHeight;

        SetCompressedSizes();
    }


    /**
     * Landscape tablets fit 18 card widths across the table and everything else fits 13; for
     * example, a 1069-pixel table gives 82.
     */
    static int NorthCardWidth()
    {
        return isTablet && isLandscape ? mTableWidth/18 : mTableWidth/13;
    }

    /**
     * Divides by the number of cards South holds, and 0 cards or no hand counts as 13. For
     * example, 8 cards on a 1069-pixel table gives 133. A wide South uses the full panel width,
     * and large tablets use 18 slots while bidding or in landscape.
     */
    static int SouthCardWidth()
    {
        int length = (BridgeU12Activity.hands == null || BridgeU12Activity.hands[C.DOWN] == null)? 13 :
                BridgeU12Activity.hands[C.DOWN].cardsInHand.size();

        if(SouthIsWide())
            return mBrijWidth / (length<1 ? 13 : length);
        else if (isLargeTablet && Bidding())
            return mTableWidth/18;
        else if (isLargeTablet && isLandscape)
            return mTableWidth/18;
        else
            return BridgeU12Activity.hands == null || BridgeU12Activity.hands[C.DOWN] == null ?
                    mTableWidth / 13 : mTableWidth / (length<1 ? 13 : length);
    }

    /**
     * A wide South spans the whole panel, including the space under the control panel.
     */
    static int SouthHandWidth()
    {
        return SouthIsWide() ? mBrijWidth : mTableWidth;
    }

    /**
     * Phones give North the wide layout; tablets do not.
     */
    static boolean NorthIsWide()
    {
        return !isTablet;
    }

    /**
     * Wide only in landscape, in phone mode, during play.
     */
    static boolean SouthIsWide()
    {
        return isPortrait? false : Prefs.isPhoneMode && Playing();
    }


    /**
     * Phones and a wide South get no squash; other tablets get SQUASHFACTOR only in landscape at
     * 100 percent width.
     */
    static float GetSquashFactor(int direction)
    {
        if (!isTablet) return 1.0f;

        if(direction == C.DOWN && SouthIsWide()) return 1.0f;

        return isLandscape && Prefs.landscapeWidth == 100 ? SQUASHFACTOR : 1.0f;

    }

    /**
     * Casts after multiplying, so fractions are dropped; for example, 30 dp at 2.625 is 78.75,
     * which becomes 78.
     */
    public static int dp2px(int dp) {
        return (int)(dp * pixDensity);
    }

    /**
     * Same as dp2px but uses the scaled density, so it follows the user's font size setting.
     */
    public static int dp2font(int dp) {
        return (int)(dp * fontDensity);
    }

    /**
     * All start at 0 until SetCompressedSizes has run.
     */
    public static int pixEWCardBorder = 0;
    public static int pixNCardBorder = 0;
    public static int pixNSCardBorder = 0;
    public static int pixEWCardHeight = 0;
    public static int pixEWCardOffset = 0;
    public static int pixNSCardOffset = 0;
    public static int pixEWBidBorder = 0;
    public static int pixNSBidBorder = 0;
    public static int pixEWBidHeight = 0;
    public static int pixNSBidWidth = 0;
    public static int pixEWBidOffset = 0;
    public static int pixNSBidOffset = 0;

    /**
     * Fixed ARGB colours computed once at class load.
     */
    static int MEDIUMGREEN =  Color.rgb(0,111,0);
    static int      DARKGREEN =  Color.rgb(0,95,0);
    static int      MAHOGONY = Color.rgb(95,23, 23);
    static int     DARKERGREEN = Color.rgb(0,79,0);
    static int      BAIZE = Color.rgb(0,95,0);
    static int      CONTRACTBOXCOLOUR = Color.argb(168, 127, 255, 127);
    static int HOT_LINK = Color.rgb(135, 206, 250);
    static int NAVY = Color.rgb(0, 0, 127);
    static int DIAMONDORANGE = Color.rgb(127, 15, 15);

    /**
     * Indexed by CLUB to NT (0 to 4); suitColour(int) guards the index and returns black for
     * anything else.
     */
    static int[] suitColour =
            {
                    MEDIUMGREEN, Color.rgb(180, 120, 0), Color.rgb(255, 0, 0), Color.rgb(0, 0, 153), Color.BLACK
            };

    /**
     * Highlight colours in the same CLUB to NT order.
     */
    static int[] suitColourH =
            {
                    Color.argb(255, 168, 255, 168), Color.rgb(255, 165, 0), Color.RED, Color.argb(255, 102, 204, 255), Color.WHITE
            };

    /**
     * Bid sheet backgrounds in the same five-entry suit order; unlike the two arrays above it has
     * no guarding accessor.
     */
    static int[] bidSheetColour =
            {
                    Color.rgb(200, 255, 200), Color.rgb(255, 230, 230), Color.rgb(255, 200, 200), Color.rgb(200, 200, 255), Color.rgb(230, 230, 230)
            };

    /**
     * ANY (5), NOSUIT and any other value outside 0 to 4 give black instead of an index error.
     */
    static int suitColour(int suit)
    {
        if (suit < CLUB || suit > NT) return Color.BLACK;
        else return suitColour[suit];
    }

    static int suitColourH(int suit)
    {
        if (suit < CLUB || suit > NT) return Color.BLACK;
        else return suitColourH[suit];
    }

    /**
     * Negative values give the text "no suit"; values above 11 are not checked and throw.
     */
    static String suitChar(int suit) {
        if (suit < 0)
            return "no suit";
        else
            return suitChar[suit];
    }

    /**
     * Negative values give "no suit"; only 0 to 5 are valid above that.
     */
    static String suitLetter(int suit)
    {
        if (suit < 0)
            return "no suit";
        else
            return suitLetter[suit];
    }

    /**
     * Turns C, D, H or S into the matching suit symbol, for example H into the heart symbol; any
     * other character, including N for notrump, comes back unchanged.
     */
    static char SuitLetterToChar(char letter)
    {
        for(int idx=0;idx<=3;idx++)
        {
            if(letter == suitLetter[idx].toCharArray()[0])
            {
                return suitChar(idx).toCharArray()[0];
            }
        }
        return letter;
    }

    /**
     * Fixed fast timings in milliseconds, used regardless of the fast auto play pref.
     */
    static void SetFastAutoPlay()
    {
        autoPlayPause = 100;
        autoPlayRoundPause = 150;
        playAnimationTime = 120;
    }

    /**
     * The shorter slow timings apply when the fast pref is on or automatic play is stopped;
     * otherwise the longest pauses are used.
     */
    static void SetSlowAutoPlay()
    {
        if (Prefs.fastAutoPlay || ContractLayout.autoStage == ContractLayout.autoState.STOPPED)
        {
            autoPlayPause = 500;
            autoPlayRoundPause = 800;
            playAnimationTime = 400;
        }
        else {
            autoPlayPause = 800;
            autoPlayRoundPause = 2000;
            playAnimationTime = 700;
        }
    }

    /**
     * Fast running gives 300 ms; slow running gives 600 ms, or 3000 ms when the fast pref is off;
     * anything else gives the user's put-away delay.
     */
    static int StartOfRoundPause() {
        if (ContractLayout.autoStage == ContractLayout.autoState.RUNNING_FAST)
            return 300;
        else if (ContractLayout.autoStage == ContractLayout.autoState.RUNNING_SLOW)
            return Prefs.fastAutoPlay ? 600 : 3000;
        else
            return Prefs.putAwayDelay;
    }

    /**
     * Must be called after Prefs.fastAutoPlay changes, since the bid timing fields are only set
     * here and by the two setters.
     */
    public static void SetAutoBiddingSpeed() {
        if (Prefs.fastAutoPlay)
            SetFastAutoBid();
        else
            SetSlowAutoBid();
    }

    static void SetFastAutoBid() {
        autoBidPause = 800;
        bidAnimationTime = 800;
    }

    static void SetSlowAutoBid() {
        autoBidPause = 1600;
        bidAnimationTime = 1600;
    }

    /**
     * denomIndex 0 to 12 maps to 2 up to A, with index 8 giving "10" unless swapTtoTen asks for
     * "T"; case 0 gives the same text as the default branch would.
     */
    static String StrDenom(int denomIndex, boolean swapTtoTen)
    {
        if(swapTtoTen && denomIndex == 8) return "T";

        switch(denomIndex)
        {
            case 0:
                return "2";
            case 9: return  "J";
            case 10: return  "Q";
            case 11: return  "K";
            case 12: return  "A";
            default:
                return Integer.toString(denomIndex+2);
        }
    }

    /**
     * Same mapping as StrDenom but with picture cards and T taken from string resources, so the
     * letters follow the device language.
     */
    static String StrDenomTrans(int denomIndex, boolean swapTtoTen)
    {
        if(swapTtoTen && denomIndex == 8) return BriJ.context().getString(R.string.denomT);

        switch(denomIndex)
        {
            case 0:
                return "2";
            case 9: return BriJ.context().getString(R.string.denomJ);
            case 10: return BriJ.context().getString(R.string.denomQ);
            case 11: return BriJ.context().getString(R.string.denomK);
            case 12: return BriJ.context().getString(R.string.denomA);
            default:
                return Integer.toString(denomIndex+2);
        }
    }

    /**
     * Uses Java's signed remainder, so negative even values are even too.
     */
    public static boolean IsEven(int dir1)
    {
        return dir1%2 == 0;
    }

    /**
     * Negative odd values give a remainder of -1 and so return false; GetCardBack relies on this
     * with dealer values 0 to 3.
     */
    public static boolean IsOdd(int dir1)
    {
        return dir1%2 == 1;
    }

    /**
     * Seats on the same side differ by an even amount, for example 1 and 3 give -2 % 2 = 0, so
     * true, while 0 and 3 give -1, so false.
     */
    public static boolean SameSide(int dir1, int dir2)
    {
        return (dir1 == dir2) || (((dir1-dir2)%2) == 0);
    }

    /**
     * Next seat clockwise, for example 3 wraps to 0.
     */
    public static int lho(int direction)
    {
        return (direction + 1)%4;
    }

    /**
     * Returns the position of fromSeat as seen from toSeat. For example, fromSeat 0 and toSeat 1
     * give (0 - 1 + 4) % 4 = 3, so RHO. The null fallback is reached only if the sum is negative,
     * which seats 0 to 3 cannot produce.
     */
    public static HandViewCtl.RelDir GetRelDir(int fromSeat, int toSeat)
    {
        int dir = (fromSeat-toSeat+4) % 4;
        switch(dir)
        {
            case 0: return HandViewCtl.RelDir.ME;
            case 1: return HandViewCtl.RelDir.LHO;
            case 2: return HandViewCtl.RelDir.PTNR;
            case 3: return HandViewCtl.RelDir.RHO;
        }

        return null;
    }

    /**
     * Adding 3 rather than subtracting 1 keeps the result non-negative, for example 0 gives 3.
     */
    public static int rho(int direction)
    {
        return (direction + 3)%4;
    }
    /**
     * Opposite seat, for example 1 gives 3 and 3 gives 1.
     */
    public static int Partner(int direction)
    {
        return (direction + 2)%4;
    }

    /**
     * Same arithmetic as lho; Rotate90 uses it to move the dealer.
     */
    public static int Rotate(int direction)
    {
        return (direction + 1) % 4;
    }

    /**
     * Compass seat to screen position under the current rotation; for example, rotationCount 1
     * moves seat 3 to 0. NODIRECTION passes through unchanged.
     */
    static int HandPosition(int direction)
    {
        if(direction == NODIRECTION)
            return NODIRECTION;
        return (direction + rotationCount) % 4;
    }

    /**
     * Inverse of HandPosition, for example rotationCount 1 maps position 0 back to (0 - 1 + 4) % 4
     * = 3; anything still outside 0 to 3 becomes 0.
     */
    static int OrigPosition(int direction)
    {
        if(direction == NODIRECTION)
            return NODIRECTION;
        int orig = (direction - rotationCount + 4) % 4;
        return orig < 0 || orig > 3 ? 0 : orig;
    }

    /**
     * Indexes the activity's hands directly by compass seat, so direction must be 0 to 3.
     */
    public static HandView GetHandForCompassDir(int direction)
    {
        return BridgeU12Activity.hands[direction];
    }

    /**
     * Converts a screen position to its compass seat first, so the hand returned is the one drawn
     * at that position.
     */
    public static HandView GetHandAtUpDownOrientation(int direction)
    {
        int orig = OrigPosition(direction);
        int index = orig < 0 || orig > 3 ? 0 : orig;
        return BridgeU12Activity.hands[index];
    }

    /**
     * Finds the first seat whose automation entry is ME and returns it through OrigPosition. With
     * the default automation and no rotation that is seat 2; with no ME entry it returns 0.
     */
    public static int GetMyPlayDirection()
    {
        for(int i = 0; i < 4; i++)
        {
            if(Prefs.automation[i] == ME)
                return OrigPosition(i);
        }
        return 0;
    }

    // high card points for a card denomination (J=1 .. A=4)
    static int Hcp(int denomIndex)
    {
        // Ten and lower (index 8 and below) score 0.
        return denomIndex > 8 ? denomIndex - 8 : 0;
    }

    /**
     * Picture cards and T map to 8 to 12; any other character is taken as a digit and returns its
     * distance from '2', so '7' gives 5 and an unexpected character gives an unchecked value.
     */
    static int cardNoFromText(char cardChar)
    {
        switch (cardChar)
        {
            case 'A': return 12;
            case 'K': return 11;
            case 'Q': return 10;
            case 'J': return 9;
            case 'T': return 8;
            default:
                return cardChar - '2';
        }
    }

}
