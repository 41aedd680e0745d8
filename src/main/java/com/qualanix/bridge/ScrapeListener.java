package com.qualanix.bridge;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;

/**
 * The web page listener of ScrapeWebBridge ("HTMLOUT"): saves downloaded deal files in the club
 * folder and opens them for play, with the user's pair number recorded for the results.
 */
public class ScrapeListener {
	static final String TAG = "ScrapeListener";

	static String mPairNo = "";		// the user's pair, e.g. "7 NS", "7 EW", "7" or ""
	static String mClubName = "";	// BridgeWebs club= parameter
	static String mEvent = "";		// BridgeWebs event= parameter

	public ScrapeListener() {
	}

	/**
	 * Writes pbnText to C.dealDir[/folder]/fileName, replacing any old file. Each
	 * "% PairNo xPairNox.." marker (ScrapeWebBridge.DoPbnPage) becomes "% PairNo <pairNo>", as
	 * PbnReader.StorePairNo reads it; with no pair number the marker lines are dropped.
	 */
	static boolean WritePbn(String pbnText, String folder, String fileName, String pairNo) {
		if (pairNo == null || pairNo.trim().equals(""))
			pbnText = pbnText.replaceAll("% PairNo xPairNox[^\\r\\n]*\\r?\\n", "");
		else
			pbnText = pbnText.replaceAll("xPairNox[^\\r\\n]*", Matcher.quoteReplacement(pairNo.trim()));
		File dir = new File(C.dealDir + ((folder == null || folder.equals("")) ? "" : "/" + folder));
		dir.mkdirs();
		try {
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), "UTF-8");
			out.write(pbnText);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "WritePbn fails for " + fileName + ": " + e.toString());
			return false;
		}
		Log.i(TAG, "WritePbn " + dir + "/" + fileName + " pair " + pairNo);
		return true;
	}

	/**
	 * Saves a downloaded deal file (PBN, or LIN text) in the club folder and, if play is set,
	 * opens it through PbnReader; the result goes back through ScrapeWebBridge.onActivityResult.
	 */
	static void SaveAndPlayPbn(String text, String fileName, String pairNo, boolean play) {
		boolean lin = text.contains("md|") && !text.contains("[Deal");
		String name = fileName.replaceAll("(?i)\\.(pbn|lin)$", "").replaceAll("[\\\\/:*?\"<>|]", "_").trim();
		name = name.replaceAll("\\.+$", "");
		if (name.equals("")) name = mEvent.equals("") ? "download" : mEvent;
		name += lin ? ".lin" : ".pbn";
		Log.i(TAG, "SaveAndPlayPbn " + name + " pair " + pairNo);

		if (!WritePbn(text, PbnReader.CLUB, name, pairNo)) {
			Toast.makeText(BriJ.context(), "could not save " + name, Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(BriJ.context(), "saved " + name + " in " + PbnReader.CLUB, Toast.LENGTH_LONG).show();
		if (!play) return;
		PbnReader.mPairNo = 0;
		Intent intent = new Intent(ScrapeWebBridge.mScrapeActivity, PbnReader.class);
		intent.putExtra(PbnReader.P_CHOSEN_FILE, name);
		intent.putExtra(PbnReader.P_FOLDER, PbnReader.CLUB);
		intent.putExtra(PbnReader.P_LOAD_DIRECT, "true");
		ScrapeWebBridge.mScrapeActivity.startActivityForResult(intent, 1);
	}

	/**
	 * After the file name / pair number dialog: the deals in the captured page
	 * (ScrapeWebBridge.mPageHtml) are saved under that name and opened for play.
	 */
	static void AfterSaveDialog(String fileName, String pairNo) {
		String page = ScrapeWebBridge.mPageHtml == null ? "" : ScrapeWebBridge.mPageHtml
				.replaceAll("<[^>]*>", "").replace("&quot;", "\"").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&amp;", "&");
		Log.i(TAG, "AfterSaveDialog " + fileName + " pair " + pairNo);
		if (!page.contains("[Deal") && !page.contains("md|")) {
			Toast.makeText(BriJ.context(), "no deals found on this page", Toast.LENGTH_LONG).show();
			return;
		}
		mPairNo = pairNo;
		ScrapeWebBridge.DoPbnPage(page, ScrapeWebBridge.mPageSource, fileName);
	}
}
