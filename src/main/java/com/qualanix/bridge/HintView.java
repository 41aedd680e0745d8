/*
 * Builds and runs a four-tab panel (help, hint, aim and menu) that sits beside the card table, and
 * keeps its widgets in static fields so that static methods anywhere in the game can update them.
 * The constructor adds each tab with a content factory and then selects every tab in turn, which
 * creates the help text, the hint text view, the Aim text view and the command buttons. Hint text
 * is built by CreateFormattedHintString from the stored bid or play card. The Aim text combines
 * deal-file information with BriJ makeable contracts, which a background task computes and
 * publishes step by step. Each command button exists twice, once for the landscape column and once
 * for the portrait rows. ChangeButtonSizes chooses which layout is visible and re-points the
 * static button references at the visible copies.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Static view references and flags are shared by every instance, so the static methods update
 * whatever widgets the most recently built panel's tab factories assigned.
 */
public class HintView extends TabHost
	{

	static String TAG = "HintView............";
	/**
	 * These hold the card whose bid or play hint is on show. The touch link in the hint text reads
	 * these statics at click time rather than values captured when the link was built.
	 */
	static BidView mBidCard;
	static CardView mPlayCard;
	/**
	 * The Hint and Aim tab factories assign these. They stay null until the constructor's tab
	 * switches have run, which is why some static methods test them for null first.
	 */
	static TextView mTextSuggest;
	static TextView mTextInfer;
	static TextView mTextMakeables;
	static ScrollView mAimScrollView;
	FrameLayout myView;
	static TextView txtHelp;
	/**
	 * Tab indexes, in the order the constructor adds the tabs. They also index the columns of
	 * tabIcons.
	 */
	static final int HELP_PANEL = 0;
	static final int HINT_PANEL = 1;
	static final int MAKEABLES_PANEL = 2;
	static final int CONTROL_PANEL = 3;
	TabHost.TabSpec helpTabSpec;
	boolean delay = true;
	/**
	 * Panel height in pixels. ChangeButtonSizes updates it, and the portrait rows take their first
	 * size from it.
	 */
	int mHeight;
	/**
	 * Set in the constructor from the table's height plus width. It is used as the tab strip
	 * height, as the content's top padding and, divided by 4, as the tab text size.
	 */
	int mTabHeight;
	int mTabWidth;
	LinearLayout mBtnLayout1;
	LinearLayout mBtnLayout2;
	static LinearLayout mBtnLayout2a;
	static LinearLayout mBtnLayout2b;
	/**
	 * Each constant's ordinal is used three ways: as its slot in buttons, as the view id of both
	 * copies of the button, and, when below (NO_OF_BUTTONS + 1) / 2, to place the portrait copy in
	 * the top row.
	 */
	enum btnType
		{
		BTN_SCORESHEET,
		BTN_NEW_GAME,
		BTN_REBID,
		BTN_LOAD_BRD,
		BTN_SHOWALL,
		BTN_ROTATE,
		BTN_AUTO,
		BTN_OPTIONS
		};
	/**
	 * Must equal the number of btnType constants, which is eight. The landscape height split and
	 * the portrait row split both depend on it.
	 */
	static final int NO_OF_BUTTONS = 8;
	
	/**
	 * Lets other code refuse work while the solver task runs. BrijMakeables raises the flag and
	 * the task's onPostExecute lowers it.
	 */
	static boolean IsBusyWithMakeables() 
		{
		return mMakeablesInProgress; 
		}
	static boolean mMakeablesInProgress = false;
	/**
	 * Each of these points at one of the two copies of a command button. ChangeButtonSizes
	 * re-points btnMenu, btnAuto and btnShowAll at whichever copy is visible, so caption and
	 * colour changes reach the button on screen.
	 */
	static Button btnMenu;
	static Button btnAuto;
	static Button btnShowAll;
	static Button btnRotate;
	static Button btnRebid;
	static Button btnLoadBrd;
	static Button btnExit;
	static Button btnTest1;
	static Button btnTest2;
	/**
	 * Null pbn text means no deal-file makeables are loaded, and IntroMakeablesText and the board
	 * links switch their layout on this. The BriJ text becomes non-null once the solver is
	 * started, which removes the BriJ targets link.
	 */
	static StyleableSpannableStringBuilder mPbnMakeablesText = null;
	static StyleableSpannableStringBuilder mBrijMakeablesText = null;
	static Button btnNewGame;
	static Button btnScores;
	static int lightYellowColour = Color.rgb(255, 255, 100);
	static int linkColour = C.HOT_LINK;
	
	/**
	 * Zero means not yet computed. The constructor fills these only on its first run, and
	 * resetFontSizes recomputes them later.
	 */
	static int mHeadingFontSize = 0;
	static int mSubheadFontSize = 0;
	static int mNormalFontSize = 0;
	static int mSmallFontSize = 0;
	static int mButtonLscapeFontSize = 0;
	static int mButtonPtraitFontSize = 0;
	/**
	 * True while the hint on show is for a bid and false for a play. The hint's click link,
	 * DeclarerInferHeading and PrepareInfoSection all branch on it.
	 */
	static boolean mBidHintingMode = false;
	/**
	 * Set after a board is loaded or BriJ targets are requested, so that ShowHintPanel does not
	 * pull the Aim tab away. ShowHintPanel clears it again.
	 */
	static boolean mBrdTabLock = false;
	String mSaveExplain;
	/**
	 * Seat of the hinted bid or card, taken from the card itself. The click link and the inference
	 * headings use it.
	 */
	static int mHintDirection;
	
	/**
	 * Takes iHeight as the panel height, which later sizes the portrait button rows.
	 */
	public HintView(Context context, int iHeight) 
		{
		super(context);

		mHeight = iHeight;
		// For example, a 1200 by 800 table gives 2000/20 = 100 pixels of tab height and 2000/25 =
		// 80 pixels of tab width.
		mTabHeight = (C.mTableHeight + C.mTableWidth)/ 20;
		mTabWidth = (C.mTableHeight + C.mTableWidth)/ 25;
		Log.i(TAG, "HintView entry");

	
		// Integer arithmetic, evaluated left to right. With a 30 px dimension in split mode,
		// 700*30/1000 = 21; times mBrijHeight 900 and divided by mDeviceHeight 1800, that gives
		// 10. Without split the same inputs give 15. The help sizes get the 70 percent split
		// factor but no height ratio.
		if (mHeadingFontSize == 0)
			{
			mButtonLscapeFontSize = (BridgeU12Activity.mIsSplit ? 700 : 1000) * this.getResources().getDimensionPixelSize(R.dimen.menu_button_lscape_font_size) / 1000 * C.mBrijHeight/C.mDeviceHeight;
			mButtonPtraitFontSize = (BridgeU12Activity.mIsSplit ? 700 : 1000) * this.getResources().getDimensionPixelSize(R.dimen.menu_button_ptrait_font_size) / 1000 * C.mBrijHeight/C.mDeviceHeight;
			mHeadingFontSize = (BridgeU12Activity.mIsSplit ? 700 : 1000) * this.getResources().getDimensionPixelSize(R.dimen.help_heading_font_size) / 1000; 
			mSubheadFontSize = (BridgeU12Activity.mIsSplit ? 700 : 1000) * this.getResources().getDimensionPixelSize(R.dimen.help_subhead_font_size) / 1000;
			mNormalFontSize =   (BridgeU12Activity.mIsSplit ? 700 : 1000) * this.getResources().getDimensionPixelSize(R.dimen.help_detail_font_size) / 1000;
			mSmallFontSize =    (BridgeU12Activity.mIsSplit ? 700 : 1000) * this.getResources().getDimensionPixelSize(R.dimen.help_small_font_size) / 1000;
			Log.i(TAG, String.format("font sizes %d %d %d %d", mHeadingFontSize, mSubheadFontSize, mNormalFontSize, mSmallFontSize));
			}
		this.setBackgroundColor(Color.BLACK);
		// Each tab change repaints every tab indicator so that the selected one gets the focused
		// image.
		this.setOnTabChangedListener(new OnTabChangeListener()
				{
				@Override
				public void onTabChanged(String arg0)
					{
					FocusTabIcons();
					}
				});
	
		//Tabs creation
		LinearLayout litems = new LinearLayout(BriJ.context());

		litems.setOrientation(LinearLayout.VERTICAL);
		TabWidget lTabWidget = new TabWidget(BriJ.context());

		// TabHost.setup() looks up children by the ids android.R.id.tabs and
		// android.R.id.tabcontent. Both ids must therefore be set, and the views added, before
		// setup is called.
		lTabWidget.setId(android.R.id.tabs);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mTabHeight, Gravity.TOP);

		lTabWidget.setLayoutParams(param);
		this.addView(lTabWidget);
		this.addView(litems);
		
		//Tabs Content
		FrameLayout lframeLayout = new FrameLayout(BriJ.context());
		lframeLayout.setId(android.R.id.tabcontent);
		lframeLayout.setPadding(0, mTabHeight, 0, 0);  // offset tab heading area
		litems.addView(lframeLayout);

		this.setup();
		
		//**** Help TAB
		helpTabSpec  = newTabSpec("T0");

		helpTabSpec.setIndicator(makeTabIndicator(context.getString(R.string.help), this.getResources().getDrawable(android.R.drawable.ic_menu_help), mTabWidth, mTabHeight));
		helpTabSpec.setContent(new TabContentFactory()
			{
			@Override
	        public View createTabContent(String tag)
	        	{
	        	ScrollView scrollView = new ScrollView(BriJ.context());
				scrollView.setBackgroundColor(Color.BLACK);
	        	scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

	        	// createHelpContent styles the static txtHelp, so txtHelp must be assigned before
	        	// that call.
	        	txtHelp = new JellyBeanSpanFixTextView(BriJ.context());
	        	txtHelp.setLinkTextColor(linkColour);
	        	createHelpContent(txtHelp);

	        	scrollView.addView(txtHelp);
	        	return scrollView;
	        	}
			});
		this.addTab(helpTabSpec);

		//**** Hint TAB
		// 1.Make New Tab
		TabSpec hintTabSpec  = newTabSpec("T1");
		// 2.Set Indicator with some text
		hintTabSpec.setIndicator(makeTabIndicator(context.getString(R.string.hint), this.getResources().getDrawable(android.R.drawable.star_on), mTabWidth, mTabHeight));
		// 3.Set the content
		hintTabSpec.setContent(new TabContentFactory()
			{
			@Override
	        public View createTabContent(String tag)
	        	{
				ScrollView scrollView = new ScrollView(BriJ.context());
				scrollView.setBackgroundColor(Color.BLACK);
	            scrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

	            mTextSuggest = new JellyBeanSpanFixTextView(BriJ.context());
	        	mTextSuggest.setLinkTextColor(linkColour);
				mTextSuggest.setTextColor(Color.WHITE);
				// Uses the landscape button font size rather than one of the help sizes.
				mTextSuggest.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonLscapeFontSize);
				mTextSuggest.setText(R.string.long_press_table_to_get_a_hint_alternatively_touch_a_played_card_to_see_why_it_was_played_see_the_help_tab_for_more_options);
				
	            scrollView.addView(mTextSuggest);
	        	return scrollView;
	        	}
			});
		this.addTab(hintTabSpec);

		//**** Makeables TAB
		// 1.Make New Tab
		TabSpec makeablesTabSpec  = newTabSpec("infer");
		// 2.Set Indicator with some text
		makeablesTabSpec.setIndicator(makeTabIndicator(context.getString(R.string.aim), this.getResources().getDrawable(android.R.drawable.ic_dialog_info), mTabWidth, mTabHeight));

		// 3.Set the content
		makeablesTabSpec.setContent(new TabContentFactory()
			{
			@Override
	        public View createTabContent(String tag)
	        	{
	        	// Kept in a static so that the solver's progress updates can scroll the Aim text.
	        	mAimScrollView = new ScrollView(BriJ.context());
				mAimScrollView.setBackgroundColor(Color.BLACK);
	        	mAimScrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

	        	mTextMakeables = new JellyBeanSpanFixTextView(BriJ.context());
	        	mTextMakeables.setLinkTextColor(linkColour);
				mTextMakeables.setTextColor(Color.WHITE);
				// With no deal-file data yet, this shows the waiting note and the BriJ targets
				// link.
				mTextMakeables.setText(IntroMakeablesText());
				mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
				mAimScrollView.addView(mTextMakeables);
	            return(mAimScrollView);
	        	}
			});
		this.addTab(makeablesTabSpec);

		//**** Control TAB
		// 1.Make New Tab
		TabSpec controlTabSpec  = newTabSpec("Control");
		// 2.Set Indicator with some text
		controlTabSpec.setIndicator(makeTabIndicator(context.getString(R.string.menu), this.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel), mTabWidth, mTabHeight));
		
		controlTabSpec.setContent(new TabContentFactory()
			{
			@Override
	        public View createTabContent(String tag)
	        	{
	            // Two parallel layouts each hold a copy of every command button. mBtnLayout1 is a
	            // single landscape column and mBtnLayout2 holds two portrait rows;
	            // ChangeButtonSizes makes one visible and hides the other.
	            myView = new FrameLayout(BriJ.context());
	            myView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

	            // first set of buttons produced dynamically
	            mBtnLayout1 = new LinearLayout(BriJ.context());
	            mBtnLayout1.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	            mBtnLayout1.setOrientation(LinearLayout.VERTICAL);
	            myView.addView(mBtnLayout1);

	            // second set of buttons produced dynamically
	            mBtnLayout2 = new LinearLayout(BriJ.context());
	            mBtnLayout2.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	            mBtnLayout2.setOrientation(LinearLayout.VERTICAL);
	            myView.addView(mBtnLayout2);

	            mBtnLayout2a = new LinearLayout(BriJ.context());
	            mBtnLayout2a.setOrientation(LinearLayout.HORIZONTAL);
	            // Both rows share one params object with equal weight. Each starts at half the
	            // height below the tabs, for example (900 - 100)/2 = 400 pixels, until
	            // ChangeButtonSizes resizes the buttons.
	            android.widget.LinearLayout.LayoutParams param = 
	            		new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (mHeight - mTabHeight)/2, 1.0f);

				mBtnLayout2a.setLayoutParams(param);
	            mBtnLayout2.addView(mBtnLayout2a);

	            mBtnLayout2b = new LinearLayout(BriJ.context());
	            mBtnLayout2b.setOrientation(LinearLayout.HORIZONTAL);
	            mBtnLayout2b.setLayoutParams(param);
	            mBtnLayout2.addView(mBtnLayout2b);

	            // Each CreateButton call stores the landscape copy in its ordinal's slot of
	            // buttons, replacing the null placed there at class load, and adds the portrait
	            // copy to a row.
	            btnScores = buttons[btnType.BTN_SCORESHEET.ordinal()] = CreateButton(getContext().getString(R.string.show_score), btnType.BTN_SCORESHEET);
	            btnNewGame = buttons[btnType.BTN_NEW_GAME.ordinal()] = CreateButton(getContext().getString(R.string.new_game), btnType.BTN_NEW_GAME);
	            btnRebid = buttons[btnType.BTN_REBID.ordinal()] = CreateButton(getContext().getString(R.string.rebid), btnType.BTN_REBID);
	            btnLoadBrd = buttons[btnType.BTN_LOAD_BRD.ordinal()] = CreateButton(getContext().getString(R.string.load_board), btnType.BTN_LOAD_BRD);
	            // The caption reflects the saved card-visibility preference at the moment the
	            // button is created.
	            btnShowAll = buttons[btnType.BTN_SHOWALL.ordinal()] = CreateButton((C.Prefs.cardsVisible ? getContext().getString(R.string.hide_cards) : getContext().getString(R.string.show_all)), btnType.BTN_SHOWALL);
	            btnRotate = buttons[btnType.BTN_ROTATE.ordinal()] = CreateButton(getContext().getString(R.string.rotate), btnType.BTN_ROTATE);
	            btnAuto = buttons[btnType.BTN_AUTO.ordinal()] = CreateButton(getContext().getString(R.string.auto), btnType.BTN_AUTO);
	        	btnMenu = buttons[btnType.BTN_OPTIONS.ordinal()] = CreateButton(getContext().getString(R.string.options), btnType.BTN_OPTIONS);

	        	return myView;
	        	
	        	}
			});

		this.addTab(controlTabSpec);
		
		// Selecting every tab in turn makes all four content factories run now, so txtHelp,
		// mTextSuggest, mTextMakeables and the buttons exist before any static method uses them.
		// The menu tab is left selected.
		this.setCurrentTab(HELP_PANEL);
		this.setCurrentTab(HINT_PANEL);
		this.setCurrentTab(MAKEABLES_PANEL);
		this.setCurrentTab(CONTROL_PANEL);
		return;
		}
	
	/**
	 * Builds the whole help text as one spanned string: a yellow title with the app version, three
	 * links that start other activities, then the general and jargon sections. All sizes come from
	 * the static font fields, so those must already be set.
	 */
	public static void createHelpContent(TextView helpView)
		{
		txtHelp.setTextColor(Color.WHITE);
		StyleableSpannableStringBuilder help = new StyleableSpannableStringBuilder();
		StyleableSpannableStringBuilder head = new StyleableSpannableStringBuilder();
		StyleableSpannableStringBuilder ver = new StyleableSpannableStringBuilder();
		head.appendBold(BriJ.context().getString(R.string.how_to_play_brij_));
		// The title is four thirds of heading size, so a 24 px heading gives 32 px.
		head.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 4/3, false), 0, head.length(), 0);
		ver.append("   (version: " + C.appVersion() + ")");
		ver.setSpan(new AbsoluteSizeSpan(mSmallFontSize, false), 0, ver.length(), 0);
		head.append(ver);
		
		head.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, head.length(), 0);
		help.append(head);

		help.append("\nThroughout the BriJ hinting and help system, try touching anything in blue underlined text to find out more.\n");
		
		StyleableSpannableStringBuilder link1 = new StyleableSpannableStringBuilder();
		link1.append("\n   See your tailored Convention Card\n" );
		link1.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*5/6, false), 0, link1.length(), 0);
		// The clickable range runs from offset 5 to the end of the link text. The click starts the
		// convention card activity from the shared activity instance.
		link1.setSpan(new ClickableSpan() 
			{
			@Override
			public void onClick(View view) 
				{
				BridgeU12Activity.mBrij.startActivity(new Intent(BridgeU12Activity.mBrij, ConventionCard.class));	
				}			
			},5 , link1.length(), 1);
		help.append(link1);
		
		StyleableSpannableStringBuilder link2 = new StyleableSpannableStringBuilder();
		link2.append("\n   Change your Convention Card\n" );
		link2.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*5/6, false), 0, link2.length(), 0);
		link2.setSpan(new ClickableSpan() 
			{
			@Override
			public void onClick(View view) 
				{
				// The request code 4 comes back to the activity's result handler. Which activity
				// opens depends on C.IsPRO().
				if (C.IsPRO())
					BridgeU12Activity.mBrij.startActivityForResult(new Intent(BridgeU12Activity.mBrij, ConventionActivity.class), 4);
				else	
					BridgeU12Activity.mBrij.startActivityForResult(new Intent(BridgeU12Activity.mBrij, ConventionPreActivity.class), 4);	
				}			
			}
			, 5 , link2.length(), 1);
		help.append(link2);

		
		StyleableSpannableStringBuilder link3 = new StyleableSpannableStringBuilder();
		link3.append("\n   Help from BriJ website\n" );
		link3.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*5/6, false), 0, link3.length(), 0);
		link3.setSpan(new ClickableSpan() 
			{
			@Override
			public void onClick(View view) 
				{
				BridgeU12Activity.mBrij.startActivity(new Intent(BridgeU12Activity.mBrij, WebActivity.class));

				}			
			}
			, 5 , link3.length(), 1);
		help.append(link3);

		// These three lines are bold text only and carry no click spans.
		help.appendBold("        ...Video tutorials\n");
		help.appendBold("        ...Bluetooth set-up\n");
		help.appendBold("        ...Link to BriJ Forum \n                and more" );
		help.append("\n\n" + BriJ.context().getString(R.string.the_following_is_an_introduction_to_what_buttons_to_press_and_how_to_call_up_the_features_of_brij) + "\n\n");
		
		head = new StyleableSpannableStringBuilder();

		head.appendBold(BriJ.context().getString(R.string.general_));
		head.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false), 0, head.length(), 0);
		head.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, head.length(), 0);
		help.append(head);

		StyleableSpannableStringBuilder main = new StyleableSpannableStringBuilder();
		
		main.appendWhite(BriJ.context().getString(R.string.for_help_on_your_next_move_touch_the_));
		main.appendBoldY(BriJ.context().getString(R.string.hint));
		main.append(BriJ.context().getString(R.string._tab_));
		main.appendBoldY("\n" + BriJ.context().getString(R.string.long_press));
		main.append( 	    BriJ.context().getString(R.string._the_table_to_get_quick_access_to_options_undoing_the_last_bid_or_play_rebidding_the_hand_saving_the_hand_for_later_) +
						BriJ.context().getString(R.string._touch_the_));
		main.appendBoldY(BriJ.context().getString(R.string.aim));
		main.append(" " + BriJ.context().getString(R.string.tab) +
						BriJ.context().getString(R.string._to_see_targets_what_brij_reckons_you_can_make_with_this_deal_and_to_load_hands_from_the_ebu_red_book_or_hands_you_may_have_played_at_your_club_) +
						BriJ.context().getString(R.string._then_explore_alternative_bidding_or_play_strategies_for_these_hands_) + "\n\n" +
						BriJ.context().getString(R.string.use_the_android_back_button_to_exit_the_program_and_if_you_like_clear_your_running_score_) + "\n\n" +
						BriJ.context().getString(R.string._you_can_also_select_these_and_many_other_facilities_through_brij_menus_accessed_via_the_));
		main.appendBoldY(BriJ.context().getString(R.string.options));
		main.append(" " + BriJ.context().getString(R.string.button) + 
				BriJ.context().getString(R.string._in_the_));
		main.appendBoldY(BriJ.context().getString(R.string.menu));
		main.append(" " +BriJ.context().getString(R.string.tab) + ":-\n\n");
		main.appendBoldY(BriJ.context().getString(R.string.deal_));
		main.append(BriJ.context().getString(R.string._load_deal_files_saved_from_previous_games_or_downloaded_from_bridgewebs_) + "\n\n" + 
						BriJ.context().getString(R.string._select_deal_to_illustrate_convention_pro_version_only_ask_brij_to_find_a_random_deal_to_practise_a_convention_such_as_puppet_stayman_) + "\n\n" +
						BriJ.context().getString(R.string.manual_deal_create_or_amend_a_deal_to_include_a_specific_set_of_cards) + "\n\n");
		main.appendBoldY(BriJ.context().getString(R.string.screen_layout_options_));
		main.append(BriJ.context().getString(R.string._change_table_colour_scheme_move_the_menu_panel_change_the_appearance_of_dummy_and_change_the_behaviour_of_the_options_action_bar_));
	
		main.appendBoldY(BriJ.context().getString(R.string.hint_options_));
		main.append(BriJ.context().getString(R.string._change_how_much_or_how_little_information_is_shown_in_the_hint_tab_and_on_the_table_) +
				BriJ.context().getString(R.string.there_is_an_option_to_show_only_basic_information_such_as_point_counts_you_can_ask_to_see_a_brij_generated_target_your_realistic_aim_for_the_number_of_tricks_that_can_be_made_) +
				BriJ.context().getString(R.string.request_the_target_to_be_displayed_either_before_or_after_you_play_the_hands_) + "\n\n" +
				"There is also an option to reduce the skill of the BriJ robot player."
				+ "This mainly affects Declarer play, so often gives an easier target.\n\n"
				+ "When you choose the \"advanced Declarer\" option, you can also request that "
				+ "BriJ displays a choice of cards (with relative priorities) in the Hint tab during play\n\n"
				+ "Touch any underlined word for an explanation of the bridge term."
				+ BriJ.context().getString(R.string.as_well_as_using_the_hint_tab_touch_any_bidding_or_playing_card_to_find_out_why_it_was_played_) +
				BriJ.context().getString(R.string.compare_your_own_play_with_the_brij_suggestion_) + "\n\n");
				
		main.appendBoldY(BriJ.context().getString(R.string.bidding_and_playing_options_));
		main.append(BriJ.context().getString(R.string._you_can_ask_to_bid_or_play_at_any_or_all_of_the_table_seats_show_all_hands_just_the_one_being_played_or_reveal_hands_as_they_are_played_if_you_re_playing_in_multiple_seats_) + "\n\n" +
				BriJ.context().getString(R.string.you_can_also_change_the_wait_time_before_brij_puts_away_tricks_after_you_ve_played_a_round_));
		
		main.appendBoldY(BriJ.context().getString(R.string.define_conventions_));
		main.append(BriJ.context().getString(R.string._only_in_the_pro_version_) + 
				BriJ.context().getString(R.string.select_the_style_of_bidding_and_choose_tailor_the_convention_options_you_want_to_use_));
		main.appendBoldY("Your Convention Card:");
		main.append(" you can vew a full convention card showing which options are selected, point ranges for openers, etc.\n\n");

	
		main.appendBoldY(BriJ.context().getString(R.string.bluetooth_));
		main.append(BriJ.context().getString(R.string._connect_to_another_android_device_via_bluetooth_see_the_website_for_full_set_up_details) + "\n\n");

		main.appendBoldY(BriJ.context().getString(R.string.retry_));
		main.append(BriJ.context().getString(R.string._replay_or_rebid_the_hand_or_undo_the_last_bid_or_play_) + 
				BriJ.context().getString(R.string.you_can_also_withdraw_your_choice_of_card_));

		main.appendBoldY(BriJ.context().getString(R.string.reset_options_to_factory_));
		main.append(BriJ.context().getString(R.string._return_all_brij_option_settings_to_their_original_installed_state_));
		
		main.appendBoldY(BriJ.context().getString(R.string._more_menu_));
		main.append(BriJ.context().getString(R.string._revisit_did_you_know_tips_and_suppress_the_pop_up_warnings_about_alerts_etc_)
				+ BriJ.context().getString(R.string._help_and_website_links_to_the_on_line_website_for_more_detailed_information_on_all_aspects_of_brij_) 
				+ BriJ.context().getString(R.string.there_are_also_useful_links_to_public_sites_offering_advice_and_instruction_on_the_game_of_bridge_));
		
		// One size span covers the whole general section, including the bold labels appended into
		// it.
		main.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, main.length(), 0);
			help.append(main);

		head = new StyleableSpannableStringBuilder();
		head.appendBold(BriJ.context().getString(R.string.jargon_));
		head.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false), 0, head.length(), 0);
		head.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, head.length(), 0);
		help.append(head);
		
		StyleableSpannableStringBuilder detail = new StyleableSpannableStringBuilder();
		detail.append(BriJ.context().getString(R.string.in_this_help_points_means_high_card_points_counting_4_for_an_ace_3_for_a_king_etc_) +
					BriJ.context().getString(R.string._ltc_means_losing_trick_count_singleton_1_loser_kxx_2_losers_aqx_1_loser_etc_) +
				BriJ.context().getString(R.string._nt_means_no_trumps_) + "\n" +
				"There is an option to ask BriJ to highlight special terms in the Hint Tab. Touch these underlined links to get a full explanation.\n");
		
		detail.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, detail.length(), 0);
		help.append(detail);

	// The spannable buffer together with LinkMovementMethod is what lets the ClickableSpans
	// respond to touches.
	txtHelp.setText(help, TextView.BufferType.SPANNABLE);
	txtHelp.setMovementMethod(LinkMovementMethod.getInstance());
	txtHelp.invalidate();

	}

	/**
	 * Restyles every tab indicator for the current orientation and gives the current tab black
	 * text and the focused image.
	 */
	public void FocusTabIcons()
		{
		View currentView = this.getCurrentTabView();
		// Before any tab exists there is no current tab view, and then nothing is restyled.
		if(currentView == null) return;
		int currentTab = getCurrentTab();

		TabWidget tabWidget = this.getTabWidget();
		// The cast holds because every indicator is a TextView built by makeTabIndicator.
		TextView tv = (TextView)tabWidget.getChildTabViewAt(currentTab);
		tv.setTextColor(Color.BLACK);
		
		// Portrait uses rows 2 and 3 of tabIcons and landscape uses rows 0 and 1. The focused
		// image is the row just after the unfocused one.
		int tabDelta = (C.isPortrait ? 2 : 0);
		
		Log.d(TAG, "redisplay tabs mTabWidth = " + Integer.toString(mTabWidth));
		for(int i = 0; i < tabWidget.getChildCount(); i++) 
			{
            View child = tabWidget.getChildAt(i);
			
			TextView tabView = (TextView)tabWidget.getChildTabViewAt(i);
			// In portrait the text is stretched 1.5 times and pushed right: with mTabHeight 100
			// and mTabWidth 80, that is 25 px text with 20 px right padding. Landscape keeps
			// normal width, centres the text at the bottom and uses the same size.
			if (C.isPortrait)
				{
				tabView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				tabView.setTextScaleX(1.5f);
				tabView.setPadding(0, 0, mTabWidth/4 , 0);
				tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabHeight / 4);
				}
			else
				{
				tabView.setTextScaleX(1.0f);
				tabView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabHeight / 4);

				tabView.setPadding(0, 0, 0, 0);
				}

			if(child == currentView)
				tabView.setBackgroundResource(tabIcons[tabDelta + 1][i]);

			// Children are views and a TabSpec is not, so the isInstance test is false for each
			// child and child != currentView decides the branch. Every tab other than the current
			// one gets white text and the unfocused image.
			if(!child.getClass().isInstance(newTabSpec(getContext().getString(R.string.dummy))) && child != currentView)
				{
				tabView.setTextColor(Color.WHITE);
				tabView.setBackgroundResource(tabIcons[tabDelta][i]);
				}
			tabWidget.invalidate();
			}
        }
		
	/**
	 * Builds the line with the previous link, the board label and the next link for the loaded
	 * deal file, or a plain label, from BridgeU12Activity.pbnLastBoard.
	 */
	static StyleableSpannableStringBuilder MakePbnBrdLinks(boolean fFirstBrd)
		{
		Log.d(TAG, "makePbnBrdLinks entry");
		StyleableSpannableStringBuilder results = new StyleableSpannableStringBuilder();
		String lastBrd = BridgeU12Activity.pbnLastBoard;
		if (lastBrd != null && !lastBrd.equals(""))
			{
			Log.d(TAG, "makePbnBrdLinks lastBrd=" + lastBrd);	
			// A label such as Board "7" becomes brd 7 placed between the two links. Anything else,
			// such as *Board12, is shown unlinked as Board: 12. A null or empty label gives an
			// empty builder.
			if (lastBrd.startsWith("Board"))
				{
				results.append(MakePbnPrevBrdLink(fFirstBrd)).append(lastBrd.replace("Board", "brd").replace("\"", "")).append(MakePbnNextBrdLink(fFirstBrd));
				}
			else
				results.append("Board: " + lastBrd.replace("*Board", ""));
			}	
		
		return results;
		}

	/**
	 * Returns a large bold link that loads either the first board (when fFirstBrd is set) or the
	 * next board of the deal file.
	 */
	static StyleableSpannableStringBuilder MakePbnNextBrdLink(boolean fFirstBrd)
	{
		StyleableSpannableStringBuilder brdLink = new StyleableSpannableStringBuilder();
		// The first-board text starts with a newline, which the link span skips by starting at 1.
		// The next-board text stays on the same line as the board label.
		brdLink.appendBold(fFirstBrd ? "\n" + BriJ.context().getString(R.string.load_board) : BriJ.context().getString(R.string.next_board));
 		brdLink.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 4/3, false), 0, brdLink.length(), 0);
        brdLink.setSpan(new ClickableSpan() 
			{
	    	// The handler keeps its own copy of the flag chosen when the link was built.
	    	final boolean fFirstBrdE = fFirstBrd;
			@Override
			public void onClick(View view) 
				{
				Log.d(TAG, "MakePbnNextBrdLink.onClick");
				// A click is refused while a robot seat is due to bid in an auction that has
				// started, and while the solver task runs. Both checks return before anything is
				// changed.
				if (C.Bidding() && BidCtl.BiddingIsStarted() && C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != C.ME)
					{
					Toast.makeText(BriJ.context(), "Please wait until auto bidding stops", Toast.LENGTH_LONG).show();
					return;
					}
				if (mMakeablesInProgress == true)
					{
					Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.please_wait), Toast.LENGTH_LONG).show();
					return;
					}
				// The table is un-rotated and the score sheet hidden before the board loads.
				// Afterwards mBrdTabLock keeps the Aim tab in front.
				BridgeU12Activity.UnRotateTable();
				BridgeU12Activity.mScoreSheet.setVisibility(View.GONE);
				if (fFirstBrdE)
					BridgeU12Activity.LoadDealfromPbn();
				else
					BridgeU12Activity.LoadNextPbnBoard();
				mBrdTabLock = true;
				}			
			}
		, 1 , brdLink.length(), 1);
		return brdLink;
	}
	
	/**
	 * Works like MakePbnNextBrdLink but for the previous board. Its text always starts with a
	 * newline, which the span skips by starting at 1.
	 */
	static StyleableSpannableStringBuilder MakePbnPrevBrdLink(boolean fFirstBrd)
		{
		StyleableSpannableStringBuilder brdLink = new StyleableSpannableStringBuilder();
		brdLink.appendBold("\n" + (fFirstBrd ? BriJ.context().getString(R.string.load_board) : "<<Prev"));
 		brdLink.setSpan(new AbsoluteSizeSpan(mHeadingFontSize  * 4/3, false), 0, brdLink.length(), 0);
        brdLink.setSpan(new ClickableSpan() 
			{
	    	final boolean fFirstBrdE = fFirstBrd;
			@Override
			public void onClick(View view) 
				{
				Log.d(TAG, "MakePbnPrevBrdLink.onClick");
				if (C.Bidding() && BidCtl.BiddingIsStarted() && C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != C.ME)
					{
					Toast.makeText(BriJ.context(), "Please wait until auto bidding stops", Toast.LENGTH_LONG).show();
					return;
					}
				if (mMakeablesInProgress == true)
					{
					Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.please_wait), Toast.LENGTH_LONG).show();
					return;
					}
				BridgeU12Activity.UnRotateTable();
				BridgeU12Activity.mScoreSheet.setVisibility(View.GONE);
				if (fFirstBrdE)
					BridgeU12Activity.LoadDealfromPbn();
				else
					BridgeU12Activity.LoadPrevPbnBoard();
				mBrdTabLock = true;
				}			
			}
		, 1 , brdLink.length(), 1);
		// Two spaces separate this link from the board label that MakePbnBrdLinks appends next.
		brdLink.append("  ");
		return brdLink;
		}
	
	/**
	 * Returns a reveal or hide toggle whose label follows mRevealedMakeables at build time. A
	 * click flips the flag and rebuilds the Aim text, which builds a fresh toggle with the
	 * opposite label.
	 */
	static StyleableSpannableStringBuilder MakeRevealHideLink()
		{
		final ClickableSpan myClickSpan = new ClickableSpan()
			{
			@Override
			public void onClick(View view) 
				{
				mRevealedMakeables = !mRevealedMakeables;
				Log.d(TAG,"MakeRevealHideLink:onClick");
				StyleableSpannableStringBuilder ssb = new StyleableSpannableStringBuilder();
				// After hiding, only the heading, the toggle and the board links remain. After
				// revealing, mBrijMakeablesText is cleared so that the BriJ targets link returns,
				// and IntroMakeablesText lays out the deal-file results.
				if (!mRevealedMakeables)
					{		
					ssb.append(PbnHeading()) ;
					ssb.append(MakeRevealHideLink());
					ssb.append(MakePbnBrdLinks(mPbnMakeablesText == null));
					mTextMakeables.setText(ssb);
					}
				else
					{
					mBrijMakeablesText = null;
					ssb.append(IntroMakeablesText());
					mTextMakeables.setText(ssb);
					mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
					mTextMakeables.invalidate();
					}
				}			
			};
        StyleableSpannableStringBuilder click = new StyleableSpannableStringBuilder();
		click.appendBold("\n" + (mRevealedMakeables ? "  hide  " : "  reveal  "));
		// Every span starts at offset 1, so the leading newline is neither highlighted nor
		// clickable.
		click.setSpan(new BackgroundColorSpan(Color.LTGRAY), 1, click.length(), 0);
		click.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 4/3, false), 1, click.length(), 0);	
        click.setSpan(myClickSpan, 1, click.length(), 1);
		click.setSpan(new ForegroundColorSpan(C.NAVY), 1, click.length(), 0);
		click.setSpan(new StyleSpan(Typeface.BOLD), 1, click.length(), 0);
		return click;
		}

	/**
	 * Returns the BriJ targets link. Once BriJ makeables exist it returns an empty builder
	 * instead, so the link is not offered twice.
	 */
	static StyleableSpannableStringBuilder MakeMakeablesLink()
		{
		if (mBrijMakeablesText != null)
			return new StyleableSpannableStringBuilder();
		
		final ClickableSpan myClickSpan = new ClickableSpan()
			{
			@Override
			public void onClick(View view) 
				{
				BridgeU12Activity.CloseHintPopup();
				
				if (C.Bidding() && BidCtl.BiddingIsStarted() && C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != C.ME)
					{
					Toast.makeText(BriJ.context(), "Please wait until it's your turn", Toast.LENGTH_SHORT).show();
					return;
					}
				// BrijMakeables starts the background solver and returns null, so
				// FormatMakeableContracts gives an empty builder here. That non-null value hides
				// this link from then on, and the table itself arrives through the task's progress
				// updates.
				mBrijMakeablesText = FormatMakeableContracts(BrijMakeables());
		

				// The text shown straight away is the deal-file section, the BriJ heading and the
				// board links. The table is added later by the task.
				StyleableSpannableStringBuilder ssb = RefreshPbnMakeables();
				ssb.append(BrijMakeablesHeading());
				ssb.append(mBrijMakeablesText);
				ssb.append(MakePbnBrdLinks(mPbnMakeablesText == null));
				mTextMakeables.setText(ssb);
				mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
				mBrdTabLock = true;
				}			
			};
        StyleableSpannableStringBuilder brijMakeablesBtn = new StyleableSpannableStringBuilder();
        brijMakeablesBtn.appendBold(BrijMakeablesHeading());
        // The click and size spans start at offset 2 of the heading text and run to its end.
        brijMakeablesBtn.setSpan(myClickSpan, 2, brijMakeablesBtn.length(), 1);
        brijMakeablesBtn.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 4/3, false), 2, brijMakeablesBtn.length(), 0);
 		AddBriJTargetAfterLink(brijMakeablesBtn);
		return brijMakeablesBtn;
		}
	
	/**
	 * Appends the robot's target contract after the given text, in white at subheading size with
	 * suit characters rendered, then a newline. Nothing is added while BidCtl.mRoboTargetContract
	 * is null.
	 */
	static void AddBriJTargetAfterLink(StyleableSpannableStringBuilder ssb)
		{
		
		// add target after the link
		if (BidCtl.mRoboTargetContract != null)
			{
			StyleableSpannableStringBuilder tContract = new StyleableSpannableStringBuilder();
			
			tContract.append(" ").append(BidCtl.mRoboTargetContract);
			tContract.setSpan(new ForegroundColorSpan(Color.WHITE), 0, tContract.length(), 0);
			tContract.setSpan(new AbsoluteSizeSpan(mSubheadFontSize, false), 0, tContract.length(), 0);
			ShowSuitColours(tContract, mSubheadFontSize);
			ssb.append(tContract).append("\n");
			}
		}
	
	static StyleableSpannableStringBuilder BrijMakeablesHeading()
		{
		StyleableSpannableStringBuilder ssb =  new StyleableSpannableStringBuilder(); 
		ssb.appendBold("\n" + BriJ.context().getString(R.string.brij_targets) + "\n");
		ssb.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false), 0, ssb.length(), 0);
		return ssb;

		}
	
	/**
	 * The target is only logged. The Aim text is rebuilt from the current static state.
	 */
	public void SetTarget(String target)
		{
		Log.i( TAG, "new target: " + target);
		mTextMakeables.setText(IntroMakeablesText());
		mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
		}
	
	/**
	 * Raises the busy flag before starting the task, so the board links refuse clicks at once. The
	 * results reach the screen only through the task's progress updates, which is why null is
	 * returned.
	 */
	static ArrayList<String>BrijMakeables()
		{
		mMakeablesInProgress = true;
		BijMakeablesAsync task = new BijMakeablesAsync();
		// The cast selects the varargs call with a null parameter array. doInBackground does not
		// read its parameters.
		task.execute((int[][])null);
		return null;
		}
	
	/**
	 * Returns the Aim tab's deal-file section: the intro text when no deal-file data is loaded,
	 * otherwise the heading followed by mPbnMakeablesText.
	 */
	public static StyleableSpannableStringBuilder RefreshPbnMakeables() 
		{
		StyleableSpannableStringBuilder ssb = new StyleableSpannableStringBuilder();
		if (mPbnMakeablesText == null)
			ssb.append(IntroMakeablesText());
		else
			ssb.append(PbnHeading().append(mPbnMakeablesText));
		return ssb ;
		}

	/**
	 * Builds two identical buttons for one command and returns the landscape copy. The portrait
	 * copy is held only by its row and is found later by its id.
	 */
	Button CreateButton(String caption, final btnType btnId)
		{
		final Button btn = new Button(BriJ.context());
		final Button btnAlt = new Button(BriJ.context());
		btn.setText(caption);
		btn.setTextColor(Color.BLACK);
		btn.setId(btnId.ordinal());
		btn.setBackgroundResource(R.drawable.brij_button_bkgnd);
		btn.setPadding(0, 0, 0, 0);
		// setAllCaps exists from API 14 on, hence the version test.
		if (Build.VERSION.SDK_INT > 13)
			btn.setAllCaps(false);

		btnAlt.setText(caption);
		btnAlt.setTextColor(Color.BLACK);
		btnAlt.setId(btnId.ordinal());
		btnAlt.setBackgroundResource(R.drawable.brij_button_bkgnd);
		btnAlt.setPadding(0, 0, 0, 0);
		if (Build.VERSION.SDK_INT > 13)
			btnAlt.setAllCaps(false);
		
		// Full width with weight 1 lets the portrait copies share their row equally.
		LinearLayout.LayoutParams param = 
        		new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);

    	btnAlt.setLayoutParams(param); 
	
	            
		// The landscape copy gets the column's default LinearLayout params. These extend
		// MarginLayoutParams, which is what ChangeButtonSizes casts them to.
		mBtnLayout1.addView(btn);
		// (8 + 1) / 2 = 4, so ordinals 0 to 3 (score sheet, new game, rebid, load board) go in the
		// top row and ordinals 4 to 7 in the bottom row.
		if (btnId.ordinal() < (NO_OF_BUTTONS + 1) / 2)
			mBtnLayout2a.addView(btnAlt);
		else
			mBtnLayout2b.addView(btnAlt);
		// Both copies send the same btnType to ControlButtonClicked, so the layout in use does not
		// change behaviour.
		btn.setOnClickListener(new OnClickListener()
			{
			@Override
			public void onClick(View view) 
				{
				ControlButtonClicked(btnId);
				}

			});

		btnAlt.setOnClickListener(new OnClickListener()
		{
		@Override
		public void onClick(View view) 
			{
			ControlButtonClicked(btnId);
			}

		});
		return btn;
		}
	
	/**
	 * Tracks whether the action bar is showing. ChangeButtonSizes takes its height off the buttons
	 * when it is.
	 */
	static boolean mActionBarVisible = false;
	static TypedValue dp = null;
	/**
	 * Hides the action bar and resets the Options button. Does nothing below API 11, when the bar
	 * is absent, or when it is already hidden.
	 */
	public static void HideActionBar()
		{
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) return;

		if (BridgeU12Activity.mActionBar != null 
			&&	BridgeU12Activity.mActionBar.isShowing())
			{
			BridgeU12Activity.mActionBar.hide();
			btnMenu.setText(R.string.options);
			btnMenu.setBackgroundResource(R.drawable.brij_button_bkgnd);
			// Setting a background resource replaces the view's padding with the drawable's own.
			// Padding is therefore zeroed again after every background change, and the same
			// pattern recurs throughout.
			btnMenu.setPadding(0, 0, 0, 0);
			mActionBarVisible  = false;
			}
		}
	/**
	 * Dispatches a command button. Every command except Options, which toggles the bar itself,
	 * first hides the action bar. Any tip is cancelled and the score sheet hidden before the
	 * switch, so the score sheet command shows it again afterwards.
	 */
	public void  ControlButtonClicked(btnType buttonType)
		{
		if (buttonType != btnType.BTN_OPTIONS)
			HideActionBar();
		BridgeU12Activity.CancelTip();
		
		BridgeU12Activity.mScoreSheet.setVisibility(View.GONE);
		switch (buttonType)
			{
			case BTN_AUTO: 
				// While the pause screen is up during bidding, Auto clears the pause and restarts
				// bidding from the dealer, forcing auto-bid mode on whatever the toggle produced.
				if (C.pauseIsVisible && C.Bidding())
					{
					C.ClearPause();
					SetAutoState(!autoState);
		    		BidCtl.mIsAutoBidMode = true;
		    		BidCtl.DoBidding(BidCtl.mDealer);	
					}
				else
					{
					Log.d(TAG, "QRS BTN_AUTO pressed");
					// Turning auto on is refused while a robot seat is due to bid. Turning it off
					// is always allowed.
					if (autoState == false && C.Bidding() && C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != C.ME)
						{
						Toast.makeText(BriJ.context(), getContext().getString(R.string.please_wait_until_it_s_your_turn_to_bid), Toast.LENGTH_SHORT).show();
						return;
						}
					SetAutoState(!autoState);
					}
				break;
	
			case BTN_ROTATE:
				// When a score sheet exists, its columns are rotated along with the table.
				if (BridgeU12Activity.mScoreSheet != null)
					BridgeU12Activity.mScoreSheet.rotateScores();
				BridgeU12Activity.RotateTableAndRestart();

				// During play a pause screen is set up after rotating. The first touch-down hides
				// it and resumes play through PauseOnTouch; other touch actions are not consumed.
				if (C.Playing())
					{
					C.EstablishPauseScreen();
					C.pauseView.SetPauseOnTouch(new OnTouchListener()
						{
						@Override
						public boolean onTouch(View v, MotionEvent event) 
							{
							if (event.getAction() == MotionEvent.ACTION_DOWN)
								{
								C.pauseView.setVisibility(View.GONE);
								PauseOnTouch();
								return true;
								}
							
							return false;
							}
						});
					}
				
				break;
				
			case BTN_SHOWALL:
				// Card visibility is locked while the user bids all hands, or plays all hands or
				// one at a time. Otherwise the preference flips, the caption follows it and the
				// main view is resized.
				if (C.Bidding() && C.Prefs.biddingOption == C.playOption.PLAY_ALL_HANDS)
					Toast.makeText(BriJ.context(), "Sorry. You are bidding all hands, so you cannot change visibility of cards. Please go to 'Options' to change which hands to bid", Toast.LENGTH_LONG).show();
				else if (C.Playing() && 
						(C.Prefs.playingOption == C.playOption.PLAY_ALL_HANDS || C.Prefs.playingOption == C.playOption.PLAY_ONE_AT_A_TIME))
					Toast.makeText(BriJ.context(), "Sorry. You are playing all hands, so you cannot change visibility of cards. Please go to 'Options' to change which hands to play", Toast.LENGTH_LONG).show();
				else
					{
					C.Prefs.ToggleVisibility();
					SetCardVisibility(C.Prefs.cardsVisible);
		            BridgeU12Activity.ReSizeMainView();
					}
				break;			
					
			case BTN_REBID:
				BidCtl.Rebid();
				break;
				
			case BTN_LOAD_BRD:
				BridgeU12Activity.LoadDealfromPbn();
				break;
				
			case BTN_SCORESHEET:
				BridgeU12Activity.mScoreSheet.ReDisplayScores();
				break;
				
			case BTN_NEW_GAME:
				// The dealer moves one seat each new game, and vulnerability is set to follow the
				// dealer's compass seat (mDealer is a screen position).
				BidCtl.mDealer = C.Rotate(BidCtl.mDealer);
				BridgeU12Activity.vulnerability = C.OrigPosition(BidCtl.mDealer);
				BridgeU12Activity.PrepareAndStartNewGame(BidCtl.mDealer);
				break;
				
			case BTN_OPTIONS:
		        DisplayMenu();
		        break;
			
			default:
				break;
			}
		}
	
	/**
	 * On API 11 and above, toggles the action bar together with the Options caption and colour. It
	 * then resizes the buttons, because the usable height depends on whether the bar shows. Older
	 * versions open the options menu instead.
	 */
	public void DisplayMenu()
		{
        if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.HONEYCOMB)
        	{
        	if (BridgeU12Activity.mActionBar != null)
	        	{
				if (BridgeU12Activity.mActionBar.isShowing())
					{
			    	BridgeU12Activity.mActionBar.hide();
			    	btnMenu.setText(R.string.options);
					btnMenu.setBackgroundResource(R.drawable.brij_button_bkgnd);
					btnMenu.setPadding(0, 0, 0, 0);
					mActionBarVisible  = false;
					}
				else	
					{
					
					BridgeU12Activity.mActionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_default_normal_green));
					BridgeU12Activity.mActionBar.show();
                   	btnMenu.setText(R.string.hide_options);
					btnMenu.setBackgroundResource(R.drawable.btn_default_normal_green);
					btnMenu.setPadding(0, 0, 0, 0);
					mActionBarVisible  = true;
					}
				ChangeButtonSizes(mHeight);
	        	}
			else
				{
				Log.d(TAG, "mActionbar is null");	
				}
			}
		else
			BridgeU12Activity.mBrij.openOptionsMenu();
		}
	
	/**
	 * Runs when the pause screen is touched: re-enables the command buttons, fades the screen up
	 * and restarts play, then returns null.
	 */
	static OnClickListener PauseOnTouch()
		{
    	Log.d(TAG, "xxxx OnClickListener called");

    	EnableAllButtons();
    	BridgeU12Activity.FadeScreenUp();
		BridgeU12Activity.RestartGamePlay();
		
		return null;
		}
	
	/**
	 * Mirrors whether auto mode is on. ChangeButtonSizes reads it to restore the Auto button
	 * colour.
	 */
	static boolean autoState = false;
	/**
	 * During play, updates the flag and ContractLayout even when no Auto button exists. During
	 * bidding, sets the flag and then returns if there is no button, leaving BidCtl.mIsAutoBidMode
	 * unchanged. Otherwise turning on sets the bidding speed and starts auto bidding from the
	 * current bidder, level and suit, and turning off selects fast auto bid. Outside both stages
	 * nothing changes.
	 */
	static void SetAutoState(boolean on)
		{

        if (C.Playing())
			{
    		ContractLayout.SetAutoState(on);
    		autoState = on;
			if (btnAuto != null)
				if (on)
					{
					btnAuto.setBackgroundResource(R.drawable.btn_default_normal_green);
					if (Build.VERSION.SDK_INT > 13)
						btnAuto.setAllCaps(false);
					btnAuto.setText(R.string.stop_auto);
					}
				else
					{
					btnAuto.setBackgroundResource(R.drawable.brij_button_bkgnd);
			        btnAuto.setPadding(0, 0, 0, 0);
					btnAuto.setText(R.string.auto);
					}
			}
		
        if (C.Bidding())
        	{
        	autoState = on;
        	if (btnAuto == null) return;
    		BidCtl.mIsAutoBidMode = on;
    		if (BidCtl.mIsAutoBidMode == true)
    			{
				btnAuto.setBackgroundResource(R.drawable.btn_default_normal_green);
        		btnAuto.setText(R.string.stop_auto);
    			C.SetAutoBiddingSpeed();
    			BidCtl.DoAutoBid(BidCtl.mBidDirection, BidCtl.mCurrentLevel, BidCtl.mCurrentSuit);
    			}
    	    else
    	    	{
				btnAuto.setBackgroundResource(R.drawable.brij_button_bkgnd);
		        btnAuto.setPadding(0, 0, 0, 0);
				btnAuto.setText(R.string.auto);
    	    	C.SetFastAutoBid();
    	    	}
        	}
		}

	
	/**
	 * In split mode, sizes scale by mBrijHeight over the screen height, or over the table height
	 * while the screen height is 0. With mBrijHeight 900, screen 1800, device 1800 and a 30 px
	 * dimension, the button size is 0.5 * 30 * 900 / 1800 = 7.5, truncated to 7, and a 40 px
	 * heading becomes 20. Without split they are 15 and 40.
	 */
	void resetFontSizes()
		{
		float ratio = (float)C.mBrijHeight / (BridgeU12Activity.mScreenHeight == 0 ? C.mTableHeight : BridgeU12Activity.mScreenHeight);
		mButtonLscapeFontSize =    (int) ((BridgeU12Activity.mIsSplit ? ratio : 1.0) * this.getResources().getDimensionPixelSize(R.dimen.menu_button_lscape_font_size) * C.mBrijHeight/C.mDeviceHeight);
		mButtonPtraitFontSize =    (int) ((BridgeU12Activity.mIsSplit ? ratio : 1.0) * this.getResources().getDimensionPixelSize(R.dimen.menu_button_ptrait_font_size) * C.mBrijHeight/C.mDeviceHeight);
		mHeadingFontSize =         (int) ((BridgeU12Activity.mIsSplit ? ratio : 1.0) * this.getResources().getDimensionPixelSize(R.dimen.help_heading_font_size));
		mSubheadFontSize =         (int) ((BridgeU12Activity.mIsSplit ? ratio : 1.0) * this.getResources().getDimensionPixelSize(R.dimen.help_subhead_font_size));
		mNormalFontSize = 	       (int) ((BridgeU12Activity.mIsSplit ? ratio : 1.0) * this.getResources().getDimensionPixelSize(R.dimen.help_detail_font_size));
		mSmallFontSize = 	       (int) ((BridgeU12Activity.mIsSplit ? ratio : 1.0) * this.getResources().getDimensionPixelSize(R.dimen.help_small_font_size));
		
		Log.i(TAG, String.format("font sizes %d %d %d %d", mHeadingFontSize, mSubheadFontSize, mNormalFontSize, mSmallFontSize));
		}
	
	/**
	 * Lays the buttons out for the given height and orientation, showing one button layout and
	 * hiding the other, then re-points btnMenu, btnAuto and btnShowAll at the copies now visible.
	 */
	void ChangeButtonSizes(int height)
		{
		mHeight = height;
		Log.i(TAG, "ctlDimension height = " + Integer.toString(mHeight) + " tabHeight = " + mTabHeight);
		int usedHeight = mHeight;
		
		// 56 dp is taken off for an action bar that pushes the panel down instead of overlaying
		// it.
		if (mActionBarVisible && !C.Prefs.overlayActionbar)
			usedHeight -= C.dp2px(56); 
		
		// Font sizes are refreshed first because both loops below apply them.
		resetFontSizes();
		
		if (C.isLandscape)
			{
			mBtnLayout1.setVisibility(LinearLayout.VISIBLE);
			mBtnLayout2.setVisibility(LinearLayout.GONE);
			// 8 buttons ->  reduce to 19/20 of a 1/8 button display
			int ctlDimension = (usedHeight - mTabHeight)/NO_OF_BUTTONS * 19 / 20; 
			
			// For example, usedHeight 900 with tab height 100 gives 800 / 8 = 100, then 100 * 19 /
			// 20 = 95 pixels per button.
			Log.d(TAG, "ctlDimension = " + Integer.toString(ctlDimension));
			for (Button button: buttons)
				{
				ViewGroup.LayoutParams params = null;
				params = button.getLayoutParams();
				params.height = ctlDimension;
				((MarginLayoutParams) params).setMargins(C.dp2px(3), C.dp2px(1), C.dp2px(3), C.dp2px(0));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonLscapeFontSize);
				button.setLayoutParams(params);
				// The static references are re-pointed at the landscape copies, undoing any
				// earlier portrait pass.
				if (button.getId() == btnType.BTN_OPTIONS.ordinal())
					btnMenu = button;
				if (button.getId() == btnType.BTN_AUTO.ordinal())
					btnAuto = button;
				if (button.getId() == btnType.BTN_SHOWALL.ordinal())
					btnShowAll = button;
				}
			}
		else
			{
			mBtnLayout1.setVisibility(LinearLayout.GONE);
			mBtnLayout2.setVisibility(LinearLayout.VISIBLE);
			for (Button button: buttons)
				{
				// The portrait twin is found by the shared id, first in the top row and then in
				// the bottom row.
				Button btnPort = (Button) mBtnLayout2a.findViewById(button.getId()); 
				
				ViewGroup.LayoutParams param = null;
				// Portrait buttons share the space below the table. With mBrijHeight 1600, table
				// bottom 1200 and 25 dp of 50 px, each is (1600 - 1200 - 50) / 4 = 87 pixels high.
				// A missing table counts as bottom 0.
				int tableBottom = (BridgeU12Activity.mCardTable == null? 0 : BridgeU12Activity.mCardTable.mBottom);
				
				// Top-row buttons get a 5 dp top margin and bottom-row buttons a 5 dp bottom
				// margin.
				if (btnPort != null)
					{
				    param = btnPort.getLayoutParams();
				    param.height = (C.mBrijHeight - tableBottom - C.dp2px(25))/4;
					((MarginLayoutParams) param).setMargins(C.dp2px(2), C.dp2px(5), C.dp2px(2), C.dp2px(0));
					}
				else
					{
					btnPort = (Button) mBtnLayout2b.findViewById(button.getId());
				    param = btnPort.getLayoutParams();
					param.height = (C.mBrijHeight - tableBottom - C.dp2px(25))/4;
					((MarginLayoutParams) param).setMargins(C.dp2px(2), C.dp2px(0), C.dp2px(2), C.dp2px(5));

					}
				if (btnPort.getId() == btnType.BTN_OPTIONS.ordinal())
					btnMenu = btnPort;
				if (btnPort.getId() == btnType.BTN_AUTO.ordinal())
					btnAuto = btnPort;
				if (btnPort.getId() == btnType.BTN_SHOWALL.ordinal())
					btnShowAll = btnPort;
			
				btnPort.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonPtraitFontSize);
				btnPort.setLayoutParams(param);
					
				}
			}
 		// The Auto colour and the Show All caption are restored on whichever copies the references
 		// now point at.
 		if (autoState)
			btnAuto.setBackgroundResource(R.drawable.btn_default_normal_green);
		else
			btnAuto.setBackgroundResource(R.drawable.brij_button_bkgnd);
        btnAuto.setPadding(0, 0, 0, 0);
		SetCardVisibility(C.Prefs.cardsVisible);

		return ;
		}

	/**
	 * Visible cards give a green button with the hide caption; hidden cards give the normal
	 * background with the show-all caption.
	 */
	static void SetCardVisibility(boolean shown)
		{
		if (shown)
			{ 
			btnShowAll.setBackgroundResource(R.drawable.btn_default_normal_green);
	        btnShowAll.setPadding(0, 0, 0, 0);
			btnShowAll.setText(R.string.hide_cards);
			}
		else
			{
			btnShowAll.setBackgroundResource(R.drawable.brij_button_bkgnd);
	        btnShowAll.setPadding(0, 0, 0, 0);
			btnShowAll.setText(R.string.show_all);
			}
		}

	/**
	 * Switches to the Hint tab unless the board lock is set. With the lock set, a request for a
	 * seat whose automation is C.ME clears the lock and is absorbed without switching. For other
	 * seats both the lock and the current tab stay.
	 */
	void ShowHintPanel()
		{
		Log.i(TAG, "ShowHintPanel " + (mBrdTabLock ? " locked" : "unlocked"));
		if (!mBrdTabLock)
			{
			BridgeU12Activity.CancelTip();
			this.setCurrentTab(HINT_PANEL);
			return;
			}
		
		delay = true;
		Log.i(TAG, "delay set so tab change prevented");
		if(C.GetHandAtUpDownOrientation(mHintDirection).mAutomation == C.ME) // ME hand
			{
			Log.d(TAG, "ME hand");
			if (delay)
				{
				delay = false;
				mBrdTabLock = false;
				return;
				}
			Log.d(TAG, "not delayed");
			}
		else
			Log.d(TAG, "not ME hand");
		return;
		}

	/**
	 * Logs use of the Aim tab, cancels any tip and brings the Aim tab forward.
	 */
	void ShowMakeablesTab()
		{
		BriJ.TrackEvent(BriJ.ProgName(), "Aim tab used"); 	
		BridgeU12Activity.CancelTip();
		this.setCurrentTab(MAKEABLES_PANEL);
		}
	
	static void DisableBidHint() {}
	
	static void AddScoreTable(StyleableSpannableStringBuilder total) {}
	
	/**
	 * mTextSuggest is null until the Hint tab content exists, hence the check.
	 */
	static void BlankHintForNewGame()
		{
		if(mTextSuggest != null)
			mTextSuggest.setText(R.string.waiting_for_game_to_start_before_showing_hints);
		}

	/**
	 * Leaves the hint text alone while makeable-tricks mode is on, which the solver task sets
	 * during its search.
	 */
	void DisablePlayHint()
		{
		if (PlayCtl.mMakeableTricksMode)
			return;
		mTextSuggest.setText(R.string.auto_hinting_is_turned_off_for_the_play_stage_look_at_the_help_tab_to_see_how_to_request_hints_when_you_need_them);
		}

	/**
	 * Builds the tab's text indicator at the given height. FocusTabIcons sets its background
	 * images later.
	 */
	TextView makeTabIndicator(String indicator, Drawable icon, int width, int height)
		{
		TextView tv = new TextView(BriJ.context());
		tv.setTextColor(Color.WHITE);
		tv.setHeight(height);
		tv.setText(indicator);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		tv.setPadding(0, 0, 0, 0);
		return tv;
		}

	/**
	 * Stores the new height. The hint text is reset only when mTextInfer is non-null.
	 */
	void Initialise(int iHeight)
		{
		this.mHeight = iHeight;
		if(mTextInfer == null) return;
		
		mTextSuggest.setText(R.string.waiting_to_start);

		HintView.this.invalidate();
		return;
		}

	void ClearHint()
		{
		mTextSuggest.setText(R.string.end_of_bidding);
		return;
		}

	void ClearHintInAutoMode()
		{
		mTextSuggest.setText(R.string.hinting_is_turned_off_in_auto_mode);
		mTextSuggest.invalidate();
		return;
		}

	/**
	 * A null card leaves a placeholder. Otherwise the card, its seat, the explanation and bidding
	 * mode are stored for the click link and later rebuilds. When the automation value of the seat
	 * now bidding is 3 or 1, a generic note replaces the explanation.
	 */
	void ExplainBid(BidView iBidCard, String explain, boolean allowBidOption)
		{
		Log.w(TAG, "diag_font_size = " + Integer.toString(this.getResources().getDimensionPixelSize(R.dimen.diag_font_size)));

		Log.w(TAG, "diag: " + String.format("font sizes %d %d %d %d", mHeadingFontSize, mSubheadFontSize, mNormalFontSize, mSmallFontSize));
		if(iBidCard == null)
			{
			// no bid to explain
			mTextSuggest.setText (R.string.hints_for_bidding_and_play_wil_be_shown_here_look_at_the_help_tab_to_see_how_to_use_this_feature);
			return;
			}
		mBidCard = iBidCard;
		mHintDirection = mBidCard.getMyDirection();
		mSaveExplain = explain;
		mBidHintingMode = true;
		int auto = C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation;
		if (auto == 3 || auto == 1)
			mTextSuggest.setText("You will see a hint in this tab when it's your turn to bid. "
			+ "\n\nYou can also touch other player's bidding cards to see why they made their bidding choices."); 
		else
			Explain(explain, allowBidOption);
		}

	/**
	 * Follows the same flow as ExplainBid for a played card, testing the seat now playing.
	 */
	void ExplainPlay(CardView iPlayCard, String explain, boolean allowPlayOption)
		{
		Log.d( TAG, "ExplainPlay: " + explain);
		if(iPlayCard == null)
			{
			// no card to explain
			mTextSuggest.setText(R.string.hints_for_play_and_bidding_will_be_shown_here_look_at_the_help_tab_to_see_how_to_use_this_feature);
			return;
			}
		mPlayCard = iPlayCard;
		mHintDirection = mPlayCard.getMyDirection();
		mSaveExplain = explain;
		mBidHintingMode = false;
		int auto = C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).mAutomation;
		if (auto == 3 || auto == 1)
			mTextSuggest.setText("You will see a hint in this tab when it's your turn to play. "
			+ "\n\nYou can also touch other's played cards to see why they made their choices.");
		else
			Explain(explain, allowPlayOption);		
		}

	/**
	 * Formats the stored hint and shows it with clickable links. Index exceptions thrown while
	 * setting the text are caught and replaced by a short message, with separate wording on API
	 * 16.
	 */
	public void Explain(String explain, boolean allowClick)
		{
		Log.d(TAG,"Explain: " + explain);
		StyleableSpannableStringBuilder hintText = CreateFormattedHintString(false, explain, allowClick, mBidHintingMode, mHintDirection, mBidCard, mPlayCard);
		
		try
			{
			mTextSuggest.setText(hintText);
			mTextSuggest.setMovementMethod(LinkMovementMethod.getInstance());
			}
		catch (ArrayIndexOutOfBoundsException e)
			{
			if (Build.VERSION.SDK_INT == 16)
				mTextSuggest.setText("Cannot show, due to a Jelly Bean android 2.1 problem");

			else
				mTextSuggest.setText("Cannot show hint at this point (error code AIOOB)");
			}
		catch (IndexOutOfBoundsException e)
			{
			if (Build.VERSION.SDK_INT == 16)
				mTextSuggest.setText("Cannot show, due to a Jelly Bean android 2.1 problem");

			else
				mTextSuggest.setText("Cannot show hint at this point (error code IOOB)");
			}

		mTextSuggest.invalidate();
		}

	/**
	 * Returns the bid at the given position of the whitespace-separated auction, or an empty
	 * string when there is no auction or it is too short. For "1H pass 2H", position 1 gives pass
	 * and position 3 gives an empty string.
	 */
	static String AuctionBid(int sequenceNumber)
		{
		String auctionStr;
		String[] auctionStrs;
		
		auctionStr = BridgeU12Activity.mAuction;
		if (auctionStr == null)
			return "";
		auctionStrs =  auctionStr.split("\\s+");
		if (auctionStrs.length <= sequenceNumber)
			return ""; // no card available yet
		return auctionStrs[sequenceNumber];
		}
	
	/**
	 * Returns a seat's card in a round of the recorded play, or an empty string. The index counts
	 * four cards per earlier round plus the seat's offset from the seat after declarer. With
	 * declarer 0 in round 2, seat 1 maps to 4 + (1 - 0 + 3) % 4 = 4 and the declarer to 4 + 3 = 7.
	 * With both seats in 0 to 3 the sum is never negative.
	 */
	static String PlayedCard(int roundNumber,
							int playDirection)
		{
		String play;
		String[] plays;
		int cardsPlayed = (roundNumber-1)*4 + (playDirection - PlayCtl.mDeclarer + 3) % 4;
		
		play = BridgeU12Activity.mPlay;
		if (play == null)
			return "";
		plays =  play.split("\\s+");
		
		if (plays.length <= cardsPlayed)
			return ""; // no card available yet
		return plays[cardsPlayed];
		}
	
	/**
	 * Builds the hint in this order: optional previous move, seat and verb, the suggestion with an
	 * optional touch link, point details for bids, the explanation with jargon links, the auction
	 * and unseen cards during play, then the inferences. Any exception becomes a one-line message,
	 * so callers always get text back.
	 */
	public static StyleableSpannableStringBuilder CreateFormattedHintString(
		boolean voidBidRecords, 
		String explain, 
		boolean allowClick, 
		boolean isBidding, 
		int direction, 
		BidView bidCard, 
		CardView playCard)
		{
		try
			{
			StyleableSpannableStringBuilder hintStr = new StyleableSpannableStringBuilder();
			StyleableSpannableStringBuilder ssb = new StyleableSpannableStringBuilder();
			// With showPreviousPlay, the move recorded at this point comes first. An asterisk is
			// shown bare, without the previously-bid or previously-played suffix.
			if (C.Prefs.showPreviousPlay)
				{
				String prevMove;
				if (isBidding)
					{
					prevMove = AuctionBid(BidCtl.mBidSeqNo);
					if (!prevMove.isEmpty() && !prevMove.equals("*"))
						prevMove = prevMove + " was bid previously\n";
					}
				else
					{
					prevMove = PlayedCard(PlayCtl.mRoundNumber, direction);
					if (!prevMove.isEmpty() && !prevMove.equals("*"))
						prevMove = prevMove + " was played previously\n";
					}
				if (!prevMove.isEmpty())
					{
					ssb.appendBold(isBidding ? C.dirText(C.OrigPosition(direction)) + " " + BriJ.context().getString(R.string.bid) + " " : C.dirText(C.OrigPosition(direction)) + " " + BriJ.context().getString(R.string.play) + " ");
					ssb.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false), 0, ssb.length(), 0);
					ssb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ssb.length(), 0);		
					ssb.append(prevMove);
					}
				}
			
			// The size and white spans below cover all of ssb, including any previous-move text
			// placed before the header.
			if (isBidding)
				ssb.appendBold(C.dirText(C.OrigPosition(direction)) + " " + BriJ.context().getString(R.string.bid) + " ");
			else
				ssb.appendBold(C.dirText(C.OrigPosition(direction)) + " " + BriJ.context().getString(R.string.play));
			ssb.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false), 0, ssb.length(), 0);
			ssb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ssb.length(), 0);		    	
	    	
	    	hintStr.append(ssb);
	    	
	    	// The suggestion is drawn at four thirds of heading size in its suit's colour, with
	    	// suit characters rendered.
	    	if (!C.Prefs.suppressFullHints)
	    		{
		    	StyleableSpannableStringBuilder suitStr = new StyleableSpannableStringBuilder();
		    	suitStr.appendBold(" " + (isBidding ? bidCard.ToString() : playCard.toStringTrans()));
		    	suitStr.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 4/3, false), 0, suitStr.length(), 0);	
		    	suitStr.setSpan(new ForegroundColorSpan(C.suitColourH(isBidding ? bidCard.mBidSuit : playCard.GetSuit())), 0, suitStr.length(), 0);
		    	HintView.ShowSuitColours(suitStr, mHeadingFontSize);
		    	hintStr.append(suitStr);
		    	
		    	if (!C.Prefs.suppressFullHints)
			    	if (!allowClick || 
			    			C.GetHandAtUpDownOrientation(mHintDirection).mAutomation != C.ME)
			    		// not ME player so offer no bid response
			    		hintStr.append("\n");
			    	else
			    		{
			    		// The link reads mBidHintingMode, mBidCard, mPlayCard and mHintDirection
			    		// when clicked. For a play, a pending trick put-away is triggered first,
			    		// and the click is dropped if play has not reached this hand yet.
			    		StyleableSpannableStringBuilder clickStr = new StyleableSpannableStringBuilder();
			    		clickStr.appendBold((isBidding ?  "Touch here to bid\n" : "Touch to play"));
			    		clickStr.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 4/3, false), 0, clickStr.length(), 0);
			    		clickStr.setSpan(new ClickableSpan() 
		            			{
		            			@Override
		            			public void onClick(View view) 
			            			{
			            			if (HintView.mBidHintingMode)
			            				BidCtl.PlaceBid(HintView.mBidCard, BidCtl.mCurrentLevel, BidCtl.mCurrentSuit, BidCtl.mBidDirection);
			            			else 
			            				{ 
			            				if (PlayCtl.mPutAwayHandler != null)	
				            				{
				            				PlayCtl.TriggerClearPlays();	
				            				if (PlayCtl.NotReadyForMe())
				            					{
				            					Toast.makeText(BriJ.context(), "Please wait for play to reach your hand", Toast.LENGTH_SHORT).show();	
				            					return;
				            					}
				            				}
			            				HintView.mPlayCard.setState(CardView.stateType.READYTOPLAY);
			            				PlayCtl.cardPlayed(HintView.mPlayCard, HintView.mHintDirection);
			            				HintView.mPlayCard.myHand.invalidate();
			            				}
			            			if (!C.Prefs.IsAutoHintOn())
			            				DisableBidHint();
			            			}			
		            			}
		            		, 1 , clickStr.length(), 1);
			    		hintStr.append(clickStr);
		
	    			}
	    		
		    	}
	    	else
	    		{
	    		// With full hints suppressed, a yellow notice takes the suggestion's place, on its
	    		// own line in landscape.
	    		StyleableSpannableStringBuilder suppressedStr = new StyleableSpannableStringBuilder();
	    		suppressedStr.append((C.isLandscape ? "\n" : " ") + BriJ.context().getString(R.string._full_explanation_is_suppressed_) + "\n");
	    		suppressedStr.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, suppressedStr.length(), 0);
	    		suppressedStr.setSpan(new AbsoluteSizeSpan(HintView.mNormalFontSize, false), 0, suppressedStr.length(), 0);
	    		hintStr.append(suppressedStr);
	    		}
	    	StyleableSpannableStringBuilder otherInfo = new StyleableSpannableStringBuilder();
	    	if (isBidding)
				{
	    		// Clickable bid hints list the hand's points and losing trick count with any
	    		// adjustment. The LTC reduction appears only once a bid level above zero exists.
	    		if (allowClick)
	    			{
		    		if (C.isLandscape) otherInfo.append("\n");
					otherInfo.append("(" + Integer.toString(bidCard.hcp) + "-" 
						 + BriJ.context().getString(R.string.points));
					otherInfo.append( 
						", " +  BriJ.context().getString(R.string.ltc) + " = " + Integer.toString(bidCard.ltc)
						+ " " + (bidCard.adjHcp != 0 ? BriJ.context().getString(R.string._adjusted_for_) : "")
						+ bidCard.adjReason 
						);
		    		if (bidCard.adjHcp != 0)
		    			otherInfo.append(BriJ.context().getString(R.string._points_inflated_by_) + Integer.toString(bidCard.adjHcp));
		    		if (BidEngine.currentBid.mBidLevel != 0)
			    		if (bidCard.adjLtc != 0)
			    			otherInfo.append(BriJ.context().getString(R.string._and_ltc_reduced_by_) + Integer.toString(bidCard.adjLtc));
					otherInfo.append("). ");
					otherInfo.setSpan(new AbsoluteSizeSpan(HintView.mNormalFontSize, false), 0, otherInfo.length(), 0);
	    			}
				}
	    	
	    	if (!C.Prefs.suppressFullHints)
	    		{
		    	otherInfo.append(" " + explain);
				// The explanation's size span starts at 1, so it also covers any point details
				// before it.
				otherInfo.setSpan(new AbsoluteSizeSpan(HintView.mNormalFontSize, false), 1, otherInfo.length(), 0);
				otherInfo.setSpan(new ForegroundColorSpan(Color.WHITE), 0, otherInfo.length(), 0);
	    		}
	    	
	    	HintView.ShowSuitColours(otherInfo, HintView.mNormalFontSize);
	    	HintView.ExplainJargon(otherInfo, otherInfo.length(), mHeadingFontSize * 5/6);
	    	hintStr.append(otherInfo);
		
	    	// During play, the auction so far and, once dummy is exposed, the cards this hand has
	    	// not seen follow in small type. Declarer's side is told the unseen cards are in the
	    	// defenders' hands; defenders are told they are with partner and declarer.
	    	if (C.Playing())
				{
				otherInfo = new StyleableSpannableStringBuilder();	
	    		otherInfo.append("\n" + BriJ.context().getString(R.string.bidding_));
		    	otherInfo.setSpan(new ForegroundColorSpan(Color.YELLOW), 1, otherInfo.length(), 0);
		    	
		    	otherInfo.append(BidEngineConfirm.BiddingSequence());
		    	otherInfo.setSpan(new AbsoluteSizeSpan(HintView.mSmallFontSize, false), 0, otherInfo.length(), 0);
		    	HintView.ShowSuitColours(otherInfo, HintView.mSmallFontSize);
		    	hintStr.append(otherInfo);
		    	otherInfo.clear();
	    		if (PlayCtl.DummyExposed())
					{
					if (C.SameSide(direction, PlayCtl.mDeclarer))
						otherInfo.append("\n" + BriJ.context().getString(R.string.unseen_cards) + BriJ.context().getString(R.string._from_defender_hands_));
					else
						otherInfo.append("\n" + BriJ.context().getString(R.string.unseen_cards) + BriJ.context().getString(R.string._from_partner_and_declarer_));
			    	otherInfo.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 255)), 1, otherInfo.length(), 0);	
					otherInfo.append(StrCardsUnseen(playCard.GetCardsSeen(), playCard.myHand.mOrientation));
					}	
		    	HintView.ShowSuitColours(otherInfo, HintView.mSmallFontSize);
		    	otherInfo.setSpan(new AbsoluteSizeSpan(HintView.mSmallFontSize, false), 0, otherInfo.length(), 0);
		    	hintStr.append(otherInfo);
				}
	    	
			// The inferences heading mentions play as well when the game is in its play stage.
			otherInfo = new StyleableSpannableStringBuilder();
	
			otherInfo.append("\n" + BriJ.context().getString(R.string.inferences_from_bidding) + 
					(C.Playing() ? BriJ.context().getString(R.string._and_play) : "") + ":");
	    	otherInfo.setSpan(new ForegroundColorSpan(lightYellowColour), 0, otherInfo.length(), 0);
			otherInfo.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false), 1, otherInfo.length(), 0);
			hintStr.append(otherInfo);
			otherInfo.clear();
			// voidBidRecords is passed on so that the inference sections are built without the
			// recorded bids.
			otherInfo.append(InferredInfo(voidBidRecords, bidCard, playCard, direction));
			HintView.ExplainJargon(otherInfo, otherInfo.length(), mHeadingFontSize * 5/6);
			hintStr.append(otherInfo);
			return hintStr;
			}
		catch(Exception e)
			{
			return new StyleableSpannableStringBuilder().append("Problem with Hint" + e.toString());
			}
		} 	
	
	/**
	 * Drops the BriJ results and all makeables text, leaving the intro text in the Aim tab.
	 */
	void ClearPbnMakeables()
		{
		mBrijMakeablesText = null;
		ClearMakeablesInfo();
		RefreshPbnMakeables();
		}
	/**
	 * With no deal-file data, shows a waiting note, download advice and the BriJ targets link.
	 * Otherwise shows the deal-file heading, the reveal or hide toggle and the board links. Only
	 * when revealed does it add the recorded result, the makeables table, the pairs score table,
	 * the BriJ link and a second set of board links.
	 */
	static StyleableSpannableStringBuilder IntroMakeablesText()
		{
		Log.d(TAG, "IntroMakeables pbnMakeables (for FormatResults)=" + (mPbnMakeablesText == null ? "null" : mPbnMakeablesText));
		
		StyleableSpannableStringBuilder intro = new StyleableSpannableStringBuilder();
		if (mPbnMakeablesText == null)
			{
	    	intro.appendWithStyle(new StyleSpan(Typeface.BOLD_ITALIC), 
	    			(BriJ.context().getString(R.string.waiting_for_information_to_be_collected)));
			intro.append("\n" + BriJ.context().getString(R.string.you_can_download_boards_you_may_have_played_from_your_club_if_it_is_hosted_on_the_internet_via_bridgewebs_));
			
			intro.append(MakeMakeablesLink());
			ShowSuitColours(intro, mNormalFontSize);
			}
		else
			{
			intro.append(PbnHeading());	
			intro.append(MakeRevealHideLink());
			intro.append(MakePbnBrdLinks(mPbnMakeablesText == null));
			
			if (mRevealedMakeables)
				{
				StyleableSpannableStringBuilder results = PbnTournResult();
				intro.append(results);
				intro.append(mPbnMakeablesText);
				
				// The size span is placed by counting back from the end, since the makeables table
				// is the last thing appended; it sets the table at three quarters of small size.
				intro.setSpan(new AbsoluteSizeSpan(mSmallFontSize * 3/4, false), 
						intro.length() - mPbnMakeablesText.length(), intro.length(), 0);
				StyleableSpannableStringBuilder scoreTable = FormatResults();
				intro.append(scoreTable);
				StyleableSpannableStringBuilder ssb = MakeMakeablesLink();
				ShowSuitColours(ssb, mNormalFontSize);
				intro.append(ssb);
				// The second set of board links is added only when the score table is longer than
				// 1 character or the results longer than 2.
				if (scoreTable.length() > 1 || results.length() > 2)
					{
					intro.append(MakePbnBrdLinks(mPbnMakeablesText == null));
					intro.append("\n\n");
					}				
				}
			}

		
		return intro;
		}
	
	/**
	 * Resets both makeables texts and redraws the Aim tab, setting LinkMovementMethod again so its
	 * links stay clickable. mTextMakeables must already exist.
	 */
	static void ClearMakeablesInfo()
		{
		mPbnMakeablesText = null;
		mBrijMakeablesText = null;
		mTextMakeables.setText(IntroMakeablesText());
		mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
		}
	
 
	/**
	 * Returns early before the Aim tab exists. Otherwise it clears old text, then builds the
	 * heading, the previous and next links, the recorded result, the formatted table and the BriJ
	 * targets link. That link returns because clearing nulled mBrijMakeablesText. Setting
	 * mPbnMakeablesText makes IntroMakeablesText use the deal-file layout from then on.
	 */
	static void SetPbnInfo(BidEngine bid)
		{
		Log.i( TAG, "uuu:SetPbnInfo entry");
		if (mTextMakeables == null)
			{
			Log.d(TAG, "SetPbnInfo: mTextMakeables == null");
			return;
			}
		ClearMakeablesInfo();
	
		StyleableSpannableStringBuilder pbnMakeables;
    	StyleableSpannableStringBuilder intro;
    	intro = new StyleableSpannableStringBuilder();
    	// false asks MakePbnBrdLinks for previous and next links rather than a load-board link.
    	intro.append(PbnHeading()).append(MakePbnBrdLinks(false));
    	intro.append(PbnTournResult());
    	pbnMakeables = new StyleableSpannableStringBuilder();
    	pbnMakeables.append(FormatMakeableContracts(BridgeU12Activity.makeableContracts));
    	mPbnMakeablesText = pbnMakeables;
    	ShowSuitColours(mPbnMakeablesText, mNormalFontSize);
    	intro.append(mPbnMakeablesText).append(MakeMakeablesLink());
    	Log.d(TAG, "after FormatMakeableContracts in SetPbnInfo builder=" + intro.toString());
    	
    	mTextMakeables.setText(intro);

		mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());

		mTextMakeables.invalidate();
		}
	

	/**
	 * Builds the deal-file heading: folder and file, the file description, up to two
	 * comma-separated event parts, the HTML description and the player names when any are set.
	 */
	static StyleableSpannableStringBuilder PbnHeading()
		{
		StyleableSpannableStringBuilder entry = new StyleableSpannableStringBuilder();
		entry.append(PbnFolderFile()).append("\n");
		if (BridgeU12Activity.mFileDescFromDealFile != null  && !BridgeU12Activity.mFileDescFromDealFile.isEmpty())
			{
			entry.append(BridgeU12Activity.mFileDescFromDealFile);
			}
		entry.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 1, entry.length(), 0);
		
		entry.append(PbnTitle(0)).append(PbnTitle(1));
		entry.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 1, entry.length(), 0);	
		entry.append(PbnDescription());
		
		StyleableSpannableStringBuilder players = new StyleableSpannableStringBuilder();
		// PbnPlayers builds a fresh result on each call. A result of a single space counts as no
		// players.
		if (PbnPlayers().length() != 0 && !PbnPlayers().toString().equals(" "))
			{
			players.append("\n" + "Players:");
			players.setSpan(new ForegroundColorSpan(Color.YELLOW), 1, players.length(), 0);
			entry.append(players) ;
			entry.append(PbnPlayers()) ;
			}
		return entry;
		} 	
	
	static StyleableSpannableStringBuilder PbnFileBoard()
		{
		StyleableSpannableStringBuilder entry = new StyleableSpannableStringBuilder();
		if (BridgeU12Activity.pbnFileName != null  && !BridgeU12Activity.pbnFileName.isEmpty())
			entry.append(BridgeU12Activity.pbnFileName);
		return entry;
		} 
	
	/**
	 * Returns the deal description parsed as HTML, or an empty builder when the description is
	 * null. The fixed colour is applied only when the raw text has no font tag.
	 */
	static StyleableSpannableStringBuilder PbnDescription()
		{
		StyleableSpannableStringBuilder description = new StyleableSpannableStringBuilder();
		if (BridgeU12Activity.mDescription == null)
			return description;
		if (!BridgeU12Activity.mDescription.isEmpty())
			{
			description.append(Html.fromHtml(BridgeU12Activity.mDescription));
			description.append("\n");
			}
		// The size span starts after the builder's leading space, at 1; it is empty with no description.
		description.setSpan(new AbsoluteSizeSpan(mNormalFontSize  * 4/3, false), 1, description.length(), 0);
		if (!BridgeU12Activity.mDescription.contains("<font"))	
			description.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAF27")), 0, description.length(), 0);
		return description;
		} 
	
	/**
	 * Builds folder / file with the folder part white and the file yellow. The yellow span starts
	 * at 1 plus the folder length: with folder club, the text club / is 7 characters and yellow
	 * starts at 5. Without a folder it starts at 1. Nothing is added when the file name is null or
	 * empty.
	 */
	static StyleableSpannableStringBuilder PbnFolderFile()
		{
		StyleableSpannableStringBuilder entry = new StyleableSpannableStringBuilder();
		if (BridgeU12Activity.pbnFileName != null  && !BridgeU12Activity.pbnFileName.isEmpty())
			if (BridgeU12Activity.pbnFolder != null)
				entry.append(BridgeU12Activity.pbnFolder + " / ");
		entry.setSpan(new ForegroundColorSpan(Color.WHITE), 0, entry.length(), 0);

		if (BridgeU12Activity.pbnFileName != null  && !BridgeU12Activity.pbnFileName.isEmpty())
			{
			entry.append(BridgeU12Activity.pbnFileName);
			entry.setSpan(new ForegroundColorSpan(Color.YELLOW), 
					(BridgeU12Activity.pbnFolder != null ? 1 + BridgeU12Activity.pbnFolder.length() : 1), entry.length(), 0);
			}
		return entry;
		} 
	
	
	/**
	 * Returns part iPart of the comma-separated event field in orange. It returns empty when the
	 * event is missing, ? or #, has no such part, or the part is a single space. Club Pairs,
	 * Evening gives Club Pairs for 0 and " Evening" for 1.
	 */
	static StyleableSpannableStringBuilder PbnTitle(int iPart)
		{
		StyleableSpannableStringBuilder entry = new StyleableSpannableStringBuilder();
		if (BridgeU12Activity.mEventFromDealFile != null  && !BridgeU12Activity.mEventFromDealFile.isEmpty()
				&& !BridgeU12Activity.mEventFromDealFile.equals("?")
				&& !BridgeU12Activity.mEventFromDealFile.equals("#"))
			{
			String[] eventParts = BridgeU12Activity.mEventFromDealFile.split(",");
			if (eventParts.length <=  iPart)
				return entry;
			if (eventParts[iPart].equals(" "))
				return entry;
			entry.append(eventParts[iPart]);
			entry.setSpan(new ForegroundColorSpan(Color.rgb(255, 127, 39)), 0, entry.length(), 0);
			}
		return entry;
		} 

	
	/**
	 * Lists the comma-separated player names in green, starting a new indented line every 2 names
	 * in landscape and every 4 in portrait.
	 */
	static StyleableSpannableStringBuilder PbnPlayers()
	{
		StyleableSpannableStringBuilder players = new StyleableSpannableStringBuilder();
		if (BridgeU12Activity.mPlayersFromDealFile == null  || BridgeU12Activity.mPlayersFromDealFile.isEmpty())
			return players;

		String[] names = BridgeU12Activity.mPlayersFromDealFile.split(",");
		for (int i = 0; i < names.length; i++)
			{
			if (i % (C.isLandscape ? 2 :  4) == 0)
				players.append("\n       ");
			players.append(names[i] + "   ");
			}
		players.append("\n");
	
		players.setSpan(new ForegroundColorSpan(Color.GREEN), 0, players.length(), 0);
	return players;
	} 

	
	
	/**
	 * Adds a yellow label and a green contract-by-declarer-making-tricks line when a contract not
	 * starting with ? is present. Then adds the session results table when present. Either part
	 * may be missing, which can give an empty builder.
	 */
	static StyleableSpannableStringBuilder PbnTournResult()
		{
		StyleableSpannableStringBuilder resultPart = new StyleableSpannableStringBuilder();
		StyleableSpannableStringBuilder intro = new StyleableSpannableStringBuilder();
		if (BridgeU12Activity.mContractFromDealFile != null && !BridgeU12Activity.mContractFromDealFile.isEmpty() && !BridgeU12Activity.mContractFromDealFile.startsWith("?"))
			{
			resultPart.append("\n" + "Contract played: ");
			resultPart.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, resultPart.length(), 0);	
			intro.append(resultPart);
			resultPart.clear();
			resultPart.append(BridgeU12Activity.mContractFromDealFile);
			if (BridgeU12Activity.mDeclarerFromDealFile != null  && !BridgeU12Activity.mDeclarerFromDealFile.isEmpty())
				resultPart.append(" by " + BridgeU12Activity.mDeclarerFromDealFile);
			if (BridgeU12Activity.mTricksMadeFromDealFile != null  && !BridgeU12Activity.mTricksMadeFromDealFile.isEmpty())
				resultPart.append(", making " + BridgeU12Activity.mTricksMadeFromDealFile);
			resultPart.setSpan(new ForegroundColorSpan(Color.GREEN), 0, resultPart.length(), 0);
			intro.append(resultPart);
			}
		
		resultPart.clear();
		
		if (BridgeU12Activity.mResultsFromDealFile != null && !BridgeU12Activity.mResultsFromDealFile.isEmpty())
			{
			resultPart.append("\n" + "Session results for all boards:");
			resultPart.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, resultPart.length(), 0);
			intro.append(resultPart);
			resultPart.clear();
			resultPart.append(FormatTournamentResults(BridgeU12Activity.mResultsFromDealFile));
			resultPart.append("\n");
			resultPart.setSpan(new ForegroundColorSpan(Color.GREEN), 0, resultPart.length(), 0);
			intro.append(resultPart);
			}
		return intro;
		}
   
	/**
	 * Lays the comma-separated values out in rows of 2 in landscape or 4 in portrait. Each cell is
	 * padded to seven characters and followed by a tab, in monospace. Only full rows are printed,
	 * so 10 values in portrait give 2 rows.
	 */
	static StyleableSpannableStringBuilder FormatTournamentResults(String resultStr)
		{
		StyleableSpannableStringBuilder tournLine = new StyleableSpannableStringBuilder();
		String col;
		String[] cols = resultStr.split(",");
		if (cols.length < 1)
			return tournLine;
		int lineLength = C.isLandscape ? 2 : 4;
		for (int row = 0; row < cols.length / lineLength; row++)
			{
			tournLine.append( "\n");
			for (int i = 0; i < lineLength; i++)
				{
				col = cols[row * lineLength + i];
				col = String.format("%1$-7s", col) ;
				tournLine.append(String.format("%1$-7s", col) + "\t");
				}
			}
		tournLine.setSpan(new TypefaceSpan("monospace"), 0, tournLine.length(), 0);
		return tournLine;
		}
	
	/**
	 * Computes, off the UI thread, the tricks each of four seats could take as declarer in each of
	 * five strains. Each result is added to a shared list under a lock and published, so that
	 * onProgressUpdate redraws the growing table. onPostExecute restores the stage and releases
	 * the busy flag.
	 */
	static public class BijMakeablesAsync extends AsyncTask <int[], Void, int[]>
		{

		ArrayList<String> brijMakeables = new ArrayList<String>();
		/**
		 * Field initialisers run when the task is constructed, so this records the stage before
		 * doInBackground switches to play mode.
		 */
		C.stage currentGameStage = C.GetGameStage();
		ArrayList<String> makeableList = new ArrayList<String>();
		
		@Override
		protected void onCancelled() 
			{
			super.onCancelled();
			}
		
		@Override
		protected void onPreExecute()
			{
			super.onPreExecute();
			}

		@Override
		protected void onPostExecute(int[] result)
			{
			// The saved stage, the end of the busy state and the cleared flag all come before the
			// rebid.
			C.SetGameStage(currentGameStage);
			C.EndBusy();
			mMakeablesInProgress = false;
			BidCtl.Rebid();
			super.onPostExecute(result);
			}

		@Override
		protected void onProgressUpdate(Void... unused)
			{
			// Rebuilds the whole Aim text on each update: intro, heading, robot target, and the
			// table formatted from the list so far while holding the list's lock.
			StyleableSpannableStringBuilder ssb = new StyleableSpannableStringBuilder().append(IntroMakeablesText());
			ssb.append(BrijMakeablesHeading());
			AddBriJTargetAfterLink(ssb);
			StyleableSpannableStringBuilder makeablesTable;
			synchronized (brijMakeables) { makeablesTable = new StyleableSpannableStringBuilder().append(FormatMakeableContracts(brijMakeables)); }
			ShowSuitColours(makeablesTable, mNormalFontSize);
			ssb.append(makeablesTable);
			mTextMakeables.setText(ssb);
			mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
	    	// Scrolls the Aim view down to y = 1000 after each update.
	    	mAimScrollView.scrollTo(0, 1000);
			
			super.onProgressUpdate(unused);
			}

		@Override
		protected int[] doInBackground(int[]... params)
			{
			Log.i(TAG, "MakeAutoPlay: doInBackground start");

			// Switches to play mode for the search. onPostExecute puts back the stage saved at
			// construction.
			C.SetPlayingMode();
			String compass = BriJ.context().getString(R.string.nesw);
            // Declarers are tried in compass index order 0, 2, 1, 3 and strains in order 3, 2, 1,
            // 0, 4, giving 20 results. Each entry is the compass letter at that index, two spaces,
            // the strain's first letter, a space and the trick count. FormatMakeableContracts
            // splits on runs of spaces to read these back.
            int[] playDirection = {0,    2,     1,  3};
            int[] strainOrder =   {3, 2, 1, 0, 4};
        	int declarerSideMakeableTricks;
        	int strain;
        	int declarer;
        	int dummy;
        	
            for (int i = 0; i < 4; i++)
            	{
            	// pick declarer
            	declarer = C.HandPosition(playDirection[i]);
        		PlayCtl.mDeclarer = declarer;
    		    BridgeU12Activity.mDummy = dummy = C.Partner(declarer);
    		    
    		    // iterate through all strains
    		    for (int j = 0; j < 5; j++)
    		    	{
    		    	strain = strainOrder[j];
                    // Makeable-tricks mode is set and the hands are redealt for this strain and
                    // dummy before the count.
                    PlayCtl.mMakeableTricksMode = true;
                    BridgeU12Activity.RedealHands(strain, dummy);
		            declarerSideMakeableTricks = PlayCtl.GetMakeableTricks(declarer, strain, true);
	    		    Log.e("KKK", "GetmakeableTricks = " + Integer.toString(declarerSideMakeableTricks) + C.suitChar(strain) + " in BijMakeablesAsync: mAdvanced = " + Boolean.toString(true));
		            
		            String makeable = compass.substring(playDirection[i],playDirection[i] + 1) + "  " + C.suitLetter(strain).substring(0, 1) + " " + Integer.toString(declarerSideMakeableTricks);
		            synchronized (brijMakeables) { brijMakeables.add(makeable); }	// the UI thread formats it meanwhile
                    // Play history restarts after each count, before the next strain is dealt.
                    PlayHistory.Restart();
    		        Log.w(TAG, "brijMakeables: " + brijMakeables.toString());

					publishProgress();
    		    	}
        		
                for (String s : brijMakeables)
					Log.w(TAG, "brijMakeables for declarer " + C.dirText(playDirection[i]) + ": " + s.toString());
    		    }
	        return null;
			}
		
		}
	
	/**
	 * Greys and disables every built command button and its portrait twin, then restores the ones
	 * whose btnType is listed. Slots that are still null are skipped.
	 */
	public static void DisableButtonsExcept(btnType[] ids)
		{
		for (Button button: buttons)
			if (button != null)
				{
			    button.setBackgroundColor(Color.GRAY);
				button.setPadding(0, 0, 0, 0);
				button.setEnabled(false);
				Button btnPort = (Button) mBtnLayout2a.findViewById(button.getId()); 
				if (btnPort == null)
					btnPort = (Button) mBtnLayout2b.findViewById(button.getId());
				if (btnPort != null)
					{
					btnPort.setBackgroundColor(Color.GRAY);
					btnPort.setPadding(0, 0, 0, 0);
					btnPort.setEnabled(false);
					}
		
				for (btnType id: ids)
					if (button.getId() == id.ordinal())
						{
					    button.setBackgroundResource(R.drawable.brij_button_bkgnd);
						button.setPadding(0, 0, 0, 0);
						button.setEnabled(true);
						btnPort =  (Button) mBtnLayout2a.findViewById(button.getId()); 
						if (btnPort == null)
							btnPort = (Button) mBtnLayout2b.findViewById(button.getId());
						if (btnPort != null)
							{
							btnPort.setBackgroundResource(R.drawable.brij_button_bkgnd);
							btnPort.setPadding(0, 0, 0, 0);
							btnPort.setEnabled(true);
							}
						break;
						}
				}
		}
	
	/**
	 * Re-enables every built button and its portrait twin with the normal background.
	 */
	public static void EnableAllButtons()
		{
		for (Button button: buttons)
			{
			if (button != null)
				{
			    button.setBackgroundResource(R.drawable.brij_button_bkgnd);
				button.setPadding(0, 0, 0, 0);
				button.setEnabled(true);
				Button btnPort = (Button) mBtnLayout2a.findViewById(button.getId()); 
				if (btnPort == null)
					btnPort = (Button) mBtnLayout2b.findViewById(button.getId());
				if (btnPort != null)
					{
					btnPort.setBackgroundResource(R.drawable.brij_button_bkgnd);
					btnPort.setPadding(0, 0, 0, 0);
					btnPort.setEnabled(true);
					}
				}
			}
		}
	
	/**
	 * The listed fields are still null when this runs, so the array starts as eight nulls.
	 * CreateButton fills each slot by ordinal, so the order written here does not matter.
	 */
	static Button[] buttons =
		{
		btnAuto, 
		btnMenu, 	
		btnScores,
		btnNewGame,
		btnRebid,
		btnLoadBrd,
		btnShowAll, 
		btnRotate
		};

	/**
	 * Rows 0 and 1 are the landscape unfocused and focused images, rows 2 and 3 the portrait ones.
	 * Columns follow the tab indexes.
	 */
	static int[][] tabIcons = 
		{
			{
			R.drawable.sxhelptabunfoc,
			R.drawable.sxhinttabunfoc,
			R.drawable.sxbrdtabunfoc,
			R.drawable.sxmenutabunfoc
			}
			, 
			{
			R.drawable.sxhelptabfoc,
			R.drawable.sxhinttabfoc,
			R.drawable.sxbrdtabfoc,
			R.drawable.sxmenutabfoc
			},
			{
			R.drawable.sxporthelptabunfoc,
			R.drawable.sxporthinttabunfoc,
			R.drawable.sxportbrdtabunfoc,
			R.drawable.sxportmenutabunfoc
			}
			, 
			{
			R.drawable.sxporthelptabfoc,
			R.drawable.sxporthinttabfoc,
			R.drawable.sxportbrdtabfoc,
			R.drawable.sxportmenutabfoc
			}
		};
	/**
	 * True while the deal-file makeables and results are revealed in the Aim tab.
	 */
	static boolean mRevealedMakeables = false; 

	static void ShowSuitColours(StyleableSpannableStringBuilder str, int lowFontSize)
		{
		ShowSuitColours(str, lowFontSize, false);
		}


	/**
	 * Marks suit characters in place, either with a suit bitmap at lowFontSize (images on and a
	 * bitmap returned) or with the suit colour in monospace. With squishChecks, the letters C, D,
	 * H and S also count, but only next to a digit, an honour letter or an asterisk. The H in 4H
	 * is marked; the H in " Hand" is not.
	 */
	static void ShowSuitColours(StyleableSpannableStringBuilder str, int lowFontSize, boolean squishChecks)
		{
		int suit;
		for (int j = 0; j < str.length(); j++)
			{
			char c = str.charAt(j);
			char prevChr = 'x';
			char nextChr = 'x';
			if (j > 0)
				prevChr = str.charAt(j - 1);
			if (j < str.length() - 1)
				nextChr = str.charAt(j + 1);

			suit = CheckSuit(c, squishChecks);
			if (suit >= 0 && (!squishChecks || Character.isDigit(nextChr) || Character.isDigit(prevChr) || "*AKQJ".indexOf(nextChr) >= 0 || "*AKQJ".indexOf(prevChr) >= 0))
				{
				Bitmap bitSuit = null;
				if (C.Prefs.imagesForSuits)
				    {
				    if (suit >= 0 && suit < 4)
				        bitSuit = C.GetBitmapSuit(suit, lowFontSize, 1);

					if (bitSuit != null)
					    str.setSpan(new ImageSpan(BriJ.context(), bitSuit), j, j + 1, 0);
					}
				else
					{
					str.setSpan(new ForegroundColorSpan(C.suitColourH(suit)), j, j + 1, 0);
					str.setSpan(new TypefaceSpan("monospace"), j, j + 1, 0);
					}
				}
			}
		return;
		}
	

	/**
	 * Returns the index, 0 to 3, of the first suit whose symbol's first character matches. In
	 * squish mode the letters C, D, H, S also match, in that order. Returns -1 when nothing
	 * matches.
	 */
	static int CheckSuit(char c, boolean squishChecks)
		{
		char[] squish = new char[] {'C','D','H','S'};
		for (int i = 0; i < 4; i++)
			if (c == C.suitChar(i).charAt(0) || (squishChecks && c == squish[i]))
				return i;
		return -1;
		}
	
	/**
	 * Formats entries of the form seat strain tricks, one line per declarer. A new seat letter
	 * starts a line and repeats are tab-separated. An entry starting with [ is appended with a
	 * closing ] and ends the table. Each entry needs at least three fields.
	 */
	static StyleableSpannableStringBuilder FormatMakeableContracts(ArrayList<String> makeableContracts)
		{
		if (makeableContracts == null)
				return new StyleableSpannableStringBuilder();
		Log.d(TAG, "FormatMakeableContracts " + makeableContracts.toString());
		StyleableSpannableStringBuilder ssb = new StyleableSpannableStringBuilder();
		char declarer = ' ';
		// The loop below works on a copy of the list.
		ArrayList<String> scontracts = new ArrayList<String>();
		for (String c: makeableContracts)
			scontracts.add(new String(c));
		for (String c: scontracts)
			{
			Log.d(TAG, String.format("FormatMakeableContracts() s = %s", c));
			if (c.length() == 0) continue;
			if (c.substring(0, 1).equals("["))
				{
				ssb.append("\n" + c + "]");
				break;
				}
			String[] vals = c.split(" +");
			if (vals[0].charAt(0) != declarer)
				{	
				declarer = vals[0].charAt(0);
				ssb.append("\n" + declarer + ": ");
				}
			else
				ssb.append("\t");
			
			String suit;
			// N becomes the no-trump text and S, H, D and C their suit symbols. Anything else is
			// shown as given.
			switch (vals[1].charAt(0))
				{
				case 'N':
					suit = BriJ.context().getString(R.string.nt);
					break;
				case 'S':
					suit = C.suitChar(C.SPADE);
					break;
				case 'H':
					suit = C.suitChar(C.HEART);
					break;
				case 'D':
					suit = C.suitChar(C.DIAM);
					break;
				case 'C':
					suit = C.suitChar(C.CLUB);
					break;
				default:
					suit = vals[1];
				}
			
			// Trick counts below 10, including values that fail to parse and stay 0, get a leading
			// space so that 9 and 10 line up in the monospace table.
			int number = 0;
			try
				{
				number  = Integer.valueOf(vals[2]);
				}
			catch (Exception e)
				{
				}

			if (number < 10)
				ssb.append(" ");	
			ssb.append(vals[2]);
			ssb.append(suit);
			}
		
		// so that the table is padded appropriately
		ssb.setSpan(new TypefaceSpan("monospace"), 0, ssb.length(), 0);
		ssb.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, ssb.length(), 0);

		return ssb;
		}
	
	/**
	 * Formats the pairs score table from mScoreTable, one board per line. Returns an empty builder
	 * when the table is null or empty.
	 */
	static StyleableSpannableStringBuilder FormatResults()
		{
		Log.d(TAG, "FormatResults: entry");
		if (BridgeU12Activity.mScoreTable == null || BridgeU12Activity.mScoreTable.equals("")) 
			{
			Log.d(TAG, "uuu:mScoretable is blank");
			return new StyleableSpannableStringBuilder();
			}
		
		StyleableSpannableStringBuilder ssbScore = new StyleableSpannableStringBuilder();
		ssbScore.append("\n" + BriJ.context().getString(R.string.pairs_results) + "\n");
		ssbScore.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, ssbScore.length(), 0);
		ssbScore.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, ssbScore.length(), 0);

		int tabStart = ssbScore.length();
		String[] boards = BridgeU12Activity.mScoreTable.split("\n");
		
		int index = 0;
		for (String s: boards)
			{
			index++;
			
			// A leading ! marks a line to highlight, and every ! is removed from the text.
			String line = s.replace("!","") + "\n";
			StyleableSpannableStringBuilder ss = new StyleableSpannableStringBuilder();
			// A passed-out board keeps its first 6 characters plus a passed-out note. Otherwise an
			// N at column 12 followed by a space or X gains a T, so 3N reads 3NT; the substring
			// drops the old newline before one is added back. Other lines need at least 14
			// characters.
			if (line.toLowerCase().contains("pass"))
				{
				line = line.substring(0, 6) + " Passed Out\n" ;  
				}
			else
				{
				if (line.charAt(12) == 'N' && (line.charAt(13) == ' ' || line.charAt(13) == 'X'))
					line = line.substring(0, 13) + "T" + line.substring(13, line.length() - 1) + "\n";
				}
			
			ss.append(line);
		

			// lines marked with '!' are highlighted
			if (s.startsWith("!"))
				ss.setSpan(new BackgroundColorSpan(Color.rgb(0, 95, 0)), 0, ss.length(), 0);

			// Squish mode colours only suit letters next to a level, an honour or an asterisk.
			if (index > 0 && !s.contains("PASS"))
				ShowSuitColours(ss, mSmallFontSize * 6/ 8, true);
			
			ssbScore.append(ss);
			}
		int tabEnd = ssbScore.length();
		
		// Large landscape tablets get five sixths of the small size and other layouts three
		// quarters.
		if (C.isLandscape && C.isLargeTablet)
			{
			ssbScore.setSpan(new TypefaceSpan("monospace"), tabStart, tabEnd, 0);
			ssbScore.setSpan(new AbsoluteSizeSpan(mSmallFontSize * 5/6, false), tabStart, tabEnd, 0);	
			}
		else
			{
			ssbScore.setSpan(new TypefaceSpan("monospace"), tabStart, tabEnd, 0);
			ssbScore.setSpan(new AbsoluteSizeSpan(mSmallFontSize * 3/4, false), tabStart, tabEnd, 0);
			}
		
		return ssbScore;
		}


	/**
	 * Builds the inferences about the other three seats and, while bidding, the partnership
	 * totals, ending with a did-you-know link. In play the summaries come from the played card; in
	 * bidding they come from the bid card's stored inferences, any of which may be null.
	 */
	static StyleableSpannableStringBuilder InferredInfo(boolean voidBidRecord, BidView bidCard, CardView playCard, int direction)
		{
		Log.d(TAG, "InferredInfo() entry");
		int minTotalHcp, maxTotalHcp;
		int minTotalLtc;
		String partnerInfTxt = "";
		String rhoInfTxt = "";
		String lhoInfTxt = "";
		
		minTotalHcp = maxTotalHcp = minTotalLtc = 0;

		if (C.Playing())
			{
			partnerInfTxt = playCard.GetInferred(HandViewCtl.RelDir.PTNR).ToPlaySummary();
			rhoInfTxt     = playCard.GetInferred(HandViewCtl.RelDir.RHO).ToPlaySummary();
			lhoInfTxt     = playCard.GetInferred(HandViewCtl.RelDir.LHO).ToPlaySummary();
			Log.d(TAG, "PartnerInf = "+ partnerInfTxt);
			// In play the static mBidCard is replaced by an empty BidView.
			mBidCard = new BidView("","");
			}
		else
			if (bidCard != null)
				{
				partnerInfTxt = ((bidCard.partnerInf == null) ? "" : bidCard.partnerInf.ToSummary());
				rhoInfTxt =     ((bidCard.rhoInf == null) ? "" : bidCard.rhoInf.ToSummary());
				lhoInfTxt =     ((bidCard.lhoInf == null) ? "" : bidCard.lhoInf.ToSummary());
				minTotalHcp = bidCard.minTotHcp;
				maxTotalHcp = bidCard.maxTotHcp;
				minTotalLtc = bidCard.minTotLtc;
				}
		
	
		StyleableSpannableStringBuilder inferredTxt = new StyleableSpannableStringBuilder();
		Log.d(TAG, "Prepare partner section");

		
		// In play, the partner section is left out for declarer's side.
		if (!(C.Playing() && C.SameSide(direction, PlayCtl.mDeclarer)) && !partnerInfTxt.equals(""))
			inferredTxt.append(PrepareInfoSection( DeclarerInferHeading(BriJ.context().getString(R.string.partneX), C.Partner(direction), direction), 
								C.Partner(C.OrigPosition(direction)), 
								partnerInfTxt, 
									(C.Playing() ? null : bidCard.partnerInf), 
									(voidBidRecord ? null : BidEngineConfirm.partnerBid))); 

		// The rho and lho sections appear whenever their summary is non-empty. bidInf is passed as
		// null during play.
		if (!rhoInfTxt.equals(""))
			inferredTxt.append(PrepareInfoSection(DeclarerInferHeading(BriJ.context().getString(R.string.rhX), C.rho(direction), direction), 
					C.rho(C.OrigPosition(direction)), 
					rhoInfTxt, 
					(C.Playing() ? null : bidCard.rhoInf), 
					(voidBidRecord ? null : BidEngineConfirm.rhoBid))); 
		
		if (!lhoInfTxt.equals(""))
			inferredTxt.append(PrepareInfoSection(DeclarerInferHeading(BriJ.context().getString(R.string.lhX), C.lho(direction), direction), 
					C.lho(C.OrigPosition(direction)), 
					lhoInfTxt, 
					(C.Playing() ? null : bidCard.lhoInf), 
					(voidBidRecord ? null : BidEngineConfirm.lhoBid))); 
		
		StyleableSpannableStringBuilder ssb;

		if (C.Bidding())
			{
			ssb = new StyleableSpannableStringBuilder().append("\n\n" + BriJ.context().getString(R.string.my_partnership_));
			ssb.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 255)), 1, ssb.length(), 0);
			inferredTxt.append(ssb);
			
			// The LTC shown is minTotalLtc + 1. Below 17, a level of min(7, 18 - minTotalLtc) is
			// suggested: 12 gives 6, 10 gives 7 by the cap, and 16 gives 2.
			ssb = new StyleableSpannableStringBuilder().append(
					Integer.toString(minTotalHcp) + "-" + Integer.toString(maxTotalHcp) + " " + BriJ.context().getString(R.string.points) 
					+ ";" 
					+ BriJ.context().getString(R.string._total_ltc_) + Integer.toString(minTotalLtc + 1));
			if (minTotalLtc < 17)
				ssb.append(BriJ.context().getString(R.string._so_might_consider_bidding_to_) + Integer.toString(Math.min(7, 18 - minTotalLtc)) + BriJ.context().getString(R.string._level_if_you_find_a_fit));
			ssb.append("\n");
			ssb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ssb.length(), 0);
			inferredTxt.append(ssb);

			}

		ShowSuitColours(inferredTxt, mSmallFontSize);

		// The tip link starts at 1 so the leading newline is not clickable. Clicking brings the
		// tip view forward and shows a random tip.
		ssb = new StyleableSpannableStringBuilder();
		ssb.appendBold("\n" + BriJ.context().getString(R.string.did_you_know) + "\n\n");
		ssb.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 4/3, false), 1, ssb.length(), 0);
			ssb.setSpan(
				new ClickableSpan() {
					@Override
					public void onClick(View view) 
					{
					Log.i( TAG, "\nplay / bid link activated");
					BridgeU12Activity.BringTipToFront();
					BridgeU12Activity.DisplayRandomTip();
					}
				}
				 ,1 ,ssb.length(), 1
				 ); 
			inferredTxt.append(ssb);

		return inferredTxt;
		}

	/**
	 * Bid hints and hints for declarer's side keep the given word. A defender's hint calls the
	 * declarer declareX and the declarer's partner dummX. ExplainJargon later replaces these
	 * placeholders with display words.
	 */
	static String DeclarerInferHeading(String basis, int playDirection, int myDirection)
		{
		String ret = "\n" + basis;
		if (mBidHintingMode)
			return ret;

		if (C.SameSide(myDirection, PlayCtl.mDeclarer) )
			return ret;

		if (playDirection == PlayCtl.mDeclarer)
			ret = "\n" + BriJ.context().getString(R.string.declareX);
		else if (C.SameSide(playDirection, PlayCtl.mDeclarer))
			ret = "\n" + BriJ.context().getString(R.string.dummX);

		return ret;
		}

	/**
	 * Formats one inference line as the header, the seat's initial in brackets, then the inference
	 * text.
	 */
	static StyleableSpannableStringBuilder PrepareInfoSection(String header, int direction, String infText, InferredData bidInf, BidView bidCard)
		{
		Log.d(TAG, "PrepareInfoSecion: " + header + " " + infText);
		StyleableSpannableStringBuilder info = new StyleableSpannableStringBuilder();
		int origDirection = C.OrigPosition(direction);
		// stop inference from Partner being shown here if he is now the Dummy 
		if (!mBidHintingMode)  // but not in Bid Rebid mode 
			if (origDirection == C.Partner(PlayCtl.mDeclarer))
				{
				// Before dummy is exposed the section is relabelled as dummy; after that it is
				// dropped.
				if (!PlayCtl.DummyExposed())
					header = "\n" + BriJ.context().getString(R.string.dummX);
				else
					return info;
				}
			
		info.appendBold(header + " (" + C.dirText(direction).charAt(0) + "): ");
		info.append(infText);
		// With header \npartneX, which is 8 characters, yellow covers offsets 1 to 9 (the word and
		// the following space) and white starts at 9 with the bracketed initial.
		info.setSpan(new ForegroundColorSpan(Color.WHITE), header.length() + 1, info.length(), 0);	
		info.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, info.length(), 0);	
		info.setSpan(new ForegroundColorSpan(Color.YELLOW), 1, header.length() + 1, 0);	
		ShowSuitColours(info, mNormalFontSize);
	
		StyleableSpannableStringBuilder prefix = new StyleableSpannableStringBuilder();
		// Debug details (vulnerability, adjustments and inference status) are added only while
		// bidding with hint debugging on and a status present.
		if (bidInf != null && bidInf.Status != null && C.Bidding())
			{
			Log.d(TAG, "PrepareInfoSection info: bidInf OK");
			if (C.Prefs.hintDebug)
				{
				Log.d(TAG, "PrepareInfoSection info: hintDebug OK");
				if (bidCard != null)
					{	
					prefix.append(", " + ((C.GetHandAtUpDownOrientation(bidCard.getMyDirection()).WeAreVulnerable())
							? BriJ.context().getString(R.string.vulnerable) : BriJ.context().getString(R.string.not_vulnerable)) + ". ");
					if (!bidCard.adjReason.equals(""))
						{
						prefix.append(bidCard.adjReason + ":");
						if (bidCard.adjHcp != 0)
							prefix.append(BriJ.context().getString(R.string._may_increase_points_by_) + Integer.toString(bidCard.adjHcp));
						if (bidCard.adjLtc != 0)
					   		prefix.append(BriJ.context().getString(R.string._and_reduce_ltc_by_) + Integer.toString(bidCard.adjLtc));
							
						}
					}

				prefix.append(BriJ.context().getString(R.string._status_) + bidInf.Status.toString() + ") ");
			
				}
			prefix.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, prefix.length(), 0);	
			prefix.setSpan(new ForegroundColorSpan(Color.WHITE), 0, prefix.length(), 0);
			info.append(prefix);
			}
		
		return info;
		}
	
	
	/**
	 * Adds glossary links, then replaces the placeholder seat words. Only the first occurrence of
	 * each keyword or placeholder is handled, found case-insensitively in an upper-case copy taken
	 * once at the start.
	 */
	static void ExplainJargon(StyleableSpannableStringBuilder explain, int contentLength, int glossSize)
		{
		int position;
		final String[] tGloss = Glossary.GlossEntry.GetKeywordList();

		String upperExplain = explain.toString().toUpperCase();
		
		for (int i = 0; i < tGloss.length; i++)
			{
			// indexOf searches the raw text, so a keyword also matches inside a longer word.
			position =  upperExplain.indexOf(tGloss[i].toUpperCase());
			if (position >= 0)
				if (C.Prefs.glossaryLinksShown)
					{
					explain.setSpan(
						new ClickableSpan() {
							@Override
							public void onClick(View view) 
							{
							// The clicked word is read back from the span's own range in the
							// view's text and then looked up. Nothing happens when it has no
							// glossary entry.
							Spanned ss = (Spanned)((TextView)view).getText();
							int start = ss.getSpanStart(this);
							int end = ss.getSpanEnd(this);
							Log.i( TAG, "onClick [" + ss.subSequence(start, end) + "]");
							
							String tWord = "" + ss.subSequence(start, end);
							Log.i( TAG, "tWord=" + tWord + ".");
							
							String tGlossary = Glossary.GlossEntry.FindGlossaryEntry(tWord);
						
							if (tGlossary != null)
								{
								Log.i( TAG, "\nglossary link activated");
								BridgeU12Activity.BringTipToFront();
								BridgeU12Activity.mTip.SetGlossary(tGlossary);
								Log.i( TAG, "Glossary tip=" + tGlossary);
								BridgeU12Activity.mTip.DisplayTip(true);
								}
							}
						}
						,position ,position + (tGloss[i]).length(), 1
						);
					explain.setSpan(new AbsoluteSizeSpan(glossSize, false), position, position + (tGloss[i]).length(), 0);
					}
			}


		// placeholder terms are replaced by their display words
		final String[] synTerms = {"rhX", "lhX", "partneX", "declareX", "dummX"};
		// Each placeholder is exactly as long as its display word: rhX and Rho are 3, partneX and
		// Partner 7, declareX and Declarer 8, dummX and Dummy 5. The in-place replace therefore
		// keeps every offset in the upper-case copy valid.
		final String[] actTerms = {"Rho", "Lho", "Partner", "Declarer", "Dummy"};
		for (int i = 0; i < 5; i++)
			{
			final String term1 = actTerms[i];
			position = upperExplain.indexOf(synTerms[i].toUpperCase());

			if (position >= 0)
				{
				explain.replace(position, position + term1.length(), actTerms[i]);
				// Partner gets the size and colour but no glossary link.
				if (!term1.equals(actTerms[2]) && C.Prefs.glossaryLinksShown)
				explain.setSpan(
					new ClickableSpan() {
						@Override
						public void onClick(View view) 
						{
						String tGlossary = Glossary.GlossEntry.FindGlossaryEntry(term1);
					
						if (tGlossary != null)
							{
							Log.i( TAG, "\nglossary link activated");
							BridgeU12Activity.BringTipToFront();
							BridgeU12Activity.mTip.SetGlossary(tGlossary);
							Log.i( TAG, "Glossary tip=" + tGlossary);
							BridgeU12Activity.mTip.DisplayTip(true);
							}
					
						}
					}
					,position ,position + term1.length(), 1
					); 
				explain.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false), position, position + actTerms[i].length(), 0);
				explain.setSpan(new ForegroundColorSpan(lightYellowColour), position,  position + actTerms[i].length(), 0);
				}
			}

	
		}

	/**
	 * Lists, for each suit from 3 down to 0, the ranks from 12 down to 0 not yet seen, one suit
	 * per line. seen is indexed as [suit][rank].
	 */
	static String StrCardsUnseen(boolean[][] seen, int orientation)
		{
		String unseenCards = "";
		for (int j = 3; j >= 0; j--)
			{
			unseenCards += "\n";
			unseenCards += C.suitChar(j) + ":";

			for (int rank = 12; rank >= 0; rank--)
				if (!seen[j][rank])
					unseenCards += " " + C.StrDenomTrans(rank, true);
			}
		return unseenCards;
		}
	}
