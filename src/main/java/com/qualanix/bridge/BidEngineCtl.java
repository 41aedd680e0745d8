/*
 * Keeps a bridge bidding engine's rules as data, together with the auction state the engine
 * shares. BidTable rows pair a call (level, suit, special call) with the status it follows and the
 * status it leads to, plus alert and overcall flags, an explanation and inferred hand data;
 * statusType names those statuses. CreateBidInferDictionary fills statusDictionary, which maps a
 * status to hint text and to conventional, alert, spoken-alert and intervention flags.
 * GetBidProperties, IsConventional, GetHint and ChangeStatusDictionary all read that dictionary,
 * so it must be built before any of them runs. The static fields hold auction state shared by
 * every user of the class.
 */
package com.qualanix.bridge;

import android.content.Context;

import java.util.ArrayList;

/**
 * Loading the class runs the static initialisers in declaration order. elhDesc calls
 * BriJ.context().getString three times, and later obj is constructed, which builds an instance
 * BidTable full of new InferredData objects. Any exception there surfaces as an
 * ExceptionInInitializerError at the first use of the class, so the class must not be touched
 * before BriJ can hand out a context.
 */
public class BidEngineCtl {
    /**
     * Named flags so that table rows read as words: NOALERT and ALERT fill the alertable position
     * of BidTableEntry and statusEntry, and NOSPEAK and SPEAK fill the spoken-alert position of
     * statusEntry.
     */
    static final boolean NOALERT = false;
    static final boolean ALERT = true;
    static final boolean NOSPEAK = false;
    static final boolean SPEAK = true;
    /**
     * Indexes into elhDesc and elhStatus. Both arrays list E, L and H in that order, so one index
     * gives matching text and status; for example elh_H = 2 picks the _highest_ string and
     * statusType.elhH. A new variant has to be added to both arrays at the same position.
     */
    static final int elh_E = 0;
    static final int elh_L = 1;
    static final int elh_H = 2;
    /**
     * Resolved once during class initialisation, so these strings stay in whatever language the
     * context had then; a later locale change does not refresh them.
     */
    static final String[] elhDesc = {
            BriJ.context().getString(R.string._extreme_),
            BriJ.context().getString(R.string._lowest_),
            BriJ.context().getString(R.string._highest_)
    };
    /**
     * Parallel to elhDesc by index. Static final fixes only the array reference, so its slots can
     * still be reassigned.
     */
    static final statusType[] elhStatus = {
            statusType.elhE,
            statusType.elhL,
            statusType.elhH
    };

    /**
     * Four slots, all starting at -1. The array is static and mutable, so values written here are
     * shared by every instance and stay until something writes them again.
     */
    protected static int[] suitsBid = {-1,-1,-1,-1};
    /**
     * Shared by all instances, null until assigned.
     */
    protected static BidView currentBid;
    /**
     * Call history shared across the class. The 30 is only an initial capacity that presizes the
     * backing array; the list still grows past 30 entries.
     */
    static ArrayList<BidView> bids = new ArrayList<>(30);
    /**
     * Static counter starting at 0. It is a separate value from bids.size(), so the two move
     * together only where code updates both.
     */
    static int bidIndex = 0;
    /**
     * Per-instance, unlike the static auction fields: four slots that stay null until hands are
     * stored.
     */
    protected HandView[] hands = new HandView[4];
    /**
     * Four per-instance flags, all false at construction.
     */
    protected boolean[] biddingStarted = {false, false, false, false};
    /**
     * Tag passed with the trace lines that IsConventional and GetHint log.
     */
    private static final String TAG = "BidEngineCtl...........";
    /**
     * Static, false when the class loads, and shared by all instances.
     */
    static boolean biddingOpened = false;
    /**
     * Created during class initialisation. Here it serves as the enclosing instance that the inner
     * statusEntry class needs, hence obj.new statusEntry in CreateBidInferDictionary; constructing
     * it also builds one BidTable.
     */
    static BidEngineCtl obj = new BidEngineCtl();
    /**
     * These three bids are null until assigned. Only rhoBid is read in this class: GetHint adds
     * the can-ignore-intervention note for a conventional status when rhoBid is non-null and not a
     * pass.
     */
    static BidView lhoBid;
    static BidView rhoBid;
    static BidView partnerBid;
    /**
     * Static InferredData holders, null until assigned and shared by every instance.
     */
    static InferredData lhoInf;
    static InferredData rhoInf;
    static InferredData partnerInf;
    static InferredData myInf;
    /**
     * Static ints that start at 0.
     */
    static int mEWlastsuit;
    static int mNSlastSuit;
    /**
     * CONVENTION and NORMALBID fill the conventional position of statusEntry. IGNOREOPPO and
     * NOTAFTEROPPO fill its ignore-intervention position. NOTAFTEROPPO is also what the short
     * BidTableEntry constructor passes as the overcall flag, which makes that flag false there.
     */
    static final boolean CONVENTION = true;
    static final boolean NORMALBID = false;
    static final boolean IGNOREOPPO = true;
    static final boolean NOTAFTEROPPO = false;
    /**
     * Per-instance, null until assigned.
     */
    HandView hand, partnerHand;
    statusType partnerStatus;

    /**
     * The states an auction can be in. This class compares values only with ==, never by ordinal,
     * so inserting a value anywhere leaves these lookups unchanged. A value without a
     * statusDictionary entry gets the normal-bid text from GetHint and counts as non-conventional
     * in IsConventional.
     */
    public enum statusType {
        /**
         * fromStatus of the rows for calls made with nothing bid before: the 1NT and 2NT openings,
         * one of a suit, weak and benji openers, and the overcall rows. It has no statusEntry, so
         * GetHint returns the normal-bid text for it.
         */
        noPrevBid,
        pass,
        /**
         * fromStatus of the takeout double row and of the 4NT row that leads to fourNT. Like
         * noPrevBid and pass, it has no statusEntry.
         */
        any,
        /**
         * Reached by 1NT from noPrevBid. Rows from here lead to passAfter1NT, twoNTafter1NT,
         * oneNT2, fit6c1, the transfer and Stayman chains, quant4NT and Gerber. Some calls appear
         * in two rows from this status: 2NT leads to both twoNTafter1NT and oneNT2, and 4 of suit
         * 0 leads to both fit6c1 and Gerber. For those calls, the row that applies depends on how
         * the table is searched.
         */
        oneNT,
        /**
         * Reached from oneNT by a 2NT or 3NT row. Its entry marks it as ignoring intervention.
         */
        oneNT2,
        passAfter1NT,
        twoNTafter1NT,
        passAfter2NTInvite,
        /**
         * Suit bids at levels 3 to 5 over oneNT lead here. A further suit bid at the 4 or 5 level
         * moves on to fit2.
         */
        fit6c1,
        fit2,
        /**
         * Transfer chain as the rows give it. From oneNT, a redouble or 2 of suit 1 or 2 leads to
         * transfer1, and 2 of suit 3 leads to minortransfer1. Both then move to transfer2,
         * transfer2 moves to transfer3, and transfer3 moves to transfer4.
         */
        transfer1,
        weaktakeout,
        minortransfer1,
        transfer2,
        transfer3,
        transfer4,
        /**
         * Stayman chain: 2 of suit 0 over oneNT gives stayman1, and 2 of suits 1 to 3 give
         * stayman2. From there, 3 or 4 of suits 2 to 3, 2NT or 3NT give stayman3, and 3NT or 4 of
         * suit 3 give stayman4.
         */
        stayman1,
        stayman2,
        stayman3,
        stayman4,
        /**
         * Reached by one of suits 0 to 3 from noPrevBid. GetHint swaps it for phonyClub on a
         * one-level club opening when five-card majors are on. Otherwise GetHint builds the hint
         * from preference numbers instead of using the dictionary text.
         */
        oneSuit,
        oneSuitResponse,
        /**
         * Reached by passing over oneSuit. The rows from here cover the opener's NT and suit
         * rebids, all leading to oneSuitRebid.
         */
        passAfter1suit,
        oneSuitRebid,

        //inverted minors
        invertedMinorWeak,
        /**
         * Both inverted-minor statuses are alertable conventions that are not used after
         * opposition bids, according to their entries.
         */
        invertedMinorStrong,

        //Truscott
        truscott2NT,
        /**
         * Its entry is conventional but not alertable, unlike truscott2NT.
         */
        truscottReply,

        //Jacoby 2NT  ------------------------------------------------------
        jacoby2NT,
        /**
         * Moves to ogustResponse through four level-3 rows, all marked alertable.
         */
        ogust2NT,
        ogustResponse,
        /**
         * Conventional but not alertable according to its entry.
         */
        splinter,
        /**
         * The Jacoby rebid statuses are normal bids that ignore intervention, while jacoby2NT
         * itself is an alertable convention.
         */
        jacobyStrong,
        jacobyBalanced,
        jacobyWeak,
        jacoby5card,
        jacobySplinter,

        /**
         * Reached from noPrevBid by suit calls at levels 1 to 4 whose rows set overcalling true. A
         * pass then leads to suitOvercallPassed, and a level -1 suit row leads to
         * afterSuitOvercall.
         */
        suitOvercall,

