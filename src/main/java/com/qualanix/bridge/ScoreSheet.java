/*
 * Shows a duplicate bridge score sheet as an overlay on the card table. It holds a list of result
 * rows (contract, declarer, tricks, score, matchpoints) and a running average kept in the "STATE"
 * shared preferences. SetScores turns a finished contract into a signed score and places it in a
 * row. DisplayScores, reached through EndPlay, matchpoints all rows, updates the running average,
 * sorts the rows by score and shows the sheet, after which SaveScores persists the average and the
 * game count. Tapping a score opens a second overlay, mScoreBd, that rebuilds the score from its
 * parts via CalcDuplicateScore. Most state is static, so the list, adapter and text views are
 * shared by every instance and replaced whenever InitialiseScoreSheet runs.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// Displays the score sheet with duplicate scores and matchpoint percentages
public class ScoreSheet extends FrameLayout {
	/**
	 * Count of games fed into the running average; EndPlay raises it before the average is
	 * recomputed, and it is persisted as "gamesplayed".
	 */
	static int mGamesPlayed;
	/**
	 * Running mean of my matchpoint percentage, persisted as "cumulativepercent"; 50 is used when
	 * nothing is stored and after ClearScores.
	 */
	static float mCumulativePercent = 50;
	static TextView txtPercentages;
	static TextView txtScoreBdDetail;
	static LinearLayout mScoreBd;
	int id=50;
	static ListView mScoresListView;
	Context myContext;	
	static MyAdapter mScoreLinesAdapter;
	/**
	 * Shared list of rows; MyAdapter.getView reads this static field rather than its own backing
	 * list, so the adapter must be built over this same object, as InitialiseScoreSheet does.
	 */
	static ArrayList<ResultLine> mScoresList;
	static int numberOfOpponents = 2;
	static String TAG = "Scoresheet|||||||||||||||||||||||";
	/**
	 * Player name that marks my own row: CalcPercentages takes the match percentage from it and
	 * MyAdapter tints it green.
	 */
	static String Me = "Me";
	final TextView txtColNS;
	
	/**
	 * SetScores maps MYGAME, BRIJ_MYCONTRACT and BRIJ_BRIJCONTRACT to the fixed row slots 0, 1 and
	 * 2, and SESSION to a new row appended at the end.
	 */
	enum scoreTypes {MYGAME, BRIJ_MYCONTRACT, BRIJ_BRIJCONTRACT, SESSION}; // results may be from me or brij, on my deal or brij's deal

	FrameLayout mScoreSheet;
	/**
	 * Reference width the layout is sized for; widths below are scaled by C.mTableWidth /
	 * FULLWIDTH, so with C.mTableWidth 1320 a 100-unit column becomes 200 pixels.
	 */
	final int FULLWIDTH=660; 
	/**
	 * The breakdown overlay takes BDWIDTH/FULLWIDTH of the table width, e.g. 360/660 of 1320 = 720
	 * pixels.
	 */
	final int BDWIDTH=360; 
	
/**
 * Inflates the sheet and the breakdown overlay, sizes every heading column from one scale, wires
 * the touch handlers and then hides both, so nothing appears until DisplayScores or
 * ReDisplayScores makes the sheet visible.
 */
