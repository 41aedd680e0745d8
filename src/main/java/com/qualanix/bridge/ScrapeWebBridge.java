/*
 * Lets the user browse the web inside a WebView to find PBN or LIN deal files, keeps a persisted
 * list of favourite sites, and passes each file it fetches on to ScrapeListener. onCreate builds
 * the screen, merges the saved favourites with the presets, and either shows the favourites menu
 * or reopens the last saved page. A file is found in one of two ways: the WebView reports a
 * download, or a finished page has .pbn or .lin in its URL. Either way GetPbn fetches it on a
 * background thread and hands the text to DoPbnPage. The shared static state includes the page
 * type, the pair-number dialog and the two favourites lists, which must stay index-aligned.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpResponse;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.ClientProtocolException;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.ResponseHandler;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpGet;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ScrapeWebBridge extends Activity {

	static final String TAG = "ScrapeWebBridge";

	MyAdapter mFavslistAdapter;
	/**
	 * Static so that static helpers such as GetmPairNo can show the dialog; it stays null until
	 * CreateFilePairDialog runs in onCreate.
	 */
	static Dialog mGetFilePairNoDlg = null;
	static EditText edFilePair, edFilename;
	static Button btnAcceptFilePair;
	static Button btnCancelFilePair;
	Button btnFav, btnGoUrl, btnMenu, btnBack, btnReturn;
	static Button btnFindHands;
	WebView myWebView;
	EditText editUrl;
	ProgressBar mProgressBar;
	ListView mFavsListView;
	TextView mFavsItem, mScrapeHelp;
	String mCurrentUrl = "";
	ScrapeListener mScrapeListener = null;
	/**
	 * Parallel lists: the title at index i belongs to the URL at index i, so every add or remove
	 * must touch both lists.
	 */
	static ArrayList<String> mFavBookmarks = new ArrayList<String>(), mFavUrls = new ArrayList<String>();
	
	/**
	 * Holds the HTML last handed to GetmPairNo, so other code can reach it after the pair dialog
	 * closes.
	 */
	static String mPageHtml;
	/**
	 * Points at the most recently created instance, set at the start of onCreate.
	 */
	static ScrapeWebBridge mScrapeActivity;
	
	// this list is used to preset the favourites list
	static ArrayList<String> mInitFavBookmarks = new ArrayList<String>(Arrays.asList(
			"Google search",
			"VuGraph BridgeBase archives",
			"Bridge Base Online past tournaments",
			"BBO look for .LIN downloads",
			"ECats Simultaneous Pairs: look for a .PBN download",
			"Example of search result (mit.edu): look in years 10-14 for PBN files",
			"BridgeWebs clubs index. Find your club",
			"The Common Game"));
	
	/**
	 * Index-matched with mInitFavBookmarks; onCreate copies the URL at the same index when it
	 * restores a missing preset.
	 */
	static ArrayList<String> mInitFavUrls = new ArrayList<String>(Arrays.asList(
			"http://www.google.com",
			"http://www.bridgebase.com/vugraph_archives/vugraph_archives.php", 
			"http://bridgebase.com/tourneyhistory/",
			"http://www.bridgebase.com/myhands/index.php",
			"http://www.ecatsbridge.com/sims/default.asp",
			"http://web.mit.edu/mitdlbc/www/results",
			"http://www.bridgewebs.com/cgi-bin/bwoe/bw.cgi?club=bw&pid=display_page3",
			"http://thecommongame.com"));


	/**
	 * The first three values describe how a file was reached (scraped page, PBN download or LIN
	 * download), and the last two mark a page whose own URL names the file.
	 */
	public enum typeOfPage {NONE, HTML_TO_SCRAPE, PBN_DOWNLOAD, LIN_DOWNLOAD, PAGE_IS_PBN, PAGE_IS_LIN}
	/**
	 * Reset to NONE in onCreate and again at the start of each finished page and each download, so
	 * the value left over from one page does not carry into the next.
	 */
	public static typeOfPage mPageSource = typeOfPage.NONE;
	
	/**
	 * mDealSuffix is added after a dot to the filename typed in the pair dialog, so an empty
	 * suffix gives a name ending in a bare dot.
	 */
	static String mDealSuffix = "", mFolder = "";

	
	/**
	 * Overwrites any saved favourites with the presets, in the same "[a, b, c]" text form that
	 * onCreate parses back into lists.
	 */
	public static void InitialiseWebFavs() {	
		Log.d(TAG, "Initialise with mInitFavBookmarks");	
		SharedPreferences currentFavBookmarks = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		SharedPreferences.Editor Bookmarks = currentFavBookmarks.edit();
		Bookmarks.putString("favBookmarks", mInitFavBookmarks.toString());
		Bookmarks.putString("favUrls", mInitFavUrls.toString());
		Bookmarks.commit();			
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Static page state is reset here because the activity can be created again while the
		// static fields still hold values from an earlier run.
		mScrapeActivity = this;		
		mPageSource = typeOfPage.NONE;
		Log.i(TAG, "OnCreate "+Boolean.toString(myWebView == null));
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scrape_web);
		
		myWebView = (WebView) findViewById(R.id.scrape_page);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(View.GONE);
		
		mFavsListView = (ListView)findViewById(R.id.urlListView);
		if (mFavsListView == null) Log.d(TAG, "null urlListView");
		
		mScrapeHelp = (TextView)findViewById(R.id.scrape_help);	

		if (mScrapeHelp == null) Log.e(TAG, "null scrape_help");

		// Touching the help text hides it and returns false, so the touch still passes on to other
		// handlers.
		mScrapeHelp.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				v.performClick();
				v.setVisibility(View.GONE);
				return false;
			}});


		// when a favsListView item is clicked, the correct page should load into myWebView
		mFavsListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {							
				String strItem = (String) mFavsListView.getItemAtPosition(position);
				String pageURL = "";

				// Guards against a title with no matching URL; in that case pageURL stays empty.
				if (position < mFavUrls.size()) pageURL = mFavUrls.get(position);
				SetVisibilityForWebBrowse();
				
				Log.d(TAG, "Chosen page is "+strItem+"=>"+pageURL);
				myWebView.loadUrl(pageURL.replace("/bwoc/", "/bwoe/").replace("/bwok/", "/bwoi/"));  // avoid editable page
				
			}});

		// The adapter wraps mFavBookmarks directly, so changes to that list show once
		// notifyDataSetChanged is called.
		mFavslistAdapter = new MyAdapter(this, mFavBookmarks);
		mFavsListView.setAdapter(mFavslistAdapter);

		myWebView.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = myWebView.getSettings();		
		
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setBuiltInZoomControls(true);
		myWebView.requestFocus(View.FOCUS_DOWN);
		webSettings.setSupportZoom(true);
		
		myWebView.setInitialScale(C.WebScale());

		// downloads of .pbn or .lin files are fetched and processed directly
		myWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Log.e(TAG, "ScrapeWebBidge:onDownloadStart "+ ((url == null) ? "null" : url));
				mPageSource = typeOfPage.NONE;
				// A plain substring test on the whole URL; "pbn" is checked first, so a URL that
				// contains both is treated as a PBN download.
				if (url.toLowerCase().contains("pbn")) mPageSource = typeOfPage.PBN_DOWNLOAD;
				else if (url.toLowerCase().contains("lin")) mPageSource = typeOfPage.LIN_DOWNLOAD;
				if (mPageSource != typeOfPage.NONE) {
                    Log.e(TAG, "call GetPbn(url)");
                    GetPbn(url);
                    // After the file is fetched, the visible page is moved from the hands view to
                    // the matching rank view, built by swapping that single path word.
                    if (url.contains("display_hands")) {
                        myWebView.loadUrl(url.replace("display_hands", "display_rank"));
                    }
                }
			}
			
		});

		webSettings.setJavaScriptEnabled(true);
		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		editUrl = (EditText)findViewById(R.id.editUrl);
		editUrl.setText("Favourite sites");
		btnGoUrl = (Button)findViewById(R.id.btnGoUrl);
		btnGoUrl.setVisibility(View.INVISIBLE);
		btnGoUrl.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// we are expecting a valid URL
				myWebView.loadUrl(editUrl.getText().toString());				
			}
		});

		btnFav = (Button)findViewById(R.id.btnFav);
		btnFav.setVisibility(View.INVISIBLE);
		btnFav.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) { // store this bookmark
				// The proposed title is the club name that onPageFinished last took from a club=
				// query parameter, so it can be null or belong to an earlier page.
				SaveFavourite(ScrapeListener.mClubName);				
			}            
		});

		btnMenu = (Button)findViewById(R.id.btnMenu);
		btnMenu.setVisibility(View.INVISIBLE);
		btnMenu.setOnClickListener(new OnClickListener() {				

			@Override
			public void onClick(View v) {				
				SetVisibilityForHomePage();
				ShowMenuOfFavourites();				
			}            
		});

		btnReturn = (Button)findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(new OnClickListener() {				

			@Override
			public void onClick(View v) {				
				finish();
			}            
		});

		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setVisibility(View.INVISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {				

			@Override
			public void onClick(View v) {
				// historyURl is only logged; the actual step back is left to the WebView's own
				// history.
				if (myWebView.canGoBack()) {
					WebBackForwardList historyList = myWebView.copyBackForwardList(); 
					
					String historyURl = "";
					if (historyList.getCurrentIndex() > 0) historyURl =  historyList.getItemAtIndex(historyList.getCurrentIndex()).getUrl();
					Log.d(TAG, "historyURL="+historyURl);

					myWebView.goBack();	
				}			
			}            
		});

		btnFindHands = (Button)findViewById(R.id.btnFindHands);
		btnFindHands.setBackgroundColor(Color.BLACK);
		btnFindHands.setVisibility(View.INVISIBLE);
		// The click handler only logs, so the button does nothing else here.
		btnFindHands.setOnClickListener(new OnClickListener() {					

			@Override
			public void onClick(View v) {
				Log.d(TAG, "btnFindHands clicked");
			}            
		});

		
		// setup the listener  
		mScrapeListener = new ScrapeListener();
		// Page scripts can call the public annotated methods of mScrapeListener as the JavaScript
		// object HTMLOUT.
		myWebView.addJavascriptInterface(mScrapeListener, "HTMLOUT");  		

		// This is used to load back up the favourites list from a previous run 	
		SharedPreferences currentFavBookmarks = PreferenceManager.getDefaultSharedPreferences(BriJ.context());	
		// Favourites are stored as ArrayList.toString() text; "[]" is the default when nothing has
		// been saved yet.
		String strFavBookmarks = currentFavBookmarks.getString("favBookmarks", "[]");
		String strFavUrls = currentFavBookmarks.getString("favUrls", "[]");
		Log.e(TAG, "currentFavs="+strFavBookmarks+"\n currentUrls="+strFavUrls);
		
		// Reconstruct the favourites list
		mFavBookmarks.clear(); mFavUrls.clear();
		// Only text longer than "[]" holds entries. The brackets are stripped and the rest is
		// split on commas. For example "[Google search, The Common Game]" gives "Google search"
		// and " The Common Game", and each piece is then trimmed.
		if (strFavBookmarks.length() > 2) {
			String[] Bookmarks = strFavBookmarks.substring(1, strFavBookmarks.length()-1).split(",");	
			String[] Urls = strFavUrls.substring(1, strFavUrls.length()-1).split(",");
			for (int i=0; i<Bookmarks.length; i++) {
				// Four fixed titles are dropped on load, and their URLs are skipped too, so the
				// two lists stay aligned.
				if ((!Bookmarks[i].contains("VuGraph Project archives")) && (!Bookmarks[i].contains("Nikos Sarantakos VuGraph archives")) && 
						(!Bookmarks[i].contains("Deal files from BriJ Website")) && (!Bookmarks[i].contains("Upload a deal file to BriJ Website"))) {
					Log.d(TAG,"onCreate: add "+Bookmarks[i] +" to mFavBookmarks");
					mFavBookmarks.add(Bookmarks[i].trim());
					// If the URL list is shorter than the title list, the extra titles are kept
					// without URLs; the click handler guards for this.
					if (i < Urls.length) mFavUrls.add(Urls[i].trim());
				} else Log.e(TAG,"onCreate: miss "+Bookmarks[i] +" to mFavBookmarks");
			}
		}

		Log.d(TAG, "Use initial presets for mFavBookmarks");

		// Now just make sure that all initial presets are present
		for (int i=0; i<mInitFavBookmarks.size(); i++) {		
			String ithBookmark = mInitFavBookmarks.get(i); 
			Log.e(TAG,"mInitFavBookmarks: consider ithBookmark "+ithBookmark);
			boolean found = false;
			for (int j=0; j<mFavBookmarks.size(); j++) {		
				Log.d(TAG, "compare '"+ithBookmark+"' with '"+mFavBookmarks.get(j).replaceAll("^\\s+", "")+"'");
				// Leading whitespace is ignored so that untrimmed entries still match their
				// preset.
				if (ithBookmark.equals(mFavBookmarks.get(j).replaceAll("^\\s+", ""))) {
					Log.d(TAG, "found "+ithBookmark);
					found = true;
					break;  // out of inner loop				
				} else Log.d(TAG, "not equal to this one");
			}
			if (!found) {
				Log.d(TAG,"not found so adding "+ithBookmark);
				mFavBookmarks.add(ithBookmark);
				mFavUrls.add(mInitFavUrls.get(i));
			}
		}
		Log.e(TAG, "AFTER: \tmFavBookmarks="+mFavBookmarks.toString()+"\n mFavUrls="+mFavUrls.toString());
		// write out the new preset bookmarks
		SaveFavBookmarks();

		// Dialog for harvesting file name/pair no.
		CreateFilePairDialog();
		
		mCurrentUrl = GetCurrentUrl();
		
		// An empty saved URL, or one that names a deal file, opens the favourites menu rather than
		// reloading that URL.
		if (mCurrentUrl.equals("") || mCurrentUrl.toLowerCase().contains("pbn") || mCurrentUrl.toLowerCase().contains("lin")) {
			ShowMenuOfFavourites();
		} else {
			Log.d(TAG, "loading currentUrl");
			SetVisibilityForWebBrowse();
			ScrapeListener.mPairNo = ""; // make sure we don't bake in any old file pair numbers				
			myWebView.loadUrl(mCurrentUrl);
		}

	}
	
	
	// called only once to create this dialog
	void CreateFilePairDialog() {
		// Must run before GetmPairNo, which uses the static fields set here.
		mGetFilePairNoDlg = new Dialog(this, R.style.BriJDialog);

		mGetFilePairNoDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);  // remove black bar at top with title in it
		mGetFilePairNoDlg.setCancelable(true);
		mGetFilePairNoDlg.setContentView(R.layout.get_pair_no);
		Log.d(TAG,"Set edFilePair to '0'");
		edFilePair = (EditText)mGetFilePairNoDlg.findViewById(R.id.edPair);
		edFilePair.setText("0");
		edFilename = (EditText)mGetFilePairNoDlg.findViewById(R.id.edFilename);
		edFilename.setText(BridgeU12Activity.mEventFromDealFile);
		final RadioGroup rdoDirection = (RadioGroup)mGetFilePairNoDlg.findViewById(R.id.rdoDirection);
		btnAcceptFilePair = (Button) mGetFilePairNoDlg.findViewById(R.id.btnAcceptPair);
		btnAcceptFilePair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String filename = edFilename.getText().toString().trim();
				if (filename.length() == 0) {
					Toast.makeText(BriJ.context(), "please give a filename", Toast.LENGTH_SHORT).show();
					return;
				}

				// mPairNo takes the typed value before the digit check below, so it keeps that
				// value even when the dialog stays open.
				String strPair = edFilePair.getText().toString().trim();	// don't accept leading or trailing spaces				
				ScrapeListener.mPairNo = strPair;	
				if (strPair.length() > 0 && (strPair.charAt(0) < '0' || strPair.charAt(0) > '9')) {
					Toast.makeText(BriJ.context(), "pair number must start with a digit", Toast.LENGTH_SHORT).show(); 
					return; // this will leave the dialog on the screen
				}

				// which radiobutton was selected?
				int checkedId = rdoDirection.getCheckedRadioButtonId();
				// The chosen direction is appended with a space; for example "7" with EW checked
				// becomes "7 EW". If neither direction is checked, the number is used alone.
				if (checkedId == R.id.rdoEW) ScrapeListener.mPairNo += " EW";
				else if (checkedId == R.id.rdoNS) ScrapeListener.mPairNo += " NS";
				mGetFilePairNoDlg.dismiss();
				Log.d(TAG,"onClickListener calling AfterSaveDialog filename ="+filename + ", suffix="+mDealSuffix);
				// The dialog is dismissed first, and then the save goes on with, for example,
				// "club" and suffix "pbn" giving "club.pbn".
				ScrapeListener.AfterSaveDialog(filename+"."+mDealSuffix , ScrapeListener.mPairNo);

			}

		});
		btnCancelFilePair = (Button) mGetFilePairNoDlg.findViewById(R.id.btnCancelPair);                
		btnCancelFilePair.setOnClickListener(new View.OnClickListener() {                        	
			@Override
			public void onClick(View v) {             // cancel the GetFilePairNo dialog	
				Log.d(TAG,"cancel button clicked");					
				ScrapeListener.mPairNo = "";
				mGetFilePairNoDlg.dismiss();
			}
		});
	}
	

	/**
	 * Browsing mode hides the favourites list and help and shows the navigation buttons;
	 * SetVisibilityForHomePage hides the buttons again but leaves the list to
	 * ShowMenuOfFavourites.
	 */
	void SetVisibilityForWebBrowse() {
		mFavsListView.setVisibility(View.GONE);
		mScrapeHelp.setVisibility(View.GONE);
		btnGoUrl.setVisibility(View.VISIBLE);
		btnFav.setVisibility(View.VISIBLE);
		btnMenu.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.VISIBLE);
		btnFindHands.setVisibility(View.VISIBLE);
	}

	void SetVisibilityForHomePage() {
		btnGoUrl.setVisibility(View.INVISIBLE);
		btnFav.setVisibility(View.INVISIBLE);
		btnMenu.setVisibility(View.INVISIBLE);
		btnBack.setVisibility(View.INVISIBLE);
		btnFindHands.setVisibility(View.INVISIBLE);
	}


	/**
	 * page is only logged; section becomes the file name passed to SaveAndPlayPbn.
	 */
	static void DoPbnPage(String PbnText, typeOfPage page, String section) {
		Log.i(TAG,"DoPbnPage, type "+page.toString());

		// A marker comment line is put before every [Dealer tag. With mPairNo "7 EW", each
		// "[Dealer" becomes "% PairNo xPairNox7 EW" followed by a newline and "[Dealer".
		String PbnTextWithPairNo = PbnText.replaceAll("\\[Dealer", "% PairNo xPairNox" +
				ScrapeListener.mPairNo + "\n[Dealer");
		Log.d(TAG, "DoPbnPage calling SaveAndPlayPbn, fileName="+section);
		ScrapeListener.SaveAndPlayPbn(PbnTextWithPairNo, section, ScrapeListener.mPairNo, true);
	}
	
	
    /**
     * Stores the HTML, pre-fills the pair field when a pair number is already known, and shows the
     * dialog, whose Accept button carries the flow on.
     */
    static void GetmPairNo(String HTML) {
    	ScrapeWebBridge.mPageHtml = HTML;
		if (!ScrapeListener.mPairNo.equals("")) edFilePair.setText(ScrapeListener.mPairNo);
		mGetFilePairNoDlg.show();
	}
	
	// to view the list of favourite bookmarks
	void ShowMenuOfFavourites() {	
		// The list is drawn over the WebView, so the page is scrolled to the top and the list is
		// brought to the front.
		myWebView.scrollTo(0, 0);
		mFavsListView.setVisibility(View.VISIBLE);
		mScrapeHelp.setVisibility(View.VISIBLE);
		mFavsListView.bringToFront();
		mCurrentUrl = "";
		SaveCurrentUrl(""); // so that reactivation uses initial menu
		
		ScrapeListener.mPairNo = "";  // make sure we don't bake in any old file pair numbers
	}
	
	/**
	 * Asks for a title before storing the current page. A title that is already saved only changes
	 * the message, so duplicates can still be added.
	 */
	void SaveFavourite(String Title) {
		Log.i(TAG, "SaveFavourite: "+(Title == null ? "null" : Title));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Save web page as a favourite");		
		if (mFavBookmarks.contains(Title)) builder.setMessage("you have already saved this one");		
		// The lists as they stand are written out before the dialog opens; the new entry itself is
		// saved by StoreFavourite when Ok is pressed.
		SaveFavBookmarks();
		final EditText input = new EditText(this);
		input.setText(Title);
		input.setSelected(true); // to get focus
		builder.setView(input);
		
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {					
				Editable value = input.getText();
				Toast.makeText(BriJ.context(), "saving "+value, Toast.LENGTH_LONG).show();
				StoreFavourite(value.toString());
			}
		});				
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override

			public void onClick(DialogInterface dialog, int which) {					
			}
		});		
		builder.show();		
	}
		
	
	void StoreFavourite(String Title) {
		mFavBookmarks.add(Title);			
		// The stored URL is the rewritten form of the current page, so a favourite never reopens
		// the editable variants that shouldOverrideUrlLoading also redirects.
		mFavUrls.add(myWebView.getUrl().replace("/bwoc/", "/bwoe/").replace("bwnx", "bwoe").replace("/bwok/", "/bwoi/"));			
		SaveFavBookmarks();					
	}
	
	
	/**
	 * commit writes synchronously, so the stored text matches the lists as soon as this returns.
	 */
	void SaveFavBookmarks() {
		SharedPreferences currentFavBookmarks = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		Log.d(TAG, "mFavBookmarks as string: "+mFavBookmarks.toString());		
		SharedPreferences.Editor Bookmarks = currentFavBookmarks.edit();
		Bookmarks.putString("favBookmarks", mFavBookmarks.toString());
		Log.d(TAG, "mFavUrls as string: "+mFavUrls.toString());

		Bookmarks.putString("favUrls", mFavUrls.toString());
		Bookmarks.commit();	
	}

	/**
	 * Returns "" when no URL has been saved, which onCreate treats as a request to show the menu.
	 */
	String GetCurrentUrl() {
		SharedPreferences Current = PreferenceManager.getDefaultSharedPreferences(BriJ.context());
		String u = Current.getString("currentUrl", "");
		Log.d(TAG, "currentURl="+(u == null ? "null" : u));
		
		return Current.getString("currentUrl", "");
	}
	
	void SaveCurrentUrl(String ThisUrl) {
		Log.d(TAG,"setting currentUrl to "+(ThisUrl == null ? "null" : ThisUrl));
		// Null and URLs ending in .pbn or .lin, in any case, are not saved; the previous value is
		// kept, so coming back reopens the page that linked to the file.
		if ((ThisUrl != null) && (!ThisUrl.toUpperCase().endsWith(".PBN") && !ThisUrl.toUpperCase().endsWith(".LIN"))) {
			SharedPreferences currentUrl = PreferenceManager.getDefaultSharedPreferences(BriJ.context());			
			SharedPreferences.Editor Url = currentUrl.edit();
			Url.putString("currentUrl", ThisUrl);
			Url.commit();
		}
	}
	

	/**
	 * Fetches pageURl on a background thread and then, on the UI thread, picks a file name and
	 * passes the text to DoPbnPage. A failed fetch gives a toast instead.
	 */
	void GetPbn(final String pageURl) {
		Log.e(TAG, "GetPbn url = "+(pageURl == null ? "null" : pageURl));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
			StrictMode.setThreadPolicy(policy);    
		} 		

		final HttpGet pageGet = new HttpGet(pageURl);
		Log.e(TAG, "StrictMode security pageGet = "+pageGet.toString());		
		pageGet.addHeader("Referer", "http://www.bridge-app.example");

		// Returns the whole response body as a string, or null when the response has no entity.
		final ResponseHandler<String> handler = new ResponseHandler<String>() {
			public String handleResponse(HttpResponse response) 
					throws ClientProtocolException, IOException {
				Log.e(TAG,"ResppseHandler called");
				HttpEntity entity = response.getEntity();
				Log.e(TAG,"entity = "+(entity == null ? "nall" : entity.toString()));
				if (entity != null) {
					String html = EntityUtils.toString(entity);    
					Log.e(TAG,"html = "+(html == null ? "null" : html));
					return html;
				} else return null;
			}
		};
		// the page is fetched off the UI thread and handled back on it, with the type it had when asked for
		final typeOfPage page = mPageSource;
		// page is captured before execute because mPageSource can change with the next page or
		// download while the request is in flight.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... none) {
				HttpClient client = new DefaultHttpClient();
				String pageHTML = null;

				// Every path through the body leaves the loop after one request, so at most one
				// request is made and pageHTML may still be null afterwards.
				while (pageHTML == null) {
					try {
						pageHTML = client.execute(pageGet, handler);
						Log.e(TAG,"pageHTML = [client.execute(pageGet, handler)] = "+ (pageHTML == null ? "null" : pageHTML));
						if (pageHTML == null) break;	// no body: asking again gets none either
					}  catch (ClientProtocolException e) {
						Log.e(TAG, "ClientProtocolException"+e.toString());
						e.printStackTrace();
						break;
					} catch (IOException e) {
						Log.e(TAG, "IOException"+e.toString());
						e.printStackTrace();
						break;
					}
				}
				// The client is made per call, so its connections are shut down here whatever the
				// result.
				client.getConnectionManager().shutdown();
				return pageHTML;
			}

			@Override
			protected void onPostExecute(String pageHTML) {
				if (isFinishing()) return;	// the screen was left while the page was fetched
				Log.e(TAG, "GetPbn() for url " + pageURl);
				// Keeps the last path segment that follows a slash, up to the first dot, slash or
				// question mark. For example ".../Club%20Pairs.pbn?x=1" gives "Club Pairs" after
				// the next line. A URL the pattern does not match is kept whole.
				String urlFileName = pageURl.replaceFirst(".*/([^/?/.]+).*", "$1");
				urlFileName = urlFileName.replaceAll("%20", " ");
		
				Log.e(TAG, "urlFileName = "+(urlFileName == null ? "null" : urlFileName));
				String fileName = urlFileName;
		
				// For a LIN download the name comes from the text after the first "vg|": its first
				// one or two comma-separated fields joined by a space, so "vg|Final,Segment 1,..."
				// gives "Final Segment 1".
				if (page == typeOfPage.LIN_DOWNLOAD && pageHTML != null) {
					// give the LIN file a sensible name
					String[] linSplit = pageHTML.split("vg\\|");
					if (linSplit.length > 1) {
						String[] linDetails = linSplit[1].split(",");
						fileName = linDetails[0];
						if (linDetails.length > 1) fileName += " " + linDetails[1];
					}
				} else if (page == typeOfPage.PBN_DOWNLOAD && pageHTML != null) {
					Log.e(TAG, "pageHTML = "+(pageHTML == null ? "null" : pageHTML));
					// For a PBN download the name joins the Site and Date tag values with no
					// separator, so [Site "X"] and [Date "Y"] give "XY". With neither tag present
					// the name is empty.
					String[] lineSplit = pageHTML.split("\\[Site \"");
					Log.e(TAG, "lineSplit = "+(lineSplit == null ? "null" : lineSplit));
					fileName = "";
					if (lineSplit.length > 1){
						fileName += lineSplit[1].split("\"")[0];
					}
					lineSplit = pageHTML.split("\\[Date \"");
					if (lineSplit.length > 1){
						fileName += lineSplit[1].split("\"")[0];
					}
				}	
				// Pages typed PAGE_IS_PBN or PAGE_IS_LIN keep the name taken from the URL.
				if (pageHTML != null) DoPbnPage(pageHTML, page, fileName);
				else Toast.makeText(BriJ.context(), "could not download " + pageURl, Toast.LENGTH_LONG).show();
			}
		}.execute();
				
	}

		
	    /**
	     * Shows a notice whose Ok button has an empty handler, so pressing it just closes the
	     * dialog.
	     */
	    void explainDownload() {
		Log.i(TAG, "explainDownload");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Download not available");
		builder.setMessage("Please go to the Travellers tab and touch 'Find Hands' to download the results for all deals in this session");

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {					
			}
		});

		builder.show();	
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and only leaves the screen when there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_web, menu);
		return true;
	}		
	 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button navigates up to the parent activity declared for this one.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// this method is called when a subactivity finishes
		Log.d(TAG,"onActivityResult return to Main Activity "+Integer.toString(requestCode)+"/"+Integer.toString(resultCode));
		super.onActivityResult(requestCode, resultCode, data); 
		// Whatever a sub-activity returns is passed unchanged to this screen's caller, and this
		// screen then closes.
		setResult(resultCode, data);
		finish();
	}