        weakJumpOvercall,
        /**
         * Reached by 1NT from noPrevBid in an overcall row. Each response row from here ends in
         * catchall.
         */
        NTOvercall,
        suitOvercallPassed,
        afterSuitOvercall,
        ucb,                    //unassuming cue bid
        jumpedAfterUcb,
        strongJumpOvercall,

        /**
         * Reached from any by a double, in the only row where level and suit are both -1. A
         * further double moves to responsiveDouble, and suit or NT bids move to
         * takeoutDoubleResponse.
         */
        takeoutDouble,
        negativeDouble,
        takeoutDoubleResponse,
        responsiveDouble,
        /**
         * Its entry reuses the responsiveDouble hint text.
         */
        reDouble,
        penaltyDouble,
        /**
         * Its entry uses the penalty-double resource text.
         */
        NTdoubled,

        /**
         * Reached by opening 2 of suit 2 or 3. The row sets alert, although the entry's alertable
         * flag is false and only the spoken-alert flag is set.
         */
        benj21,
        /**
         * Reached by 3 of suits 0 to 3 from noPrevBid, while 4 of suits 0 to 3 lead to
         * weak4opener. Only weak3opener has a statusEntry, so weak4opener gets the normal-bid
         * text.
         */
        weak3opener,
        weak4opener,
        /**
         * Reached both by a 2NT opening and by 2NT after benjStrongRelay. The later rows from
         * twoNT (puppet Stayman, transfers, Gerber, quantitative 4NT) therefore serve both
         * sequences.
         */
        twoNT,
        /**
         * Reached by 3 of suits 1 to 3 over twoNT. A 3-level bid in suit 2 or 3 then moves to
         * transfer2NTConfirmed.
         */
        transferAfter2NT,
        transfer2NTConfirmed,
        /**
         * Reached by 3 of suit 0 over twoNT. Its hint, and those of the afterPuppetStayman
         * statuses, switch text on C.Prefs.twoNTStayman at the moment the dictionary is built.
         */
        puppetStayman,
        twoNTStayman,                   //regular 2NT stayman
        after2NTMajor,
        after2NTNoMajor,
        twoNTStaymanOtherMajor,
        /**
         * Moves to afterBaron3CNoSuit on 3NT and to afterBaron3CSuit through a level -1 suit row.
         */
        baron3C,
        afterBaron3CSuit,
        afterBaron3CNoSuit,

        afterPuppetStaymanNoMajor,
        afterPuppetStayman4cMajor,

        afterPuppetStayman5cMajor,
        /**
         * End point for the 2NT sequences: rows from transfer2NTConfirmed and from all three
         * afterPuppetStayman statuses lead here.
         */
        finalBidAfter2NT,

        /**
         * A pass from here moves to benjStrongRelay, the same status reached by a relay after a
         * strong benji bid.
         */
        strong2Club,

        //benji
        benjStrong1,
        /**
         * benjStrong1 and benjStrong2 both reach benjStrongRelay by a step bid (2 of suit 1 and 2
         * of suit 2 respectively) or by a pass row.
         */
        benjStrong2,
        /**
         * GetHint returns a fixed English sentence for this status before its dictionary loop, so
         * the resource hint and flags in this status's entry are not used by GetHint.
         * IsConventional still reads that entry and reports true.
         */
        benjStrongRelay,
        twoNTAfterStrongBenji,
        threeNTAfterStrongBenji,
        suitAfterStrong2,
        responseTosuitAfterStrong2,

        elhE,    //extreme 2 suits
        elhL,    //lower 2 suits
        elhH,    //higher 2 suits
        /**
         * Reached from each of elhE, elhL and elhH through a level -1 suit row.
         */
        afterElh,

        /**
         * Moves to afterAsptro through a level -1 suit row.
         */
        asptro,
        afterAsptro,
        afterAsptroResponse,

        /**
         * All three Landy statuses have entries; landy and afterLandyResponse are alertable
         * conventions, and afterLandyRebid is a normal bid.
         */
        landy,
        afterLandyResponse,
        afterLandyRebid,

        /**
         * Reached from any by 4NT. The hint reads as RKCB or Blackwood depending on C.Prefs.RKCB
         * when the dictionary is built. Five-level replies in suits 0 to 3 lead to BlackwoodKey1
         * to BlackwoodKey4.
         */
        fourNT,

        /**
         * Reached by 4 of suit 0 over oneNT, twoNT, after2NTNoMajor and afterPuppetStaymanNoMajor.
         * Then 4 of suits 1 to 3, or 4NT, lead to Gerber1 to Gerber4.
         */
        Gerber,
        Gerber1,
        Gerber2,
        Gerber3,
        Gerber4,
        GerberAlways,
        /**
         * Reached by 4NT over oneNT or twoNT, while the same call from any leads to fourNT.
         */
        quant4NT,
        /**
         * The texts for the four BlackwoodKey statuses are chosen by C.Prefs.RKCB0314 and
         * C.Prefs.RKCB at build time. For BlackwoodKey1, RKCB0314 true gives the 3-or-0 text
         * whatever RKCB is; otherwise RKCB true gives 1-or-4, and false gives 0-or-4 aces.
         * BlackwoodKey2 swaps those two key-card texts and gives one ace when both flags are off.
         */
        BlackwoodKey1,
        BlackwoodKey2,
        BlackwoodKey3,
        BlackwoodKey4,

        catchall,       //generic status
        /**
         * No row leads here. Only GetHint sets this status, on a one-level club opening with
         * C.Prefs.fiveCardMajors on. One row starts from it and shares its target with the oneSuit
         * response.
         */
        phonyClub,

        /**
         * Both 2/1 statuses are alertable and not used after opposition bids; only twoOverOne1NT
         * is marked conventional.
         */
        twoOverOne1NT,
        twoOverOne2suit,

        /**
         * crowhurst1NT is a normal, non-alertable bid, while crowhurst2C and crowhurstFinal are
         * alertable conventions according to their entries.
         */
        crowhurst1NT,
        crowhurst2C,
        crowhurstFinal,

        /**
         * nmf2minor is an alertable convention; nmfFinal is a normal bid that is still alertable.
         */
        nmf1NT,
        nmf2minor,
        nmfFinal,
        fourthSuitForcing,
        /**
         * The last value. No row or statusEntry uses it, so GetHint gives it the normal-bid text.
         */
        none
    }

    /**
     * One row of BidTable. It is an inner, non-static class, so each entry keeps a reference to
     * the BidEngineCtl that created it and can only be built through an instance; the
     * instance-field initialiser of BidTable provides that instance. All fields are public and
     * writable.
     */
    public class BidTableEntry {
        /**
         * Level and suit as the rows write them: the NT rows use suit 4 (1NT is level 1, suit 4).
         * Suit -1 appears only with PASS, DOUBLE or REDOUBLE, and level -1 appears in rows whose
         * explanation names no level.
         */
        public int BidLevel;
        public int BidSuit;
        /**
         * NONE for ordinary bids, and always NONE when the short constructor is used.
         */
        public BiddingBox.specialType special;
        /**
         * The status the row applies in and the status the auction moves to. For example, level 2
         * suit 0 from oneNT moves to stayman1, then level 2 suit 1 from stayman1 moves to
         * stayman2.
         */
        public statusType fromStatus, toStatus;
        /**
         * True in the rows built with ALERT, such as Stayman, Gerber and the alerted transfers.
         */
        public boolean alertable;
        /**
         * True in the overcall rows from noPrevBid, the takeout double row and one
         * takeout-double-response row.
         */
        public boolean overcalling;
        /**
         * The empty string for rows built with the short constructor.
         */
        public String explain;
        /**
         * Each row constructs its own InferredData, so no two rows share one of these objects.
         */
        public InferredData inf;

        /**
         * Short form for ordinary bids: special is NONE, overcalling is false through
         * NOTAFTEROPPO, and explain is the empty string.
         */
        public BidTableEntry(int level, int suit, statusType from, statusType to, boolean alert, InferredData infer) {
            SetBidTableEntry(level, suit, BiddingBox.specialType.NONE, from, to, alert, NOTAFTEROPPO, "", infer);
        }

        /**
         * Full form, used by rows that need a special call, an explanation or the overcall flag.
         */
        public BidTableEntry(int level, int suit, BiddingBox.specialType spe, statusType from, statusType to, boolean alert, boolean overcall,
                             String expl, InferredData infer) {
            SetBidTableEntry(level, suit, spe, from, to, alert, overcall, expl, infer);
        }

        /**
         * Shared by both constructors and public, so an existing entry can be rewritten in place.
         * Values are stored as given with no range or null checks, so a -1 level or suit, or a
         * null status, passes through unchanged.
         */
        public void SetBidTableEntry(int level, int suit, BiddingBox.specialType spe, statusType from, statusType to, boolean alert, boolean overcall,
                             String expl, InferredData infer) {
            BidLevel = level;
            BidSuit = suit;
            special = spe;
            fromStatus = from;
            toStatus = to;
            alertable = alert;
            overcalling = overcall;
            explain = expl;
            inf = infer;
        }
    }