public ScoreSheet(Context context) {
    super(context);
    mScoresList = new ArrayList<ResultLine>();
    // inflate the score sheet layout
    LayoutInflater inflater = LayoutInflater.from(context);
    mScoreSheet= (FrameLayout) inflater.inflate(R.layout.scoresheet, BridgeU12Activity.mCardTable, false);
    mScoresListView = (ListView) mScoreSheet.findViewById(R.id.score_list);
    mScoreBd = (LinearLayout) inflater.inflate(R.layout.scorebd, mScoreSheet, false);
	android.widget.FrameLayout.LayoutParams scoreBdLayout = new FrameLayout.LayoutParams(C.mTableWidth * BDWIDTH / FULLWIDTH, FrameLayout.LayoutParams.WRAP_CONTENT); 
	double scale = C.mTableWidth / (double) FULLWIDTH;
	// Right and bottom margins follow the scale, while the left margin stays at 10 pixels.
	scoreBdLayout.setMargins(10, 0, (int) (60 * scale), (int) (10 * scale));
    mScoreBd.setLayoutParams(scoreBdLayout);
    
    TableRow headings = (TableRow) mScoreSheet.findViewById(R.id.tabRowColHeadings);
    headings.setPadding(C.dp2px(4), C.dp2px(2), C.dp2px(4), C.dp2px(2));
    TextView txtCol = (TextView) mScoreSheet.findViewById(R.id.txtColPlayer);
    txtCol.setLayoutParams(new TableRow.LayoutParams((int) (100 * scale), LayoutParams.WRAP_CONTENT, 0F)); // col headings
    txtCol = (TextView) mScoreSheet.findViewById(R.id.txtColContract);
    txtCol.setLayoutParams(new TableRow.LayoutParams((int) (100 * scale), LayoutParams.WRAP_CONTENT, 0F)); // col headings
    txtCol = (TextView) mScoreSheet.findViewById(R.id.txtColDecl);
    txtCol.setLayoutParams(new TableRow.LayoutParams((int) (80 * scale), LayoutParams.WRAP_CONTENT, 0F)); // col headings
    txtCol = (TextView) mScoreSheet.findViewById(R.id.txtColVuln);
    txtCol.setLayoutParams(new TableRow.LayoutParams((int) (50 * scale), LayoutParams.WRAP_CONTENT, 0F)); // col headings
    txtCol = (TextView) mScoreSheet.findViewById(R.id.txtColTricks);
    txtCol.setLayoutParams(new TableRow.LayoutParams((int) (90 * scale), LayoutParams.WRAP_CONTENT, 0F)); // col headings
    txtCol = (TextView) mScoreSheet.findViewById(R.id.txtColScore);
    txtCol.setLayoutParams(new TableRow.LayoutParams((int) (70 * scale), LayoutParams.WRAP_CONTENT, 0F)); // col headings
    txtColNS = (TextView) mScoreSheet.findViewById(R.id.txtColNS);
    // The heading follows my playing direction here; SetScores later overwrites it from
    // C.rotationCount.
    txtColNS.setText(C.isNS(C.GetMyPlayDirection()) ? R.string.ns : R.string.ew);
    txtColNS.setLayoutParams(new TableRow.LayoutParams((int) (40 * scale), LayoutParams.WRAP_CONTENT, 0F)); // col headings
    txtCol = (TextView) mScoreSheet.findViewById(R.id.txtColMPs);
    txtCol.setLayoutParams(new TableRow.LayoutParams((int) (60 * scale), LayoutParams.WRAP_CONTENT, 0F)); // col headings
    txtCol = (TextView) mScoreSheet.findViewById(R.id.txtColPerc);
    txtCol.setLayoutParams(new TableRow.LayoutParams((int) (100 * scale), LayoutParams.WRAP_CONTENT, 0F)); // col headings
    
    txtScoreBdDetail = (TextView) mScoreBd.findViewById(R.id.txtScoreBdDetail);
    // Any touch-down on the breakdown overlay dismisses it and returns to the sheet; returning
    // true consumes the gesture.
    mScoreBd.setOnTouchListener(new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			Log.d(TAG, "action = "+event.getAction());
			if (event.getAction()==MotionEvent.ACTION_DOWN) {
				mScoreBd.setVisibility(GONE);
				mScoreSheet.setVisibility(VISIBLE);
				return true;
			}
			return false;
		}	    	
    });
    // This list and adapter are replaced almost at once by InitialiseScoreSheet, which builds a
    // new list and adapter.
    mScoreLinesAdapter = new MyAdapter(BridgeU12Activity.mBrij, mScoresList);
    mScoresListView.setAdapter(mScoreLinesAdapter);
    InitialiseScoreSheet();
    setId(id++);
    addView(mScoreSheet);
    // The overlay is added after the sheet's own content so it lies on top when shown.
    mScoreSheet.addView(mScoreBd);
    mScoreBd.setVisibility(GONE);
    setVisibility(GONE);
}

/**
 * Places the sheet with AbsoluteLayout coordinates at y = C.mBrijHeight - C.mTableHeight; when
 * C.Prefs.leftHanded is set it moves to the right edge, and when not portrait it widens by C.lGap
 * and, left-handed, shifts left by the same amount.
 */
void ReSize() {
    setLayoutParams(new AbsoluteLayout.LayoutParams(C.mTableWidth + (C.isPortrait ? 0 : C.lGap),
    		C.mTableHeight, 
    		(C.Prefs.leftHanded ? C.mBrijWidth - C.mTableWidth : 0)
    		- (!C.isPortrait && C.Prefs.leftHanded ? C.lGap : 0), 
    		C.mBrijHeight - C.mTableHeight));
}
/**
 * Reloads the saved average and game count, then starts a fresh list of three empty slots with seq
 * 0, 1 and 2, so SetScores can fill them by seq in any order.
 */
void InitialiseScoreSheet() {
	RestoreScores(null,BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE)); // Restore gamesplayed etc
	mScoresList = new ArrayList<ResultLine>(3);
    mScoreLinesAdapter = new MyAdapter(BridgeU12Activity.mBrij, mScoresList);
    mScoresListView.setAdapter(mScoreLinesAdapter);
    for (int l=0; l<3; l++) {
        mScoresList.add(new ResultLine(l));
    }
    txtPercentages = (TextView) mScoreSheet.findViewById(R.id.txtPercentages);  
    mScoresList.get(0).contract = "No Bid:";
    mScoresList.get(0).player= Me;
    mScoresList.get(1).player= "BriJ1";
    // Shows only the running average, since no match score exists yet.
    showCumulatives("");
    // Writes back the values just restored, which also stores the defaults 50 and 0 on a first
    // run.
    SaveScores(null, BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE));
	// A touch-down either closes the sheet and moves on to the information page, or, when
	// aSessionPbn shows its dialog, opens the makeables tab while the sheet stays up until the
	// user picks End.
	mScoreSheet.setOnTouchListener(new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			Log.d(TAG, "action = "+event.getAction());
			if (event.getAction()==MotionEvent.ACTION_DOWN)  {
				if (!aSessionPbn())  {
					mScoreBd.setVisibility(View.GONE);
					setVisibility(GONE);
					C.Prefs.IncrementTimesPlayed();
					NewsActivity.ShowInformationPage();
				}
				else {
					BridgeU12Activity.hintView.ShowMakeablesTab();
				}
				return true;
			}
			return false;
		}
	});
}