/**
 * Inner class, so it uses the activity's views and helpers directly.
 */
private class MyWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// fires when user clicks on a link
		Log.d(TAG, "shouldOverrideUrlLoading url="+url);
		// Returning true cancels the clicked load and loads the rewritten URL instead; returning
		// false lets the WebView load the link as it is.
		if (url.contains("/bwoc/") || url.contains("/bwnx") || url.contains("/bwok")) { // don't allow a page with editable text
			Log.d(TAG, "shouldOverrideUrlLoading url contains /bwoc/ or...");
			myWebView.loadUrl(url.replace("/bwoc/", "/bwoe/").replace("/bwnx/", "/bwoe/").replace("/bwok/", "/bwoi/"));
			return true;
		}
		return false;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i(TAG,"onPageStarted: "+url);
		// Pages with "upload1" in the URL are handed to another app through a VIEW intent and the
		// screen goes back to the menu, so they never load here.
		if (url.contains("upload1")) {
			Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
			try {
				startActivity(i);	// will fire up default browser
			} catch (ActivityNotFoundException e) {
				Toast.makeText(BriJ.context(), "no app can open " + url, Toast.LENGTH_LONG).show();
			}
			// now reset to the Menu page
			SetVisibilityForHomePage();
			ShowMenuOfFavourites();
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			// Each page that starts is remembered as the current URL, subject to the file filter
			// in SaveCurrentUrl.
			mCurrentUrl = url;
			SaveCurrentUrl(mCurrentUrl);
			super.onPageStarted(view, url, favicon);
		}

	}

	@Override
	public void onPageFinished(WebView view, String url) {	
		super.onPageFinished(view, url);
		mProgressBar.setVisibility(View.GONE);
		mPageSource = typeOfPage.NONE;		// each page has its own type
		if (url.toUpperCase().contains(".PBN")) {
			mPageSource = typeOfPage.PAGE_IS_PBN; 
		}
		// Tested after the PBN check, so a URL containing both marks ends as PAGE_IS_LIN.
		if (url.toUpperCase().contains(".LIN")) { 
			mPageSource = typeOfPage.PAGE_IS_LIN; 
		}
		if ((mPageSource == typeOfPage.PAGE_IS_PBN) || (mPageSource == typeOfPage.PAGE_IS_LIN)) {
			// A hands view with a file extension is left to the download listener, which already
			// fetches it.
			if (!url.contains("display_hands")) {
				GetPbn(url);
				Log.i(TAG, "OnPageFinished url contains .pbn or .lin");
			}
			return;
		} else {			
			// Takes the value after club=, up to the next &, and turns every non-word character
			// into an underscore, so "club=a.b&pid=3" gives "a_b". The event= value is handled the
			// same way. If the parameter is absent, the old value is kept.
			String[] urlSplit = url.split("club=");
			if (urlSplit.length > 1) {
				ScrapeListener.mClubName = urlSplit[1].split("&")[0].replaceAll("\\W", "_");
			}
			urlSplit = url.split("event=");
			if (urlSplit.length > 1) {
				ScrapeListener.mEvent = urlSplit[1].split("&")[0].replaceAll("\\W", "_");
			}

			Log.d(TAG, "onPageFinished: mClubName=" + ScrapeListener.mClubName + "; event=" + ScrapeListener.mEvent);
			editUrl.setText(url);
			Log.i(TAG,"onPageFinished");
			Log.d(TAG,"load script");
			
		}
		
	}
}