    //================================================================================================
    //BidTable:
    //  Each entry: level, suit, special call, status before the bid, status after the bid,
    //  alertable, overcall, explanation and the hand data inferred from the bid.
    //
    BidTableEntry[] BidTable = {

            // 1NT
            new BidTableEntry(8, 4, statusType.noPrevBid, statusType.pass, NOALERT, new InferredData(10, 0, 11, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, 4, statusType.noPrevBid, statusType.oneNT, NOALERT, new InferredData(8, 102, 103, -1, 2, 5, 2, 5, 2, 4, 2, 4)),
            new BidTableEntry(1, -1, BiddingBox.specialType.PASS, statusType.oneNT, statusType.passAfter1NT, NOALERT, false, "1NT passed", new InferredData(10, 0, 107, -1, 0, 5, 0, 5, 0, 4, 0, 4)),
            new BidTableEntry(2, 4, statusType.oneNT, statusType.twoNTafter1NT, NOALERT, new InferredData(8, 108, 109, -1, 0, 5, 0, 5, 0, 3, 0, 3)),
            new BidTableEntry(2, -1, BiddingBox.specialType.PASS, statusType.twoNTafter1NT, statusType.passAfter2NTInvite, NOALERT, false, "1NT -> 2NT passed", new InferredData(8, 12, 13, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 4, statusType.twoNTafter1NT, statusType.catchall, NOALERT, new InferredData(8, 14, 14, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 0, statusType.oneNT, statusType.fit6c1, NOALERT, new InferredData(8, 11, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 1, statusType.oneNT, statusType.fit6c1, NOALERT, new InferredData(8, 11, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 2, statusType.oneNT, statusType.fit6c1, NOALERT, new InferredData(8, 11, 0, 2, 0, 0, 0, 0, 6, 0, 0, 0)),
            new BidTableEntry(3, 3, statusType.oneNT, statusType.fit6c1, NOALERT, new InferredData(8, 11, 0, 3, 0, 0, 0, 0, 0, 0, 6, 0)),
            new BidTableEntry(4, 0, statusType.oneNT, statusType.fit6c1, NOALERT, new InferredData(7, 13, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 1, statusType.oneNT, statusType.fit6c1, NOALERT, new InferredData(7, 13, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 2, statusType.oneNT, statusType.fit6c1, NOALERT, new InferredData(7, 13, 0, 2, 0, 0, 0, 0, 6, 0, 0, 0)),
            new BidTableEntry(4, 3, statusType.oneNT, statusType.fit6c1, NOALERT, new InferredData(7, 13, 0, 3, 0, 0, 0, 0, 0, 0, 6, 0)),
            new BidTableEntry(5, 0, statusType.oneNT, statusType.fit6c1, NOALERT, new InferredData(6, 15, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(5, 1, statusType.oneNT, statusType.fit6c1, NOALERT, new InferredData(6, 15, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0)),
            new BidTableEntry(5, 0, statusType.fit6c1, statusType.fit2, NOALERT, new InferredData(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(5, 1, statusType.fit6c1, statusType.fit2, NOALERT, new InferredData(0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 2, statusType.fit6c1, statusType.fit2, NOALERT, new InferredData(0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 3, statusType.fit6c1, statusType.fit2, NOALERT, new InferredData(0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0)),

            //Transfers
            new BidTableEntry(1, -1, BiddingBox.specialType.REDOUBLE, statusType.oneNT, statusType.transfer1, ALERT, false, "redouble for clubs", new InferredData(0, 0, 0, -1, 5, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 1, statusType.oneNT, statusType.transfer1, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 5, 0, 0, 0)),
            new BidTableEntry(2, 2, statusType.oneNT, statusType.transfer1, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 5, 0)),
            new BidTableEntry(2, 3, statusType.oneNT, statusType.minortransfer1, ALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 2, statusType.transfer1, statusType.transfer2, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 3, statusType.transfer1, statusType.transfer2, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 0, statusType.minortransfer1, statusType.transfer2, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 1, statusType.transfer2, statusType.transfer3, NOALERT, new InferredData(8, 11, 0, -1, 0, 0, 6, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 4, statusType.transfer2, statusType.transfer3, NOALERT, new InferredData(8, 11, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 4, statusType.transfer2, statusType.transfer3, NOALERT, new InferredData(7, 13, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 4, statusType.transfer3, statusType.transfer4, NOALERT, new InferredData(0, 13, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 4, statusType.transfer3, statusType.transfer4, NOALERT, new InferredData(0, 14, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 0, statusType.transfer3, statusType.transfer4, NOALERT, new InferredData(6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 1, statusType.transfer3, statusType.transfer4, NOALERT, new InferredData(6, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 2, statusType.transfer3, statusType.transfer4, NOALERT, new InferredData(6, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 3, statusType.transfer3, statusType.transfer4, NOALERT, new InferredData(6, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(5, 0, statusType.transfer3, statusType.transfer4, NOALERT, new InferredData(5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(5, 1, statusType.transfer3, statusType.transfer4, NOALERT, new InferredData(5, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0)),

            //Stayman
            new BidTableEntry(2, 0, statusType.oneNT, statusType.stayman1, ALERT, new InferredData(8, 11, 0, -1, 2, 5, 2, 5, 2, 4, 2, 4)),
            new BidTableEntry(2, 1, statusType.stayman1, statusType.stayman2, ALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 2, 0, 2, 0)),
            new BidTableEntry(2, 2, statusType.stayman1, statusType.stayman2, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 4, 0, 0, 0)),
            new BidTableEntry(2, 3, statusType.stayman1, statusType.stayman2, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 3, 0, 4, 0)),
            new BidTableEntry(3, 2, statusType.stayman2, statusType.stayman3, NOALERT, new InferredData(8, 0, 0, 2, 0, 0, 0, 0, 4, 0, 0, 0)),
            new BidTableEntry(3, 3, statusType.stayman2, statusType.stayman3, NOALERT, new InferredData(8, 0, 0, 3, 0, 0, 0, 0, 4, 0, 0, 0)),
            new BidTableEntry(4, 2, statusType.stayman2, statusType.stayman3, NOALERT, new InferredData(7, 0, 0, 2, 0, 0, 0, 0, 4, 0, 0, 0)),
            new BidTableEntry(4, 3, statusType.stayman2, statusType.stayman3, NOALERT, new InferredData(7, 0, 0, 3, 0, 0, 0, 0, 4, 0, 0, 0)),
            new BidTableEntry(2, 4, statusType.stayman2, statusType.stayman3, NOALERT, new InferredData(0, 0, 12, -1, 0, 0, 0, 0, 2, 0, 0, 0)),
            new BidTableEntry(3, 4, statusType.stayman2, statusType.stayman3, NOALERT, new InferredData(0, 13, 0, -1, 0, 0, 0, 0, 2, 0, 0, 0)),
            new BidTableEntry(3, 4, statusType.stayman3, statusType.stayman4, NOALERT, new InferredData(0, 14, 0, -1, 0, 0, 0, 0, 0, 0, 2, 0)),
            new BidTableEntry(4, 3, statusType.stayman3, statusType.stayman4, NOALERT, new InferredData(6, 0, 0, 3, 0, 0, 0, 0, 0, 0, 4, 0)),

            new BidTableEntry(2, 4, statusType.oneNT, statusType.oneNT2, NOALERT, new InferredData(8, 104, 105, -1, 2, 5, 2, 5, 2, 3, 2, 3)),
            new BidTableEntry(3, 4, statusType.oneNT, statusType.oneNT2, NOALERT, new InferredData(8, 106, 107, -1, 2, 5, 2, 5, 2, 3, 2, 3)),

            // 2NT
            new BidTableEntry(2, 4, statusType.noPrevBid, statusType.twoNT, NOALERT, new InferredData(6, 100, 101, -1, 2, 5, 2, 5, 2, 5, 2, 5)),
            new BidTableEntry(3, 0, statusType.twoNT, statusType.puppetStayman, ALERT, new InferredData(9, 6, 0, -1, 0, 0, 0, 0, 0, 4, 0, 4)),
            new BidTableEntry(3, 1, statusType.twoNT, statusType.transferAfter2NT, ALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 5, 0, 0, 0)),
            new BidTableEntry(3, 2, statusType.twoNT, statusType.transferAfter2NT, ALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 5, 0)),
            new BidTableEntry(3, 3, statusType.twoNT, statusType.transferAfter2NT, ALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 4, 0, 5, 0)),
            new BidTableEntry(3, 2, statusType.twoNTStayman, statusType.after2NTMajor, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 4, 5, 0, 0)),
            new BidTableEntry(3, 3, statusType.twoNTStayman, statusType.after2NTMajor, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 4, 5)),
            new BidTableEntry(3, 4, statusType.twoNTStayman, statusType.after2NTNoMajor, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 3, 0, 3)),
            new BidTableEntry(3, 4, statusType.after2NTMajor, statusType.twoNTStaymanOtherMajor, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 1, statusType.twoNTStayman, statusType.after2NTNoMajor, ALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 2, statusType.puppetStayman, statusType.afterPuppetStayman5cMajor, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 5, 5, 0, 0)),
            new BidTableEntry(3, 3, statusType.puppetStayman, statusType.afterPuppetStayman5cMajor, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 5, 5)),
            new BidTableEntry(3, 4, statusType.puppetStayman, statusType.afterPuppetStaymanNoMajor, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 3, 0, 3)),
            new BidTableEntry(3, 1, statusType.puppetStayman, statusType.afterPuppetStayman4cMajor, ALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 2, statusType.transferAfter2NT, statusType.transfer2NTConfirmed, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 3, statusType.transferAfter2NT, statusType.transfer2NTConfirmed, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 4, statusType.transfer2NTConfirmed, statusType.finalBidAfter2NT, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 4, statusType.afterPuppetStayman5cMajor, statusType.finalBidAfter2NT, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 5, statusType.afterPuppetStayman5cMajor, statusType.finalBidAfter2NT, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 4, statusType.afterPuppetStaymanNoMajor, statusType.finalBidAfter2NT, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 3, statusType.afterPuppetStayman4cMajor, statusType.finalBidAfter2NT, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 4, 4, 0, 3)),
            new BidTableEntry(3, 2, statusType.afterPuppetStayman4cMajor, statusType.finalBidAfter2NT, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 3, 4, 4)),
            new BidTableEntry(4, 1, statusType.afterPuppetStayman4cMajor, statusType.finalBidAfter2NT, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 4, 4, 4, 4)),
            new BidTableEntry(3, 4, statusType.afterPuppetStayman4cMajor, statusType.finalBidAfter2NT, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 3, 0, 3)),
            new BidTableEntry(3, 5, statusType.transfer2NTConfirmed, statusType.finalBidAfter2NT, NOALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),

            // 1 suit openers, responses and rebids
            new BidTableEntry(1, 0, statusType.noPrevBid, statusType.oneSuit, NOALERT, new InferredData(7, 10, 19, -1, 4, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, 1, statusType.noPrevBid, statusType.oneSuit, NOALERT, new InferredData(7, 10, 19, -1, 0, 0, 4, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, 2, statusType.noPrevBid, statusType.oneSuit, NOALERT, new InferredData(7, 10, 19, -1, 0, 0, 0, 0, 4, 0, 0, 0)),
            new BidTableEntry(1, 3, statusType.noPrevBid, statusType.oneSuit, NOALERT, new InferredData(7, 10, 19, -1, 0, 0, 0, 0, 0, 0, 4, 0)),
            new BidTableEntry(1, -1, BiddingBox.specialType.PASS, statusType.oneSuit, statusType.passAfter1suit, NOALERT, false, "1suit passed", new InferredData(10, 0, 7, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, 5, BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse, NOALERT, false, "1 suit respond 1 of suit", new InferredData(9, 6, 0, -1, 4, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, 5, BiddingBox.specialType.NONE, statusType.phonyClub, statusType.oneSuitResponse, NOALERT, false, "1 suit respond 1 of suit", new InferredData(9, 6, 0, -1, 4, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, 4, BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse, NOALERT, false, "1 suit response 1 NT", new InferredData(9, 6, 9, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 0, BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse, NOALERT, false, "1 suit: respond 2 of suit", new InferredData(8, 10, 0, -1, 3, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 1, BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse, NOALERT, false, "1 suit: respond 2 of suit", new InferredData(8, 10, 0, -1, 0, 0, 3, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 2, BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse, NOALERT, false, "1 suit: respond 2 of suit", new InferredData(8, 10, 0, -1, 0, 0, 0, 0, 5, 0, 0, 0)),
            new BidTableEntry(2, 3, BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse, NOALERT, false, "1 suit: respond 2 of suit", new InferredData(8, 10, 0, -1, 0, 0, 0, 0, 0, 0, 5, 0)),
            new BidTableEntry(3, 5, BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse, NOALERT, false, "1 suit: respond 3 of suit, because forced", new InferredData(8, 11, 0, -1, 5, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 4, BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse, NOALERT, false, "1 suit respond 2 NT", new InferredData(9, 10, 12, -1, 2, 5, 2, 5, 2, 4, 2, 4)),
            new BidTableEntry(3, 4, BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse, NOALERT, false, "1 suit respond 3 NT", new InferredData(9, 13, 19, -1, 2, 5, 2, 5, 2, 4, 2, 4)),
            new BidTableEntry(1, 5, BiddingBox.specialType.PASS, statusType.oneSuitResponse, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: NT", new InferredData(7, 0, 15, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, 4, BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: NT", new InferredData(7, 15, 16, -1, 2, 5, 2, 5, 2, 4, 2, 4)),
            new BidTableEntry(2, 4, BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: NT", new InferredData(7, 17, 18, -1, 2, 5, 2, 5, 2, 4, 2, 4)),
            new BidTableEntry(3, 4, BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: NT", new InferredData(7, 17, 18, -1, 2, 5, 2, 5, 2, 4, 2, 4)),
            new BidTableEntry(1, 4, BiddingBox.specialType.NONE, statusType.passAfter1suit, statusType.oneSuitRebid, NOALERT, false, "Rebid NT after 1 suit passed", new InferredData(8, 12, 19, -1, 2, 5, 2, 5, 2, 5, 2, 5)),
            new BidTableEntry(2, 4, BiddingBox.specialType.NONE, statusType.passAfter1suit, statusType.oneSuitRebid, NOALERT, false, "Rebid NT after 1 suit passed", new InferredData(7, 12, 19, -1, 2, 5, 2, 5, 2, 5, 2, 5)),
            new BidTableEntry(3, 4, BiddingBox.specialType.NONE, statusType.passAfter1suit, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: 1 new suit", new InferredData(6, 12, 19, -1, 2, 5, 2, 5, 2, 5, 2, 5)),
            new BidTableEntry(2, 5, BiddingBox.specialType.NONE, statusType.passAfter1suit, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: 1 new suit", new InferredData(7, 12, 19, -1, 4, 6, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 5, BiddingBox.specialType.NONE, statusType.passAfter1suit, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: 1 new suit", new InferredData(6, 15, 0, -1, 4, 6, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, 5, BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: 1 new suit", new InferredData(7, 12, 15, -1, 4, 6, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 5, BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: 2 new suit", new InferredData(7, 12, 0, -1, 4, 6, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 5, BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: 3 new suit", new InferredData(6, 13, 0, -1, 4, 6, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 5, BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: 2 same suit", new InferredData(7, 12, 0, -1, 5, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 5, BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: 3 same suit", new InferredData(6, 11, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 5, BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid, NOALERT, false, "Rebid after 1 suit open: 4 same suit", new InferredData(6, 11, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),

            // weak openers
            new BidTableEntry(2, 2, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.benj21, ALERT, false, "benj weak 2 opener", new InferredData(8, 5, 10, -1, 0, 0, 0, 0, 6, 6, 0, 3)),
            new BidTableEntry(2, 3, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.benj21, ALERT, false, "benj weak 2 opener", new InferredData(8, 5, 10, -1, 0, 0, 0, 0, 0, 3, 6, 6)),
            new BidTableEntry(3, 0, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak3opener, NOALERT, false, "weak 3 opener", new InferredData(8, 5, 10, -1, 7, 0, 0, 0, 0, 3, 0, 3)),
            new BidTableEntry(3, 1, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak3opener, NOALERT, false, "weak 3 opener", new InferredData(8, 5, 10, -1, 0, 0, 7, 0, 0, 3, 0, 3)),
            new BidTableEntry(3, 2, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak3opener, NOALERT, false, "weak 3 opener", new InferredData(8, 5, 10, -1, 0, 0, 0, 0, 7, 0, 0, 3)),
            new BidTableEntry(3, 3, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak3opener, NOALERT, false, "weak 3 opener", new InferredData(8, 5, 10, -1, 0, 0, 0, 0, 0, 3, 7, 0)),
            new BidTableEntry(4, 0, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak4opener, NOALERT, false, "weak 4 opener", new InferredData(8, 5, 10, 0, 8, 0, 0, 0, 0, 3, 0, 3)),
            new BidTableEntry(4, 1, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak4opener, NOALERT, false, "weak 4 opener", new InferredData(8, 5, 10, 1, 0, 0, 8, 0, 0, 3, 0, 3)),
            new BidTableEntry(4, 2, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak4opener, NOALERT, false, "weak 4 opener", new InferredData(8, 5, 10, 2, 0, 0, 0, 0, 8, 0, 0, 3)),
            new BidTableEntry(4, 3, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak4opener, NOALERT, false, "weak 4 opener", new InferredData(8, 5, 10, 3, 0, 0, 0, 0, 0, 3, 8, 0)),

            //strong benji
            new BidTableEntry(2, 0, statusType.noPrevBid, statusType.benjStrong1, ALERT, new InferredData(6, 21, 22, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 1, statusType.noPrevBid, statusType.benjStrong2, ALERT, new InferredData(5, 23, 24, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 1, statusType.benjStrong1, statusType.benjStrongRelay, ALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 2, statusType.benjStrong2, statusType.benjStrongRelay, ALERT, new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, 5, BiddingBox.specialType.PASS, statusType.benjStrong2, statusType.benjStrongRelay, ALERT, false, "benji strong passed treated as relay", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 4, BiddingBox.specialType.NONE, statusType.benjStrongRelay, statusType.twoNT, NOALERT, false, "benji confirmed as NT after 2NT bid", new InferredData(7, 21, 26, -1, 2, 5, 2, 5, 2, 4, 2, 4)),
            new BidTableEntry(3, 4, BiddingBox.specialType.NONE, statusType.benjStrongRelay, statusType.threeNTAfterStrongBenji, NOALERT, false, "benji confirmed as NT after 3NT rebid", new InferredData(6, 25, 26, -1, 2, 5, 2, 5, 2, 4, 2, 4)),
            new BidTableEntry(2, 5, BiddingBox.specialType.NONE, statusType.benjStrongRelay, statusType.suitAfterStrong2, NOALERT, false, "(non) benji confirmed as suit", new InferredData(0, 0, 0, -1, 6, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(-1, 5, BiddingBox.specialType.PASS, statusType.strong2Club, statusType.benjStrongRelay, NOALERT, false, "(non) benji relay", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(-1, 5, BiddingBox.specialType.PASS, statusType.benjStrong1, statusType.benjStrongRelay, NOALERT, false, "benji relay", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 4, BiddingBox.specialType.NONE, statusType.suitAfterStrong2, statusType.responseTosuitAfterStrong2, NOALERT, false, "weak 2NT after (non) benji confirmed as suit", new InferredData(0, 0, 3, -1, 0, 0, 0, 0, 0, 0, 0, 0)),

            //overcalls
            new BidTableEntry(1, 5, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.suitOvercall, NOALERT, true, "suit overcall", new InferredData(8, 8, 15, -1, 5, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 5, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.suitOvercall, NOALERT, true, "6c suit overcall or elh 'extremes' cue bid", new InferredData(7, 10, 15, -1, 6, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 4, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.suitOvercall, NOALERT, true, "elh (Lower)", new InferredData(7, 10, 15, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 5, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.suitOvercall, NOALERT, true, "elh 3C higher 2 suits", new InferredData(7, 6, 10, -1, 7, 7, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 5, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.suitOvercall, NOALERT, true, "4-levl overcall of 1 suit", new InferredData(7, 6, 10, -1, 7, 7, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, 4, BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.NTOvercall, NOALERT, true, "suit overcall with 16 pts & stoppers", new InferredData(7, 16, 0, -1, 2, 5, 2, 5, 2, 4, 2, 4)),
            new BidTableEntry(2, 5, BiddingBox.specialType.NONE, statusType.NTOvercall, statusType.catchall, NOALERT, false, "response to suit NT overcall with 16 pts & stoppers - takeout", new InferredData(9, 0, 7, -1, 5, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 4, BiddingBox.specialType.NONE, statusType.NTOvercall, statusType.catchall, NOALERT, false, "response to suit NT overcall with 16 pts & stoppers - pts for 2NT", new InferredData(9, 8, 9, -1, 0, 5, 0, 5, 0, 4, 0, 4)),
            new BidTableEntry(3, 5, BiddingBox.specialType.NONE, statusType.NTOvercall, statusType.catchall, NOALERT, false, "response to suit NT overcall with 16 pts & stoppers - game points and long suit", new InferredData(8, 8, 0, -1, 5, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 4, BiddingBox.specialType.NONE, statusType.NTOvercall, statusType.catchall, NOALERT, false, "response to suit NT overcall with 16 pts & stoppers - game points, no long suit", new InferredData(8, 9, 0, -1, 0, 4, 0, 4, 0, 4, 0, 4)),
            new BidTableEntry(1, 5, BiddingBox.specialType.PASS, statusType.suitOvercall, statusType.suitOvercallPassed, NOALERT, false, "suit overcall passed", new InferredData(9, 0, 6, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(-1, 5, BiddingBox.specialType.NONE, statusType.suitOvercall, statusType.afterSuitOvercall, NOALERT, false, "suit overcall response", new InferredData(9, 6, 0, -1, 3, 0, 0, 0, 0, 0, 0, 0)),

            //doubles
            new BidTableEntry(1, -1, BiddingBox.specialType.REDOUBLE, statusType.oneSuit, statusType.negativeDouble, NOALERT, false, "redouble response", new InferredData(9, 7, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, -1, BiddingBox.specialType.DOUBLE, statusType.oneSuit, statusType.negativeDouble, NOALERT, false, "negative double", new InferredData(9, 7, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(-1, -1, BiddingBox.specialType.DOUBLE, statusType.any, statusType.takeoutDouble, NOALERT, true, "takeout double", new InferredData(7, 12, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(1, -1, BiddingBox.specialType.DOUBLE, statusType.takeoutDouble, statusType.responsiveDouble, NOALERT, false, "responsive double", new InferredData(9, 0, 0, -1, 0, 5, 0, 5, 0, 4, 0, 4)),
            new BidTableEntry(1, 5, BiddingBox.specialType.NONE, statusType.takeoutDouble, statusType.takeoutDoubleResponse, NOALERT, false, "takeout double response", new InferredData(10, 0, 6, -1, 4, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 5, BiddingBox.specialType.NONE, statusType.takeoutDouble, statusType.takeoutDoubleResponse, NOALERT, false, "takeout double response", new InferredData(10, 0, 6, -1, 4, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(2, 5, BiddingBox.specialType.NONE, statusType.takeoutDouble, statusType.takeoutDoubleResponse, NOALERT, true, "takeout double response", new InferredData(10, 0, 0, -1, 4, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 5, BiddingBox.specialType.NONE, statusType.takeoutDouble, statusType.takeoutDoubleResponse, NOALERT, false, "takeout double response", new InferredData(10, 0, 0, -1, 4, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 5, BiddingBox.specialType.NONE, statusType.takeoutDouble, statusType.takeoutDoubleResponse, NOALERT, false, "takeout double response", new InferredData(10, 0, 0, -1, 4, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(-1, 4, BiddingBox.specialType.NONE, statusType.takeoutDouble, statusType.takeoutDoubleResponse, NOALERT, false, "takeout double response - NT bid", new InferredData(10, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),

            //slam bidding
            new BidTableEntry(4, 4, BiddingBox.specialType.NONE, statusType.any, statusType.fourNT, NOALERT, false, "RKCB / blackwood, if a chosen option", new InferredData(5, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 4, BiddingBox.specialType.NONE, statusType.oneNT, statusType.quant4NT, NOALERT, false, "quantitative 4NT over 1NT, if a chosen option", new InferredData(5, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 4, BiddingBox.specialType.NONE, statusType.twoNT, statusType.quant4NT, NOALERT, false, "quantitative 4NT over 2NT, if a chosen option", new InferredData(5, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),

            //Blackwood responses
            new BidTableEntry(5, 0, BiddingBox.specialType.NONE, statusType.fourNT, statusType.BlackwoodKey1, ALERT, false, "1 or 4 keycards", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(5, 1, BiddingBox.specialType.NONE, statusType.fourNT, statusType.BlackwoodKey2, ALERT, false, "0 or 3 keycards", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(5, 2, BiddingBox.specialType.NONE, statusType.fourNT, statusType.BlackwoodKey3, ALERT, false, "2 without Q thrumps", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(5, 3, BiddingBox.specialType.NONE, statusType.fourNT, statusType.BlackwoodKey4, ALERT, false, "2 plus Q trumps", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),

            //Gerber
            new BidTableEntry(4, 0, BiddingBox.specialType.NONE, statusType.oneNT, statusType.Gerber, ALERT, false, "Gerber asking for aces in NT contract", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 0, BiddingBox.specialType.NONE, statusType.twoNT, statusType.Gerber, ALERT, false, "Gerber asking for aces in NT contract", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 0, BiddingBox.specialType.NONE, statusType.after2NTNoMajor, statusType.Gerber, ALERT, false, "Gerber asking for aces in NT contract", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 0, BiddingBox.specialType.NONE, statusType.afterPuppetStaymanNoMajor, statusType.Gerber, ALERT, false, "Gerber asking for aces in NT contract", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 1, BiddingBox.specialType.NONE, statusType.Gerber, statusType.Gerber1, ALERT, false, "0 or 3 Aces", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 2, BiddingBox.specialType.NONE, statusType.Gerber, statusType.Gerber2, ALERT, false, "1 Ace", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 3, BiddingBox.specialType.NONE, statusType.Gerber, statusType.Gerber3, ALERT, false, "2 Aces", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(4, 4, BiddingBox.specialType.NONE, statusType.Gerber, statusType.Gerber4, ALERT, false, "3 Aces", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),

            //elh
            //E = extreme, L = lower, H = higher
            new BidTableEntry(-1, 5, BiddingBox.specialType.NONE, statusType.elhE, statusType.afterElh, ALERT, false, "elh E response", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(-1, 5, BiddingBox.specialType.NONE, statusType.elhL, statusType.afterElh, ALERT, false, "elh L response", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(-1, 5, BiddingBox.specialType.NONE, statusType.elhH, statusType.afterElh, ALERT, false, "elh H response", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            // asptro
            new BidTableEntry(-1, 5, BiddingBox.specialType.NONE, statusType.asptro, statusType.afterAsptro, ALERT, false, "asptro non-relay", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),

            //Baron
            new BidTableEntry(3, 4, BiddingBox.specialType.NONE, statusType.baron3C, statusType.afterBaron3CNoSuit, NOALERT, false, "baron no suit to show", new InferredData(0, 0, 0, -1, 4, 0, 0, 3, 0, 3, 0, 3)),
            new BidTableEntry(-1, 5, BiddingBox.specialType.NONE, statusType.baron3C, statusType.afterBaron3CSuit, NOALERT, false, "baron showing suit", new InferredData(0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),

            //Ogust
            new BidTableEntry(3, 0, BiddingBox.specialType.NONE, statusType.ogust2NT, statusType.ogustResponse, ALERT, false, "response to Ogust, showing strength", new InferredData(0, 0, 8, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 1, BiddingBox.specialType.NONE, statusType.ogust2NT, statusType.ogustResponse, ALERT, false, "response to Ogust, showing strength", new InferredData(0, 0, 8, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 2, BiddingBox.specialType.NONE, statusType.ogust2NT, statusType.ogustResponse, ALERT, false, "response to Ogust, showing strength", new InferredData(0, 8, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0)),
            new BidTableEntry(3, 3, BiddingBox.specialType.NONE, statusType.ogust2NT, statusType.ogustResponse, ALERT, false, "response to Ogust, showing strength", new InferredData(0, 8, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0))
    };

    /**
     * Twelve rows of four ints. The first value runs 0,0,0,1,1,1,2,2,2,3,3,3, so the rows come in
     * groups of three with the same leading value. Static final fixes only the outer reference;
     * the inner arrays can still be written.
     */
    static final int[][] elhOptions = {
            {0, 3, 2, 2},
            {0, 3, 1, 0},
            {0, 2, 1, 1},
            {1, 3, 2, 2},
            {1, 3, 0, 0},
            {1, 2, 0, 1},
            {2, 3, 1, 2},
            {2, 3, 0, 0},
            {2, 1, 0, 1},
            {3, 2, 1, 2},
            {3, 2, 0, 0},
            {3, 1, 0, 1},
    };


    /**
     * Null until CreateBidInferDictionary assigns it. GetBidProperties, IsConventional, GetHint
     * and ChangeStatusDictionary iterate it directly and throw NullPointerException if they run
     * first. Each build replaces the whole array, so earlier ChangeStatusDictionary edits are
     * lost.
     */
    static statusEntry[] statusDictionary;

    /**
     * Builds a new statusDictionary array. Hints come from string resources through BriJ.context()
     * and from literal text. Several depend on C.Prefs flags (twoNTStayman, RKCB, RKCB0314,
     * biddingStyle), which are evaluated once here, so a preference change only shows in hints
     * after this method runs again. Entries are created through obj, which class initialisation
     * has already set.
     */
    public static void CreateBidInferDictionary(Context context) {
        // Entry order matters only for repeated statuses: takeoutDoubleResponse appears twice with
        // equal values, and lookups stop at the first. The phonyClub spoken-alert flag is computed
        // here and is true for every biddingStyle other than SAYC.
        statusDictionary = new statusEntry[]//status, conv, alert, speak, ignore, hint
                {
                        obj.new statusEntry(statusType.oneNT, NORMALBID, NOALERT, SPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.balanced)),
                        obj.new statusEntry(statusType.oneNT2, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.points_to_support_1_nt_no_majors)),
                        obj.new statusEntry(statusType.passAfter1NT, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.pass_after_1nt_)),
                        obj.new statusEntry(statusType.fit6c1, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.non_transfer_bid_showing_6_card_suit)),
                        obj.new statusEntry(statusType.fit2, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.support_suit_fit)),
                        obj.new statusEntry(statusType.twoNTafter1NT, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.bid_game_after_1nt_2nt_only_with_maximum_1nt_opening_points)),
                        obj.new statusEntry(statusType.passAfter2NTInvite, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.pass_unless_maximum_1nt_opening)),
                        obj.new statusEntry(statusType.transfer1, CONVENTION, NOALERT, SPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.request_transfer_after_1nt)),
                        obj.new statusEntry(statusType.weaktakeout, NORMALBID, NOALERT, NOSPEAK, NOTAFTEROPPO, "weak takeout as we don't do transfers"),
                        obj.new statusEntry(statusType.minortransfer1, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, "request transfer to 3C for either minor"),
                        obj.new statusEntry(statusType.transfer2, NORMALBID, NOALERT, NOSPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.complete_the_transfer)),
                        obj.new statusEntry(statusType.transfer3, CONVENTION, NOALERT, NOSPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.after_transfer_show_strength_or_correct_minor_to_)),
                        obj.new statusEntry(statusType.transfer4, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.transfer_completed)),
                        //Stayman
                        obj.new statusEntry(statusType.stayman1, CONVENTION, NOALERT, SPEAK, IGNOREOPPO, BriJ.context().getString(R.string.stayman_enough_points_to_support_1_nt_to_2_level_or_3_level_if_opener_maximum_asking_for_majors)),
                        obj.new statusEntry(statusType.stayman2, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.stayman_show_major_or_2_to_deny)),
                        obj.new statusEntry(statusType.stayman3, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.stayman_choose_suit_or_nt)),
                        //1 suit open AND 2 suit open
                        obj.new statusEntry(statusType.oneSuit, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "Suit opener. If opened at the 2 level the bid can be weak or strong depending on your convention card"),
                        obj.new statusEntry(statusType.oneSuitResponse, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.response_to_one_suit_opener)),
                        obj.new statusEntry(statusType.invertedMinorWeak, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, "Inverted minor: weak jump interference bid, denies a 4-card major"),
                        obj.new statusEntry(statusType.invertedMinorStrong, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, "Inverted minor: strong (10+ hcp) bid looking for NT contract, denies a 4-card major"),
                        obj.new statusEntry(statusType.truscott2NT, CONVENTION, ALERT, NOSPEAK, IGNOREOPPO, "Truscott 2NT: supports partner's suit to the 3 level"),
                        obj.new statusEntry(statusType.truscottReply, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, "Truscott 2NT reply: shows 4 card suit or indicates fit level"),
                        obj.new statusEntry(statusType.jacoby2NT, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, "Jacoby 2NT: strong support for partner's suit at least to game level"),
                        obj.new statusEntry(statusType.jacobyStrong, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "Jacoby 2NT: rebid suit at 3 level to show a strong hand"),
                        obj.new statusEntry(statusType.jacobyBalanced, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "Jacoby 2NT: rebid NT at 3 level to show a strong, fairly balanced hand"),
                        obj.new statusEntry(statusType.jacobyWeak, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "Jacoby 2NT: rebid suit at 4 level to show a weak hand (a bid at the 3 level would be strong)"),
                        obj.new statusEntry(statusType.jacoby5card, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "Jacoby 2NT: bid new suit at 4 level to show a 5 card suit and a strong hand"),
                        obj.new statusEntry(statusType.jacobySplinter, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "Jacoby 2NT: splinter showing a singleton or void suit"),
                        obj.new statusEntry(statusType.ogust2NT, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, "Ogust 2NT: game try in NT or partner suit"),
                        obj.new statusEntry(statusType.ogustResponse, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, "After Ogust 2NT, show suit quality and hand strength: 3C poor/weak; 3D good/weak; 3H poor/good; 3S good/good"),
                        obj.new statusEntry(statusType.splinter, CONVENTION, NOALERT, NOSPEAK, NOTAFTEROPPO, "Splinter: a singleton or void in the suit bid and strong support for partner's suit at least to game level"),
                        obj.new statusEntry(statusType.passAfter1suit, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.too_few_points_to_respond)),
                        obj.new statusEntry(statusType.oneSuitRebid, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string._2nd_bid_after_opening_1_of_suit)),
                        obj.new statusEntry(statusType.stayman4, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.stayman_choose_major_if_fit_found)),
                        obj.new statusEntry(statusType.suitOvercall, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.overcall_suit_opener_with_5_cards_and_7_15_points)),
                        obj.new statusEntry(statusType.ucb, CONVENTION, ALERT, NOSPEAK, IGNOREOPPO, "Unassuming Cue Bid: 9+ hcp and good fit with partner inviting partner to jump if strong"),
                        obj.new statusEntry(statusType.jumpedAfterUcb, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "After unassuming Cue Bid: a jump signifies strength"),
                        obj.new statusEntry(statusType.strongJumpOvercall, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "Strong jump overcall with 6 cards and 12-16 points"),
                        obj.new statusEntry(statusType.weakJumpOvercall, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.weak_jump_overcall_with_6_cards_and_5_10_points)),
                        obj.new statusEntry(statusType.suitOvercallPassed, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.cannot_support_partner_s_overcall)),
                        //doubles and redouble
                        obj.new statusEntry(statusType.takeoutDouble, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string._takeout_double_showing_opening_points_and_possible_major_s_)),
                        obj.new statusEntry(statusType.penaltyDouble, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "penalty double, expecting to take down the contract"),
                        obj.new statusEntry(statusType.negativeDouble, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string._negative_double_denying_partner_suit_and_possibly_showing_other_major_s_)),
                        obj.new statusEntry(statusType.takeoutDoubleResponse, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.response_to_takeout_double_showing_major_longest_suit)),
                        obj.new statusEntry(statusType.takeoutDoubleResponse, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.response_to_takeout_double_showing_major_longest_suit)),
                        obj.new statusEntry(statusType.responsiveDouble, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.response_to_takeout_showing_points_you_choose_)),
                        obj.new statusEntry(statusType.reDouble, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.response_to_takeout_showing_points_you_choose_)),
                        obj.new statusEntry(statusType.NTdoubled, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.penalty_double_with_15_points)),
                        //Benji and weak openers
                        obj.new statusEntry(statusType.benj21, NORMALBID, NOALERT, SPEAK, IGNOREOPPO, BriJ.context().getString(R.string.weak_2_6_card_suit_with_5_10_points)),
                        obj.new statusEntry(statusType.weak3opener, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.weak_3_7_card_suit_with_5_10_points)),
                        //2NT openers and responses to 2NT openers
                        obj.new statusEntry(statusType.twoNT, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.balanced_maybe_with_a_5_card_major)),
                        obj.new statusEntry(statusType.transferAfter2NT, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.transfer_2nt_to_major_with_5_card_suit)),
                        obj.new statusEntry(statusType.transfer2NTConfirmed, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.obey_transfer_request)),
                        obj.new statusEntry(statusType.after2NTMajor, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, "Shows at least a 4 card major"),
                        obj.new statusEntry(statusType.after2NTNoMajor, CONVENTION, ALERT, NOSPEAK, IGNOREOPPO, "Hand does not have a 4 card major"),
                        obj.new statusEntry(statusType.twoNTStaymanOtherMajor, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "Hand must have the other major"),
                        obj.new statusEntry(statusType.puppetStayman, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, (C.Prefs.twoNTStayman ? "'Normal' Stayman asking for 4-card major" : BriJ.context().getString(R.string.puppet_stayman_asking_for_4_or_5_card_majors))),
                        obj.new statusEntry(statusType.twoNTStayman, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, "'Normal' 2NT Stayman asking for 4-card majors"),
                        //Baron Stayman
                        obj.new statusEntry(statusType.baron3C, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, "Baron 3C response to 2NT opener, asking for a 4-card suit"),
                        obj.new statusEntry(statusType.afterBaron3CSuit, CONVENTION, NOALERT, NOSPEAK, NOTAFTEROPPO, "Response to Baron 3C, showing a 4 cards suit"),
                        obj.new statusEntry(statusType.afterBaron3CNoSuit, CONVENTION, NOALERT, NOSPEAK, NOTAFTEROPPO, "Response to Baron 3C, showing no 4 cards suit apart from clubs"),
                        obj.new statusEntry(statusType.afterPuppetStaymanNoMajor, NORMALBID, ALERT, NOSPEAK, IGNOREOPPO, (C.Prefs.twoNTStayman ? "'Normal' Stayman denying 4-card major" : BriJ.context().getString(R.string.puppet_stayman_denying_4_or_5_card_major))),
                        obj.new statusEntry(statusType.afterPuppetStayman4cMajor, CONVENTION, ALERT, NOSPEAK, IGNOREOPPO, C.Prefs.twoNTStayman ? "'Normal' Stayman denying a 4-card major" : BriJ.context().getString(R.string.puppet_stayman_showing_1_or_two_4_card_majors)),
                        obj.new statusEntry(statusType.afterPuppetStayman5cMajor, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, (C.Prefs.twoNTStayman ? "'Normal' Stayman showing a 4-card major" : BriJ.context().getString(R.string.puppet_stayman_showing_5_card_majors))),
                        obj.new statusEntry(statusType.finalBidAfter2NT, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.final_bid_after_2nt_majors_investigation)),
                        // 2C Opener
                        obj.new statusEntry(statusType.strong2Club, CONVENTION, ALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.strong_non_benji_club_typically_20_points)),
                        // strong benji and relay
                        obj.new statusEntry(statusType.benjStrong1, CONVENTION, ALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.strong_benji_21_22_or_25_26_points_or_8_playing_tricks)),
                        obj.new statusEntry(statusType.benjStrong2, CONVENTION, ALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.strong_benji_23_24_or_27_28_points_or_10_playing_tricks)),
                        obj.new statusEntry(statusType.benjStrongRelay, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.strong_benji_relay_tell_me_more_)),
                        //extreme lower higher
                        obj.new statusEntry(statusType.elhE, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.elh_2_suited_e_xtreme_suits)),
                        obj.new statusEntry(statusType.elhL, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.elh_2_suited_l_ower_suits)),
                        obj.new statusEntry(statusType.elhH, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.elh_2_suited_h_igher_suits)),
                        obj.new statusEntry(statusType.afterElh, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.elh_pick_best_suit_use_ltc)),
                        obj.new statusEntry(statusType.asptro, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.asptro_9_cards_in_2_suits_2_s_2_s_2nt_2_5_card_minors)),
                        obj.new statusEntry(statusType.afterAsptro, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, BriJ.context().getString(R.string.asptro_relay_asking_for_other_suit)),
                        obj.new statusEntry(statusType.afterAsptroResponse, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.asptro_agreeing_partner_suit)),

                        // Landy and response to Landy
                        obj.new statusEntry(statusType.landy, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, "Landy convention showing opening points with both majors having at least 4 cards"),
                        obj.new statusEntry(statusType.afterLandyResponse, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, "Response after a Landy bid. 2D is a relay. Otherwise shows strength and / or major holding"),
                        obj.new statusEntry(statusType.afterLandyRebid, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "Landy bid and response now has been rebid to show strength and longer suit. 3C shows a very weak hand"),

                        //slam bids
                        obj.new statusEntry(statusType.fourNT, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, (C.Prefs.RKCB ? BriJ.context().getString(R.string.rkcb_asking_for_key_cards_aces_k_of_trumps_looking_for_slam) : BriJ.context().getString(R.string.blackwood_asking_for_aces_looking_for_slam))),
                        obj.new statusEntry(statusType.Gerber, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.gerber_asking_for_aces_in_nt_contract_looking_for_slam)),
                        obj.new statusEntry(statusType.quant4NT, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.quantitative_4nt_looking_for_slam_after_a_limit_nt_bid_if_partner_has_maximum)),

                        obj.new statusEntry(statusType.BlackwoodKey1, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(C.Prefs.RKCB0314 ? R.string.rkcb_i_have_3_or_0_key_cards : C.Prefs.RKCB ? R.string.rkcb_i_have_1_or_4_key_cards : R.string.i_have_0_or_4_aces)),
                        obj.new statusEntry(statusType.BlackwoodKey2, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(
                                !C.Prefs.RKCB0314 ? C.Prefs.RKCB ? R.string.rkcb_i_have_3_or_0_key_cards : R.string.i_have_1_ace : R.string.rkcb_i_have_1_or_4_key_cards)),
                        obj.new statusEntry(statusType.BlackwoodKey3, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, C.Prefs.RKCB ? BriJ.context().getString(R.string.rkcb_i_have_2_key_cards_without_q_of_trumps) : BriJ.context().getString(R.string.i_have_2_aces)),
                        obj.new statusEntry(statusType.BlackwoodKey4, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, C.Prefs.RKCB ? BriJ.context().getString(R.string.rkcb_i_have_2_key_cards_plus_q_of_trumps) : BriJ.context().getString(R.string.i_have_3_aces)),
                        obj.new statusEntry(statusType.Gerber1, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.i_have_0_or_4_aces)),
                        obj.new statusEntry(statusType.Gerber2, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.i_have_1_ace)),
                        obj.new statusEntry(statusType.Gerber3, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.i_have_2_aces)),
                        obj.new statusEntry(statusType.Gerber4, CONVENTION, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.i_have_3_aces)),
                        obj.new statusEntry(statusType.catchall, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, BriJ.context().getString(R.string.looking_for_fit_or_possible_nt_contract)),
                        //spoken alert unless the bidding style is SAYC
                        obj.new statusEntry(statusType.phonyClub, CONVENTION, NOALERT, C.Prefs.biddingStyle != C.BiddingStyleCodes.SAYC, IGNOREOPPO, BriJ.context().getString(R.string.denies_5_c_major_and_denies_4_c_diamond_suit_may_be_as_few_as_2_clubs)),
                        obj.new statusEntry(statusType.NTOvercall, NORMALBID, NOALERT, NOSPEAK, IGNOREOPPO, "shows a strong hand, with stops in the opponent's bid suits"),

                        obj.new statusEntry(statusType.twoOverOne1NT, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, " In the 2/1 system, the 1NT responder bid indicates 6-12 hcp and suggests that a suit bid is not possible at the 1 level. Unless opener is very weak, the bid is forcing for 1 round "),
                        obj.new statusEntry(statusType.twoOverOne2suit, NORMALBID, ALERT, NOSPEAK, NOTAFTEROPPO, " In the 2/1 system, a response at the 2 level indicates 13+ points (hcp + points for long suits) and also that no suit bid is possible at the 1 level. Shows 5+ cards if a major is bid at the 2 level and 3+ cards if a minor is bid at the 2 level. Forcing to game"),
                        //Crowhurst
                        obj.new statusEntry(statusType.crowhurst1NT, NORMALBID, NOALERT, NOSPEAK, NOTAFTEROPPO, " When playing the Crowhurst convention, the 1NT rebid range is extended. "),
                        obj.new statusEntry(statusType.crowhurst2C, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, " When playing the Crowhurst convention, the 2C response to a 1NT rebid asks partner to say more "),
                        obj.new statusEntry(statusType.crowhurstFinal, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, " When playing the Crowhurst convention, the response to the 2C bid shows strength and majors held: 2D = 12-14 hcp denies support or other major; 2H/2S = 12-14 hcp 3-card support or 4-card other major; 2NT = 15 hcp denies support or other major; 3C = 16 hcp denies support or other major; 3H/3S = 15/16 hcp 3-c support or 4-c other major. "),

                        //New Minor Forcing
                        obj.new statusEntry(statusType.nmf1NT, NORMALBID, NOALERT, NOSPEAK, NOTAFTEROPPO, " When playing the New Minor Forcing convention the NT rebid strength is unchanged. "),
                        obj.new statusEntry(statusType.nmf2minor, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, " When playing the New Minor Forcing convention, the 2 minor response to a 1NT rebid asks partner to say more "),
                        obj.new statusEntry(statusType.nmfFinal, NORMALBID, ALERT, NOSPEAK, NOTAFTEROPPO, " When playing the New Minor Forcing convention, the response to the 2 minor bid should show strength and majors held: 2H/2S = 3-card support for partner's major or 4-cards in other major, lower end of point range; 3H/3S = 3-card support for partner's major or 4-cards in other major, upper end of point range; 2NT = denies support or other major, lower end of point range; 3NT = denies support or other major, upper end of point range. "),
                        obj.new statusEntry(statusType.fourthSuitForcing, CONVENTION, ALERT, NOSPEAK, NOTAFTEROPPO, " 4th suit forcing, used to ask partner to bid again, showing best fit or potentially to find a NT contract with stops in the unbid suit")
                };

    }

    /**
     * Linear scan over statusDictionary that returns the first entry whose type equals status.
     * Returns null when no entry has that status, including for a null status, because every
     * entry's type is a non-null constant. Throws NullPointerException if the dictionary has not
     * been built.
     */
    static statusEntry GetBidProperties(statusType status) {
        for (statusEntry entry : statusDictionary) {
            if (entry.type == status)
                return entry;
        }
        return null;
    }


    //returns if the status is conventional
    static boolean IsConventional(statusType status) {
        // A missing entry yields false, so statuses without an entry, such as noPrevBid, pass and
        // any, count as ordinary bids.
        statusEntry entry = GetBidProperties(status);
        Log.i(TAG, "IsConventional: " + (entry == null ? "null" : Boolean.toString(entry.conventional)));
        if (entry != null)
            return entry.conventional;
        return false;
    }


    /**
     * Builds the hint for a status, adjusted by the bid that produced it. It may first rewrite
     * status and bidCard.Status to phonyClub, and it returns a fixed text for benjStrongRelay.
     * Otherwise it takes the first dictionary entry for the status, starts from that entry's hint
     * (or from a preference-based text for oneSuit) and appends suffixes for the entry's flags.
     * bidCard may be null, in which case the phonyClub swap and the oneSuit text are skipped.
     */
    static public String GetHint(statusType status, BidView bidCard) {

        // Logs the status and the bid with explicit null checks, so a null argument does not throw
        // here.
        Log.i(TAG, "GetHint status=" + (status == null ? "null" : status.toString()) + " bidCard=" + (bidCard == null ? "null" : bidCard.ToString()));

        // All four conditions must hold: oneSuit status, five-card majors on, a bid supplied, and
        // a level-1 club. So 1 of C.CLUB with fiveCardMajors true becomes phonyClub, while 2 of
        // C.CLUB stays oneSuit.
        if (status == statusType.oneSuit && C.Prefs.fiveCardMajors && bidCard != null &&
                bidCard.mBidSuit == C.CLUB && bidCard.mBidLevel == 1) {
            status = statusType.phonyClub;
            // Writes back into the caller's bid object, so asking for a hint changes
            // bidCard.Status, and later readers of that bid see phonyClub.
            bidCard.Status = status;
        }

        //special cases
        if (status == statusType.benjStrongRelay)
            return "relay after strong 2C or strong benji bid";

        for (statusEntry entry : statusDictionary) {
            if (entry.type == status) {

                String hint = entry.hint;
                // Only oneSuit gets a rebuilt text. A level-1 club under five-card majors has
                // already become phonyClub, so the one-level sentence covers the other suits, or
                // clubs when five-card majors are off.
                if (status == statusType.oneSuit && bidCard != null) {

                    // Level 1 uses C.Prefs.oneSuitMin and C.Prefs.oneNTMax + 1; any other level, 3
                    // included, uses C.Prefs.oneSuitMax + 1. With oneSuitMin 12, oneNTMax 14 and
                    // oneSuitMax 21, this gives "One level suit opener with 12+ points or may be
                    // balanced with 15+ high card points" or "Two level suit opener with 22+
                    // points".
                    if (bidCard.mBidLevel == 1)
                        hint = "One level suit opener with " + Integer.toString(C.Prefs.oneSuitMin)
                                + "+ points or may be balanced with " + Integer.toString(C.Prefs.oneNTMax + 1) + "+ high card points";
                    else
                        hint = "Two level suit opener with " + Integer.toString(C.Prefs.oneSuitMax + 1) + "+ points";
                }

                // Suffixes are appended in a fixed order: conventional, alertable, spoken alert,
                // then intervention. An entry with every flag set therefore gets all four, in that
                // order.
                if (entry.conventional)
                    hint += BriJ.context().getString(R.string._conventional_bid);
                if (entry.alertable)
                    hint += BriJ.context().getString(R.string._alertable);
                if (entry.speakAlert)
                    hint += BriJ.context().getString(R.string._with_spoken_alert);
                // The intervention note needs both flags and a real call in rhoBid; null or a pass
                // adds nothing. Copying rhoBid into a local keeps the null test and IsPass on the
                // same object, even if the static field is reassigned in between.
                if (entry.conventional && entry.ignoreIntervention) {
                    BidView ro = rhoBid;
                    if (ro != null && !ro.IsPass())
                        hint += BriJ.context().getString(R.string._can_ignore_intervention_by_opposition);
                }
                return hint;
            }
        }
        // Reached for a null status, for a status without an entry, and when statusDictionary is
        // empty; no suffixes are added.
        return BriJ.context().getString(R.string._normal_bid);
    }


    /**
     * Rewrites placeholders in every hint, in place. For each entry it first replaces every
     * occurrence of olds1 with oldvs as decimal text, then every occurrence of olds2 with newvs.
     * Order matters: digits written by the first step are replaced again if olds2 matches them.
     * For example, with olds1 "[a]", oldvs 12, olds2 "[b]" and newvs 15, "from [a] to [b]" becomes
     * "from 12 to 15". String.replace throws NullPointerException when olds1 or olds2 is null.
     */
    public static void ChangeStatusDictionary(String olds1, String olds2, int oldvs, int newvs) {
        for (statusEntry stat : statusDictionary) {
            stat.hint = stat.hint.replace(olds1, Integer.toString(oldvs));
            // Logs each hint after the first replacement, one line per entry.
            Log.i(TAG, "entry " + stat.hint);
            stat.hint = stat.hint.replace(olds2, Integer.toString(newvs));
        }
    }

    /**
     * Flags and hint for one status. It is an inner, non-static class, so instances need an
     * enclosing BidEngineCtl, which obj supplies. In this class, hint is the only field changed
     * after construction, by ChangeStatusDictionary.
     */
    class statusEntry {
        statusType type;
        String hint;
        boolean conventional;
        boolean alertable;
        boolean speakAlert;
        boolean ignoreIntervention;

        /**
         * Stores the arguments as given. The hint is the last parameter but maps to the second
         * field, so the row text must be the final argument.
         */
        public statusEntry(statusType stat, boolean conv, boolean alert, boolean spk, boolean ignore, String desc) {
            type = stat;
            hint = desc;
            conventional = conv;
            alertable = alert;
            speakAlert = spk;
            ignoreIntervention = ignore;
        }
    }

}