/**
 * Returns true, after showing a confirmation dialog, only when the deal came from a board list,
 * and the caller then keeps the sheet open. Only the End button hides the sheet; the other button
 * just closes the dialog.
 */
boolean aSessionPbn() {
	if (PbnReader.dealWasLoadedFromBoardList) {
	    AlertDialog endSession = new AlertDialog.Builder(BridgeU12Activity.mBrij).create();
		endSession.setTitle(Html.fromHtml("<H2><font color='#ffff00'>'Tournament' Session</font></H2>"));
		endSession.setMessage(Html.fromHtml("You are playing in a club session with multiple boards."+
			"<br/><br/>Use the <font color='#77afff'><i><b><big>  Next >>  </big></b></i></font> button in the Aim control panel to continue with the next board without losing your cumulative score."+
			"\n<p><b>Do you really want to end the club session?</b></p>"));
		endSession.setButton(AlertDialog.BUTTON_POSITIVE, "End", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
    			setVisibility(View.GONE);
            }
		});
		endSession.setButton(AlertDialog.BUTTON_NEGATIVE, "Use button", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
		});
		endSession.show();
        // getButton returns the dialog's buttons only once it has been shown, so the text sizes
        // are set after show().
        endSession.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        endSession.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
		return true;
	}
	return false;
}

	/**
	 * Builds one row from a contract's raw result. The score comes from CalcDuplicateScore with
	 * vulnerable taken from C.IsVulnerable(C.OrigPosition(decl)). The raw level, suit, doubles,
	 * declarer and trick count are kept in the row so scoreTapFunction can rebuild the breakdown
	 * later.
	 */
	void SetScores(scoreTypes scoreResult, String player, int level, int suit, boolean dbl, boolean redbl, int decl, int tricks,
			boolean resetHighlight, boolean forceVuln) {
		int seq=-1;
		
		switch (scoreResult) {
		case MYGAME: seq=0; break;
		case BRIJ_MYCONTRACT: seq=1; break;
		case BRIJ_BRIJCONTRACT: seq=2; break;
		case SESSION: seq=-1; break;
		}
		
		Log.i(TAG, "SetScores entry: level="+Integer.toString(level));
		boolean vulnerable = C.IsVulnerable(C.OrigPosition(decl));
		int duplicateScore=CalcDuplicateScore(level, suit, dbl, redbl, decl, tricks, vulnerable).totalScore;
		String contract= Integer.toString(level)+C.suitChar(suit)+(dbl?BriJ.context().getString(R.string._dbl):"")+(redbl?BriJ.context().getString(R.string._redbl):"");
		// Zero tricks with suit 0 marks a passed deal: the row shows "passed" and scores 0 instead
		// of the undertrick penalty CalcDuplicateScore would give.
		if (tricks==0 && suit==0) {
			contract="passed";
			duplicateScore = 0;
		}
		// Scores are stored negated when C.isEW(decl), so an EW declarer's 420 becomes -420, and
		// matchpoints compare these signed values.
		if (C.isEW(decl)) {
			Log.d(TAG, "BRIJ_ score negated");
			duplicateScore= -duplicateScore;
		}
		String declarer = C.dirText(C.OrigPosition(decl));
		// Zero tricks shows as a blank cell.
		String displayedTricks=tricks==0 ? " " : Integer.toString(tricks);
		String NS = (C.rotationCount%2==1)? "EW" : "NS";
		txtColNS.setText(NS);
		String MP=" ";
		String MPpercent=" ";
		ResultLine displayedLine = new ResultLine(seq, player, contract, suit, declarer, displayedTricks, vulnerable ? "vuln" : "-",
				duplicateScore, Integer.toString(duplicateScore), " ", MP, 1, MPpercent, 2, level, dbl, redbl, decl, tricks, resetHighlight, vulnerable); // displayed values
		// A slot row replaces every existing row with the same seq; if no row has that seq,
		// nothing is added.
		if (seq>=0) {
			for (int i=0; i<mScoresList.size(); i++) {
				if (mScoresList.get(i).seq==seq) {
					mScoresList.set(i, displayedLine);	
				}
			}
		}
		else {
			// Session rows are appended with seq equal to the list size at that moment and copy
			// the highlight flag of the row built above.
			int lineNo = mScoresList.size();
			mScoresList.add(new ResultLine(lineNo, player, contract, suit, declarer, displayedTricks, vulnerable ? "vuln" : "-",
					duplicateScore, Integer.toString(duplicateScore), " ", MP, 0.2f, MPpercent, 0.3f, level, dbl, redbl, decl, tricks, displayedLine.highlight, vulnerable));
		}
		// Up to three rows the list wraps its content; from four rows on it is capped at two
		// fifths of C.mTableHeight.
		mScoresListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mScoresList.size()<4? LayoutParams.WRAP_CONTENT : C.mTableHeight*2/5, 0));
		mScoresListView.setPadding(C.dp2px(4), C.dp2px(2), C.dp2px(4), C.dp2px(2));
		mScoreLinesAdapter.notifyDataSetChanged();
	}

	/**
	 * Matchpoints each row against every other row: 2 points for each lower score and 1 for each
	 * equal one. With three rows scoring 420, 420 and -50, the first gets 1 + 2 = 3 of a possible
	 * (3-1)*2 = 4, so 75%. It then takes my row's percentage as the match score and folds it into
	 * the running average.
	 */
	void CalcPercentages(ArrayList<ResultLine> scoresList) {
		Log.i(TAG, "CalcPercentages");
		for (int i=0; i<scoresList.size(); i++) {
			ResultLine line1 = scoresList.get(i);
			if (line1==null)
				continue;
			// With more than three rows, rows whose player begins with "BriJ" get no matchpoints
			// of their own, yet they still count as scores the other rows are compared against and
			// in the (size-1)*2 top.
			if (scoresList.size()>3 && line1.player.startsWith("BriJ"))  // if 3 player then Brij line is part of input - in case of 4 player don't include Brij in pct calculation
				continue;
			int l1ds = line1.duplicateScore;
			int MPs = 0;
			for (int j=0; j<scoresList.size(); j++) {
				ResultLine line2 = scoresList.get(j);
				if (line2==null)
					continue;
				if (j == i) 
					continue;
				if (l1ds > line2.duplicateScore) 
					MPs=MPs+2;
				else if (l1ds == line2.duplicateScore)
					MPs++;
			}
			line1.MP = Integer.toString(MPs);
			// Results are written through mScoresList by index, so the argument must be that same
			// list, as DisplayScores passes it.
			float cmpFactor = mScoresList.get(i).MPs = MPs; 
			mScoresList.get(i).MP =  String.format("%2d", MPs);
			// With only one row the divisor is 0, and the float division then gives NaN rather
			// than throwing.
			Float pct = cmpFactor*100 / ((scoresList.size()-1)*2);
			mScoresList.get(i).perc = pct;
			mScoresList.get(i).MPperc = String.format("%2.1f", pct);
		}
		mScoreLinesAdapter.notifyDataSetChanged();
		SharedPreferences prefs = BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE);
		Log.d(TAG,"preread prefs 'gamesplayed' = "+Integer.toString(prefs.getInt("gamesplayed", -1)));
		Log.d(TAG,"mGamesPlayed = "+Integer.toString(mGamesPlayed));
		int poss = (scoresList.size()-1)*2;
		// 99 remains the match score when no row belongs to Me.
		float percentScore = 99;
		getContext().getString(R.string.you_haven_t_finished_playing_this_game);
		for (ResultLine resultLine:mScoresList) {
			if (resultLine.player.equals(Me)) {
				percentScore = resultLine.MPs*100f/poss;
				break;
			}
		}
		Log.i(TAG,"percentScore = "+Float.toString(percentScore));
		Log.i(TAG,"mGamesPlayed = "+Integer.toString(mGamesPlayed));
	// Incremental mean over mGamesPlayed games, which EndPlay has already counted: with 3 games,
	// an average of 50 and this game at 75, the new value is (2*50 + 75)/3 = 58.3. It is left
	// unchanged when aggregation is turned off or no game has been counted.
	if (mGamesPlayed!=0 && !C.Prefs.dontAggregateScores) {
		mCumulativePercent = (mGamesPlayed-1)*mCumulativePercent + percentScore;
		mCumulativePercent /= mGamesPlayed;
	}
	Log.i(TAG,"mCumulative = "+Float.toString(mCumulativePercent));
		String tot = getContext().getString(R.string.match_score_)
				+ String.format("%02.1f", percentScore) + "%\n\n";
		showCumulatives(tot);
	}
	
	/**
	 * Appends the running average, the game count and the continue prompt to the given text, so
	 * passing "" shows only the average.
	 */
	void showCumulatives(String tot) {
		String cumu = getContext().getString(R.string.your_running_average_is_)
				+ String.format("%02.1f", mCumulativePercent) +"% \n("
				+ getContext().getString(R.string.games_played_)+Integer.toString(mGamesPlayed)+")";
		tot += (cumu + "\n\n"+getContext().getString(R.string.touch_to_continue)+"\n");
		txtPercentages.setText(tot);
	}

	/**
	 * Matchpoints first, then sorts the rows by signed score, lowest first; Collections.sort is
	 * stable, so equal scores keep their order. The sheet is then shown above its siblings.
	 */
	void DisplayScores() {
		Log.i(TAG,"DisplayScores, scoreSheet "+(mScoreSheet==null ? "is": "is not")+" null");
 	   CalcPercentages(mScoresList);
 	   Collections.sort(mScoresList, new Comparator<ResultLine>() {

			public int compare(ResultLine lhs, ResultLine rhs) {
				if (lhs.duplicateScore < rhs.duplicateScore)
					return -1;
				else
					if (lhs.duplicateScore == rhs.duplicateScore)
						return 0;
					else
						return 1;
			}
 		   
 	   });
       mScoreLinesAdapter.notifyDataSetChanged();
       this.setVisibility(View.VISIBLE);
       this.bringToFront();
	}
	/**
	 * Shows the sheet again without recomputing, so the running average is not updated a second
	 * time.
	 */
	void ReDisplayScores() {
       this.setVisibility(View.VISIBLE);
       this.bringToFront();
	}

	/**
	 * One sheet row: the String fields are what the row shows, while level, suit, dbl, redbl,
	 * decl, trickCount and vuln keep the raw contract for scoreTapFunction. seq names the fixed
	 * slot (0 to 2) or, for a session row, the list size when it was added.
	 */
	static class ResultLine {
		String lineno="0";
		String player=" ";
		String contract=" ";
		int    suit=0;
		String declarer=" ";
		String tricks=" ";
		String vulnerable=" ";
		int duplicateScore=0;
		String dupscore=" ";
		String NS=" ";
		String MP=" ";
		float MPs=0;
		String MPperc=" ";
		float perc=0;
		int level=0, decl, trickCount;
		boolean dbl, redbl=true, highlight, vuln=true;
		int seq;

		/**
		 * Empty slot row with blank display strings and zero scores, used until SetScores fills
		 * the slot.
		 */
		ResultLine(int sequenceNo) {
			seq=sequenceNo;
		}
		
		ResultLine(int sequenceNo, String player, String contract, int suit, String declarer, String tricks, String vulnerable,
				int duplicateScore, String dupscore, String NS, String MP, float MPs, String MPperc, float perc, int level, boolean dbl,
				boolean redbl, int decl, int trickCount, boolean highlight, boolean vuln) {
			super();
			this.seq = sequenceNo;
			this.lineno = "0";
			this.player = player;
			this.contract = contract;
			this.suit = suit;
			this.declarer = declarer;
			this.tricks = tricks;
			this.vulnerable = vulnerable;
			this.dupscore = dupscore;
			this.duplicateScore = duplicateScore;
			this.NS = NS;
			this.MP = MP;
			this.MPs = MPs;
			this.MPperc = MPperc;
			this.perc = perc;
			this.level = level;
			this.dbl = dbl;
			this.redbl = redbl;
			this.decl = decl;
			this.trickCount = trickCount;
			this.vuln = vuln;
			this.highlight = highlight;
		}
	}
	
	/**
	 * Each getView call inflates a fresh row view, sizes its cells from the same scale as the
	 * headings and fills it from mScoresList at that position.
	 */
	class MyAdapter extends ArrayAdapter<ResultLine> {
		private final Context context;
		public MyAdapter(Activity activityContext,	ArrayList<ResultLine> scoreLinesList) {
			super(activityContext, R.layout.scoreline,scoreLinesList);
			this.context = activityContext;
		}
		@Override
		public View getView(final int position, View view, ViewGroup parent) {  // inflate scoreline from layout
			LayoutInflater inflater = BridgeU12Activity.mBrij.getLayoutInflater();
			View scoreView = inflater.inflate(R.layout.scoreline, null, true);
		    TextView txtTitlePlayer = (TextView) scoreView.findViewById(R.id.txtPlayeri);
		    TextView txtTitleContract = (TextView) scoreView.findViewById(R.id.txtContracti);
		    TextView txtTitleDeclarer = (TextView) scoreView.findViewById(R.id.txtDeclareri);
		    TextView txtTitleTricks = (TextView) scoreView.findViewById(R.id.txtTricksi);
		    TextView txtTitleVulnerable = (TextView) scoreView.findViewById(R.id.txtVulnerablei);
		    TextView txtTitleDupScore = (TextView) scoreView.findViewById(R.id.txtDupScorei);
		    TextView txtTitleNS = (TextView) scoreView.findViewById(R.id.txtNSi);
		    TextView txtTitleMP = (TextView) scoreView.findViewById(R.id.txtMPi);
		    TextView txtTitleMPpercent = (TextView) scoreView.findViewById(R.id.txtMPpercenti);
		    double scale = C.mTableWidth / (double) FULLWIDTH;
		    txtTitlePlayer.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 80), LayoutParams.WRAP_CONTENT, 0));
		    txtTitleContract.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 100), LayoutParams.WRAP_CONTENT, 0));
		    txtTitleDeclarer.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 80), LayoutParams.WRAP_CONTENT, 0));
		    txtTitleTricks.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 50), LayoutParams.WRAP_CONTENT, 0));
		    txtTitleVulnerable.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 30), LayoutParams.WRAP_CONTENT, 0));
		    txtTitleDupScore.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 80), LayoutParams.WRAP_CONTENT, 0));
		    txtTitleNS.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 80), LayoutParams.WRAP_CONTENT, 0));
		    txtTitleMP.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 60), LayoutParams.WRAP_CONTENT, 0));
		    txtTitleMPpercent.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 100), LayoutParams.WRAP_CONTENT, 0));
		    txtTitleNS.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			ResultLine line = mScoresList.get(position);
			int suit = line.suit;
			// My row is tinted green, a highlighted row blue, any other row white.
			if (line.player.startsWith(Me))
				scoreView.setBackgroundColor(0xFFdcffc8);
			else if (line.highlight)
				scoreView.setBackgroundColor(0xFFdcdcff);
			else scoreView.setBackgroundColor(0xFFffffff);
		    txtTitlePlayer.setText(line.player);
		    txtTitleContract.setText(line.contract);
		    txtTitleContract.setTextColor(C.suitColour(suit));
		    txtTitleDeclarer.setText(line.declarer);
		    txtTitleTricks.setText(line.tricks);
		    // Only the first character shows, so "vuln" appears as "v" and "-" as "-"; the string
		    // must not be empty.
		    txtTitleVulnerable.setText(line.vulnerable.substring(0,1));
		    txtTitleDupScore.setText(line.dupscore);
		    // Returning false lets the touch carry on past this cell after the breakdown is
		    // opened.
		    txtTitleDupScore.setOnTouchListener(new OnTouchListener() {
		    	public boolean onTouch(View view, MotionEvent event) {
		    		scoreTapFunction(position);
		    		return false;
		    	}
		    });
		    SpannableString spanString = new SpannableString(line.dupscore);
		    // For scores not above 0 the underline starts after the first character, so "-420"
		    // underlines "420" and "0" gets an empty span.
		    spanString.setSpan(new UnderlineSpan(), line.duplicateScore>0 ? 0 : 1,
		    		spanString.length(), 0);
		    spanString.setSpan(new ForegroundColorSpan(0xFF0000FF), 0, 
		    		spanString.length(), 0);
		    txtTitleDupScore.setText(spanString);
		    txtTitleNS.setText(" ");
		    txtTitleMP.setText(line.MP);
		    txtTitleMPpercent.setText(line.MPperc);
		    // The percentage shows rounded with a % sign, except in the first branch below.
		    txtTitleMPpercent.setText(String.format("%2.0f",line.perc)+"%");

			// MP still " " means CalcPercentages has not touched this row, so the raw MPperc text
			// is shown on white.
			if (line.MP.equals(" ")) {
				txtTitleMPpercent.setText(line.MPperc);
				txtTitleMPpercent.setBackgroundColor(0xFFffffff);
				txtTitleMPpercent.setTextColor(Color.BLACK);		
			}
			else if (line.perc<=20) {
				txtTitleMPpercent.setBackgroundColor(0xFFc80000);
				txtTitleMPpercent.setTextColor(0xFFffffff);		
			}
			else if (line.perc>75) {
				txtTitleMPpercent.setBackgroundColor(0xFF008c00);
				txtTitleMPpercent.setTextColor(0xFFffffff);		
			}
			else if (line.perc>60) {
				txtTitleMPpercent.setBackgroundColor(0xFFdcffc8);
				txtTitleMPpercent.setTextColor(Color.BLACK);		
			}
			else if (line.perc>40) {
				txtTitleMPpercent.setBackgroundColor(0xFFffff64);
				txtTitleMPpercent.setTextColor(Color.BLACK);		
			}
			else if (line.perc>20) {
				txtTitleMPpercent.setBackgroundColor(0xFFffc832);
				txtTitleMPpercent.setTextColor(0xFF000000);		
			}
			return scoreView;
		}
	}
