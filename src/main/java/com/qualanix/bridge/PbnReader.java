/*
 * Lists deal files (.pbn and .lin) under C.dealDir, lets the user walk into folders, pick a file
 * and then a board, parses that board's PBN tag lines into static fields and returns them to the
 * calling activity in the result intent. onCreate picks one path: an imported file, a direct load
 * of a named file or board, a step to the next or previous board, or the file list. All Store*
 * parsers share the static reader dIS and current line strLine; block parsers leave strLine on the
 * first line they did not consume. A .lin file is converted and read back as temp.pbn. Static
 * helpers also seed the built-in folders and save the table as a PBN file.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists and loads deals from .pbn / .lin files in the deal folder.
 */
public class PbnReader extends Activity {
    static  String TAG = "PbnReader: ";
    private static final int DIALOG_LOAD_FILE = 1000;
    private static final int DIALOG_LOAD_BOARD = 1001;
    private static Dialog mLoadDialog;
    /**
     * Result code passed to setResult, and the dealer ReloadDeal hands to BidCtl. StoreDeal resets
     * it to NODIRECTION; StoreDealer or StoreCards then sets it from the board being parsed.
     */
    static int dealer = C.NODIRECTION; // put out of range (for PBN '[Deal' string
    /**
     * Names in mPath that passed the filter of loadFileList, in display order; LoadDeal copies
     * them into mPbnList.
     */
    private static String[] mFileList;
    /**
     * Folder being listed or read: C.dealDir, plus '/' and mFolder when mFolder is non-empty.
     * loadFileList, LoadNextDeal and SaveDeal rebuild it; LoadSpecificBoard sets it to C.dealDir
     * alone.
     */
    private static File mPath;
    /**
     * Folder relative to C.dealDir; null or empty means C.dealDir itself.
     */
    private static String mFolder;
    /**
     * Vulnerability of the parsed board as one of V_NONE to V_ALL; StoreDeal resets it to V_NONE
     * before each board.
     */
    private static int mVuln;
    /**
     * Pair number from a % PairNo line; score rows naming this pair are marked with '!' and
     * highlighted.
     */
    public static int mPairNo;
    private static int mPairType; // 0 = NS 1 == EW 2 = n/a
    private String mChosenFile;
    /**
     * Reader shared by every parser in this class: each load method opens it on a file, and the
     * Store* methods read on from wherever it stands.
     */
    private static DataInputStream dIS;
    /**
     * Score rows of the current board joined by newlines; BrdAdapter treats a non-empty value as
     * the sign that the board had a score table.
     */
    private static String mScoreTable = "";
    private static String mAuction = "";
    private static String mPlay = "";
    private static String mContract = "";
    private static String mDeclarer = "";
    private static String mTricksMade = "";
    private static String mEvent = "";
    private static String mTournamentResults = "";
    private static String mFileDesc = "";
    private static String mPlayers = "";
    /**
     * Makeable-contract rows from StoreMakeables, followed by the [OptimumScore line (empty text
     * if none) that StoreDeal appends at the end of each board.
     */
    private static ArrayList<String> mMakeList = new ArrayList<>(20); // optimumScore
    private Activity thisActivity;
    MyAdapter mPbnlistAdapter;
    ListView mPbnListView;
    BrdAdapter mBrdlistAdapter;
    ListView mBrdListView;
    /**
     * Array copy of mBoardArray made by loadBoardList; LoadPrevBoard walks it and BrdAdapter
     * indexes it by list position, so it has to be in the same order as mBrdList.
     */
    private String[] mBoardList = null;
    private ArrayList<String> mBoardArray = new ArrayList<>();
    /**
     * Stack of entry names clicked in the file list; onBackPressed pops it to go up one level.
     */
    private ArrayList<Node> mHierarchy = new ArrayList<>(0);
    /**
     * When non-empty, onCreate takes only the last element of this path as the file name and reads
     * it from the IMPORT folder; GetBoard also looks there.
     */
    public static String intentPbnPath = "";
    private String mChosenBoard;
    /**
     * Name and folder last chosen in the save dialog; the folder spinner updates mSaveDealFolder,
     * and "--" stands for C.dealDir itself.
     */
    static String mSaveDealFileName = "xx";
    static String mSaveDealFolder = "--";
    /**
     * Free text written after [Filename by SaveDeal and read back by StoreFilenameDescription.
     */
    static String mDescription ="";
    Bundle state;
    static ArrayList<String> mPbnList = new ArrayList<>(0); //filenames in user specified directory
    static ArrayList<String> mBrdList = new ArrayList<>(0); //board names in the chosen file
    /**
     * Set true by BrdAdapter when the loaded board had score rows; both adapters clear it on each
     * click.
     */
    static boolean dealWasLoadedFromBoardList = false;

    /**
     * Current line of dIS. Parsers that read ahead leave the line they stopped on here, and their
     * callers test it before reading again.
     */
    private static String strLine;
    /**
     * Line prefixes matched with startsWith. Each match is guarded by a length test near the
     * prefix length, and the matching Store* method then cuts the value at a fixed offset past the
     * opening quote.
     */
    static final String strMyPairNo  = "% PairNo";
    static final String strDealer = "[Dealer";
    static final String strEvent = "[Event";
    static final String strFileDesc = "% FileDesc";
    static final String strPlayers = "% PlayerNames";
    static final String strAuction = "[Auction";
    static final String strContract = "[Contract";
    static final String strDeclarer = "[Declarer";
    static final String strTricksMade = "[MadeTricks";
    static final String strPlay = "[Play";
    static final String strTournamentResults = "[SessionResults";
    static final String strFileName = "[Filename";
    /**
     * Intent extra keys: onCreate reads the file, board, folder, direction and direct-load keys;
     * SendIntentResponse writes the parsed fields back under the others.
     */
    public final static String P_CHOSEN_FILE = "pbnfilename";
    public final static String P_CHOSEN_BOARD = "pbnlastboard";
    public final static String P_FOLDER = "";
    public final static String P_AUCTION="auction";
    public final static String P_CONTRACT=  "contract";
    public final static String P_DECLARER= "declarer";
    public final static String P_TRICKS_MADE="tricksmade";
    public final static String P_PLAY="play";
    public final static String P_RESULTS="scoretable";
    public final static String P_VULNERABILTY="vulnerability";
    public final static String P_MAKEABLE_CONTRACTS="makeablecontracts";
    public final static String P_EVENT="event";
    public final static String P_TOURNAMENT_RESULTS="tournamentResults";
    public final static String P_FILE_DESC="fileDesc";
    public final static String P_PLAYERS="players";
    public final static String P_DIRECTION = "NEXT";  // replay
    public final static String P_DESCRIPTION="description";
    /**
     * The value stored under this key is compared with the text "true" in onCreate to choose a
     * direct load.
     */
    public final static String P_LOAD_DIRECT = "false";
    /**
     * Set together with result code -1 when the requested board or its deal can't be found.
     */
    public final static String P_PBN_ERROR = "com.qualanix.begina.ComingFrom";
    private static final String PBNTYPE = ".pbn";
    private static final String LINTYPE = ".lin";
    /**
     * Name under which converted .lin text is written and read back; SendIntentResponse does not
     * send it as the chosen file.
     */
    private static final String TEMP_PBN = "temp.pbn";
    /**
     * Folder names under C.dealDir, each starting with '-'. CreateTempPbnFiles creates and fills
     * most of them, and isFolderNameReserved keeps saves out of several.
     */
    static final String REDBOOK = "-EBU RED BOOK";
    static final String RECENT_GAMES = "-RECENT-GAMES";
    static final String FASTTRACK = "-EBU FAST TRACK";
    static final String GREENBOOK = "-EBU GREEN BOOK";
    static final String TOURNAMENT = "-INTERNATIONALS";
    static final String OLD_TOURNAMENT = "-TOURNAMENT";
    static final String NORMPBNS = "-NormPbns";
    static final String CLUB = "-CLUB";
    static final String CLUB_SESSION_SAMPLES = "-CLUB-SESSION-SAMPLES";
    static final String CLUB_SESSION_SAMPLES2 = "-CLUB-SESSION-SAMPLES2";
    static final String MYDEALS = "-MYDEALS";
    static final String IMPORT = "-IMPORT";
    static final String JACKLESSONS = "-Alex Morgan - Total Beginners";

    // vulnerability values
    public static final int V_NONE = 0;
    /**
     * StoreVulnerability maps the [Vulnerable text onto these four values, and SaveDeal uses the
     * value to index C.vuln.
     */
    public static final int V_NS = 1;
    public static final int V_EW = 2;
    public static final int V_ALL = 3;