/**
 * Inner class, so row deletes can update the activity's static lists, its list view and its
 * adapter.
 */
public class MyAdapter extends ArrayAdapter<String> implements OnClickListener{
	private final Activity context;
	private final ArrayList<String> userRefs; 
	/**
	 * Holds only the button of the row built most recently; each row's listener uses the view it
	 * receives.
	 */
	private Button deleteButton = null;

	public MyAdapter(Activity context, ArrayList<String> usersRef) {
		super(context, R.layout.scrape_url_list, usersRef);		
		this.context = context;
		userRefs = usersRef;		
	}


	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();

		// A new row is inflated on every call and the recycled view is not reused, so every row
		// gets fresh visibility and listeners.
		View rowView= inflater.inflate(R.layout.scrape_url_item, null, true);			
		deleteButton = (Button) rowView.findViewById(R.id.btnDeleteUrl);
		deleteButton.setTag(position);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.urlRowTextView);
		String bookmark = userRefs.get(position);
		txtTitle.setText(userRefs.get(position));
		
		// Rows whose title contains one of three fixed words get no delete button.
		if (bookmark.contains("Google") || bookmark.contains("BridgeWebs") || bookmark.contains("BriJ"))
			deleteButton.setVisibility(View.GONE);

		deleteButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				Log.d(TAG,"deleting "+view.toString());
				// The position is read again from the row's parent at click time rather than from
				// the tag, so it matches the list after earlier deletes.
				int position=mFavsListView.getPositionForView((View) view.getParent());

				if (mFavBookmarks.get(position).contains("Google")) {
					Toast.makeText(BriJ.context(), "please keep the Google bookmark", Toast.LENGTH_LONG).show();
					view.setVisibility(View.GONE);
				} else {
					Toast.makeText(BriJ.context(), "deleting "+mFavBookmarks.get(position), Toast.LENGTH_LONG).show();
					// The title and URL are removed at the same index to keep the parallel lists
					// aligned, then the list is redrawn and saved.
					mFavBookmarks.remove(position);
					mFavUrls.remove(position);
					mFavslistAdapter.notifyDataSetChanged();	
					SaveFavBookmarks();
				}
			}

		}) ;

		return rowView;
	}


	/**
	 * Required by the implemented interface but does nothing; row clicks are handled by each
	 * button's own listener.
	 */
	@Override
	public void onClick(View v) {}
}	
  

}