/**
 * Rebuilds the tapped row's score from its stored raw contract rather than its shown figure, so
 * the total is from the declarer's side even when the row shows it negated. The explanation goes
 * into the breakdown overlay, which is then brought over the sheet.
 */
void scoreTapFunction(int pos) {
	Log.e(TAG, "touched a score");
	ResultLine rline = mScoresList.get(pos);
	String newline;
	DupBreakdown breakDown = CalcDuplicateScore(rline.level, rline.suit, rline.dbl, rline.redbl, rline.decl,
			rline.trickCount, rline.vuln);
	String dblness = (rline.dbl ? "doubled " : (rline.redbl ? "redoubled " : "")) + (rline.vuln ? "vulnerable " : "");
	String top = "\n"+(Integer.toString(rline.level)+C.suitChar(rline.suit)+ (rline.dbl?"*":"")+(rline.redbl? "**" : "") + 
			(rline.vuln ? " vulnerable " : " non-vulnerable ") + "making "+Integer.toString(rline.trickCount)+" tricks.\n");
	// Tricks above the contract, negative when it failed: 3NT with 7 tricks gives 7 - 3 - 6 = -2,
	// shown as down 2.
	int overtrickTricks=rline.trickCount-rline.level-6;
	String tricktext = "";
	if (rline.dbl ) tricktext = "doubled";
	else if (rline.redbl) tricktext = "redoubled";
	// A nonzero penalty marks a failed contract, since CalcDuplicateScore fills it only on that
	// path.
	if (breakDown.penalty!=0)
		newline=top+String.format("\n\nContract down %d ",-overtrickTricks)+(overtrickTricks==-1 ? " trick" : " tricks")+String.format(", for a %s penalty score of %d ", 
				tricktext, breakDown.penalty);
	else  {
		if (breakDown.gameBonus==0) 
			newline=top+"part contract made.\n basic trick score of "+Integer.toString(breakDown.score)+" and a "+dblness+" bonus of "+Integer.toString(breakDown.gameBonus);
		else {
			newline=top+"\n\nA basic trick score of "+Integer.toString(breakDown.score)+" (only tricks over 6 are counted for scoring) \nand a "+dblness+
				" contract bonus of "+Integer.toString(breakDown.gameBonus)+" for making "+(breakDown.gameBonus<300 ? "part game" : "game");
			if (breakDown.premiumScore>0)
				newline +="\n\nAdd a premium of "+Integer.toString(breakDown.premiumScore)+" for making the slam";
		}
		if (breakDown.overTricks>0)
			newline+=".\n\nPlus an extra "+Integer.toString(breakDown.overTricks)+" for "+Integer.toString(overtrickTricks)+
						(overtrickTricks>1 ? " overtricks" : " overtrick") ;
	}
	String tot=newline+"\n\n"+ rline.declarer+" total score: "+Integer.toString(breakDown.totalScore);
	txtScoreBdDetail.setText(tot);
	txtScoreBdDetail.setTextColor(0xFF0000FF);
	mScoreBd.bringToFront();
    mScoreBd.setVisibility(View.VISIBLE);
}