    /**
     * Reads the starting intent and branches: a pending intentPbnPath loads from the IMPORT
     * folder; a named file with the direct extra "true" lists its boards or loads one board; a
     * named file without it steps to the next or previous board, falling back to its board list at
     * either end; no file shows the file list of mPath.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        thisActivity = this;
        // Lets a touch outside the window close the activity; the call exists only from API 11,
        // hence the version test.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(true);   // specified in API 11
        }
        // get intent data
        final Intent starter = getIntent();
        mChosenFile = starter.getStringExtra(P_CHOSEN_FILE);
        mChosenBoard = starter.getStringExtra(P_CHOSEN_BOARD);
        if (mChosenBoard == null) mChosenBoard = "*"; // '*' = no specific board chosen
        mFolder = starter.getStringExtra(P_FOLDER); // relpath to dealDir
        String direction = starter.getStringExtra(P_DIRECTION);
        Log.d(TAG, "mFolder = " + (mFolder == null ? "null" : mFolder));
        String direct = starter.getStringExtra(P_LOAD_DIRECT);
        // Called before C.dealDir is read to build mPath.
        C.SetStorageFolder();
        mPath = new File(C.dealDir +
                ((mFolder == null || mFolder.equals("")) ? "" : "/" + mFolder));
        // StoreDeal does not clear these file-level fields, so within this activity a board
        // without such tags keeps what earlier lines of the file set.
        mEvent = "";             // eventstring
        mFileDesc = "";          //filedescstring
        mPlayers = "";           //playersstring
        mContract = "";
        mDeclarer = "";
        mTricksMade = "";
        mTournamentResults = "";
        mMakeList.clear();
        Log.d(TAG, "OnCreate: mChosenFile = " + (mChosenFile == null ? "null" : mChosenFile) +
                ", mChosenBoard = " + (mChosenBoard == null ? "null" : mChosenBoard) +
                (direct == null  ? "direct = null" : "direct = " + direct));

        // super.onCreate is called here because this branch returns before the call at the end of
        // the method. The file is read from the IMPORT subfolder of C.dealDir, not from mPath.
        if (!intentPbnPath.equals("")) {
            super.onCreate(savedInstanceState);
            mChosenFile = new File(intentPbnPath).getName();
            mFolder = IMPORT;   // temp.pbn for a .lin goes there too, where it is read back
            GetDealsFromPbn(new File(C.dealDir + "/" + IMPORT), mChosenFile);
            return;
        }
        // initialise file and board list views
        establishPbnFileListView();

        // determined which deal to be loaded: replay, recall game or list new deal
        if (mChosenFile != null && !mChosenFile.equalsIgnoreCase("")) {
            if (!mChosenFile.endsWith(PBNTYPE) && !mChosenFile.endsWith(LINTYPE))
                mChosenFile = mChosenFile + PBNTYPE;
            // Direct load: a board of "*" asks for the whole board list, any other value names the
            // board to load.
            if (direct != null && direct.equals("true")) {
                if (mChosenBoard.equals("*"))
                    GetDealsFromPbn(mPath, mChosenFile);
                else
                    GetBoard(mPath, mChosenFile, mChosenBoard);
            }
            else {
                // Any direction other than "NEXT" steps backwards. The direction extra has to be
                // present on this path.
                boolean nextDeal = LoadNextDeal(direction.equals("NEXT"));
                if (!nextDeal) {    // end of *.pbn: list the deals for user to select next
                    mChosenFile = GetChosenFile(mChosenFile); //-LIN or temp
                    GetDealsFromPbn(mPath, mChosenFile);
                }
            }
        }
        else {
            // With no file named, the folder in mPath is listed for the user.
            LoadDeal();
       }
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the file-list layout and binds mPbnList to a MyAdapter. Cancel goes through
     * onBackPressed, so it climbs one folder level before it finishes. The list keeps its old
     * content until LoadDeal refills it.
     */
    void establishPbnFileListView() {
        setContentView(R.layout.pbnlisttop);
        Button cancel = (Button) findViewById(R.id.filelistcancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mPbnListView = (ListView) findViewById(R.id.pbnlistview);
        if (mPbnListView == null) {
            Log.d(TAG, "null pbnListView");
        }
        mPbnlistAdapter = new MyAdapter(thisActivity, mPbnList);
        mPbnListView.setAdapter(mPbnlistAdapter);
    }

    /**
     * Same set-up for boards: brdlisttop is shown, its list view (id pbnlistview) gets a
     * BrdAdapter over mBrdList, and cancel also goes through onBackPressed.
     */
    void establishBrdListView() {
        setContentView(R.layout.brdlisttop);
        mBrdListView = (ListView) findViewById(R.id.pbnlistview);
        if (mBrdListView == null) {
            Log.d(TAG, "null brdListView");
        }
        Button cancel = (Button) findViewById(R.id.brdlistcancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBrdlistAdapter = new BrdAdapter(thisActivity, mBrdList);
        mBrdListView.setAdapter(mBrdlistAdapter);
    }


    /**
     * Refreshes the file list for mFolder. loadFileList runs first because it rebuilds mPath and
     * mFileList; the view is then reinstalled and mPbnList refilled before the adapter is told. An
     * unreadable folder leaves mFileList null and the list empty.
     */
    void LoadDeal() {
        loadFileList(); // refresh displays the filesz in mPath
        establishPbnFileListView();
        mPbnList.clear();
        if (mFileList != null) {
            Collections.addAll(mPbnList, mFileList);
        }
        mPbnlistAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mPath from mFolder and maps a .lin name to temp.pbn before stepping. Returns
     * whether a board was loaded and the result sent.
     */
    boolean LoadNextDeal(Boolean forward ) { // look in PBN file for next board
        Log.d(TAG, "brijgames dir = " + C.dealDir);
        mPath = new File(C.dealDir + ((mFolder == null || mFolder.equals("")) ? "" : "/" + mFolder));
        Log.d(TAG, " LoadNextDeal entry");
        if(forward) return LoadNextBoard(mPath, GetChosenFile(mChosenFile), mChosenBoard);
        else return LoadPrevBoard(mPath, GetChosenFile(mChosenFile), mChosenBoard);
    }
   /**
    * A name ending in .lin in any letter case becomes temp.pbn, the name given to WritePbn for
    * converted output; e.g. "Game.LIN" gives "temp.pbn", while "a.pbn" is returned unchanged.
    */
   String GetChosenFile(String choice) { // special handling for .lin
        String newChoice = choice;
        if (choice.toLowerCase().endsWith(LINTYPE)) newChoice = TEMP_PBN;
        return newChoice;
    }

    /**
     * Scans the file from the top, storing event, session results, file description and players as
     * they appear. At the [Board line whose key equals ChosenBoard (ignoring case) it reads on to
     * the next [Board line, makes that board current and lets StoreDeal parse it. Returns true
     * after sending the result and finishing; false when the file can't be opened, the chosen
     * board is last or absent, or StoreDeal finds no deal (the activity also finishes in the first
     * and last of these).
     */
    private boolean LoadNextBoard(File path, String pbnFileName, String ChosenBoard) {
        File fIn = new File(path, pbnFileName);
        FileInputStream fstream;
        try {
            Log.d(TAG, " create FileInputStream for pbnFile " + fIn.toString());
            fstream = new FileInputStream(fIn);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "failed to create new FileInputStream for pbn");
            e.printStackTrace();
            this.finish();
            return false;
        }
        Log.d(TAG, " get new DataInputStream");
        dIS = new DataInputStream(fstream);
        mBoardArray.clear();
        try {
            while ((strLine = dIS.readLine() ) != null) {
                Log.d(TAG, " got next line " + strLine);
                // Process line
                if (strLine.length() >= 6 && strLine.startsWith(strEvent)) {
                    Log.i(TAG, "1: [Event line found");
                    StoreEvent(strLine);
                }
                if (strLine.length() >= 15 && strLine.startsWith(strTournamentResults)) {
                    Log.i(TAG, "1: % SessionResults line found");
                    StoreTournamentResults(strLine);
                }
                if (strLine.length() >= 10 && strLine.startsWith(strFileDesc)) {
                    Log.i(TAG, "1: % FileDesc line found");
                    StoreFileDesc(strLine);
                    // StoreFileDesc reads ahead past the description. The line it stops on is
                    // checked below, before the next loop pass reads on.
                    if (strLine == null) break;
                }
                if (strLine.length() >= 13 && strLine.startsWith(strPlayers)) {
                    Log.i(TAG, "1: % PlayerNames line found");
                    StorePlayers(strLine);
                }
                // ChosenBoard is compared with the key from GetBoardFromLine, so it has to be in
                // that same form.
                if (strLine.startsWith("[Board")
                        && ChosenBoard!= null && ChosenBoard.equalsIgnoreCase(GetBoardFromLine(strLine))) {
                    Log.d(TAG, " found board " +  strLine);
                    while ((strLine = dIS.readLine() ) != null) {
                        Log.d(TAG, " got next line looking for next board " + strLine);
                        if (strLine.startsWith("[Board")) { // we have found next board
                            // mChosenBoard is set before StoreDeal so the response names the new
                            // board. strLine still holds this [Board line, which StoreDeal counts
                            // as already read, so StoreDeal stops at the board after it.
                            mChosenBoard = (GetBoardFromLine(strLine)); // next board for replay
                            if (StoreDeal()) {
                                Log.d(TAG, "deal found for board " + ChosenBoard);
                                // The plain starting intent is set first; SendIntentResponse then
                                // fills that same intent and sets the result again with every
                                // field.
                                this.setResult(dealer, getIntent());
                                SendIntentResponse();
                                this.finish();
                                dIS.close();
                                return true;
                            }
                            else {
                                Log.e(TAG, "deal missing for board " + ChosenBoard);
                                this.finish();  // something wrong with PBN file
                                dIS.close();
                                return false;
                            }
                        }
                    }
                }
            }
            dIS.close();
        } catch (IOException ez) {
            Log.e(TAG, " readLine fails for boardCount" );
            ez.printStackTrace();
        }
        Log.d(TAG,"no more deals following board " + (ChosenBoard == null
                ? "null": ChosenBoard));
        return false; // last deal in file
    }

    /**
     * Walks the board list up to chosenBoard. The board just before it is loaded. Returns false
     * when chosenBoard is first in the list, or when no board name precedes it.
     */
    private boolean LoadPrevBoard(File path, String pbnFileName, final String chosenBoard) {
         // Reloads mBoardList from the file; a file with no [Board line gives the single key
         // "brd1".
         int boardCount = loadBoardList(path, pbnFileName);
         String prev = "";
         // prev trails the loop by one entry. Keys A, B, C with chosenBoard C give B; with A they
         // give "" because nothing precedes it. A chosenBoard not in the list leaves prev at the
         // last key, here C.
         for (int i = 0; i < boardCount; i++) {
             Log.d(TAG, "Looking for current board; found " + mBoardList[i] + "cf " + chosenBoard);
            if (mBoardList[i].equals(chosenBoard)) {
                break;
            }
            prev = mBoardList[i];
        }
        // An empty prev also results when the list is empty, or when the first board is chosenBoard
        // itself.
        if (prev.equals("")) {
            Log.d(TAG,"no more deals preceding board " + (chosenBoard == null ? "null" : chosenBoard));
            return false;
        }
        else{
             // LoadSpecificBoard opens the file under mFolder, adding .pbn if missing; its result
             // is not checked, so the response carries whatever the parsers stored.
             mChosenBoard = prev;
             LoadSpecificBoard(pbnFileName, prev);
             Log.d(TAG, "deal found for prevboard " + prev);
             this.SendIntentResponse();
             this.finish();
             return true;
        }
    }

    /**
     * Copies every parsed field into the starting intent and sets it as the result, with dealer as
     * result code. Because the starting intent is reused, a file-name extra it arrived with stays
     * in place when the current file is temp.pbn. A null mChosenFile is sent as "file-launched".
     */
    void SendIntentResponse() { // tested return intent
        Log.i(TAG, "SendIntentResponse executed for chosen file: " + mChosenFile);
        if (mChosenFile == null) mChosenFile = "file-launched"; // file launched from file open
        final Intent ChosenItems = getIntent();

        if (!mChosenFile.equals(TEMP_PBN)) ChosenItems.putExtra(P_CHOSEN_FILE, mChosenFile);
        ChosenItems.putExtra(P_CHOSEN_BOARD, mChosenBoard);
        ChosenItems.putExtra(P_FOLDER, mFolder); // send back
        ChosenItems.putExtra(P_VULNERABILTY, mVuln);
        ChosenItems.putStringArrayListExtra(P_MAKEABLE_CONTRACTS, mMakeList);
        ChosenItems.putExtra(P_RESULTS, mScoreTable);
        ChosenItems.putExtra(P_AUCTION, mAuction);
        ChosenItems.putExtra(P_DESCRIPTION, mDescription);
        ChosenItems.putExtra(P_PLAY, mPlay);
        ChosenItems.putExtra(P_CONTRACT, mContract);
        ChosenItems.putExtra(P_DECLARER, mDeclarer);
        ChosenItems.putExtra(P_TRICKS_MADE, mTricksMade);
        ChosenItems.putExtra(P_EVENT, mEvent);
        ChosenItems.putExtra(P_TOURNAMENT_RESULTS, mTournamentResults);
        ChosenItems.putExtra(P_FILE_DESC, mFileDesc);
        ChosenItems.putExtra(P_PLAYERS, mPlayers);
        this.setResult(dealer, ChosenItems);
    }

    /**
     * Returns the line without its first and last characters: end is the larger of the length and
     * the index of ']', which is always the length. For [Board "12"] (length 12) the result is
     * Board "12", characters 1 to 10.
     */
    static String GetBoardFromLine(String line) {
        int start = 1; //chop [Board "
        int end = line.indexOf("]");
        end = Math.max(line.length(), end);
        return line.substring(start, end -1); //chop "]
    }

    /**
     * Reads the entries of mPath into mFileList, newest first or by name. Only names containing
     * .pbn or .lin, and folders, are kept. The loop runs twice with the same result.
     */
    public boolean loadFileList() {
        // Each pass rebuilds mPath from mFolder before listing it.
        Log.i(TAG, "brijgames dir) = " + C.dealDir);
        mPath = new File(C.dealDir + ((mFolder == null || mFolder.equals("")) ? "" : "/" + mFolder));
        Log.d(TAG,"mPath=" + mPath.toString());
        try {
            // mkdirs creates the folder and its parents when missing, so a new folder lists as
            // empty.
            mPath.mkdirs();
            Log.d(TAG,"dir made and wd changed");
        }
         catch(SecurityException e){
            Log.d(TAG,"unable to write on the ExternalStorageDirectory "+e.toString());
        }
                Log.d(TAG,"mPath exists - setting *.pbn; *.lin filter ");
        // contains rather than endsWith, so a name such as "a.pbn.bak" is also listed; every
        // subfolder is listed whatever its name.
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                File sel = new File(dir, name);
                return (name.contains(PBNTYPE) || name.contains(LINTYPE)
                        || sel.isDirectory());
            }
        };
        for (int i = 0; i < 2; i++) {
            mFileList = mPath.list(filter);
            // Date order applies only inside a non-empty mFolder whose name does not start with
            // -CLUB-SESSION-SAMPLES, a prefix that also covers -CLUB-SESSION-SAMPLES2. C.dealDir
            // itself is always sorted by name.
            if (C.Prefs.filesSortedByDate && mFolder != null && !mFolder.equals("") && !mFolder.startsWith(CLUB_SESSION_SAMPLES)) {
                File[] files = mPath.listFiles(filter) ;
                if (files != null && files.length > 0) {
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) { // newest first
                            // o2 compared with o1 puts the newest first: modification times 200
                            // and 100 put the 200 file ahead.
                            return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                        }
                    });
                    mFileList = new String[files.length];
                    for (int j = 0; j < files.length; j++)
                        mFileList[j] = files[j].getName();
                }
            }
            else { // order by name - sort if not empty
                if (mFileList != null && mFileList.length > 0) {
                    // Natural String order compares UTF-16 codes, so '-' folders sort before
                    // digits and letters, and upper-case names before lower-case ones.
                    Arrays.sort(mFileList);
                }
            }
            if (mFileList != null && mFileList.length != 0) {
                for (String s : mFileList)
                    Log.d(TAG, "FileList string: " + s);
            }
        }
        return true;
    }

    /**
     * Lists subfolders of the current mFolder, in File.list order, behind a first entry "--" that
     * stands for C.dealDir; e.g. folders A and B give "--", A, B. With filterReqd, names that
     * isFolderNameReserved accepts are dropped. A failed listing gives just "--"; null is returned
     * only on a SecurityException from mkdirs.
     */
    private static String[] getSaveDealFolderList(final boolean filterReqd) {
        Log.i(TAG, "loadFolderList brijgames dir) = " + C.dealDir);
        File path = new File(C.dealDir + ((mFolder == null || mFolder.equals("")) ? "" : "/" + mFolder));
        Log.d(TAG,"path=" + path.toString());
        try {
            path.mkdirs();
            Log.d(TAG,"dir made and wd changed");
        }
        catch(SecurityException e){
            Log.d(TAG,"unable to write on the ExternalStorageDirectory "+e.toString());
            return null;
        }
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                File sel = new File(dir, name);
                if (!sel.isDirectory())
                    return false;
                if (filterReqd)
                    return !isFolderNameReserved(name);
                else return true;
            }
        };
        String[] filteredList = path.list(filter);
        String[] folderList;
        if (filteredList == null) folderList = new String[]{"--"};   // root
        else {
            folderList = new String[(filteredList.length + 1)]; // add root folder
            folderList[0] = "--";
            for (int i = 0; i < filteredList.length; i++) // add root dir
                folderList[i + 1] = filteredList[i];

        }
        return folderList;
    }

    /**
     * Every '/' is removed and an exact match is then needed, so "-INTERNATIONALS/" is reserved
     * while "-INTERNATIONALS2" is not, nor are -CLUB, -MYDEALS, -IMPORT or -RECENT-GAMES.
     * MyAdapter uses this to hide delete buttons, and the save dialog to leave these folders out
     * of its list.
     */
    public static boolean isFolderNameReserved(String s) { // never save any deal in these folders
        if (s == null) return false;
        s = s.replace("/", "");
        if (s.equals(TOURNAMENT)) return true;
        if (s.equals(CLUB_SESSION_SAMPLES)) return true;
        if (s.equals(CLUB_SESSION_SAMPLES2)) return true;
        if (s.equals(REDBOOK)) return true;
        if (s.equals(FASTTRACK)) return true;
        if (s.equals(GREENBOOK)) return true;
        if (s.equals(JACKLESSONS)) return true;
        return false;
    }

    //================================================================================
    //             REDBOOK, FASTTRACK, GREENBOOK, TOURNAMENT, CLUB, MYDEALS
    //================================================================================
    // copies some files in the brijgames dir
    static void CreateTempPbnFiles(String dealDir) {
        // Seeds the deal folders: creates -IMPORT, -RECENT-GAMES and -CLUB with sampledeal.pbn,
        // fills both session-sample folders, drops -TOURNAMENT and fills the newer tournament
        // folder, drops -NormPbns, then deletes, recreates and refills the four book and lesson
        // folders. A failure only shows a toast and the next step still runs, so one folder that
        // can't be made does not stop the rest.
        Log.i(TAG, "CreateTempPbnFiles brijgames dir = " + C.dealDir);
        //create import folder
        boolean res = CreateFolder(IMPORT);
        if (!res) {Toast.makeText(BriJ.context(), "Can't create folder for import files",
                Toast.LENGTH_LONG).show();}
        // create recent games folder
        res = CreateFolder(RECENT_GAMES);
        if (!res) {Toast.makeText(BriJ.context(), "Can't create folder for recent game deal files",
                Toast.LENGTH_LONG).show();}

        // club folder
        res = CreateFolder(CLUB);
        if (!res) {Toast.makeText(BriJ.context(), "Can't create folder for deal files",
                Toast.LENGTH_LONG).show();}
        // Copied even when the folder already existed: CopyFileFromRaw deletes an old
        // sampledeal.pbn first.
        res = CopyFileFromRaw(CLUB, "sampledeal.pbn", R.raw.samplepbn);
        if (!res) {Toast.makeText(BriJ.context(), "Can't create samplepbn deal file",
                Toast.LENGTH_LONG).show();}

        //CLUB_SESSION_SAMPLES folder
        PopulateClubSessionSamples();

        //CLUB_SESSION_SAMPLES2 folder
        PopulateClubSessionSamples2();

        // TOURNAMENT folder; the old tournament folder is removed
        deleteFolder(OLD_TOURNAMENT);
        res = CreateFolder(TOURNAMENT);
        if (!res) {Toast.makeText(BriJ.context(), "Can't create folder for deal files",
                Toast.LENGTH_LONG).show();
        }
        PopulateTOURNAMENT();

        // NORMPBNS folder is removed and not recreated
        deleteFolder(NORMPBNS);

        // EBU RED BOOK folder: force recreation
        deleteFolder(REDBOOK);
        // Deleting before creating leaves only the files copied below; deleteFolder removes one
        // level of entries.
        res = CreateFolder(REDBOOK);
        if (!res) {Toast.makeText(BriJ.context(), "Can't create folder for pbn deal files",
                Toast.LENGTH_LONG).show();}
        CopyRedBookFiles();

        // FASTTRACK folder: recreated and repopulated each time
        deleteFolder(FASTTRACK);
        res = CreateFolder(FASTTRACK);
        if (!res) {Toast.makeText(BriJ.context(), "Can't create FASTTRACK BOOK folder for pbn deal files",
                Toast.LENGTH_LONG).show();}
        PopulateFASTTRACK();

        // GREENBOOK folder: recreated and repopulated each time
        deleteFolder(GREENBOOK);
        res = CreateFolder(GREENBOOK);
        if (!res) {Toast.makeText(BriJ.context(), "Can't create GREEN BOOK folder for pbn deal files",
                Toast.LENGTH_LONG).show();}
        PopulateGREENBOOK();

        // JACKLESSONS folder: recreated and repopulated each time
        deleteFolder(JACKLESSONS);
        res = CreateFolder(JACKLESSONS);
        if (!res) {Toast.makeText(BriJ.context(), "Can't create JACKLESSONS folder for pbn deal files",
                Toast.LENGTH_LONG).show();}
        PopulateJACKLESSONS();
        }

    /**
     * Copies nine raw resources into the REDBOOK folder as "<title>.pbn", then writes demo1.pbn
     * directly in C.dealDir.
     */
    static void CopyRedBookFiles() {
        // Pairs a file title with its raw resource id.
        class rawPbn{
            private String ebuFile;
            private int rawRes;
            rawPbn(String s, int res) { ebuFile= s; rawRes = res;}
        }

        rawPbn[]pbns = new rawPbn[9];
        pbns[0] = new rawPbn ( "B1H1 Getting Started (P21)", R.raw.b1h1);
        pbns[1] = new rawPbn ( "B2H1 1NT opening hands (P33)", R.raw.b2h1);
        pbns[2] = new rawPbn ("B3H1 1-Suit opening hands (P55)", R.raw.b3h1 );
        pbns[3] = new rawPbn ("B4H1 Declarer play in NT and trumps (P79)",R.raw.b4h1 );
        pbns[4] = new rawPbn ( "B5H1 Defending in suit and NT (P95)", R.raw.b5h1);
        pbns[5] = new rawPbn ( "B6H1 Overcalling and doubling (P115)",R.raw.b6h1);
        pbns[6] = new rawPbn ( "B7H1 Stayman after 1NT (P124)", R.raw.b7h1);
        pbns[7] = new rawPbn ( "B8H1 Open 2NT and strong hands (P135)", R.raw.b8h1);
        pbns[8] = new rawPbn ( "B8H2 Pre-empt openings and overcalls (P145)", R.raw.b8h2);
        for( int i= 0; i< pbns.length; i++) {
            rawPbn r = pbns[i];
            Log.i(TAG, "CreateTempPbnFiles: creating RED BOOK file");
            boolean res = CopyFileFromRaw(REDBOOK, r.ebuFile + PBNTYPE, r.rawRes);
            if (!res) {
                Toast.makeText(BriJ.context(), "Can't create RED BOOK deal file",
                        Toast.LENGTH_LONG).show();
            }
        }
        // also create single deal file, used for demonstration
        File newFile = new File(C.dealDir,"demo1.pbn");
        // FileOutputStream replaces any existing demo1.pbn. The file holds two boards with the
        // same [Deal, vulnerability and optimum score under different board names; the rows after
        // [OptimumScore carry no table tag, so StoreDeal reads past them without storing them.
        try {
            FileOutputStream out = new FileOutputStream(newFile) ;
            OutputStreamWriter osw = new OutputStreamWriter(out);
            Log.d(TAG,"newFile = " + newFile.toString());
            Log.i(TAG,"writing string to file " + newFile.toString());
            osw.write("[Board \"Demo board\"]\n");
            osw.write("[Vulnerable \"NS\"]\n");
            osw.write("[Deal \"W:J4.43.KT86.A7542 KT8765.AKJ7.3.98 Q932.T9.42.KQJ63 A.Q8652.AQJ975.T\"]\n");
            osw.write("[OptimumScore \"NS 4H;620\"]\n");
            osw.write("W  S 6\n");
            osw.write("W  H 2\n");
            osw.write("W  D 6\n");
            osw.write("W  C 4\n");
            osw.write("W  N 4\n");
            osw.write("N  S 7\n");
            osw.write("N  H 10\n");
            osw.write("N  D 6\n");
            osw.write("N  C 9\n");
            osw.write("N  N 9\n");
            osw.write("E  S 6\n");
            osw.write("E  H 2\n");
            osw.write("E  D 6\n");
            osw.write("E  C 4\n");
            osw.write("E  N 4\n");
            osw.write("S  S 7\n");
            osw.write("S  H 10\n");
            osw.write("S  D 6\n");
            osw.write("S  C 9\n");
            osw.write("S  N 9\n");
            osw.write("\n");
            osw.write("[Board \"Demonstration board. \"]\n");
            osw.write("[Vulnerable \"NS\"]\n");
            osw.write("[Deal \"W:J4.43.KT86.A7542 KT8765.AKJ7.3.98 Q932.T9.42.KQJ63 A.Q8652.AQJ975.T\"]\n");
            osw.write("[OptimumScore \"NS 4H;620\"]\n");
            osw.write("W S 6\n");
            osw.write("W H 2\n");
            osw.write("W D 6\n");
            osw.write("W C 4\n");
            osw.write("W N 4\n");
            osw.write("N S 7\n");
            osw.write("N H 10\n");
            osw.write("N D 6\n");
            osw.write("N C 9\n");
            osw.write("N N 9\n");
            osw.write("E S 6\n");
            osw.write("E H 2\n");
            osw.write("E D 6\n");
            osw.write("E C 4\n");
            osw.write("E N 4\n");
            osw.write("S S 7\n");
            osw.write("S H 10\n");
            osw.write("S D 6\n");
            osw.write("S C 9\n");
            osw.write("S N 9\n");
            osw.flush();osw.close();
        }
    catch (FileNotFoundException e1){
        Log.e(TAG, "CreateTempPbnFile file can't be created - already exists");
        return;
    } catch (IOException e) {
        Log.e(TAG,"problem writing to directory");
        e.printStackTrace();
    }
        Log.i(TAG,"flushed and closed");
    }

    /**
     * Ensures the folder, then copies every file of the asset folder with the same name into it.
     * CreateFolder keeps an existing folder of this name, so running after CreateTempPbnFiles made
     * it changes nothing there.
     */
    static void PopulateFASTTRACK() {
        boolean ok = CreateFolder(FASTTRACK);
        if (!ok) {
            Toast.makeText(BriJ.context(), "Can't create " +
                            "-GREEN BOOK folder for pbn files",
                    Toast.LENGTH_LONG).show();
        }
        getAssetAppFolder(FASTTRACK); // from assets folder
    }
    /**
     * Same pattern for GREENBOOK.
     */
    static void PopulateGREENBOOK() {
        boolean ok = CreateFolder(GREENBOOK);
        if (!ok) {
            Toast.makeText(BriJ.context(), "Can't create " +
                            "-GREEN BOOK folder for pbn files",
                    Toast.LENGTH_LONG).show();
        }
        getAssetAppFolder(GREENBOOK); // from assets folder
    }
    /**
     * Same pattern for JACKLESSONS.
     */
    static void PopulateJACKLESSONS() { // lessons & conventions
        boolean ok = CreateFolder(JACKLESSONS);
        if (!ok) {
            Toast.makeText(BriJ.context(), "Can't create " +
                            "-JACKLESSONS folder for pbn files",
                    Toast.LENGTH_LONG).show();
        }
        getAssetAppFolder(JACKLESSONS); // from assets folder
    }

    /**
     * Same pattern for CLUB_SESSION_SAMPLES.
     */
    static void PopulateClubSessionSamples() {
        boolean ok = CreateFolder(CLUB_SESSION_SAMPLES);
        if (!ok) {
            Toast.makeText(BriJ.context(), "Can't create " +
                            "-CLUB_SESSION_SAMPLES folder for lin files",
                    Toast.LENGTH_LONG).show();
        }
        getAssetAppFolder(CLUB_SESSION_SAMPLES); // from assets folder
    }
    /**
     * Same pattern for CLUB_SESSION_SAMPLES2.
     */
    static void PopulateClubSessionSamples2() {
        boolean ok = CreateFolder(CLUB_SESSION_SAMPLES2);
        if (!ok) {
            Toast.makeText(BriJ.context(), "Can't create " +
                            "-CLUB_SESSION_SAMPLES2 folder for lin files",
                    Toast.LENGTH_LONG).show();
        }
        getAssetAppFolder(CLUB_SESSION_SAMPLES2); // from assets folder
    }

        /**
         * Same pattern for TOURNAMENT.
         */
        static void PopulateTOURNAMENT() {
        boolean ok = CreateFolder(TOURNAMENT);
        if (!ok) {Toast.makeText(BriJ.context(), "Can't create -TOURNAMENT folder for lin files",
                Toast.LENGTH_LONG).show();}
        getAssetAppFolder(TOURNAMENT); // from assets folder
    }
    /**
     * Same pattern for NORMPBNS.
     */
    static void PopulateNORMPBNS() {
        boolean ok = CreateFolder(NORMPBNS);
        if (!ok) {
            Toast.makeText(BriJ.context(), "Can't create -NORMPBNS folder for lin files",
                    Toast.LENGTH_LONG).show();
        }
        getAssetAppFolder(NORMPBNS); // from assets folder
    }

    /**
     * Lists the asset folder of that name and copies each entry to C.dealDir/folder/name through
     * copyToDisk. A failure on one file is logged and the loop goes on, so a partial copy is
     * possible. The target folder has to exist already, because copyToDisk does not create it.
     */
    private static void getAssetAppFolder(String folder) { // from assets folder
        Log.i(TAG, "GetAssetAppFolder for dir " + folder);
        AssetManager assetManager = BriJ.context().getAssets();
        String[] aplist = null;
        try {
            aplist = assetManager.list(folder); // folder *must* be within assets
        } catch (IOException e) {
            Log.e(TAG, "AssetManager.list for " + folder + " fails " + e.toString());
            e.printStackTrace();
        }

        Log.d(TAG, "aplist length " + Integer.toString(aplist.length));
        for (String file : aplist) {
            Log.d(TAG, "process file " + file);
            try {
                copyToDisk(folder, file, assetManager.open(folder + "/" + file));
            } catch (Exception e) {
                Log.e(TAG,"CopyToDisk fails " + e.toString());            }
        }
        Log.d(TAG, "end of getAssetAppFolder");
    }
    /**
     * Copies ins to C.dealDir/folder/file in 2048-byte chunks, replacing any existing file, and
     * closes ins, which the caller hands over. An I/O error, such as a missing folder, propagates
     * to the caller; getAssetAppFolder catches it per file.
     */
    public static void copyToDisk(String folder, String file, InputStream ins) throws IOException {
        FileOutputStream fos;
        byte[] buffer = new byte[2048];
        int count;
        fos = new FileOutputStream(C.dealDir + "/" + folder + "/" + file);
        BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
        while((count = ins.read(buffer, 0, buffer.length)) != -1) {
            bos.write(buffer, 0, count);
        }
        bos.flush();
        bos.close();
        ins.close();
        fos.close();
    }
    /**
     * Deletes the entries directly in C.dealDir/folder, then the folder. Only one level is
     * removed: a subfolder that still holds files survives, and the folder then stays too. Null,
     * empty and absent folders are ignored, and errors are only logged.
     */
    static void deleteFolder(String folder) {
        try { // delete the specified folder
            C.SetStorageFolder();
            if (folder != null && !folder.equals("")) {
                File dir = new File(C.dealDir + "/" + folder);

                if (!dir.exists()) {
                    Log.d(TAG,"specified folder doesn't exist");
                    return;
                }
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
                dir.delete();
            }
        }
        catch(Exception e) {
            Log.e(TAG, folder + " delete failed: " + e.getMessage());
        }
    }
    /**
     * Ensures C.dealDir exists, then C.dealDir/folder. Returns false only when an exception is
     * thrown; the results of mkdirs are not checked, so true does not prove the folder exists.
     */
    static boolean CreateFolder(String folder) {
        try { // reset the storage folder
            C.SetStorageFolder();
            final File dir;
            Log.i(TAG,"CreateFolder create output directory if it doesn't exist");
            dir = new File(C.dealDir);
            if(!dir.exists()) {
                Log.d(TAG,"CreateFolder create brijgames");
                dir.mkdirs();
            }
            // create the specified folder
            if (folder != null && !folder.equals("")) {
                File folderDir = new File(C.dealDir + "/" + folder);
                if (!folderDir.exists()) {
                    Log.d(TAG,"CreateFolder create specified folder");
                    folderDir.mkdirs();
                } else if (folder.equals(REDBOOK)) {
                    //refresh any old redbook file
                    folderDir.delete();
                }
            }
        } catch(Exception e){
            Log.e(TAG,folder + " creation failed: "  + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Replaces C.dealDir/folder/newFileName with a raw resource, copied in 1 KB blocks. The
     * resource is opened through BridgeU12Activity.mBrij, which has to be set. Returns false when
     * the target can't be opened, e.g. because the folder is missing, or when a read or write
     * fails.
     */
    static boolean CopyFileFromRaw(String folder, String newFileName, int rawPbn ) {
        InputStream ins = BridgeU12Activity.mBrij.getResources().openRawResource(rawPbn);
        String outFname = C.dealDir + "/" + folder + "/" + newFileName;
        if(new File(outFname).exists()){
            Log.d(TAG,"CopyFileFromRaw: delete old file");
            new File(outFname).delete();
        }
        try {
            OutputStream fos = new FileOutputStream(outFname);
            byte buf[] = new byte[1024];
            int len;
            while ((len = ins.read(buf)) != -1) {
                Log.i(TAG,"CopyFileFromRaw: read raw Stream");
                fos.write(buf, 0, len);
            }
            ins.close();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG,"CopyFileFromRaw not found for " + newFileName + ": " + e.getMessage());
            return false;
        }
        catch (Exception e){
            Log.e(TAG,"CopyFileFromRaw fails for " + newFileName + ": " + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Reads the whole file through dIS and fills mBoardArray and mBoardList with one key per
     * [Board line, in file order. A file without [Board lines gets the single key "brd1", so a
     * one-deal file still lists. Returns 0 when the file can't be opened (the activity then
     * finishes) or a read fails before any board. After a full read dIS is closed and strLine is
     * null.
     */
    private int loadBoardList(File path, String pbnFileName) {
        File fIn = new File(path, pbnFileName);
        int boardCount = 0;
        FileInputStream fstream;
        try {
            Log.d(TAG, " create FileInputStream");
            fstream = new FileInputStream(fIn);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "failed to create new FileInputStream for pbn");
            e.printStackTrace();
            this.finish();
            return boardCount;
        }
        Log.d(TAG, " get new DataInputStream");
        dIS = new DataInputStream(fstream);
        // count the boards (of form '[Board *
        mBoardArray.clear();
        try {
            while ((strLine = dIS.readLine()) != null) {
                if (strLine.startsWith("[Board")) {
                    mBoardArray.add(GetBoardFromLine(strLine));
                    boardCount += 1;
                }
            }
            if (boardCount == 0) { // treat first deal in file, when no board number specified
                mBoardArray.add("brd1");
                boardCount = 1;
            }
            dIS.close();
        } catch (IOException ez) {
            Log.e(TAG, " readLine failos for boardCount");
            ez.printStackTrace();
        }
        mBoardList = new String[boardCount];
        for (int i = 0; i < boardCount; i++) {
            mBoardList[i] = mBoardArray.get(i);
            Log.i(TAG, "BoardList string: " + mBoardList[i]);
        }
        return boardCount;
    }
//---------------------------------------------------------------------------
//      navigation of file structure: internal version of file manager
//---------------------------------------------------------------------------
    private class Node {
        /**
         * Entry name as clicked; onBackPressed uses it to rebuild mFolder. Every Node made in this
         * class has isBoard false.
         */
        String name;
        Boolean isBoard;

        Node(String s, boolean b) {
            name = s;
            isBoard = b;
        }
    }

    /**
     * Pops one level of mHierarchy: with names [A, x.pbn] the list shows folder A again; with [A]
     * it returns to C.dealDir; with none left the activity finishes. The name below the popped one
     * becomes mFolder unchanged.
     */
    @Override
    public void onBackPressed() {
        if (mHierarchy.size() > 0) {
            if (mHierarchy.size() > 1)
                mChosenFile = mHierarchy.get(mHierarchy.size() - 2).name;
            else {
                mChosenFile = "";
            }
            mHierarchy.remove(mHierarchy.size() - 1);
            mFolder = mChosenFile;
            LoadDeal();
        } else
            finish();

    }

    /**
     * Opens a chosen entry. A .lin file is converted by LinToPbn and written as temp.pbn, which is
     * then read from path. A folder starts a new PbnReader for it from BridgeU12Activity.mBrij and
     * finishes this one. Otherwise the boards are counted: none returns to the file list, several
     * go to the board list, and a single board is loaded at once and returned.
     */
    void GetDealsFromPbn (File path, String chosenFile) {
        // this is called to set up the list of deals in the pbn

        Log.i(TAG, "GetDealsFromPbn path:" + path + " pbnFile:" + chosenFile);
        FileInputStream fstream;

        if (chosenFile.toLowerCase().endsWith(LINTYPE)) {
            //read in the .lin then convert it to .pbn
            // for further processing by the standard .pbn reader
            String linFile = "";
            // available() sizes the buffer, the file is read in one call and decoded with the
            // default charset. If the read fails, the empty text is still converted and written.
            try {
                File linF = new File(path, chosenFile);
                FileInputStream linStream = new FileInputStream(linF);
                int size = linStream.available();
                byte[] buffer = new byte[size];
                linStream.read(buffer);
                linStream.close();
                linFile = new String(buffer); // the whole file now processed en bloc
            } catch ( IOException ez ) {
                ez.printStackTrace();
            }
            LinToPbn p = new LinToPbn();
            String newpbn = p.Convert(linFile);
            Log.d(TAG, "GetDealsFromPbn write lin->pbn");
            ScrapeListener.WritePbn(newpbn, mFolder, TEMP_PBN, "0");
            chosenFile = TEMP_PBN;
        }
        Log.d(TAG,"GetDealsFomPbn: open new file; path=" + path + "pbnFile=" + chosenFile);
        File fIn = new File(path, chosenFile);
        if (fIn.isDirectory()) { // can't read from directory
            Log.d(TAG,"folder found so register fIn=" + fIn.toString());
            // P_FOLDER carries only the folder's own name, so the new activity lists C.dealDir
            // plus that name; the empty file extra makes its onCreate show the file list.
            Intent intent = new Intent(BridgeU12Activity.mBrij, PbnReader.class);
            intent.putExtra(P_CHOSEN_FILE, "");   // get file
            intent.putExtra(P_CHOSEN_BOARD, "");  // get all the boards
            intent.putExtra(P_FOLDER, fIn.getName()); // newfolder
            BridgeU12Activity.mBrij.startActivityForResult(intent, 1);
            this.finish();
            return;
        }

        Log.d(TAG, " read from new File = " + chosenFile);
        try {
            Log.d(TAG, " create FileInputStream");
            fstream = new FileInputStream(fIn);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "failed to create new FileInputStream");
            e.printStackTrace();
            this.finish();
            return;
        }
        // count the boards (of form '[Board *
        int boardCount = loadBoardList(path, chosenFile);
        Log.d(TAG, "mBoardList boardCount = " + Integer.toString(boardCount));
        if (boardCount == 0)  {// no boards!
            Toast.makeText(BriJ.context(), "no more boards to show",
                    Toast.LENGTH_LONG).show();
            LoadDeal();
            return;
        }
        else {
            if (boardCount > 1) {
                // establish a list to choose the board
                establishBrdListView();
                mBrdList.clear();
                for (String b : mBoardArray) mBrdList.add(b);
                mBrdlistAdapter.notifyDataSetChanged();
                try {
                    fstream.close();
                } catch (IOException e) {
                    Log.e(TAG, "close file failure: " + e.toString());
                }
            } else {  // just one - so load right ahead
                mChosenBoard = "*" + mBoardArray.get(0); //'*' - single board; may have value "brd1"
                try {
                    fstream.close();
                } catch (IOException e) {
                    Log.e(TAG, "close file failure: " + e.toString());
                    e.printStackTrace();
                }
                // A fresh stream at the top of the file: loadBoardList read to the end and left
                // strLine null, so StoreDeal starts with no board read and stops only at a second
                // [Board line or the end of the file.
                try {
                    fstream = new FileInputStream(fIn); // all readers to point to top of pbn
                } catch (FileNotFoundException e) {
                    Log.e(TAG, " file reopen failure: " + e.toString());
                    e.printStackTrace();
                }
                try {
                    dIS.close();
                } catch (IOException e) {
                    Log.e(TAG, " datastreakm close failure: " + e.toString());
                    e.printStackTrace();
                }
                dIS = new DataInputStream(fstream);
                GetNextBoard(); // immediate return
            }
        }
    }

    /**
     * Parses one board from where dIS stands. Success sends the full result and finishes; when no
     * deal is found the activity finishes with result code -1 and P_PBN_ERROR set.
     */
    void GetNextBoard() { // stores the next board and returns it to the caller
        Log.d(TAG, "GetNextBoard");

        if (StoreDeal()){
            SendIntentResponse();
            this.finish();
        }
        else {// can't find board
            Log.e(TAG, "failed to find board  ");
            final Intent ChosenItems = getIntent();
            ChosenItems.putExtra(P_PBN_ERROR, "failed to find board");
            this.setResult(-1, ChosenItems);
            this.finish();
        }
    }

    /**
     * Finds one board by key and returns it. A .lin is converted to temp.pbn first. The scan
     * stores file-level tags until a [Board line whose key equals ChoosenBoard ignoring case, or
     * any [Board line when ChoosenBoard is "1"; GetNextBoard then parses from the line after it.
     * No match finishes with code -1 and P_PBN_ERROR; a file that can't be opened returns without
     * a result or finish.
     */
    void GetBoard(File path, String pbnFileName, String ChoosenBoard) {
     // process the [Board " sentence
        if (pbnFileName.toLowerCase().endsWith(LINTYPE)) {
            //read in the .lin then convert it to .pbn
            // for further processing by the standard .pbn reader
            String linFile = "";
            try {
                // With intentPbnPath set, the .lin is read from the IMPORT subfolder of path;
                // otherwise from path.
                File linF = new File(intentPbnPath.equals("") ? path : new File(path, IMPORT), pbnFileName);
                FileInputStream linStream = new FileInputStream(linF);
                int size = linStream.available();
                byte[] buffer = new byte[size];
                linStream.read(buffer);
                linStream.close();
                linFile = new String(buffer); // the whole file now processed en bloc
            } catch ( IOException ez ) {
                ez.printStackTrace();
            }
            LinToPbn p = new LinToPbn();
            String newpbn = p.Convert(linFile);
            Log.d(TAG, "GetBoard write lin->pbn");
            ScrapeListener.WritePbn(newpbn, mFolder, TEMP_PBN, "0");
            pbnFileName = TEMP_PBN;
        }

        Log.i(TAG, "getBoard" + (ChoosenBoard == null ? "null" : ChoosenBoard));
        File fIn;
        // Same folder rule for the PBN file: path, or its IMPORT subfolder after an intent launch.
        if (intentPbnPath.equals("")) //opened from button
            fIn = new File(path, pbnFileName);
        else // intent launch - read from -IMPORT folder
            fIn = new File(path + "/" + IMPORT, pbnFileName);
        FileInputStream fstream;
        try {
            Log.d(TAG, " create FileInputStream");
            fstream = new FileInputStream(fIn);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "failed to create new FileInputStream for pbn");
            e.printStackTrace();
            return;
        }
        Log.d(TAG, " get new DataInputStream");
        dIS = new DataInputStream(fstream);

        String boardRef;
        try {
            while ((strLine = dIS.readLine()) != null) {
                // Process line
                if (strLine.length() >= 6 && strLine.startsWith(strEvent)) {
                    Log.i(TAG, "2: [Event line found");
                    StoreEvent(strLine);
                }
                // A % PairNo line ahead of the boards sets the pair that score tables highlight.
                if (strLine.length()  > 8 && strLine.startsWith(strMyPairNo)) {
                    StorePairNo(strLine);
                }
                if (strLine.length() >= 15 && strLine.startsWith(strTournamentResults)) {
                    Log.i(TAG, "2: % SessionResults line found");
                    StoreTournamentResults(strLine);
                }
                if (strLine.length() >= 10 && strLine.startsWith(strFileDesc)) {
                    Log.i(TAG, "2: % FileDesc line found");
                    StoreFileDesc(strLine);
                    if (strLine == null) break; // the line it stopped on is checked below
                }
                if (strLine.length() >= 13 && strLine.startsWith(strPlayers)) {
                    Log.i(TAG, "2: % PlayerNames line found");
                    StorePlayers(strLine);
                }
                // Only lines starting with '[' reach the key test; comment and blank lines stop
                // here after the file-level tests above have seen them.
                if (strLine.length() == 0 ||
                        !strLine.substring(0,1).equals("[")) continue;
                boardRef = GetBoardFromLine(strLine);
                Log.d(TAG, " boardRef = '" + boardRef + "' board reqd = '" + ChoosenBoard  +"' Line read: " + strLine );
                // ChoosenBoard "1" takes the first [Board line whatever its key.
                if (strLine.startsWith("[Board") &&
                        (ChoosenBoard.equalsIgnoreCase("1")
                                || boardRef.equalsIgnoreCase(ChoosenBoard))){// search for board xx
                    // we've found the specified board!
                    GetNextBoard(); //
                    dIS.close();
                    return;
                }
                Log.d(TAG, "not the one");
            }
            dIS.close();
        } catch (IOException ez) {
            Log.e(TAG, " readLine fails for boardCount" );
            ez.printStackTrace();
        }
        Log.e(TAG, " fails to find requested board");
        final Intent ChosenItems = getIntent();
        ChosenItems.putExtra(P_PBN_ERROR, "failed to find board");
        this.setResult(-1, ChosenItems);
        this.finish();
    }

    //------------------------------------------------------------
    //------- READ AND DECODE BOARD FROM PBN FILE
    //------------------------------------------------------------
    static boolean  StoreDeal () {
        // Parses one board from dIS into the static fields and the CardPack hands. Per-board
        // fields are reset first; event, file description, players, contract, declarer and tricks
        // made are not. Returns true once a [Deal line was stored and the section ended; false on
        // a read error or when no deal was found.
        if (BridgeU12Activity.mScoreSheet != null)
            BridgeU12Activity.mScoreSheet.InitialiseScoreSheet();
        Log.i(TAG, "StoreDeal entry: storing event ");
        mScoreTable = "";        //scoretable String
        mDescription = "";      // pnb comments
        mAuction = "";           //recorded auction history
        mPlay = "";              //recorded play
        mVuln = 0;               //vulnerability
        // NODIRECTION means "no dealer yet". StoreCards then makes the first hand listed the
        // dealer, unless a [Dealer line is read before it.
        dealer = C.NODIRECTION; // some value not on compass
        int tableVuln = BridgeU12Activity.vulnerability; // kept when no deal is found

        String optimumScore ="";
        boolean dealFound = false;
        boolean boardRead = strLine != null && strLine.startsWith("[Board"); // the caller read this board's [Board line
        try {
            strLine = dIS.readLine();
            // Example: caller on [Board "1"], then [Dealer "E"], [Deal "N:..."], [Board "2"].
            // boardRead starts true; dealer becomes C.EAST; StoreCards keeps it because it is no
            // longer NODIRECTION; [Board "2"] ends the loop, and true is returned after mMakeList
            // gains the OptimumScore text, here empty.
            while (strLine != null) {
                // A new [Board line ends this board's section, with a deal or without one (then
                // false is returned below). That line has already been consumed. A caller that
                // keeps reading will start after it.
                if ((dealFound || boardRead) && strLine.startsWith("[Board")) {
                    break;
                }
                // When the caller had not read a [Board line, the first one met is taken as this
                // board's start.
                boardRead |= strLine.startsWith("[Board");
                Log.d(TAG, "looking for Deal, found "
                        + (strLine.length() > 6 ? strLine.substring(0, 6) : ""));
                // Handlers come in two kinds: single-line tags read the next line before continue,
                // while block readers (filename text, result table, auction, play, score table)
                // return with strLine on the line that stopped them, so their continue must not
                // read again.
                if (strLine.length() >= 9 && strLine.startsWith(strFileName)) {
                    StoreFilenameDescription(strLine); // leaves strLine at the next unread section
                    continue;
                }
                // No continue after these two tests: no other handled tag starts with '%', so the
                // line falls to the read at the bottom.
                if (strLine.length()  > 8 && strLine.startsWith(strMyPairNo)) {
                    StorePairNo(strLine);
                }
                if (strLine.length()  > 17 && strLine.startsWith("% BottomDirection")) {
                    StoreBottomDirection(strLine);
                }
                if (strLine.length() >= 11 && strLine.startsWith("[Vulnerable")) {
                    StoreVulnerability(strLine);
                    strLine = dIS.readLine();
                    continue;
                }
                if (strLine.length() >= 7 && strLine.startsWith("[Dealer")) {
                    StoreDealer(strLine);
                    strLine = dIS.readLine();
                    continue;
                }
                if (strLine.length() >=  6 && strLine.startsWith("[Deal ")) {
                    // deal gets done last - deals for 4 directions
                    if (dealFound) {
                       // this is start of next Deal!
                        Log.d(TAG, "dealFound=true: return true");
                        // A second [Deal with no [Board between also ends this board; the pending
                        // OptimumScore is added as at the normal end.
                        if (mMakeList != null) {
                            mMakeList.add(optimumScore);
                            Log.d(TAG,"added optimumScore=" + optimumScore);
                        }
                        return true;
                    }
                    StoreCards(strLine); // this will set dealer
                    strLine = dIS.readLine();
                    dealFound = true; // won't exit on next entry to [Deal]
                    continue;
                }
                // Only the last [OptimumScore of the section is kept; it is appended to mMakeList
                // when the board ends.
                if (strLine.length() >=  13 && strLine.startsWith("[OptimumScore")) {
                    optimumScore = strLine;
                    Log.d(TAG,"StoreDeal: optimumScore=" + optimumScore);
                    strLine = dIS.readLine();
                    continue;
                }
                // StoreMakeables starts from this tag line, which is still in strLine.
                if (strLine.length() >=  19 && strLine.startsWith("[OptimumResultTable")) {
                    StoreMakeables();
                    continue;
                }
                // The values on the [Auction and [Play tag lines are not stored; only the lines
                // after them are.
                if (strLine.length() >= 8 && strLine.startsWith(strAuction)) {
                    StoreAuction();
                    continue;
                }
                if (strLine.length() >= 5 && strLine.startsWith(strPlay)) {
                    StorePlay();
                    continue;
                }
                if (strLine.length() >= 11 && strLine.startsWith("[ScoreTable")) {
                    StorePairsResults();
                    continue;
                }
                if (strLine.length() >= 9 && strLine.startsWith(strContract)) {
                    StoreContract(strLine);
                    strLine = dIS.readLine();
                    continue;
                }
                if (strLine.length() >= 9 && strLine.startsWith(strDeclarer)) {
                    StoreDeclarer(strLine);
                    strLine = dIS.readLine();
                    continue;
                }
                if (strLine.length() >= 11 && strLine.startsWith(strTricksMade)) {
                    StoreTricksMade(strLine);
                    strLine = dIS.readLine();
                    continue;
                }
                strLine = dIS.readLine();
            } // end of while
        } catch (IOException ez) {
            ez.printStackTrace();
            Log.e(TAG,"exception reading " + ez.toString());
            return false;
        }
        if (dealFound) {
            Log.d(TAG,"adding optimumScore=" + optimumScore);
            // mMakeList gains one entry per stored board; only StoreMakeables replaces it with a
            // new list.
            if (mMakeList != null) {
                mMakeList.add(optimumScore);
                Log.d(TAG,"added optimumScore=" + optimumScore);
            }
            return true;
        } else {
            Log.e(TAG, "no deal lines found");
            BridgeU12Activity.vulnerability = tableVuln;
            return false;
        }
    }
    /**
     * Appends the lines after [Filename to mDescription until a blank line, the end of the file or
     * a '[' line, which is left in strLine for StoreDeal. A newline goes before a line once
     * mDescription is longer than one character. The [Filename value itself is not stored.
     */
    private static void StoreFilenameDescription(String s) {
        try {
            while ((strLine = dIS.readLine()) != null && !strLine.equals("") && !strLine.equals("\n") ) {
                Log.d(TAG,"StoreFilenameDescription: line = " + strLine);
                if (strLine.charAt(0) == '[')  { // found start of next section
                    break;
                }
                else {
                    if (mDescription.length() > 1) mDescription += "\n";
                    mDescription += strLine;
                }
            }
        }
        catch (IOException e) {
            Log.d(TAG,"StoreFilenameDescription - IOException: " +e.toString());
            e.printStackTrace();
        }
        Log.d(TAG,"mDescription = " + mDescription);
    }
    /**
     * Returns the first hand of the [Deal line as dealer; the hands are stored exactly as by
     * StoreCards.
     */
    static int StoreCardsSpecial(String dealLine) {
        // sets up dealer to most recently dealt cards
        dealer = C.NODIRECTION;
        return StoreCards(dealLine);
    }
    /**
     * The letter after the first quote names the first hand: E, S and W map to their constants,
     * and any other letter, N included, leaves handIndex 0. Decoding starts three characters after
     * the quote, past the letter and colon. Hand k goes to (handIndex + k) % 4, and each
     * StoreNextHand returns the index of the next hand's first character.
     */
    static int StoreCards (String dealLine) {
    // fills CardPack.mHand from the [Deal line, e.g.
//        [Deal \"W:9754.932.J94.A765 KQJ8.QJ5.T53.94 .K74.KQ872.KQJT8 AT632.AT86.A6.32\"]\n";

        Log.i(TAG, "StoreCards entry");
        int handIndex = 0;
        char firstChar = dealLine.charAt(dealLine.indexOf("\"") + 1);

        switch (firstChar) {
            case 'E':             // first hand is East
                handIndex = C.EAST;
                break;
            case 'S':             // first hand is South
                handIndex = C.SOUTH;
                break;
            case 'W':
                handIndex = C.WEST;
                break;
            default: //           // first hand is North
                break;
        }
        // A dealer of NODIRECTION means no [Dealer line has set it yet, so the first hand
        // listed is taken as dealer. StoreCardsSpecial resets dealer to NODIRECTION to force this.
        if (dealer == C.NODIRECTION) dealer = handIndex; // no [Dealer line: first hand deals

        Log.i(TAG, "dealer i " + C.dirText(handIndex));
        int charIndex = dealLine.indexOf("\"") +3; // skip "N:
        // decode hands
        for (int k = 0; k < 4; k++)	{
            // With handIndex 3, for example, the hands are stored into 3, 0, 1 and 2.
            charIndex = StoreNextHand(((k + handIndex) % 4), dealLine, charIndex);
        }
        return dealer;
    }

    /**
     * Reads the pair number from characters 9 and 10 and the side from the rest. "% PairNo 7 NS"
     * gives 7 and type 0 (" ns" found); "% PairNo 12 EW" gives 12 and type 1; a line of length 9
     * uses the defaults, 0 and type 0. A number that does not parse returns early, leaving
     * mPairType unchanged.
     */
    static void StorePairNo (String s) {
        Log.e(TAG, "StorePairNo entry");
        String strPairNo ="0";
        String pairNoAndDir = "1 - NS";
        int len = s.length();
        if (len >= 10) {
            strPairNo = s.substring(9, Math.min(len, 11));
            strPairNo = strPairNo.trim();
            Log.i(TAG, "strPairNo = " + strPairNo);
            pairNoAndDir = s.substring(9);
            Log.e(TAG, "pairNoAndDirection = " + pairNoAndDir);
        }
        try {
            Log.i(TAG, "mPairNo conversion");
            mPairNo = Integer.valueOf(strPairNo);
        } catch (Exception e) {
            Log.e(TAG, strPairNo + " invalid pairNo");
            return;
        }
        Log.i(TAG, "StorePairNo: strPairNo=" + strPairNo);
        Log.d(TAG, "StorePairNo: strPairNo.toLowerCase()=" + strPairNo.toLowerCase());
        if (pairNoAndDir.toLowerCase().contains(" ns")) mPairType = 0;
        else if (pairNoAndDir.toLowerCase().contains(" ew")) mPairType = 1;
        else mPairType = 2;

    }
    /**
     * Maps the letter after the prefix to a rotation count: S 0, E 1, N 2, W 3; any other letter
     * gives 0. SaveDeal writes this line back from C.rotationCount.
     */
    static void StoreBottomDirection(String s) {
        // s = "% BottomDirection X"

        if (s.length() < 18) return;
        s = s.replace("% BottomDirection ", "");
        Log.i(TAG, "StoreBottomDirection text = " + s);
        int rot = 0;
        switch (s.charAt(0)) {
            case 'S':
                rot = 0;
                break;
            case 'W':
                rot = 3;
                break;
            case 'N':
                rot = 2;
                break;
            case 'E':
                rot = 1;
                break;
         }
        C.SetRotationCount(rot);
     }
    /**
     * Cuts the 8 characters of [Event, space and quote, and the closing quote and ']': [Event
     * "Club"] (length 14) gives characters 8 to 11, Club.
     */
    static void StoreEvent (String str) {
        mEvent = str.substring(8, str.length()-2) ;// cut off [Event " str.. "]
        Log.i(TAG, "eventstring = " + mEvent);
    }
    /**
     * 17 is the length of [SessionResults plus space and quote; the last two characters are
     * dropped as in StoreEvent.
     */
    static void StoreTournamentResults (String str) {
        mTournamentResults = str.substring(17, str.length()-2) ;// cut off [SessionResults "  ... "]
        Log.i(TAG, "tournamentResults String = " + mTournamentResults);
    }
    /**
     * The 11 characters of [Contract, space and quote are cut: [Contract "4HX"] gives 4HX.
     */
    static void StoreContract (String str) {
        mContract = str.substring(11, str.length()-2) ; //cut off [Contract "
        Log.i(TAG, "contract String = " + mContract);
    }
    /**
     * Same offsets as StoreContract: [Declarer "S"] gives S.
     */
    static void StoreDeclarer (String str) {
        mDeclarer = str.substring(11, str.length()-2) ; //cut off [Declarer "
        Log.i(TAG, "declarer String = " + mDeclarer);
    }
    /**
     * The 13 characters of [MadeTricks, space and quote are cut: [MadeTricks "9"] gives 9.
     */
    static void StoreTricksMade (String str) {
        mTricksMade = str.substring(13, str.length() - 2); //cut off [MadeTricks "
     }
    /**
     * Keeps the text after "% FileDesc " and appends the following lines until a blank line, the
     * end of the file or a line starting with '[', '{' or "% ". The stopping line stays in
     * strLine, so the caller's later tests in the same pass see it, e.g. a % PlayerNames line
     * right after the description. A newline is added at the end.
     */
    static void StoreFileDesc (String str) { // following lines up to the next section belong to this record
        if (str.length() > 10) mFileDesc = str.substring(11, str.length()) ; //cut off % FileDesc
        try { // read tail of filedesc
            while ((strLine = dIS.readLine()) != null && !strLine.equals("") && !strLine.equals("\n") ) {
                Log.d(TAG,"StoreFileDesc: line = " + strLine);
                if ( strLine.startsWith("[") || strLine.startsWith("{") || strLine.startsWith("% ")) { // found start of next section
                    break;
                }
                else {
                    if (mFileDesc.length() > 1) mFileDesc += "\n";
                    mFileDesc += strLine;
                }
            }
            mFileDesc += "\n";
        }
        catch (IOException e) {
            Log.d(TAG,"StoreFileDesc - IOException: " +e.toString());
            e.printStackTrace();
        }
        Log.i(TAG, "fileDescString = " + mFileDesc);
    }
    /**
     * "% PlayerNames: a,b,c,d" loses its first 13 characters, then the leading ':' and the spaces,
     * giving a,b,c,d.
     */
    static void StorePlayers (String str) {
        // LinToPbn writes "% PlayerNames: a,b,c,d"
        mPlayers = str.substring(13).replaceFirst("^:", "").trim() ; //cut off % PlayerNames:
        Log.i(TAG, "playersString = " + mPlayers);
    }
    /**
     * Offset 13 skips [Vulnerable, space and quote. The tests run in order, so NONE, LOVE and '-'
     * give none before a leading N can mean NS; E gives EW; ALL or BOTH give all. Unknown text
     * leaves mVuln as StoreDeal set it. The value is also copied to
     * BridgeU12Activity.vulnerability.
     */
    static void StoreVulnerability(String s){
        s = s.substring(13).toUpperCase();
        Log.i(TAG, "vulnstring = " + s);

        if (s.startsWith("NO") || s.startsWith("LO") || s.startsWith("-"))
            mVuln = V_NONE ;
        else if (s.startsWith("N"))
            mVuln = V_NS ;
        else if (s.startsWith("E"))
            mVuln = V_EW ;
        else if (s.startsWith("A") || s.startsWith("B"))
            mVuln = V_ALL;
        BridgeU12Activity.vulnerability = mVuln;
    }
    /**
     * Index 9 is the letter after [Dealer, space and quote; any other letter falls back to
     * C.NORTH.
     */
    static void StoreDealer(String s){
        char c = s.charAt(9) ;   // has the form [Dealer "X"]
        switch(c){
            case 'N':
                dealer = C.NORTH;
                break;
            case 'E' :
                dealer = C.EAST;
                break;
            case 'S':
                dealer = C.SOUTH;
                break;
            case 'W':
                dealer = C.WEST;
                break;
            default:
                dealer = C.NORTH;
        }
        Log.d(TAG, "dealer=" + Integer.toString(dealer));
    }

    /**
     * Collects the W/N/E/S lines of an OptimumResultTable block and stores them in N, S, E, W
     * order. mMakeList is replaced with a new list.
     */
    static void StoreMakeables() { // "N:- 12 - 6"; S:6 .... --> mMakeList
        Log.i(TAG, "StoreMakeables entry");
        ArrayList<String> makelist = new ArrayList<>(20);
        mMakeList = new ArrayList<>(20);
        try {
            // The first pass sees the [OptimumResultTable line itself, which is skipped because it
            // starts with '['. Rows whose first letter is W, N, E or S are kept; the loop stops on
            // a blank line, the end of the file or a '[' line, leaving it in strLine.
            do {
                Log.d(TAG, "looking for Makeables, found " + strLine);
                char c = strLine.charAt(0);
                if (c == 'W' || c == 'N' || c == 'E' || c == 'S') {
                    makelist.add(strLine);
                }
                strLine = dIS.readLine();
            } while (strLine != null && !strLine.equals("")
                    && !strLine.equals("\n") && strLine.charAt(0) != '[');
            // mMakeList was replaced above, so a table without rows leaves it empty.
            if (makelist.isEmpty()) return;
            // Groups the rows by first letter: W, N, E, S rows come out as N, S, E, W, each group
            // in file order.
            char[] cp = {'N', 'S', 'E', 'W'}; // save in PBN order
            for (int j = 0; j < 4; j++) {
                char p = cp[j];
                for (int i = 0; i < makelist.size(); i++) {
                    if (makelist.get(i).charAt(0) == p) {
                        mMakeList.add(makelist.get(i));
                    }
                }
            }
       } catch (IOException e) {
            Log.e(TAG,"failure to read makeable contracts: " + e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Joins the lines after [Auction into mAuction, stopping on a blank line, the end of the file
     * or a '[' line left in strLine. StoreDeal cleared mAuction, so it holds one board's auction.
     */
    private static void StoreAuction() {
        try {
            while ((strLine = dIS.readLine()) != null && !strLine.equals("") && !strLine.equals("\n") ) {
                Log.d(TAG,"StoreAuction: line = " + strLine);
                if (strLine.charAt(0) == '[')  { // found start of next section
                    break;
                }
                else {
                    if (mAuction.length() > 1) mAuction += "\n";
                    mAuction += strLine;
                 }
            }
        }
        catch (IOException e) {
            Log.d(TAG,"StoreAuction - IOException: " +e.toString());
            e.printStackTrace();
        }
        Log.d(TAG,"mAuction = " + mAuction);
    }
    /**
     * Same as StoreAuction, into mPlay; SaveDeal writes one trick of up to four cards per line.
     */
    private static void StorePlay() {
        try {
            while ((strLine = dIS.readLine()) != null && !strLine.equals("") && !strLine.equals("\n") ) {
                Log.d(TAG,"StorePlay: line = " + strLine);
                if (strLine.charAt(0) == '[')  { // found start of next section
                    break;
                }
                else {
                    if (mPlay.length() > 1) mPlay += "\n";
                    mPlay += strLine;
                }
            }
        }
        catch (IOException e) {
            Log.d(TAG,"StorePlay - IOException: " +e.toString());
            e.printStackTrace();
        }
        Log.d(TAG,"mPlay = " + mPlay);
    }

    /**
     * Reads score rows until a blank line, the end of the file or a '[' line. Each row is parsed
     * by setBriJResultLine, passed to the score sheet, rewritten for display and appended to
     * mScoreTable. BridgeU12Activity.mScoreSheet is used without a null test here, so it has to be
     * set before a [ScoreTable is parsed.
     */
    private static void StorePairsResults() { //prepare the score sheet and score
          BridgeU12Activity.mScoreSheet.InitialiseScoreSheet();

        int row = 4;
        try {
            while ((strLine = dIS.readLine()) != null && !strLine.equals("") && !strLine.equals("\n") ) {
                Log.d(TAG,"GetScoreTable: line = " + strLine);
                if (strLine.charAt(0) == '[')  { // found start of next section
                    break;
                }
                else {
                    if (mScoreTable.length() > 1) mScoreTable += "\n";
                    ResultComponents res = setBriJResultLine(strLine, row);
                    row++;
                    Log.i(TAG, "after calling setBriJResultLine level=" + Integer.toString(res.contractLevel));
// mPairType 0 == NS, 1 == EW, 2 == n/a show all
                    char sym = ' ';
                    // In this fixed-width row, column 11 holds the suit letter and column 12 the
                    // double mark; X, x or * there shows as '*'.
                    if (strLine.charAt(12) == '*' || strLine.charAt(12) == 'X' || strLine.charAt(12) == 'x')
                        sym = '*';
                    char s = C.SuitLetterToChar(sym == '*' ?
                            strLine.charAt(11) : strLine.charAt(11));
                    String line1 = strLine;
                    // Outside Passed Out rows, characters 11 to 14 are replaced by the converted
                    // suit, the mark and a tab; the rest from column 15 is kept.
                    if( ! line1.contains("Passed Out")) {
                        if (s != 'N')
                            line1 = strLine.substring(0, 11) + s + sym +"\t"+ strLine.substring(15);
                        else {
                            line1 = strLine.substring(0, 11) +"N" + sym +"\t"+ strLine.substring(15);
                        }
                    }
                    Log.i(TAG, "res.player1='" + res.player1 + "'");
                    String player1Trim = res.player1;
                    // setBriJResultLine pads one-digit players to " 7"; only the digit after the
                    // space is kept for the number.
                    if (res.player1.substring(0, 1).equals(" "))
                        player1Trim = res.player1.substring(1,2);
                    int p1 = -1;
                    try {
                        p1 = Integer.parseInt(player1Trim);
                    } catch (NumberFormatException exi) {
                        Log.e(TAG, "invalid 'player1' in pbn results section");
                    }
                    String player2Trim = res.player2;
                    if (res.player2.substring(0, 1).equals(" "))
                        player2Trim = res.player2.substring(1,2);
                    int p2 = -1;
                    try {
                        p2 = Integer.parseInt(player2Trim);
                    }catch (NumberFormatException exi){
                        Log.e(TAG, "invalid 'player1' in pbn results section");
                    }
                    Log.i(TAG, "mPairType / pairNS / pairEW = " + Integer.toString(mPairType) + "/"
                    + Integer.toString(p1) + "/" +Integer.toString(p2));
                    boolean highlight = false;
                    // Example: mPairType 1 and mPairNo 5 highlight a row whose EW pair p2 is 5. A
                    // highlighted row gets a leading '!' in mScoreTable.
                    if ((mPairType == 0 && p1 == mPairNo) || (mPairType == 1 && p2 == mPairNo)
                            || mPairType == 2 && (p1 == mPairNo || p2 == mPairNo)) { // PAIR of interest - highlight
                        Log.i(TAG, "StorePairsResults: highlight with mPairType=" +
                                Integer.toString(mPairType) + " mPairNo=" + Integer.toString(mPairNo)
                                + " pairNS=" + Integer.toString(p1) + " pairEW=" + Integer.toString(p2));
                        highlight = true;
                        line1 = "!" + line1;
                     }
                    // position of declarer within score sheet
                    int playerDir = C.HandPosition(res.declarer);
                    // The declarer's position, not its compass value, is passed along with the
                    // pair numbers, contract parts and tricks as a SESSION score.
                    BridgeU12Activity.mScoreSheet.SetScores(
                            ScoreSheet.scoreTypes.SESSION, res.player1 + " " + res.player2, res.contractLevel,
                            res.contractSuit, res.dbl, res.redbl, playerDir, res.tricks,  highlight, false);
                        Log.i(TAG, "SetScores called level=" + Integer.toString(res.contractLevel));
                        mScoreTable += line1;
                    }
            }
        }
        catch (IOException e) {
            Log.d(TAG,"StorepairsResults - IOException: " +e.toString());
            e.printStackTrace();
        }
        Log.d(TAG,"mScoreTable = " + mScoreTable);
    }
    /**
     * Splits a score row on runs of spaces after turning "><" into spaces. Elements: NS pair, EW
     * pair, contract, declarer, tricks. Example "3 5 4HX S 10" gives players " 3" and " 5", level
     * 4, hearts, doubled, declarer C.SOUTH and 10 tricks. Rows with fewer than five elements give
     * an empty result.
     */
    static ResultComponents setBriJResultLine(String line, int row) { // "17 E+2 S0", 'N S 9'
        // arg1: players  arg2: contract arg3: play arg4: player arg5: score
        line = line.replace("><", "  ").trim(); // remove leading ' '
        String[] elementArray = line.split(" +");
        Log.i(TAG, "elements = '" + elementArray[0] + "'," + elementArray[1]+"'");

        if (elementArray.length < 5) {// check for at least 5 elements
            Log.i(TAG, "short resultLine");
            return new ResultComponents("0", "0", "", 0, 0 , false, false, 0, 0);
        }
        String player1 = elementArray[0];
        if (player1.length() == 1) player1 = " " + player1;
        String player2 = elementArray[1];
        if (player2.length() == 1) player2 = " " + player2;
        String contract = elementArray[2];
        int level;
        int suit = 0;
        boolean dbl = false;
        boolean redbl = false;
        char levelX = contract.charAt(0);
        // Levels 0 to 7 are accepted; any other first character, such as the P of Passed Out,
        // returns level 0 with the players and contract kept.
        if (levelX >= '0' && levelX <= '7') {
            Log.i(TAG, "in setBriJResultLine levelX=" + levelX);
            level = Integer.valueOf(Character.toString(levelX));
            Log.i(TAG, "in setBriJResultLine level=" + Integer.toString(level));
        } else {
            Log.i(TAG, "invalid 'level' in resultLine");
            return new ResultComponents(player1, player2, contract, 0, 0 , false, false, 0, 0);
        }
        // A one-character contract counts as notrump; an unknown suit letter leaves suit 0.
        char suitX = 'N';
        if (contract.length() >1)
            suitX = contract.charAt(1);
        switch (suitX) { // may not be there
            case 'C': {
                suit = C.CLUB;
                break;
            }
            case 'D': {
                suit = C.DIAM;
                break;
            }
            case 'H': {
                suit = C.HEART;
                break;
            }
            case 'S': {
                suit = C.SPADE;
                break;
            }
            case 'N': {
                suit = C.NT;
                break;
            }
        }
        // X, x or * marks a double; a second mark turns it into a redouble and clears dbl, so 4SXX
        // gives redbl only.
        if (contract.length() >2) { // maybe X/XX
            if ((contract.charAt(2) == 'X' || contract.charAt(2) == 'x' || contract.charAt(2) == '*' ) ) {
                dbl = true;
                if (contract.length() > 3) {// maybe two XX found
                    if ((contract.charAt(3) == 'X' || contract.charAt(3) == 'x' || contract.charAt(3) == '*')) {
                        redbl = true;
                        dbl = false;
                    }
                }
            }
        }
        char d = elementArray[3].charAt(0);
        int declarer=0;
        switch (d) {
            case 'N': declarer = C.NORTH; break;
            case 'S':   declarer = C.SOUTH; break;
            case 'E':   declarer = C.EAST; break;
            case 'W':   declarer = C.WEST; break;
            default:  declarer = C.NORTH;
        }
        // Tricks come from element 4, or from element 5 when element 4 is not a number: "3 5 4H S
        // x 10" gives 10. With neither, 0.
        String tricksX = elementArray[4];
        int tricks =0;
        Log.i(TAG,"tricksX (4) = '" + tricksX);
        try {
            tricks = Integer.valueOf(tricksX);
        } catch (NumberFormatException exN) {
            if (elementArray.length >= 6) {
                try {
                    tricksX = elementArray[5];
                    Log.i(TAG, "tricksX (5) = '" + tricksX);
                    tricks = Integer.valueOf(tricksX);
                } catch (NumberFormatException exN1) {
                    tricks = 0;
                    Log.i(TAG, "no trick count to be found in pbn element 5");
                }
            }
            else {
                tricks = 0;
                Log.i(TAG, "no trick count to be found in pbn element 4");
            }
        }
        Log.i(TAG, "calling ResultComponents with level=" + Integer.toString(level));
        return new ResultComponents (player1, player2, contract,
                level, suit, dbl, redbl, declarer, tricks);
    }
    /**
     * Reads one hand starting at indexIn. Suits run from 3 down to 0; each suit's cards run until
     * ' ', '"' or '.', each stored as 13 * suit + cardNo, at most 13 per hand. The separator is
     * skipped, so the result is the index of the next hand. ".K74.KQ872.KQJT8" stores no card in
     * suit 3, then three, five and five.
     */
    static  int   StoreNextHand (int handToFill, String s,int indexIn) {
        int charIndex = indexIn;
        Log.d(TAG, "StoreNextHand, direction " + Integer.toString(handToFill) + " from charPos " + Integer.toString(charIndex));
        Log.d(TAG,"dealLine=" + s);
        int cardCount = 0;
        int cardNo;
        // spot and decode cards & insert into requested hand
        for (int suit = 3; suit >= 0; suit--) {  // pbn lists hands in order SHDC
            while (s.charAt(charIndex) != ' ' &&
                    s.charAt(charIndex) != '"' && s.charAt(charIndex) != '.') {
                cardNo = C.cardNoFromText(s.charAt(charIndex));
                if (cardCount < 13) {
                    CardPack.mHand[handToFill][cardCount] = 13 * suit + cardNo;
                    cardCount++;
                }
                charIndex += 1;
            }
            charIndex += 1;
        }
        return charIndex;
    }
    /**
     * Logs the final file, board and folder, then finishes normally.
     */
    @Override
    public void finish() {
        Log.d(TAG, "finish():  mChosenFile = " + (mChosenFile == null ? "null" : mChosenFile) +
                " mChosenBoard = " + (mChosenBoard == null ? "null" : mChosenBoard) +
                " folder = " + (mFolder == null ? "null" : mFolder));
        super.finish();
    }
    /**
     * Opens C.dealDir/mFolder/pbnFile, adding .pbn when missing, and stores file-level tags while
     * scanning. At the first matching line StoreDeal parses the board from the line after it.
     * Returns true when a line matched, whatever StoreDeal found; false when the file can't be
     * opened or nothing matched.
     */
    public static boolean LoadSpecificBoard(String pbnFile, String bookedBoard) {
        Log.d(TAG, "LoadSpecificBoard: " + (bookedBoard == null ? "null" : bookedBoard) +
                "mFolder=" + (mFolder == null ? "null" : mFolder));
        mPath = new File(C.dealDir);
        File fp = new File(mPath, ((mFolder == null || mFolder.equals("")) ? "" : "/" + mFolder)
                + "/" + pbnFile +
                 (pbnFile.endsWith(PBNTYPE) ? "" : PBNTYPE));
        FileInputStream fstream;
       try {
              Log.d(TAG," create FileInputStream for pbnFile" + fp.getAbsolutePath());
           fstream = new FileInputStream(fp);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "failed to create new FileInputStream for mPath = " + mPath
                    + ", pbnFileName = "+ pbnFile);
            e.printStackTrace();
            return false;
        }

        Log.d(TAG," get new DataInputStream");
        dIS = new DataInputStream(fstream);
        try {
                while ((strLine  = dIS.readLine() ) != null) {
                    Log.d(TAG, "strLine=" + strLine);
                     // Process line
                    if (strLine.length() >= 6 && strLine.startsWith(strEvent)) {
                        Log.i(TAG, "3: [Event line found");
                        StoreEvent(strLine);
                    }
                    if (strLine.length() >= 15 && strLine.startsWith(strTournamentResults)) {
                        Log.i(TAG, "3: % SessionResults line found");
                        StoreTournamentResults(strLine);
                    }
                    if (strLine.length() >= 10 && strLine.startsWith(strFileDesc)) {
                        Log.i(TAG, "3: % FileDesc line found");
                        StoreFileDesc(strLine);
                        if (strLine == null) break; // the line it stopped on is checked below
                    }
                    if (strLine.length() >= 13 && strLine.startsWith(strPlayers)) {
                        Log.i(TAG, "3: % PlayerNames line found");
                        StorePlayers(strLine);
                    }
                    if (strLine.length() == 0 ||
                            !strLine.substring(0, 1).equals("[")) continue;
                    // - or could be comment - skip
                    String boardRef = GetBoardFromLine(strLine);
                    Log.d(TAG, " boardRef = '" + boardRef + "' board reqd = '" + bookedBoard
                            + "' Line read: " + strLine.substring(0, (strLine.length() > 4 ? 4 : 0)));
                    // && binds tighter than ||: a match is a [Board line with bookedBoard "1", or
                    // any '[' line when bookedBoard is empty, or any '[' line whose key equals
                    // bookedBoard.
                    if (strLine.startsWith("[Board") &&
                            (bookedBoard.equalsIgnoreCase("1")) // single deal in file
                            || bookedBoard.equals("") // not interested in board no
                            ||boardRef.equalsIgnoreCase(bookedBoard))  { // search for board xx that's sought
                        Log.i(TAG, "LoadSpecificBoard found requested board");
                        StoreDeal();
                        Log.i(TAG, "LoadSpecificBoard found requested board finished StoreDeal");
                        dIS.close();
                        return true;
                    }
                }
                dIS.close();
                return false;
            } catch (IOException ez) {
                Log.e(TAG, " readLine fails for boardCount" );
                ez.printStackTrace();
                return false;
            }
        finally {
            Log.e(TAG," 'finally', obeyed after exit");
        }
    }

    /**
     * Deletes curpbn inside mPath. Returns the File.delete result, which is false for a folder
     * that still has entries.
     */
    public static boolean DeleteCurrentPbn(String curpbn) {
        // either file or directory
        File f = new File(mPath , ((mFolder == null || mFolder.equals("")) ? "" : "/")  + curpbn);
        Log.i(TAG, "DeleteCurrentPbn: trying to delete file " + curpbn);
       return f.delete();
    }

    /**
     * An empty folder or "--" means C.dealDir itself.
     */
    static boolean fileExists(String filename, String folder) {
        String fpath = C.dealDir + ((folder.equals("") || folder.equals("--")) ? "" : "/" + folder) + "/" + filename;
        File fp = new File(fpath);
        if(fp.exists()){
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * The file filenew ends up under the name fileold: whatever was at fileold is deleted first,
     * then filenew is renamed onto that path. The rename result is not returned.
     */
    static void renameFile(String filenew, String fileold, String folder ) {
        String fpath = C.dealDir + ((folder.equals("") || folder.equals("--")) ? "" : "/" + folder) + "/" + fileold;
        File fpf = new File(fpath);
        if(fpf.exists()){
            fpf.delete();
        }
        String fpathnew = C.dealDir + ((folder.equals("") || folder.equals("--")) ? "" : "/" + folder) + "/" + filenew;
        File fpfnew = new File(fpathnew);
        fpfnew.renameTo(fpf);
    }

    /**
     * Saves into C.dealDir itself; a negative dealer is saved as C.NORTH.
     */
    static boolean SaveDeal(String file, int dealer, int vuln){
        return SaveDeal(file,"--",dealer < 0 ? C.NORTH : dealer, vuln );
    }

    /**
     * Writes the table as a PBN file f.pbn. Refused with a toast while any hand has other than 13
     * cards, i.e. while play is under way. Writes header comments, tags, the deal from the
     * dealer's hand, the auction if any bid exists, and contract and play when the contract window
     * is visible. Returns false only when the file can't be created.
     */
    static boolean SaveDeal(String f, String pbnFolder, int dealer, int vuln ) {
        for (HandView hand : BridgeU12Activity.hands) {
            if (hand.cardsInHand.size() != 13 ) {
                Toast.makeText(BriJ.context(), "Play in progress: game not saved",
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }
        int i;
        Log.i(TAG,"SaveDeal: deal name = " + f);
        Log.i(TAG,"SaveDeal: folder name = " + pbnFolder );
        // "--", "none" and "" mean C.dealDir itself.
        String folder = ((pbnFolder.equals("--") || pbnFolder.equals("none")
                || pbnFolder.isEmpty()) ? ""
                : "/" + pbnFolder);
        String fpath = C.dealDir + folder;
        File fp = new File(C.dealDir + folder, f + PBNTYPE);
        Log.d(TAG, "brijgames dir) = " + fpath);
        mPath = new File(fpath);
        Log.d(TAG,"mPath=" + mPath.toString());
        try {
            mPath.mkdirs();
            Log.d(TAG,"dir made and wd changed");
        }
        catch(SecurityException e){
            Log.d(TAG,"unable to write on the ExternalStorageDirectory "+e.toString());
        }

                Log.d(TAG,"mPath exists - setting *.pbn filter ");
        FileWriter out;
        try {
            Log.d(TAG," create FileOutputStream");
            out = new FileWriter(C.dealDir + folder + "/" + f + PBNTYPE);
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG,"fails to create file for " + f);
            return false;
        }

        Log.d(TAG," get new DataOutputStream");

        try {
            // PBN header lines
            out.write("% EXPORT\n");
            out.write("% PBN Format 2.0\n");
            PackageInfo pInfo = null;
            try {
                pInfo = BridgeU12Activity.mBrij.getPackageManager().getPackageInfo(BridgeU12Activity.mBrij.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = (pInfo == null ? "" : pInfo.packageName) + " Version "
                    + (pInfo == null ? "" : pInfo.versionName);
            out.write("% File generated by BJ Bridge " + version + "\n%\n");
            // Rotation gets 2 added when the table was turned to play as declarer; the
            // BottomDirection index is (6 - rot) % 4, e.g. rot 1 gives 1 and rot 0 gives 2.
            int rot =   BridgeU12Activity.mRotatedToPlayAsDeclarer ?
                    (C.rotationCount + 2) % 4 : C.rotationCount % 4 ;
            out.write("% BottomDirection " + C.dirText((6 - rot) % 4) + "\n");
            // [Filename takes mSaveDealFileName, not f, so the "replay" save made by ReloadDeal
            // carries the dialog's name.
            out.write("[Filename \"" + mSaveDealFileName + "\"]\n");
            if (!mDescription.trim().isEmpty()) {
                out.write(mDescription + "\n");
            }
            out.write("[Event \"BJ Bridge deal\"]\n");
            out.write("[Site \"android game\"]\n");
            String date = new SimpleDateFormat("yyyy.MM.dd").format(Calendar.getInstance().getTime());
            out.write("[Date \"" + date  + "\"]\n");
            out.write("[North \"Computer\"]\n");
            out.write("[East \"Computer\"]\n");
            out.write("[South \"Human Player\"]\n");
            out.write("[West \"Computer\"]\n");
            out.write("[Scoring \"Duplicate pairs\"]\n");
            out.write("[Result \"?\"]\n");
            String dirText = "\"" + C.dirText(dealer).charAt(0) + "\"";
            out.write("[Board " + "\"" + HandViewCtl.GetPbnBoard() + "\"]\n");
            out.write("[Dealer " + dirText + "]\n");
            out.write("[Vulnerable \"" + C.vuln[vuln] +"\"]\n");
            // The deal line starts with the dealer's hand, matching DealLine(dealer).
            out.write("[Deal \"" + C.dirText(dealer).charAt(0) + ":"); // identifying dealer's hand first
            out.write(DealLine(dealer));
            out.write("\"]\n");

            // does auction exist?
            if (BidHistory.GetBidCount() > 0) {
                out.write("[Auction " + dirText + "]\n");
                // passCount counts the passes at the end of the auction.
                int passCount = 0;
                for (i = 0; i < BidHistory.GetBidCount(); i++) {
                    BidView bid = BidHistory.bids[i];
                    if (bid == null) {
                        break; // there won't be holes
                    }
                    if (bid.IsPass()) passCount += 1;
                    else passCount = 0;
                    out.write(bid.ToPbnString() + " ");
                    // Four bids per line, with no break after the last bid.
                    if ((i % 4) == 3 && i != BidHistory.GetBidCount() - 1) {
                        out.write("\n");   // go into 4 columns width
                    }
                }
                // Fewer than three closing passes marks an unfinished auction: 1H P P gives 2 and
                // a "*" line; 1H P P P gives none.
                if (passCount < 3) out.write("\n*");
                out.write("\n");
            }

            // is the play recorded?
            if (BridgeU12Activity.mContractWindow != null &&
                    BridgeU12Activity.mContractWindow.getVisibility() != View.GONE) { // if so, record play
                 // Level, suit letter, then "X" when doubled or else "XX" when redoubled; e.g. 4,
                 // hearts, doubled gives 4HX.
                 String contract = Integer.toString(ContractLayout.mContractlevel) +
                         C.suitLetter(ContractLayout.mContractSuit) +
                        (ContractLayout.mDoubled ? "X" : (ContractLayout.mRedoubled ? "XX" : ""));
                out.write("[Contract \"" + contract + "\"]\n");
                out.write("[Declarer \"" + C.dirText(ContractLayout.mDeclarer).charAt(0) + "\"]\n");
                String[] lastTrick = {"-", "-", "-", "-"};
                // Columns of the play section start with the seat after the declarer, the opening
                // leader.
                int startTrickDir = (C.HandPosition(ContractLayout.mDeclarer) + 1) % 4 ; // next to declarer == LHO
                // does play exist?
                if (PlayHistory.GetPlayCount() > 0) { // play stored : write out
                    out.write("[Play \"" +  C.dirText( (ContractLayout.mDeclarer + 1) % 4).charAt(0) + "\"]\n");
                    for (i = 0; i < PlayHistory.GetPlayCount(); i++) { // could be a partial play
                        CardView cv = PlayHistory.GetCard(i);
                        // A card from startTrickDir goes to column 0 and the next seat's card to
                        // column 1, so each row runs round the table from the leader.
                        lastTrick[(cv.getMyDirection() - startTrickDir + 4) % 4]  = cv.ToPbnString();
                        // an unfinished last trick is written too
                        if (((i  % 4)) == 3 || i == PlayHistory.GetPlayCount() - 1) {
                            // Unplayed seats show "-".
                            out.write(lastTrick[0] + " " + lastTrick[1] + " " +
                                    lastTrick[2] + " " + lastTrick[3] + "\n");
                            for (int j = 0; j < 4; j++) lastTrick[j] = "-";
                        }
                    }
                    // Fewer than 52 cards means unfinished play, marked by "*".
                    if (PlayHistory.GetPlayCount() < 52) out.write("*\n");
                }
            }
            out.write("[Generator \"BJ Bridge\"]\n");
            out.write("[Description \"See intro comments (% lines)\"]\n");
            out.flush(); out.close();
            Log.d(TAG,"SaveDeal exit");
        }
        catch (IOException ex)
        {
            Log.e(TAG,"output fails: " +ex.toString());
            ex.printStackTrace();
        }
        return true;
    }
    /**
     * Builds the PBN deal text from the dealer's hand round the table, indexes taken mod 4. Each
     * hand is four suit groups from 3 down to 0 joined by '.', and hands are joined by ' ' with
     * none after the last. Each hand has to hold at least 13 cards, which SaveDeal checks first.
     */
    static String DealLine(int dealer) {
        StringBuilder dealS  = new StringBuilder();
        for (int i = dealer; i < dealer + 4; i++) {
            HandView h = C.GetHandForCompassDir(i % 4);
            Log.d(TAG,"next hand");
            for (int  suit = 3; suit >= 0; suit--) {
                // find spades then hearts...
                for (int index = 0; index < 13; index++) { // check all the cards in the hand
                    if (h.cardsInHand.get(index).GetSuit()  == suit)
                        dealS.append(C.StrDenom(h.cardsInHand.get(index).GetDenom(),true));
                }
                if (suit == 0) {
                    if (i != dealer + 3)
                        dealS.append(" ");
                }
                else
                    dealS.append(".");
            }
        }
        return dealS.toString();
    }


    /**
     * Asks whether to clear the cumulative score. Clear passes the "STATE" preferences of
     * BridgeU12Activity.mBrij to ClearScores; keep does nothing.
     */
    public static void showClearScoresDialog() {
        final AlertDialog ad = new AlertDialog.Builder(BridgeU12Activity.mBrij).create();
        ad.setTitle(Html.fromHtml("<H2><font color='#ffff00'>Start of 'Tournament' Session</font></H2>"));
        ad.setMessage("Do you want to clear your cumulative score?");
        ad.setButton(DialogInterface.BUTTON_POSITIVE, "Clear", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(BriJ.context(), "clear scores",
                        Toast.LENGTH_LONG).show();
                SharedPreferences pbnCurrent = BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE) ;
                BridgeU12Activity.mScoreSheet.ClearScores(null, pbnCurrent);
            }
        });
        ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Keep scores", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        ad.show();
        // Button sizes are set after show(), when the buttons exist.
        ad.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        ad.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
    }


    /**
     * Builds the save dialog on BridgeU12Activity.mBrij: file name, dealer and vulnerability
     * buttons, description and target folder. Save checks for a name, asks before overwriting,
     * writes the file, then reloads it through ReloadDeal so the table takes on the saved dealer
     * and vulnerability.
     */
    public static void showSavePbnDialog(String name, int isaveDealer, int isaveVulnerability) {
        final Dialog dialog = new Dialog(BridgeU12Activity.mBrij);
        dialog.setContentView(R.layout.save_file_layout);
        // set dimensions of dialog
        if (! C.isTablet)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        else
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(R.string.save_a_deal_file);
        final EditText ev = (EditText) dialog.findViewById(R.id.editSaveFileName);
        ev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus) // show soft keyboard when the name field gets focus
                {
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        Button btn = (Button) dialog.findViewById(R.id.btnNewFolder);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFolder(dialog);
            }
        });
        // generate a default file name
        String date = new SimpleDateFormat("yyyy-MM-dd E 'at' hh-mm-ss").format(Calendar.getInstance().getTime());
        // The current file's base name is offered, e.g. "club1.pbn" gives "club1"; with no current
        // file a timestamp is used.
        ev.setText(name != null && !name.equals("") ? name.split("\\.pbn")[0] : date); // suggest base name of current file
        ev.selectAll();

        // Dealer buttons d0 to d3 match isaveDealer 0 to 3, and v0 to v3 match vulnerability 0 to
        // 3; any other value leaves that group unchecked.
        final RadioGroup radioDealerGroup = (RadioGroup) dialog.findViewById(R.id.radioDealer);
        final RadioGroup radioVulnGroup = (RadioGroup) dialog.findViewById(R.id.radioVuln);
        final Button saveButton = (Button) dialog.findViewById(R.id.btnSaveManualDeal);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancelManualDeal);
       final EditText editFileName = (EditText)dialog.findViewById(R.id.editSaveFileName);
        // preselect the current dealer
         switch (isaveDealer) {
            case 0 :{ RadioButton b0 = (RadioButton) dialog.findViewById(R.id.d0);
                      b0.setChecked(true);break;}
            case 1 :{ RadioButton b1 = (RadioButton) dialog.findViewById(R.id.d1);
                      b1.setChecked(true); break; }
            case 2 :{ RadioButton b2 = (RadioButton) dialog.findViewById(R.id.d2);
                      b2.setChecked(true);break;}
            case 3 :{ RadioButton b3 = (RadioButton) dialog.findViewById(R.id.d3);
                      b3.setChecked(true);break;}
         }

        switch (BridgeU12Activity.vulnerability) {
            case 0 :{ RadioButton b0 = (RadioButton) dialog.findViewById(R.id.v0);
                b0.setChecked(true);break;}
            case 1 :{ RadioButton b1 = (RadioButton) dialog.findViewById(R.id.v1);
                b1.setChecked(true); break; }
            case 2 :{ RadioButton b2 = (RadioButton) dialog.findViewById(R.id.v2);
                b2.setChecked(true);break;}
            case 3 :{ RadioButton b3 = (RadioButton) dialog.findViewById(R.id.v3);
                b3.setChecked(true);break;}
        }

        // The folder list is built from mFolder, so clearing it lists the subfolders of C.dealDir.
        mFolder = "";
        makeFolderSpinnerList(dialog, "--");// default to root directory

        final EditText edDesc = (EditText) dialog.findViewById(R.id.pbnDescription);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDescription = edDesc.getText().toString();
                mSaveDealFileName = editFileName.getText().toString();
                if (mSaveDealFileName.equals("")) {
                    Toast.makeText(BriJ.context(),BriJ.context().getString(R.string.please_enter_a_file_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                final int radioDealerId = radioDealerGroup.getCheckedRadioButtonId();
                final RadioButton radioDealerButton = (RadioButton) dialog.findViewById(radioDealerId);
                // Dealer and vulnerability come from the checked buttons' tags, parsed as
                // integers.
                final int dealer = Integer.valueOf( (String) radioDealerButton.getTag());
                final int radioVulnId = radioVulnGroup.getCheckedRadioButtonId();
                final RadioButton radioVulnButton = (RadioButton) dialog.findViewById(radioVulnId);
                final int vulnerability = Integer.valueOf( (String) radioVulnButton.getTag());
                //check that the file does not already exist
                File saveFile = new File(C.dealDir + (mSaveDealFolder.equals("--") ? "" : "/" + mSaveDealFolder), mSaveDealFileName + PBNTYPE);
                if(saveFile.exists()){
                    // verify overwrite
                    new AlertDialog.Builder(BridgeU12Activity.mBrij)
                            .setTitle("This file already exists")
                            .setMessage("Do you want to overwrite the existing file?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int whichButton) {
                                    Toast.makeText(BriJ.context(), "pbn file overwritten",
                                            Toast.LENGTH_SHORT).show();
                                    SaveDeal(mSaveDealFileName, mSaveDealFolder, dealer, vulnerability);
                                    // ReloadDeal reads the file just written, so its dealer and
                                    // vulnerability take effect on the table.
                                    ReloadDeal();
                                    di.dismiss();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int whichButton) {
                                    BridgeU12Activity.ReSizeMainView();
                                    di.dismiss();
                                }
                            }).show();
                }
                else {
                    SaveDeal(mSaveDealFileName, mSaveDealFolder, dealer, vulnerability);
                    Toast.makeText(BriJ.context(), "pbn file saved",
                            Toast.LENGTH_SHORT).show();
                    ReloadDeal(); // reset so the given name of the deal, is the name of the file
                    dialog.dismiss();
                  }
                // ReSizeMainView runs on both paths, also while the overwrite question is still
                // open.
                BridgeU12Activity.ReSizeMainView();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               BridgeU12Activity.ReSizeMainView();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fills the folder spinner with the filtered folder list in yellow text and preselects
     * defaultfolder if it is listed. A selection stores the chosen name in mSaveDealFolder, which
     * the save button uses.
     */
    static void makeFolderSpinnerList(final Dialog dialog, final String defaultfolder) {
            final Spinner spinner = (Spinner) dialog.findViewById(R.id.spFolderList);
            final String[] folderList = getSaveDealFolderList(true); // filter reserved folders
            ArrayAdapter<String> spinnerArrayAdapter =
                    new ArrayAdapter<String>( BriJ.context(),
                          android.R.layout.simple_spinner_item, folderList) {
                @Override
                public View getView(int position, View convertView, android.view.ViewGroup parent) {
                    TextView tv = (TextView) super.getView(position, convertView, parent);
                    tv.setTextColor(Color.YELLOW);
                    return tv;
                }
            };
            spinner.setAdapter(spinnerArrayAdapter);
            for (int i = 0; i < folderList.length; i ++) {
                if (folderList[i].equals(defaultfolder)) {
                    spinner.setSelection(i);
                    break;
                }
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        Log.i(TAG, Integer.toString(position));
                        if (position >= 0 && position <= folderList.length)
                            mSaveDealFolder = folderList[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    Log.e(TAG,"Nothing selected");
                }
            });

    }

    /**
     * Asks for a new folder name. Empty names and names already among the subfolders are refused
     * with the dialog left open; otherwise CreateFolder makes it under C.dealDir and the spinner
     * is rebuilt with the new name preselected.
     */
    static AlertDialog addFolder(final Dialog dialog) {
        final AlertDialog addFolderD = new AlertDialog.Builder(BridgeU12Activity.mBrij).create();
        final EditText input = new EditText(BriJ.context());
        input.setTextColor(Color.WHITE);
        addFolderD.setView(input);
        addFolderD.setTitle("New Folder");
        addFolderD.setMessage("Specify a new folder for deal files");
        addFolderD.setButton(DialogInterface.BUTTON_POSITIVE, "Confirm", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
               }
        });
        addFolderD.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addFolderD.dismiss();
            }
        });
        addFolderD.show();
        addFolderD.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        addFolderD.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // replace the default handler so the dialog stays open on invalid input
        addFolderD.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String foldername = input.getText().toString().trim();
                if (foldername.length()== 0) {
                    Toast.makeText(BriJ.context(), "please give a folder name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Duplicates are checked among the subfolders of mFolder while CreateFolder works
                // under C.dealDir; the two agree because showSavePbnDialog emptied mFolder.
                List<String> folderList = Arrays.asList(getSaveDealFolderList(false));
                if (folderList.contains(foldername)) {
                    Toast.makeText(BriJ.context(), "this folder already exists", Toast.LENGTH_SHORT).show();
                    return;
                }
                // try to create new folder
                if (!CreateFolder(foldername)) {
                    Toast.makeText(BriJ.context(), "Can't create folder for deal files",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                makeFolderSpinnerList(dialog, foldername);
                addFolderD.dismiss();
            }
        });
        return addFolderD;
    }
    //--------------------------------------------
    // reload the deal with the Dealer and Vulnerability entered in the save dialog
    //--------------------------------------------
    static void ReloadDeal() {
        // LoadSpecificBoard with an empty board matches the first '[' line. In a file from
        // SaveDeal that is [Filename, so StoreDeal reads on and picks up the saved [Dealer,
        // [Vulnerable and [Deal, which the steps below pass to the table before the deal is saved
        // again as "replay" in C.dealDir.
        mFolder = mSaveDealFolder.equals("--") ? "" : mSaveDealFolder; // where SaveDeal wrote it
        LoadSpecificBoard(mSaveDealFileName + PBNTYPE, "");
        BridgeU12Activity.pbnFileName = mSaveDealFileName;
        BridgeU12Activity.pbnLastBoard = "";
        BidCtl.mDealer = C.HandPosition(dealer);
        Log.i(TAG,"RelaodDeal dealer=" + Integer.toString(dealer));
        BidCtl.ShowBidDirection(BidCtl.mDealer);
        BridgeU12Activity.vulnerability = mVuln;
        SaveDeal("replay",dealer, mVuln);

        BridgeU12Activity.ReSizeMainView(); // may be invoked from saveDeal dialog
    }

    /**
     * Parts of one score row as parsed by setBriJResultLine; player fields are padded to width 2.
     */
    static class ResultComponents {
        String player1;
        String player2;
        String contract;
        int contractLevel;
        int contractSuit;
        boolean dbl;
        boolean redbl;
        int declarer;
        int tricks;
        boolean highlight = false; // on pair of interest
        ResultComponents (String p1, String p2, String cont, int level, int suit,
                          boolean dbl, boolean redbl, int declarer, int tricks) {
            this.player1 = p1; this.player2 = p2; this.contract = cont; this.contractLevel = level;
            this.contractSuit = suit; this.dbl = dbl; this.redbl = redbl; this.declarer = declarer;  this.tricks = tricks;
            Log.i(TAG, "in ResultComponents level=" + Integer.toString(level)
                    + " contract=" + cont);
        }
    }
    /**
     * Row adapter for mPbnList. Clicking a row opens a folder or a deal file after a short delay;
     * the delete button removes a file, or a folder that is empty.
     */
    public class MyAdapter extends ArrayAdapter<String>
            implements View.OnClickListener {
        private final Activity context;

        public MyAdapter(Activity context,  ArrayList<String> list) {
            super(context, R.layout.pbnlisttop, list);
            this.context = context;
        }
         @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call; convertView is not reused.
            View rowView = inflater.inflate(R.layout.pbnlistlayout, null, true);
            final Button btnDelete = (Button) rowView.findViewById(R.id.btnDeletePbn);
            btnDelete.setTag(Integer.valueOf(position));
            final TextView textView = (TextView) rowView.findViewById(R.id.pbnRowTextView);
            // Size is the mean of C.mBrijWidth and C.mBrijHeight over C.pixDensity, divided by 40
            // on large tablets, else 32; e.g. 1080 and 1920 at density 3 give 1500 / 3 / 32, about
            // 15.
            textView.setTextSize((C.mBrijWidth + C.mBrijHeight) /2 / C.pixDensity / (C.isLargeTablet ? 40 : 32));
            String s = mPbnList.get(position); // selected object
            textView.setText(s );
            // Names that begin with the current file name are greyed, so "club" also marks
            // "club2.pbn".
            if (BridgeU12Activity.pbnFileName != null && ! BridgeU12Activity.pbnFileName.isEmpty()) {
                if (s.startsWith(BridgeU12Activity.pbnFileName))
                    textView.setBackgroundColor(Color.GRAY);
            }
            File f = new File(mPath, s);
            if (f.isDirectory())
                textView.setText(s + "/");

            // Delete is hidden for reserved folders and for everything inside a reserved folder;
            // otherwise it shows for files (listFiles gives null) and empty folders only.
            if ((f.isDirectory() && isFolderNameReserved(s)) ||
                    isFolderNameReserved(mFolder)) {
                btnDelete.setVisibility(View.GONE);
            }
            else {
                if (f.listFiles() == null || f.listFiles().length == 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                }
                else {
                    btnDelete.setVisibility(View.GONE);
                }
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    dealWasLoadedFromBoardList = false;
                    // The position is looked up from the row at click time rather than taken from
                    // getView's argument.
                    final int pos = mPbnListView.getPositionForView((View) view.getParent());
                    textView.setBackgroundColor(Color.LTGRAY);
                    textView.setTextColor(Color.BLACK);
                    Log.d(TAG, "choosing " + view.toString()) ;
                    // the row shows mPbnList, which a delete keeps up to date (mFileList is not)
                    mChosenFile = mPbnList.get(pos);
                    mHierarchy.add(new Node(mChosenFile, false));
                    mPairNo = 0;  // reset
                    mPairType = 0; // reset //0 = NS; 1 = EW; 2 = n/a i.e. all
                    // The load runs 400 ms later, after the pressed colours have been set.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // folder-file simulator
                            File f = new File(mPath, ((mFolder == null || mFolder.equals("")) ? "" : "/")
                                    + mChosenFile);
                            // A folder becomes mFolder and is listed; an empty one is refused with
                            // a toast and its row recoloured. A file goes to GetDealsFromPbn,
                            // which lists its boards or loads its single board.
                            if (f.isDirectory()) { // open the folder up: load it into folder.
                                mFolder = mChosenFile;
                                if (f.listFiles().length == 0) {
                                    Toast.makeText(BriJ.context(), "can't select empty folder: " + mChosenFile,
                                            Toast.LENGTH_LONG).show();
                                    textView.setBackgroundColor(Color.DKGRAY);
                                    textView.setTextColor(Color.WHITE);
                                    return;
                                }
                                LoadDeal();
                            } else { // load and decode file into list of deals
                                GetDealsFromPbn(mPath, mChosenFile);
                            }
                        }
                        },400); 
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                     @Override
                public void onClick(View v) {
                     Log.d(TAG,"delete button hit");
                     int n = mPbnListView.getPositionForView((View) v.getParent());
                    mChosenFile = mPbnList.get(n);
                    File f = new File(mPath, ((mFolder == null || mFolder.equals("")) ? "" : "/")
                            + mChosenFile);
                    Log.i(TAG," trying to delete file " + mChosenFile);
                    // A file is removed from disk and from mPbnList, and the list is redrawn.
                    if (f.isFile()) {
                        boolean b =  f.delete();
                        if (! b) Toast.makeText(BriJ.context(), "can't delete deal file " + mChosenFile,
                                Toast.LENGTH_LONG).show();
                        else {
                            mPbnList.remove(n);
                            mPbnlistAdapter.notifyDataSetChanged(); //  forces getView to execute
                            // When the last file of a folder goes, the folder itself is deleted
                            // and the list returns to C.dealDir with an empty hierarchy.
                            if (mPath.list().length == 0) {
                                if (!mPath.delete()) {
                                    Toast.makeText(BriJ.context(), "can't delete folder " + mFolder,
                                            Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast.makeText(BriJ.context(), "deleting folder " + mFolder,
                                            Toast.LENGTH_LONG).show();
                                    mFolder = "";
                                    mHierarchy = new ArrayList<>(0);
                                    LoadDeal();
                                }
                            }
                        }
                    }
                    else {  // folder: only deleted when empty
                        // A folder is deleted only when empty, after which the list returns to
                        // C.dealDir.
                        if (f.listFiles() == null || f.listFiles().length == 0) {
                            boolean b = f.delete();
                            if (!b) { Toast.makeText(BriJ.context(), "can't delete folder " + mFolder,
                                    Toast.LENGTH_LONG).show();
                            }
                            else {
                                Toast.makeText(BriJ.context(), "deleting folder " + mChosenFile,
                                    Toast.LENGTH_LONG).show();
                                mFolder = "";
                                mHierarchy = new ArrayList<>(0);
                                LoadDeal();
                            }

                        }
                        else {
                                Toast.makeText(BriJ.context(), "can't delete folder " + mFolder,
                                        Toast.LENGTH_LONG).show();
                        }
                       }
                    }
                });
            return rowView;
        }

        @Override
        public void onClick(View view) {

        }
    }
    /**
     * Row adapter for mBrdList; boards can't be deleted, so the delete button stays hidden. A
     * click loads the chosen board after 400 ms.
     */
    public class BrdAdapter extends ArrayAdapter<String>
            implements View.OnClickListener {
        private final Activity context;

        public BrdAdapter(Activity context,  ArrayList<String> list) {
            super(context, R.layout.brdlisttop, list);
            this.context = context;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            LayoutInflater inflater = context.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.pbnlistlayout, null, true);
            Button delbtn = (Button) rowView.findViewById(R.id.btnDeletePbn);
            delbtn.setVisibility(View.GONE); // not allowed to delete board
            final TextView textView = (TextView) rowView.findViewById(R.id.pbnRowTextView);
            textView.setTextSize((C.mBrijWidth + C.mBrijHeight) /2 / C.pixDensity / (C.isLargeTablet ? 40 : 32));
            String s = mBrdList.get(position);
            textView.setText(s);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    dealWasLoadedFromBoardList = false;
                    final int pos = mBrdListView.getPositionForView((View) view.getParent());
                    textView.setBackgroundColor(Color.LTGRAY);
                    textView.setTextColor(Color.BLACK);
                    Log.d(TAG, "choosing " + view.toString()) ;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // pos indexes mBoardList, which loadBoardList filled in the same order
                            // as mBrdList.
                            mChosenBoard = mBoardList[pos];
                            Log.d(TAG,"Chosen Board is " + mChosenBoard);
                            // GetBoard finishes this activity unless the file can't be opened; the
                            // dialog below is built on BridgeU12Activity.mBrij, not on this
                            // activity.
                            GetBoard(mPath, mChosenFile, mChosenBoard); // load the chosen board
                            dealWasLoadedFromBoardList = false;
                            // A non-empty mScoreTable means the board had a [ScoreTable; the flag
                            // is then set and clearing the cumulative score is offered.
                            if (mScoreTable.length() > 0) { // 'ResultsTable' is opened
                                dealWasLoadedFromBoardList = true;
                                showClearScoresDialog();
                            }
                        }
                   }, 400);
                }
            });
            return rowView;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
