/*
 * Shows hint and news pages in a full-screen WebView and decides, from a list downloaded from a
 * web server, which page is due after a given number of games. Initialise must run first: it fills
 * the static mNewsItems array with empty objects that the download parser later writes into, and
 * records the installed release. ShowInformationPage runs DoBackgroundNetworkTasks on a background
 * thread. That method fetches the release list and the howto list, restores each item's lastShown
 * from the "STATE" preferences and picks the first due item. onPostExecute then passes the pick to
 * ShowNews, which saves lastShown and starts this activity with the URL in the "web" extra that
 * onCreate loads.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class NewsActivity extends Activity {

	/**
	 * btnBack starts hidden and is revealed once a link is kept inside the WebView; it hides
	 * itself again when there is no history left.
	 */
	Button btnReturn, btnBack;

    /**
     * One scheduled page: URL, interval and offset in games played come from the howto list, and
     * lastShown is the times-played count when it was last picked, 0 meaning never.
     */
    public static class NewsItem {
    	String newsUrl;
    	int lastShown, interval, offset;
    }
    
	static NewsActivity xxobj = new NewsActivity();

    static Intent newsIntent;

    static final int MAX_NEWS_ITEMS = 30;
	/**
	 * Holds 30 reusable slots, and mNewsNo counts how many the last download filled from slot 0.
	 * Slots past that keep earlier values or stay empty with interval 0, which the selection loop
	 * skips.
	 */
	static NewsItem[] mNewsItems = new NewsItem[MAX_NEWS_ITEMS];
	static int mNewsNo;

	/**
	 * mLatestRelease is null until the release list is fetched, and "unknown" when no line names
	 * this package. mCurrentRelease is the package versionName, or "unknown".
	 */
	static String mLatestRelease, mCurrentRelease;
	static String mBrijPackage = BriJ.ProgName();
    static PackageInfo pinfo = null;

	private static final String TAG = "NewsActivity";
	private class MyWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	
	    	BriJ.TrackEvent(BriJ.ProgName(), "Information: " + url);
	    	// Returning false lets the WebView load hint pages and .htm/.html links itself. Any
	    	// other link, for example one ending in .pdf, is handed to an outside app through
	    	// ACTION_VIEW, and returning true stops the WebView loading it.
	    	if (url.contains("cardlinks") || url.contains("cardhints") ||  url.endsWith("html") || url.endsWith("htm")) {
	    		btnBack.setVisibility(View.VISIBLE);
	    		return false;
	    	} 
	    	try {
	    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    	} catch (ActivityNotFoundException e) {
	    		Toast.makeText(getBaseContext(), "no app can open " + url, Toast.LENGTH_SHORT).show();
	    	}
	        return true;
	    }	
    }	
	
	/**
	 * The array must be filled here before MakeGetRequests runs, because the parser assigns fields
	 * of the existing NewsItem objects rather than creating them.
	 */
	public static void Initialise() {
    	
        for (int i = 0; i < mNewsItems.length; i++)
        	mNewsItems[i] = new NewsItem();
        
        try {
    	    pinfo = BriJ.context().getPackageManager().getPackageInfo(BriJ.context().getPackageName(), 0);
    	    } 
    	catch (PackageManager.NameNotFoundException e) {
    	    Log.e("SPLASH", "oxo NameNotFound " + e.toString());
    	    e.printStackTrace();
    	}
        mCurrentRelease = (pinfo != null ? pinfo.versionName: "unknown");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "onCreate - initialise news items array");
		
		// The title feature has to be requested before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_page);
        
        final WebView myWebView = (WebView) findViewById(R.id.web_news);

		// Extends the link routing above: on a load error it steps back to the previous page if
		// there is one and shows the error description.
		myWebView.setWebViewClient(
				new MyWebViewClient() {

				    @Override
			        public void onReceivedError(WebView view, int code, final String description, final String failingUrl) {
				    	Log.e("NEWS_TEST", "error code:" + code);
				    	if (view.canGoBack())
				    		view.goBack();

				    	if (getBaseContext() != null)
		        			Toast.makeText(getBaseContext(), description, Toast.LENGTH_SHORT).show();	       			    	
			        }

			});
        
        //block touches while there is no internet connection
		myWebView.setOnTouchListener(
		    new View.OnTouchListener() {
				// Returning true consumes the touch, so while offline the WebView never receives
				// it; online it returns false and the WebView handles touches normally.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return !(C.IsInternetOn(false));
				}
			});
		
        WebSettings webSettings = myWebView.getSettings();
 			
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        myWebView.setInitialScale(C.WebScale());
        webSettings.setBuiltInZoomControls(true); 
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Clearing the cache makes each visit fetch the pages again rather than reuse stored
        // copies.
        myWebView.clearCache(true);
        webSettings.setAllowFileAccess(true);        
		
    	btnReturn = (Button) findViewById(R.id.btnReturn);
    	btnReturn.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            NewsActivity.this.finish();
	            overridePendingTransition(R.anim.right_in, R.anim.left_out);
	        }
	    });
		
    	btnBack = (Button) findViewById(R.id.btnBack);
    	btnBack.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
				
	        	// Looks at the entry before the current one. If that entry is an inline data:
	        	// page, the back step is skipped so the user stays on the current page; with no
	        	// history at all, the button hides.
	        	if (myWebView.canGoBack()) {

	        		WebBackForwardList history = myWebView.copyBackForwardList();
	        		String historyURL = "";
	        		// At index 0 historyURL stays "", which does not start with "data:", so goBack
	        		// still runs.
	        		if (history.getCurrentIndex() > 0)
	        			historyURL = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
	        		Log.d(TAG, "historyURL=" + historyURL);
	        		//stay on pages loaded as inline data
	        		if (!historyURL.startsWith("data:"))
	        			myWebView.goBack();
	        		
	        	}
				       	
	        	else 
	        		btnBack.setVisibility(View.GONE);
	        }
	    });		
        btnBack.setVisibility(View.GONE);

    	// The "web" extra is put there by ShowNews; when it is absent an inline placeholder page
    	// is shown instead.
    	String url = getIntent().getStringExtra("web");
    	
        Log.i(TAG, "oxo Url=" + (url == null ? "null" : url));
    	if (url != null)
    		myWebView.loadUrl(url);
    	else
            myWebView.loadDataWithBaseURL("internal", "can't load page", "text/html", "utf-8", "");
	}


	/**
	 * Back is consumed by returning true, so the hardware key never closes this screen; the user
	 * leaves through btnReturn. Every other key goes to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
     	
     	switch (keyCode) 
     	{
	     	case KeyEvent.KEYCODE_BACK: {
	     		Log.i(TAG, "KeyBack hit");	     	
	     		return true;
	     	}
     	}			
     	return super.onKeyDown(keyCode, event);
     	
	}
        
	/**
	 * The download and selection run off the UI thread; onPostExecute then runs on the UI thread
	 * to start the activity.
	 */
	static void ShowInformationPage() {
		class ManageNewsPage extends AsyncTask<String, String, String> {

			@Override
			protected String doInBackground(String... urls) {

				return DoBackgroundNetworkTasks();
			}

			@Override
			protected void onPostExecute(String selectedUrl) {

				Log.i(TAG, "oxo onPostExecute selectedUrl=" + (selectedUrl == null ? "null" : selectedUrl));
				// "none" comes back when offline or when no item is due.
				if (selectedUrl == null || selectedUrl.equals("none"))
					return;
				
				// Pages whose URL contains "outofdate" open only when the server release is newer.
				// For example, latest 7.2 against installed 7.1.9 opens the page, while an equal
				// release or "unknown" does not.
				if (selectedUrl.contains("outofdate")) {
			        Log.i(TAG, "mCurrentRelease=" + mCurrentRelease + " mLatestRelease=" + mLatestRelease);
			        if (IsNewer(mLatestRelease, mCurrentRelease))
			        	ShowNews(selectedUrl, "?package=" + mBrijPackage + "&latestRelease=" + mLatestRelease + "&myRelease=" + mCurrentRelease);
				} 
				else 
					ShowNews(selectedUrl, "");
			}

		}
		
		new ManageNewsPage().execute(new String[]{});
	}
	
	// true when release latest (e.g. 7.1.10) comes after mine (7.1.4), number by number; false when either is not known
	static boolean IsNewer(String latest, String mine) {
		if (latest == null || mine == null || !latest.matches("\\d+(\\.\\d+)*") || !mine.matches("\\d+(\\.\\d+)*"))
			return false;
		String[] l = latest.split("\\."), m = mine.split("\\.");
		for (int i = 0; i < Math.max(l.length, m.length); i++) {
			int a = i < l.length ? Integer.parseInt(l[i]) : 0, b = i < m.length ? Integer.parseInt(m[i]) : 0;
			if (a != b)
				return a > b;
		}
		return false;
	}

	/**
	 * Saving first keeps the lastShown value that DoBackgroundNetworkTasks just set, even if the
	 * app stops while the page is open. The opened URL is myUrl plus package, both releases, games
	 * played and percentage score.
	 */
	static void ShowNews(String myUrl, String query) {
		//have a quick chance to save last shown State to file
		SaveHowToLastShown(null, BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE));
		
		newsIntent = new Intent(BridgeU12Activity.mBrij, NewsActivity.class);
		newsIntent.putExtra("web", myUrl + "?package=" + mBrijPackage + "&latestRelease=" + mLatestRelease + "&myRelease=" + mCurrentRelease + 
				"&games=" + Integer.toString(ScoreSheet.mGamesPlayed) + 
				"&score=" + Integer.toString((int) ScoreSheet.mCumulativePercent));
		// From Jelly Bean on, the slide animation travels as an options bundle and any
		// startActivity exception is only logged. Older versions start plainly and set the
		// transition afterwards.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Bundle bdl = ActivityOptions.makeCustomAnimation(BridgeU12Activity.mBrij, R.anim.right_in, R.anim.left_out).toBundle();
			try {
				BridgeU12Activity.mBrij.startActivity(newsIntent, bdl);
			}
			catch (Exception e) {
				Log.e(TAG, "exception in startActivity(news...)");
			}
		}
		else  {		
			BridgeU12Activity.mBrij.startActivity(newsIntent);
			BridgeU12Activity.mBrij.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} 		        
	}
	
	/**
	 * Returns the chosen URL, or "none". Choosing an item also sets its lastShown to the current
	 * times-played count, which ShowNews later saves.
	 */
	static String DoBackgroundNetworkTasks() {
	
		NewsItem selectedItem = null;
		int cycles;
		String selectedUrl = null;
		
        // Check if internet is present
        if (!C.IsInternetOn(false))
            return "none";

		// The list is refreshed before lastShown is restored, because the restore matches stored
		// values by each item's newsUrl.
		MakeGetRequests(mBrijPackage);
        
		Log.i(TAG, "oxo mTimesPlayed=" + Integer.toString(C.Prefs.mTimesPlayed));
		SharedPreferences prefs = BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE);
		RestoreHowToLastShown(null, prefs);
		// Items are checked in list order, and the first due item wins through break; a positive
		// interval also keeps the division below from being by zero.
		for (NewsItem thisNews: mNewsItems) {
			if (thisNews != null && thisNews.interval > 0) {
				// A "congrats" page opens directly from here at 10, 20, 30… games with a score
				// above 44. For example, 20 games at 50% opens it, while 25 games does not. The
				// break leaves selectedItem null, so this path returns "none" and lastShown is not
				// updated.
				if (thisNews.newsUrl.contains("congrats")) {
					if ((ScoreSheet.mGamesPlayed >= 10) && (ScoreSheet.mGamesPlayed % 10 == 0) && (ScoreSheet.mCumulativePercent > 44.0)) {
						ShowNews(thisNews.newsUrl, "?games=" + Integer.toString(ScoreSheet.mGamesPlayed) + "&score=" + Integer.toString((int)ScoreSheet.mCumulativePercent));
						break;
					}	
					else
						continue;
				} 
				else {
					cycles = C.Prefs.mTimesPlayed / thisNews.interval;
					Log.i(TAG, "oxo item (+" + Integer.toString(thisNews.offset) + ") " + 
						     					thisNews.newsUrl + " interval " + Integer.toString(thisNews.interval) + " cycles=" + Integer.toString(cycles) + 
						     						" lastShown: " + Integer.toString(thisNews.lastShown) + " timesPlayed: " + Integer.toString(C.Prefs.mTimesPlayed) + 
						     							" left: " + Integer.toString(thisNews.lastShown + thisNews.interval - C.Prefs.mTimesPlayed));
					// Never-shown items become due once the position within the current cycle
					// reaches the offset. With interval 10, offset 3 and 23 games played, cycles
					// is 2 and 23−20=3≥3, so the item is picked. A shown item is due once more
					// than interval games have passed: lastShown 12 with interval 10 is picked at
					// 23 games but not at 22.
					if (thisNews.lastShown == 0 && C.Prefs.mTimesPlayed - (cycles * thisNews.interval) >= thisNews.offset) {
						Log.i(TAG, "oxo Selected (offset): " + thisNews.newsUrl);
						selectedItem = thisNews;
						break;
					}
					else if (thisNews.lastShown + thisNews.interval < C.Prefs.mTimesPlayed) {
						Log.i(TAG, "oxo DUE: Selected (interval): " + thisNews.newsUrl);
						Log.i(TAG, "oxo DUE: selected : lastShown = " + Integer.toString(thisNews.lastShown) + "interval = " + Integer.toString(thisNews.interval));
						selectedItem = thisNews;
						break;
					}
				}
			}
		}
		if (selectedItem == null) {
			Log.i(TAG, "oxo item not selected for showing url");
			selectedUrl = "none"; 
		}
		else {
			selectedItem.lastShown = C.Prefs.mTimesPlayed;
			Log.i(TAG, "oxo lastShown set to " + Integer.toString(selectedItem.lastShown) + " for " + selectedItem.newsUrl);
			selectedUrl = selectedItem.newsUrl.replaceAll(System.getProperty("line.separator"), "");	
		}    	
		return selectedUrl;
	}

	
	/**
	 * Stores each item's lastShown under its URL as key and commits synchronously. It does nothing
	 * while slot 0 is still null, that is, before Initialise.
	 */
	public static void SaveHowToLastShown(Bundle outState, SharedPreferences prefs) {
		/* Save the current lastShown values to the preference file */

		Log.i(TAG, "oxo SaveHowToLastShown");
		if (prefs == null || mNewsItems == null || mNewsItems[0] == null)
		    return;

		Log.i(TAG, "oxo SaveHowToIncidence");
		SharedPreferences.Editor ed = prefs.edit();
		for (NewsItem thisNews: mNewsItems) {
			if (thisNews != null && thisNews.newsUrl != null)  {
				ed.putInt(thisNews.newsUrl, thisNews.lastShown);
				Log.d(TAG, "oxo SaveHowToLastShown url " + thisNews.newsUrl + " lastShown (put to prefs)= " + Integer.toString(thisNews.lastShown));
			}
		}		
		ed.commit();
	}

	public static void RestoreHowToLastShown(Bundle inState, SharedPreferences prefs) {
		/* Restore the lastShown values from the preference file,
		 * capped at the number of times played
		 */
		Log.i(TAG, "oxo RestoreHowToLastShown");

		if (prefs == null || mNewsItems == null)
	    	return;

		Log.i(TAG, "oxo RestoreHowToLastShown started");
		for (NewsItem thisNews: mNewsItems) {
			if (thisNews != null && thisNews.newsUrl != null) {
				Log.i(TAG, "oxo restore prefs.getInt(item.newsUrl, 0)=" + prefs.getInt(thisNews.newsUrl, 0));
				// A key never stored reads as 0, meaning never shown. A stored 40 with only 25
				// games now played becomes 25.
				thisNews.lastShown = Math.min(C.Prefs.mTimesPlayed, prefs.getInt(thisNews.newsUrl, 0));
				Log.i(TAG, "oxo RestoreHowToLastShown: restore " + Integer.toString(thisNews.lastShown) + " to items table " + thisNews.newsUrl);
			}
		}	
	}
	
	private static final String webServer = "http://cardhints.example/howto_hints/";
	private static final String versionsPage = "current_versions.html";
	private static final String howtoPages = "howto_pages.html"; 

	/**
	 * Both pages are fetched synchronously on the calling thread, each as plain text split into
	 * lines.
	 */
	private static void MakeGetRequests(String brijPackage) {

        String myDataUrl = webServer + versionsPage;
        String versionsPageText = null;
        String howtoPageText = null;
        String[] pageLines;
     
        // permitAll lifts the StrictMode thread checks, including network access, for the thread
        // that runs this.
        if (Build.VERSION.SDK_INT 
        	     >= Build.VERSION_CODES.GINGERBREAD) {
        	    StrictMode.ThreadPolicy policy = 
        	     new StrictMode.ThreadPolicy.Builder().permitAll().build();
        	    StrictMode.setThreadPolicy(policy); 
        	}        
        versionsPageText = HttpURL.getWebPage(myDataUrl);
	    Log.i(TAG, "oxo versionsPageText created");
        
	    // Only a successful fetch touches mLatestRelease, using the second "/"-separated field of
	    // the first line containing the package name. A failed fetch leaves the previous value.
	    if (versionsPageText != null) {
		    mLatestRelease = "";
		    pageLines = versionsPageText.split("\n");

	    	Log.e(TAG, "pageText:...\n...   " + versionsPageText);
	    	for (String line: pageLines) {
	    		Log.e(TAG, "line:" + line + " cf brijVersion:" + brijPackage);
	    		if (line.contains(brijPackage)) {
		    		String[] vers = line.split("/");
		    		Log.i(TAG, "Release: " + vers[1]);
		    		mLatestRelease = vers[1];
	    			break;
	    		}
	    	}
	    	if (mLatestRelease.isEmpty())
	    		mLatestRelease = "unknown";
	    }	    
        
        myDataUrl = webServer + howtoPages;
        howtoPageText = HttpURL.getWebPage(myDataUrl);
	    Log.i(TAG, "oxo howtoPageText done");
	    if (howtoPageText != null) {
		    pageLines = howtoPageText.split("\n");
	    			    	
	    	Log.e(TAG, "howtoPageText:...\n...   " + howtoPageText);
	    	// Each line containing "howto," is read as comma fields: URL, interval, offset. For
	    	// example, "howto,a.html,10,3" fills a slot with interval 10 and offset 3. Parsing
	    	// stops after 30 slots, and a failed fetch keeps the earlier items.
	    	mNewsNo = 0;
	    	for (String line: pageLines) {
	    		Log.e(TAG, "line:" + line + " cf brijVersion:" + brijPackage);
	    		if (mNewsNo >= MAX_NEWS_ITEMS) {
		    		Log.e(TAG, "oxo too many news items");
	    			break;
	    		}
	    		if (line.contains("howto,")) {
		    		String[] howtoData = line.split(",");
		    		mNewsItems[mNewsNo].newsUrl = howtoData[1];
		    		mNewsItems[mNewsNo].interval = Integer.parseInt(howtoData[2]);
		    		mNewsItems[mNewsNo].offset = Integer.parseInt(howtoData[3]);
		    		Log.i(TAG, "oxo newsUrl=" + mNewsItems[mNewsNo].newsUrl + " newsInterval=" + Integer.toString(mNewsItems[mNewsNo].interval) + " newsOffset=" + Integer.toString(mNewsItems[mNewsNo].offset));
		    		mNewsNo++;
	    		}
	    	}
	    	if (mNewsNo == 0)
	    		Log.e(TAG, "oxo no news item pages to show");
	    }	    
	}
}