/**
 * Parts of one contract's score; on a failed contract only penalty and totalScore are set, both
 * negative, and the other parts stay 0.
 */
class DupBreakdown {
	int
		totalScore,
		score,
		premiumScore,
		gameBonus=0,
		overTricks,
		penalty;
}
/**
 * Splits on whether 6 + level tricks were taken. Failed: the total is the negative penalty, e.g. 4
 * of suit 3 vulnerable undoubled with 8 tricks is -200. Made: the total is trick score + slam
 * premium + overtricks + bonus, e.g. the same contract non-vulnerable with 11 tricks is 120 + 0 +
 * 30 + 300 = 450.
 */
private DupBreakdown CalcDuplicateScore(int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
	DupBreakdown breakDown = new DupBreakdown();
	if (trickCount<6+level) { // undertricks
		breakDown.penalty= Penalties(level, suit, dbl, redbl, decl, trickCount, vuln);
		breakDown.totalScore = breakDown.penalty;
		return breakDown;
	}
	else {
		int tricksScore = BasicTricks(level,suit, dbl, redbl, decl, trickCount, vuln);  
		int premium=Premium(tricksScore, level,suit, dbl, redbl, decl, trickCount, vuln); 
		int overTricks = OverTricks(level, suit, dbl, redbl, decl, trickCount, vuln);
		int gameBonus=GameBonus(tricksScore, level,suit, dbl, redbl, decl, trickCount, vuln);
		Log.d(TAG, String.format("score components: basic %d premim %d overtrick %d gamebonus %d", tricksScore, premium,overTricks,gameBonus ));
		breakDown.score=tricksScore;
		breakDown.premiumScore=premium;
		breakDown.overTricks=overTricks;
		breakDown.gameBonus=gameBonus; 
		breakDown.totalScore=tricksScore+premium+overTricks+gameBonus;
		breakDown.penalty=0;
		return breakDown;
	}
}
/**
 * Suits 0 and 1 count 20 per level, 2 and 3 count 30, and 4 counts 40 for the first level and 30
 * for each later one, all times 2 doubled or 4 redoubled: level 3 in suit 4 is 40 + 2*30 = 100.
 * Any other suit value scores 0.
 */
