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
		// The result is not checked; a folder that could not be made shows up as the IOException
		// below.
		dir.mkdirs();
		try {
			// Written as UTF-8 whatever the platform default, replacing any file of that name.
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
	 * A downloaded deal file (PBN, or LIN text): with play set, the file name and pair number are
	 * asked first (ScrapeWebBridge's get_pair_no dialog, which goes on in AfterSaveDialog);
	 * otherwise it is saved in the club folder at once. Text with no deals ends in a message.
	 */
	static void SaveAndPlayPbn(String text, String fileName, String pairNo, boolean play) {
		// PBN deals start with a [Deal tag and LIN deals carry md|; text with neither is not
		// saved.
		if (!text.contains("[Deal") && !text.contains("md|")) {
			Toast.makeText(BriJ.context(), "no deals found in " + fileName, Toast.LENGTH_LONG).show();
			return;
		}
		if (!play) {
			SavePbn(text, fileName, pairNo, false);
			return;
		}
		// The suffix is fixed now, from the text, before the dialog asks for the name.
		ScrapeWebBridge.mDealSuffix = IsLin(text) ? "lin" : "pbn";
		ScrapeWebBridge.edFilename.setText(FileName(fileName));
		ScrapeWebBridge.GetmPairNo(text);
	}

	static boolean IsLin(String text) {
		// Text holding both markers counts as PBN.
		return text.contains("md|") && !text.contains("[Deal");
	}

	// a name with no folder, no suffix and no trailing dots, e.g. "Site2024.01.01"
	static String FileName(String fileName) {
		// The suffix goes in either case, and characters not allowed in file names become _, e.g.
		// "a/b:c.PBN" gives "a_b_c".
		String name = fileName.replaceAll("(?i)\\.(pbn|lin)$", "").replaceAll("[\\\\/:*?\"<>|]", "_").trim();
		// Dots left after the suffix is cut go too, so "Event..pbn" gives "Event".
		name = name.replaceAll("\\.+$", "");
		// With nothing left, the event name is used, or "download" when there is none.
		return name.equals("") ? (mEvent.equals("") ? "download" : mEvent) : name;
	}

	/**
	 * Saves the deal file in the club folder and, if play is set, opens it through PbnReader; the
	 * result goes back through ScrapeWebBridge.onActivityResult.
	 */
	static void SavePbn(String text, String fileName, String pairNo, boolean play) {
		String name = FileName(fileName) + (IsLin(text) ? ".lin" : ".pbn");
		Log.i(TAG, "SavePbn " + name + " pair " + pairNo);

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
	 * After the file name / pair number dialog: the deal file kept by GetmPairNo
	 * (ScrapeWebBridge.mPageHtml) is saved under that name, with that pair, and opened for play.
	 */
	static void AfterSaveDialog(String fileName, String pairNo) {
		Log.i(TAG, "AfterSaveDialog " + fileName + " pair " + pairNo);
		// Stored before saving, so mPairNo holds the pair even if the save fails.
		mPairNo = pairNo;
		SavePbn(ScrapeWebBridge.mPageHtml, fileName, pairNo, true);
	}
}