private int BasicTricks(int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) { // trick score for the contracted tricks only
	int basicTrickScore=0;
	int multiplier = dbl ? 2 : redbl ? 4 : 1;
	switch (suit) {
		case 0: 
		case 1: Log.d(TAG, "score minor");
			basicTrickScore= multiplier * 20; break;
		case 2: 
		case 3: Log.d(TAG, "score major");
			basicTrickScore= multiplier * 30; break;
		case 4: Log.d(TAG, "score NT");
			// Suit 4 returns here because its first level is valued apart from the rest and cannot
			// be multiplied by level below.
			return multiplier * (40+ (level-1)*30);
	}
	return basicTrickScore * level;
}

/**
 * A trick score under 100 starts from the initial 100: an undoubled part score resets it to 50, a
 * redoubled one gets 50 + 100 = 150, and a doubled one keeps 100, e.g. level 1 in suit 2 doubled
 * scores 60 plus 100.
 */
private int GameBonus(int basicTrickScore, int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
	int gameBonus=100;
	// A trick score of 100 or more earns 300, or 500 vulnerable, and a lower one 50. Making the
	// contract doubled adds 50, and redoubled 100, in both cases.
	if (basicTrickScore>=100) {
		gameBonus = (vuln ? 500 : 300) + (dbl ? 50 : redbl ? 100 : 0);
	}
	else {
		if (!dbl)
			gameBonus = 50;
		if (redbl)
			gameBonus += 100;
	}
	return gameBonus;
}
/**
 * Undoubled overtricks score 30 each in suits 2 to 4 and 20 in suits 0 and 1, e.g. two over in
 * suit 4 score 60; doubled and vulnerable the same two score 400.
 */
private int OverTricks(int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
	int overTrickScore=0;
	int overTrickUnit = (suit==2 || suit==3 || suit==4 ? 30 : (suit==0 || suit==1) ? 20 : 0);

	// undoubled overtricks score the trick value, doubled and redoubled ones a fixed amount each
	if (trickCount>level+6)
		overTrickScore = (redbl ? (vuln ? 400 : 200 ) : (dbl ? (vuln ? 200 : 100 ) : overTrickUnit)) * (trickCount-(level+6)); 
	return overTrickScore;
}

/**
 * Returns the undertrick penalty as a negative number; undoubled it is 50 per trick, or 100
 * vulnerable, so 3 down non-vulnerable is -150.
 */
private int Penalties(int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
	int penalty=0;
	int undertricks = level+6-trickCount;
	// Doubled, the first undertrick costs 100, or 200 vulnerable, and each later one 200, or 300
	// vulnerable. Three down doubled non-vulnerable is 100+2*200 = 500, and the 4th and later
	// tricks add another 100 each, 200 redoubled.
	if (dbl) {
		penalty += (vuln ? 200 : 100);
		if (undertricks>1)
			penalty += (vuln ? 300 : 200)*(undertricks-1); 
	}
	else if (redbl) {
		penalty += (vuln ? 400 : 200);
		if (undertricks>1)
			penalty += (vuln ? 600 : 400)*(undertricks-1); 
	}
	else // no doubles
		penalty = (vuln ? 100 : 50) * undertricks;
		
	if (undertricks>3 && !vuln)
		penalty += (dbl ? 100 : redbl ? 200 : 0)*(undertricks-3);
	return -penalty;
}

/**
 * Slam bonus by level alone: 500, or 750 vulnerable, at level 6 and 1000, or 1500, at level 7,
 * otherwise 0; it is only reached for made contracts.
 */
private int Premium(int basicTrick, int level, int suit, boolean dbl, boolean redbl, int decl, int trickCount, boolean vuln) {
	int premiumBonus=0;

	if (level==6)
		premiumBonus = vuln ? 750 : 500;
	else if (level==7) {
		premiumBonus = vuln ? 1500 : 1000;
	}
	return premiumBonus;
	}

/**
 * The game count is raised before DisplayScores so the running average divides by a count that
 * includes this game, and SaveScores runs afterwards to persist the updated average.
 */
public void EndPlay() {
	  BridgeU12Activity.CloseHintPopup();
	if (!C.Prefs.dontAggregateScores) {
		mGamesPlayed++;
	}
	SharedPreferences scores = BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE);
	DisplayScores();
	SaveScores(null, scores); // Save mGamesPlayed and mCumulative
}

/**
 * Stores the running average and game count under "cumulativepercent" and "gamesplayed"; commit
 * writes synchronously, so the values are stored when this returns.
 */
public void SaveScores(Bundle savedInstanceState, SharedPreferences scores) {
	Log.i(TAG,"SaveScores");
	Log.d(TAG,"preread prefs 'gamesplayed' = "+Integer.toString(scores.getInt("gamesplayed", -1)));
	Log.d(TAG,"mGamesPlayed = "+Integer.toString(mGamesPlayed));
	SharedPreferences.Editor editor = scores.edit();
    editor.putFloat("cumulativepercent",  mCumulativePercent);
    editor.putInt("gamesplayed",  mGamesPlayed);
    editor.commit();
}

/**
 * Resets the running average to 50 and the count to 0 and persists them; it does nothing if scores
 * is null or the row list has not been created.
 */
public void ClearScores(Bundle savedInstanceState, SharedPreferences scores) {
	Log.i(TAG,"ClearScores");
	if (scores!=null && mScoresList!=null) {
		mCumulativePercent = 50;
		mGamesPlayed=0;
		SaveScores(savedInstanceState, scores);
		Log.d(TAG,"mCumulativePercent and mGamesPlayed reset");
		Log.d(TAG,"reread mGamesPlayed = "+Integer.toString(scores.getInt("gamesplayed", -1)));
	}
}

/**
 * Loads the running average and count, defaulting to 50 and 0 when not stored; it needs a non-null
 * scores and row list, which the constructor creates before InitialiseScoreSheet calls this.
 */
public void RestoreScores(Bundle savedInstanceState, SharedPreferences scores) {
	Log.i(TAG,"RestoreScores");
    if (scores!=null && mScoresList!=null) {
    	Log.d(TAG, "RestoreScores not null");
    	Log.d(TAG, "prefs.getString('dupscore3', '-1') = "+scores.getString("dupscore3","-1"));
	    Log.i(TAG,"mCumulativePercent before restore = "+Float.toString(mCumulativePercent));
	    mCumulativePercent = scores.getFloat("cumulativepercent", 50f);
	    Log.i(TAG,"mCumulativePercent after restore = "+Float.toString(mCumulativePercent));
	    mGamesPlayed = scores.getInt("gamesplayed", 0);
		Log.d(TAG,"mGamesPlayed reread "+Integer.toString(scores.getInt("gamesplayed", -1)));
		Log.d(TAG,"mGamesPlayed restored to "+Integer.toString(mGamesPlayed));
	}
}
/**
 * Flips every row's signed score to the other side and refreshes its text; the matchpoint columns
 * are not recomputed here, and calling it twice restores the original signs.
 */
void rotateScores() {
	for (ResultLine line : mScoresList) {
		line.duplicateScore = -1 * line.duplicateScore;
		line.dupscore = Integer.toString(line.duplicateScore);
	}
	mScoreLinesAdapter.notifyDataSetChanged();
}
}
