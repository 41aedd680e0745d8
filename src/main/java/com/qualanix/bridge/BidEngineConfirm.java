/*
 * Records each call of an auction and narrows what it shows about the caller's hand: points,
 * losing-trick count (ltc), suit lengths and fit suit. ConfirmBid is the entry point. It drops
 * ALERT/STOP presses and rejects illegal calls, points mInf at the caller's record, then runs
 * ConfirmViaTable. That method applies the first matching BidTable entry and its DoSpecials rule,
 * then runs convention detectors in a fixed order until one claims the call. Back in ConfirmBid,
 * CatchAllConfirm covers unexplained natural calls, and the call is appended to bids before
 * bidIndex advances. All helpers therefore see the current call as not yet in bids: partner's last
 * call is at bidIndex-2 and this hand's previous one at bidIndex-4.
 */
package com.qualanix.bridge;

public class BidEngineConfirm extends BidEngineSuggest {
	static String TAG="0BidEngine.Confirm:-------------------<< ";
	
	static final int WILD=0;
	/**
	 * Adjustments from FindAdjustmentCase for the call being confirmed. They are reset at the
	 * start of every ConfirmViaTable, so they never carry over from an earlier call; mAdjHcp is
	 * also read by the takeoutDoubleResponse rule.
	 */
	int mAdjHcp=0,mAdjLtc=0;
	/**
	 * Inference record of the hand making the current call. ConfirmBid sets it from myInf, and
	 * every helper below writes through it rather than through myInf.
	 */
	static InferredData mInf;

	/**
	 * Returns false only for an illegal call, leaving all auction state untouched. An ALERT/STOP
	 * press returns true without being recorded; every other legal call is recorded, and true is
	 * returned.
	 */
	public boolean ConfirmBid(BidView bidAct) {

		Log.d(TAG,"ConfirmBid entry");
		// if it's an ALERT/STOP don't take it as a real bid
		if (bidAct.mSpecialType == BiddingBox.specialType.ALERT || bidAct.mSpecialType == BiddingBox.specialType.STOP){
			// Returning here skips bids.add and bidIndex++, so the press does not take a seat's
			// turn.
			return true;
		}
		
		// currentBid holds the last normal bid confirmed, so legality is judged against it rather
		// than against the last call, which may be a pass or double.
		if (!bidAct.IsValid(currentBid)){
			return false;		// not a legal bid, can't be confirmed
		}
		// myInf, read next, and the partner, opponent and partnerInf references used throughout
		// ConfirmViaTable are read only after this call.
		SetHandBidRefs();
		mInf=myInf;
		// Starting from none lets later code tell whether the table, DoSpecials or a detector
		// explained the call; CatchAllConfirm and the pass labels below run only while it is still
		// none.
		bidAct.Status=statusType.none;

		ConfirmViaTable(bidAct);		// this does nearly everything
		Log.d(TAG, "ConfirmBid: after ConfirmViaTable, penaltyDouble? Status="+bidAct.Status.toString()+" mInf.hcpMin="+mInf.hcpMin);

		
		Log.d(TAG,"UUU looking for Benji rebid : partnerBid.Status = "+(partnerBid!=null?partnerBid.Status.toString():"null")+" mInf.hcpMin="+mInf.hcpMin);
		// modify the generic Benji inferences based on natural partner bids.
		if (partnerBid!=null && partnerBid.Status==statusType.benjStrongRelay){
			// Only a suit (0-3) counts: NT is 4, and calls without a suit are negative. After
			// partner's Benji strong relay a suit rebid is taken as six cards, at least 16 HCP and a
			// five-loser hand.
			if (bidAct.mBidSuit>=0 && bidAct.mBidSuit<4){
				mInf.suitCountsMin[bidAct.mBidSuit]=6;
				mInf.hcpMin = Math.max(16, mInf.hcpMin);
				mInf.ltc=5;
			}
		}
		
		
		if (!bidAct.IsPass()){
			if (bidAct.Status==statusType.none){
				// CatchAllConfirm is skipped once a fit suit 0-3 is inferred, because the
				// pre-table fit logic or a raise has already set the length and LTC for that suit.
				if (mInf.fitSuit<0 || mInf.fitSuit>=4){
					CatchAllConfirm(bidAct);	// natural bids, best guess based on hand and partner bid
				}
				Log.d(TAG, "status = " + bidAct.Status.toString() + " mInf.hcpMin="+mInf.hcpMin);
			}

			/*
			* standard processing for a suit or NT bid.
			*/
			if (bidAct.IsNormalNonPass()) {
				
				Log.d(TAG, "normal: record suit " + C.suitLetter(bidAct.mBidSuit)+" mInf.hcpMin="+mInf.hcpMin);
				// Only the first natural bidder of each suit is recorded, as a seat number 0-3. A
				// phony club counts as natural here even though it is conventional. Example: if
				// seat 1 bids hearts and seat 3 bids them later, suitsBid[2] stays 1.
				if (bidAct.mBidSuit < 4 && bidAct.mBidSuit >= 0 
						&& (bidAct.Status==statusType.phonyClub || !IsConventional(bidAct.Status)) 
						&& suitsBid[bidAct.mBidSuit] == -1) {
					suitsBid[bidAct.mBidSuit] = bidIndex % 4;
				}
				
				// A fresh copy holding only level and suit. Only calls passing IsNormalNonPass
				// reach here, so passes, doubles and redoubles never replace the bid that the next
				// call must beat.
				currentBid=new BidView("copy", bidAct.mBidLevel, bidAct.mBidSuit);
				Log.d(TAG, "currentBid saved = "+currentBid.ToString());
				
			}
			// The first non-pass call of the auction is marked as the opening bid; later calls see
			// biddingOpened and are read as responses or overcalls.
			if (!biddingOpened) {
				bidAct.openingBid=true;
				biddingOpened = true;
			}
			// Marks this seat as having made a non-pass call. Overcalling and the pass labelling
			// test this flag for the seat and for its partner, two seats on.
			biddingStarted[bidIndex % 4] = true;
			Log.d(TAG, "end of non-pass process in ConfirmBid(): mInf.ltc = "+Integer.toString(mInf.ltc)
					+" mInf.hcpMin="+mInf.hcpMin);
		} else {	// a pass...

			if (!biddingOpened) {
				// A pass before anyone opens caps the hand just below the opening minimum. For
				// example, with oneSuitMin 12 the cap is 11.
				mInf.hcpMax = C.Prefs.oneSuitMin-1;
			} else if (mInf.Status==statusType.noPrevBid){
				mInf.hcpMax = 9;
			}

			// if a pass hasn't already been explained somehow
			if (bidAct.Status==statusType.none){
				// noPrevBid means neither this seat nor its partner has made a non-pass call yet;
				// otherwise the pass is an ordinary pass for a side already in the auction.
				if (!biddingStarted[bidIndex % 4] && !biddingStarted[(bidIndex+2) % 4]) {
					bidAct.Status = statusType.noPrevBid;
				} else {
					bidAct.Status = statusType.pass;
				}
			}
			Log.d(TAG, "status = " + bidAct.Status.toString());

		}
		// remember the last natural suit bid by each side
		if (bidAct.isNaturalSuit()){
			if (C.isNS(bidAct.getMyDirection())) {
				mNSlastSuit=bidAct.mBidSuit;
			} else {
				mEWlastsuit=bidAct.mBidSuit;
			}
		}
		// Appending and then advancing bidIndex must come after all inference. Every helper
		// indexes bids relative to bidIndex on the assumption that the current call is not yet
		// stored.
		bids.add(bidAct);
		bidIndex++;
		// Keeps the final status, after any detector overrides, so this hand's next call starts
		// from it.
		mInf.Status=bidAct.Status;
		Log.d(TAG, "UUU:ConfirmBid exit, status = "+bidAct.Status.toString());
		Log.d(TAG, ": mInf.ltc = "+Integer.toString(mInf.ltc)+" mInf.hcpMin="+mInf.hcpMin);
		return true;
	}


	/*
	* process the bid act in the context of a previous call,
	* using the preloaded inference bid table.
	*/
	private void ConfirmViaTable(BidView bidAct) {
		Log.i(TAG, "ConfirmViaTable entry mInf.hcpMin="+mInf.hcpMin);
		// Clears the previous call's adjustments, both in the fields and on the call itself, so an
		// empty lookup leaves zero rather than stale values.
		mAdjLtc = 0;
		bidAct.adjLtc = 0;
		mAdjHcp = 0;
		bidAct.adjHcp = 0;
		bidAct.adjReason = "";
		C.Prefs.AdjCounts adj = FindAdjustmentCase(hand.WeAreVulnerable());
		Log.d(TAG, "FindAdjustmentCase returns " + (adj==null?"null":adj.toString()));
		if (adj!=null){
			mAdjHcp = adj.hcpAdj;
			bidAct.adjHcp = mAdjHcp;					// make available globally
			mAdjLtc = adj.ltcAdj;
			bidAct.adjLtc = mAdjLtc;					// make available globally
			bidAct.adjReason = adj.adjReason;
		}

		int newbidSuit=bidAct.mBidSuit;
		
		// if partner has already bid this same suit we can infer fitSuit, length and ltc
		// before searching table.
		if (bidAct.IsNormalNonPass() && SuitFit(newbidSuit) && PartnerHasBidSuit(newbidSuit) && !IsConventional(partnerBid.Status)){
			Log.d(TAG, "Before searching Table, if partner has already bid this suit we can infer fitSuit, length and ltc");
			mInf.fitSuit = newbidSuit;
			Log.i(TAG, "PartnerInf.fitSuit set mInf.fitSuit="+mInf.fitSuit+" mInf.hcpMin="+mInf.hcpMin);
			partnerInf.fitSuit = newbidSuit;
			// Length is derived so the partnership holds eight cards: if partner showed five, this
			// hand is credited with three.
			mInf.suitCountsMin[newbidSuit] = (8 - partnerInf.suitCountsMin[newbidSuit]);
			// adjust the necessary inferred data for pushing a higher partner suit
			if (bidIndex >= 4 && bids.get(bidIndex - 4).mBidSuit == newbidSuit) {
				mInf.hcpMin += 3;
				mInf.ltc -= 1;
			} else {
				// Example: partner's LTC 7 and a raise to the three level with no adjustment give
				// an LTC of 18-7-3 = 8. Over partner's one-level bid, the floor is at least
				// (3-1)*3+3 = 9 minus adjHcp, and the cap is raised to at least 12.
				mInf.ltc = 18 - partnerInf.ltc - bidAct.mBidLevel + bidAct.adjLtc;
				mInf.hcpMin = Math.max(mInf.hcpMin, (bidAct.mBidLevel - partnerBid.mBidLevel) * 3 + 3 - bidAct.adjHcp);
				mInf.hcpMax = Math.max(mInf.hcpMax, (bidAct.mBidLevel - partnerBid.mBidLevel) * 3 + 6);
			}
			// Provisional status; a matching table entry below replaces it.
			bidAct.Status = statusType.fit2;
		}
		
		// search the Bid Table for a match
		for (BidTableEntry entry : BidTable) {
			if (TableEntryMatches(entry, bidAct)) {
						Log.d(TAG, "confirm table entry match mInf.hcpMin="+mInf.hcpMin);
						// After partner's alertable call (or on an alertable entry), with RHO
						// having made a normal bid past the first two calls, only the DoSpecials
						// rule for the entry's target status is applied. The entry's status, alert
						// flag and ranges are not taken.
						if (partnerBid!=null && 
								partnerBid.Status!=statusType.phonyClub && 
								bidIndex>1 && 
								rhoBid.IsNormalNonPass() && 
								(partnerBid.alertable || entry.alertable)){
							DoSpecials(bidAct, entry);
							Log.d(TAG, "After DoSpecials: mInf.ltc = "+Integer.toString(mInf.ltc)+" mInf.hcpMin="+mInf.hcpMin);
							break;
						}
						
						bidAct.alertable = entry.alertable;
						bidAct.Status = entry.toStatus;
						Log.d(TAG, "status = " + entry.fromStatus.toString() 
								+ " to " + bidAct.Status.toString() 
								+ " entry ltc = " + Integer.toString(entry.inf.ltc) 
								+ " mInf.ltc = " + Integer.toString(mInf.ltc)
								+ " entry hcpMin = " + Integer.toString(entry.inf.hcpMin) 
								+ " mInf.hcpMin = " + Integer.toString(mInf.hcpMin));
						
						// A break out of this labelled block skips only the table ranges. It
						// happens for a rebid after this hand's two-level suit opening that is not
						// a strong opener; everything after the block still runs.
						toStateAdjustments : {
							if (entry.toStatus==statusType.oneSuitRebid){
								// bidIndex-4 is this hand's own previous call, here the opening in
								// the suit being rebid.
								BidView thisSuitFirstbid = bids.get(bidIndex - 4);
								if (thisSuitFirstbid.mBidLevel==2){
									if (!C.Prefs.IsSuitOpenerStrong(thisSuitFirstbid.mBidSuit)){
										// Can't apply the table inferences to a rebid after a weak two
										break toStateAdjustments;
									}
									
								}
							}
							
						// adjust the inferred data based on the table entry
						if (entry.inf.ltc != 0) {
							mInf.ltc = Math.min(mInf.ltc, entry.inf.ltc);
						}
						if (entry.inf.hcpMin != 0) {
							Log.i(TAG, "before update inferred, hcpMin = " + Integer.toString(mInf.hcpMin));
							mInf.hcpMin = Math.max(mInf.hcpMin, entry.inf.hcpMin);
							Log.i(TAG, "after update inferred, hcpMin = " + Integer.toString(mInf.hcpMin));

						}
						if (entry.inf.hcpMax != 0) {
							mInf.hcpMax = Math.min(mInf.hcpMax, entry.inf.hcpMax);
						}
						Log.i(TAG, "after update from table, hcpMin = " + Integer.toString(mInf.hcpMin));

						}
						
						// Over partner's two-level opening a responding suit is given a fixed
						// floor of 4, replacing whatever the table set.
						if (entry.toStatus == statusType.oneSuitResponse && partnerBid.mBidLevel==2){
							mInf.hcpMin = 4;
						}
						
						// immediate raises of partner's natural suit
						if (bidAct.IsNormalNonPass() 
								&& partnerBid!=null 
								&& partnerBid.IsNormalNonPass() 
								&& (partnerBid.Status==statusType.phonyClub || !IsConventional(partnerBid.Status))
								&& bidAct.mBidSuit == partnerBid.mBidSuit
								&& bidAct.mBidSuit >= 0
								&& bidAct.mBidSuit < 4) {
							// Simple raise of partner's one-level opening, with minors left out
							// when inverted minors are on. For example, partner opens at the one
							// level and the raise is to two: range 4 to 8. A raise to four gives
							// 10 to 14.
							if ((partnerBid.Status == statusType.oneSuit || partnerBid.Status == statusType.phonyClub) 
									&& partnerBid.mBidLevel == 1 
									&& (bidAct.mBidSuit > 1 || (bidAct.mBidSuit <= 1 && !C.Prefs.invertedMinors))) {
								mInf.hcpMin = (bidAct.mBidLevel - partnerBid.mBidLevel) * 3 + 1;
								mInf.hcpMax= Math.max(mInf.hcpMin,(bidAct.mBidLevel - partnerBid.mBidLevel) * 3 + 5);
							}
							mInf.fitSuit = bidAct.mBidSuit;
							// The raise sets the fit and recomputes LTC from partner's LTC. For
							// example, partner 7 and level 2 give 18-2-7 = 9, plus any adjustment.
							mInf.ltc=18-bidAct.mBidLevel-partnerInf.ltc+bidAct.adjLtc;
							Log.d(TAG, "adjust LTC by "+Integer.toString(bidAct.adjLtc)+": now "+Integer.toString(mInf.ltc)+" mInf.hcpMin="+mInf.hcpMin);
							
						} else if ((entry.fromStatus == statusType.oneSuitResponse || entry.fromStatus == statusType.passAfter1suit ||
								entry.fromStatus == statusType.twoOverOne2suit || entry.fromStatus == statusType.negativeDouble || entry.fromStatus == statusType.reDouble)
								&& entry.toStatus == statusType.oneSuitRebid) {
							Log.i(TAG, "adjust inferred data for repeated suit / reverse / jump shift mInf.hcpMin="+mInf.hcpMin);
							// These inferences are skipped when partner's call was a double or
							// redouble.
							if (!partnerBid.IsDouble() && !partnerBid.IsReDouble()){
								if (IsJumpShift(bidAct, bidIndex)) {
									if (bidAct.mBidSuit<4 && bidAct.mBidSuit >= 0){
										Log.i(TAG, "oneSuitRebid++ jumpshift");
										mInf.suitCountsMin[bidAct.mBidSuit]++;
									}
									// A jump shift below partner's barrier shows one fewer loser
									// and at least 16. Above it, it shows two fewer and at least
									// 18. The cap is lifted with the floor so the range never
									// inverts.
									if (partnerBid.IsNormalNonPass() && !bidAct.OverTheBarrier(partnerBid)) {
										mInf.ltc -= 1;
										mInf.hcpMin = Math.max(16, mInf.hcpMin);
										mInf.hcpMax = Math.max(16, mInf.hcpMax);
									} else {
										mInf.ltc -= 2;
										mInf.hcpMin = Math.max(18, mInf.hcpMin);
										mInf.hcpMax = Math.max(18, mInf.hcpMax);
									}
								} else  if (IsReverse(bidAct, bidIndex)){
									if (bidAct.mBidSuit<4 && bidAct.mBidSuit >= 0){
										mInf.suitCountsMin[bidAct.mBidSuit]++;
										Log.i(TAG, "oneSuitRebid++ reverse");
									}
									mInf.ltc -= 1;
									mInf.hcpMin = Math.max(15, mInf.hcpMin);
									mInf.hcpMax = Math.max(15, mInf.hcpMax);
								}
							}
							// a repeated suit opened at the 1 level shows extra length
							if (bidAct.mBidSuit < 4 && IsRepeatedSuit(bidAct,bidIndex) && bidIndex>=4 && !C.Prefs.fiveCardMajors && bids.get(bidIndex-4).mBidLevel==1){
										mInf.suitCountsMin[bids.get(bidIndex-4).mBidSuit]++;
							Log.i(TAG, "oneSuitRebid++ repeated suit");
							}
							
						}

						// the table entry may set the fit suit explicitly
						if (entry.inf.fitSuit >= 0) {
							Log.i(TAG, "possible duplication? mInf.fitSuit="+mInf.fitSuit+" mInf.hcpMin="+mInf.hcpMin);
							mInf.fitSuit = entry.inf.fitSuit;
						}
						
						// For NT calls all four length limits are taken from the entry.
						if (entry.special == BiddingBox.specialType.NONE && bidAct.mBidSuit==4){
							SetSuitSizesFromTable(entry);
						}

						if (entry.special == BiddingBox.specialType.NONE && bidAct.mBidSuit < 4 && bidAct.mBidSuit>=0) {
							// an entry for any suit keeps its length limits in the first slot
							if (entry.BidSuit==C.ANY){
								// Math.max means an entry minimum of zero leaves the count as it
								// was; the maximum is applied only when non-zero.
								mInf.suitCountsMin[bidAct.mBidSuit] = Math.max(entry.inf.suitCountsMin[0],mInf.suitCountsMin[bidAct.mBidSuit]);
								Log.e(TAG, "suit "+C.suitChar(bidAct.mBidSuit)+" min set to "+mInf.suitCountsMin[bidAct.mBidSuit]);
								if (entry.inf.suitCountsMax[0] != 0) {
									mInf.suitCountsMax[bidAct.mBidSuit] = Math.min(entry.inf.suitCountsMax[0], mInf.suitCountsMax[bidAct.mBidSuit]);
								}
							} else {
								SetSuitSizesFromTable(entry);
							}
						}

						// Status-specific rules run after the table ranges, so they may overwrite
						// them; the break stops at the first fully processed match.
						DoSpecials(bidAct, entry);
						Log.i(TAG, "DoSpecials called from loop after match");
						Log.d(TAG, "After DoSpecials called from Loop: mInf.ltc = "+Integer.toString(mInf.ltc)+" mInf.hcpMin="+mInf.hcpMin);
						break;
			}
		}

		
			// Each detector returns true when it claims the call, ending the method, so a detector
			// earlier in this order wins when several could apply.
			if (confirmAfterLandyResponse(bidAct)){return;}
			if (confirmAfterLandyRebid(bidAct)){return;}
			if (InvertedMinors(bidAct)){return;}
			if (Splinter(bidAct)){return;}
			if (Ogust2NT(bidAct)){return;}
			if (Ogust2NTResponse(bidAct)){return;}
			if (Baron3C(bidAct)){return;}
			if (Jacoby2NT(bidAct)){return;}
			if (Jacoby2NTResponse(bidAct)){return;}
			if (UnassumingCueBid(bidAct)){return;}
			if (BidAfterUcb(bidAct)){return;}
			Log.d(TAG, "check for 2NT after 1suit doubled");
			if (Truscott2NT(bidAct)){return;}
			if(TruscottReply(bidAct)){return;}
			if (isCrowhurst1NT(bidAct)){return;}
			if (isCrowhurst2C(bidAct)){return;}
			if (isCrowhurstFinalBid(bidAct)){return;}
			if (isNmf1NT(bidAct)){return;}
			if (isNmfMinor(bidAct)){return;}
			if (isNmfFinalBid(bidAct)){return;}
			if (isFourthSuitForcing(bidAct)){return;}
			if (StrongTwoResponse(bidAct)){return;}
			if(FourClubalwaysGerber(bidAct)){return;}
			
		Log.d(TAG, "ConfirmViaTable exit");
		Log.d(TAG, ": mInf.ltc = "+Integer.toString(mInf.ltc)+" mInf.hcpMin "+mInf.hcpMin);
		
	}

	/*
	* True when ConfirmViaTable takes this table entry for the call. The first entry of BidTable
	* for which it holds is the one that reads the call.
	*/
	boolean TableEntryMatches(BidTableEntry entry, BidView bidAct) {
			// An ANY-suit entry without a special type never matches an NT call (suit 4); every
			// other entry goes on to the status and call test.
			if (entry.special!=BiddingBox.specialType.NONE || entry.BidSuit!=C.ANY || bidAct.mBidSuit<=3) {

				// Partner's status is folded before matching: a phony club reads as oneSuit, and
				// negative double, redouble and 2-over-1 read as oneSuitResponse, so they share
				// table rows.
				statusType workingStatus = partnerStatus;
				if (partnerStatus == statusType.phonyClub){
					workingStatus = statusType.oneSuit;
				}
				
				if (partnerStatus==statusType.negativeDouble || 
						partnerStatus==statusType.reDouble || 
						partnerStatus==statusType.twoOverOne2suit){
					workingStatus = statusType.oneSuitResponse;
				}
				
				// Rows whose source status is any or twoOverOne2suit match whatever partner's
				// folded status is.
				if ((entry.fromStatus == statusType.any ||
						entry.fromStatus == statusType.twoOverOne2suit ||
						entry.fromStatus ==workingStatus) &&
						bidAct.Is(entry.BidLevel, entry.BidSuit,entry.special)) {
					Log.d(TAG,"ConfirmViaTable: matched from: "+entry.fromStatus.toString()+" to: "+entry.toStatus.toString());
					Log.d(TAG,"ConfirmViaTable: matched "+entry.explain+" overcall "+Boolean.toString(entry.overcalling));

					// Double rows match in either mode; every other row needs the call's
					// overcalling mode to equal the row's flag.
					if (entry.special==BiddingBox.specialType.DOUBLE || 
							(Overcalling(bidAct) == entry.overcalling)) {
						return true;
					} else {
						Log.d(TAG, "this bid doesn't match the confirm table 'overcalling' mode");
					}
				}
			}
		return false;
	}

	/**
	 * For each suit a non-zero table minimum can only raise the inferred minimum, and a non-zero
	 * maximum can only lower the maximum; zero leaves the suit unchanged.
	 */
	void SetSuitSizesFromTable(BidTableEntry entry){
		for (int i=0;i<4;i++){
			if (entry.inf.suitCountsMin[i] !=0){
				mInf.suitCountsMin[i]=Math.max(entry.inf.suitCountsMin[i], mInf.suitCountsMin[i]);
			}
			if (i==1){
				Log.e(TAG, "suit "+C.suitChar(i)+" min set to "+mInf.suitCountsMin[i]);
			}
		}
		for (int i=0;i<4;i++){
			if (entry.inf.suitCountsMax[i] != 0) {
				mInf.suitCountsMax[i]=Math.min(entry.inf.suitCountsMax[i], mInf.suitCountsMax[i]);
			}
		}
	}
	
	/* On entry a bid matching a bidding table entry has been recognised.
	 * This routine is for when bid is still the current bid not yet added to the stack.
	 */
	private void DoSpecials(BidView bidAct, BidTableEntry entry){
		DoSpecials(bidAct, entry.toStatus);
		
	}
	
	/**
	 * Rules tied to one target status.
	 */
	private void DoSpecials(BidView bidAct, statusType toStatus){
		Log.i(TAG, "DoSpecials entry: "+toStatus.toString()+" mInf.hcpMin="+mInf.hcpMin);

		switch (toStatus){
			case afterPuppetStayman4cMajor:
				// Applies only with 2NT Stayman and without Puppet; it caps both majors at three
				// cards.
				if (C.Prefs.Puppet || !C.Prefs.twoNTStayman){
					break;
				}
				mInf.suitCountsMax[3]=3;
				mInf.suitCountsMax[2]=3;
				break;

			case afterPuppetStayman5cMajor:
				if (C.Prefs.Puppet || !C.Prefs.twoNTStayman){
					break;
				}
				// Shows four or five cards in the major just bid.
				mInf.suitCountsMin[bidAct.mBidSuit]=4;
				mInf.suitCountsMax[bidAct.mBidSuit]=5;
				break;

			case baron3C:
				Log.d(TAG, "baron3C status in DoSpecials");
				// Inferences are only drawn in a clean auction with a suit reply. The loop caps
				// every suit from 1 up to the one below the bid suit at three cards.
				if (rhoBid.IsNormalNonPass() || bidAct.mBidSuit==4){
					break;
				}
				// Example: a spade reply (suit 3) caps suits 1 and 2 at three cards and shows four
				// spades.
				for (int i=1;i<bidAct.mBidSuit;i++){
					mInf.suitCountsMax[i]=3;
				}
				mInf.suitCountsMin[bidAct.mBidSuit]=4;
				break;

			case threeNTAfterStrongBenji:
				// If this hand's own previous call was 2 of suit 1, 3NT shows 27-40; otherwise
				// 25-26.
				if (bids.get(bidIndex-4).Is(2, 1)){
					mInf.hcpMin=27;
					mInf.hcpMax=40;
					break;
				}
				mInf.hcpMin=25;
				mInf.hcpMax=26;
				break;

			case fit6c1:
				Log.i(TAG, "4C response to 1/2NT");
				// Only 4 of suit 0 over partner's 1NT or 2NT with a Gerber preference on becomes
				// Gerber; everything else keeps fit6c1 unchanged.
				if ((!partnerBid.Is(1, 4) && !partnerBid.Is(2, 4)) || !bidAct.Is(4, 0)
						|| (!C.Prefs.Gerber && !C.Prefs.GerberAlways)){
					break;
				}
				Log.i(TAG, "Gerber");
				mInf.Status = statusType.Gerber;
				bidAct.alertable = true;
				bidAct.Status = statusType.Gerber;
				// The range is what brings the partnership to SLAMASK against partner's NT range:
				// the floor uses partner's maximum and the cap uses partner's minimum.
				mInf.hcpMin = C.SLAMASK - (partnerBid.mBidLevel == 1 ? C.Prefs.oneNTMax : C.Prefs.twoNTMax);
				mInf.hcpMax = C.SLAMASK - (partnerBid.mBidLevel == 1 ? C.Prefs.oneNTMin : C.Prefs.twoNTMin);
				break;

			case oneNT2:
				// 3NT over 1NT shows enough for game against partner's minimum, up to just short
				// of SLAMASK against partner's maximum. 2NT shows the invitational band between
				// game against partner's maximum and against partner's minimum.
				if(bidAct.Is(3,4)){
					mInf.hcpMin = C.ptsForGame-C.Prefs.oneNTMin;
					mInf.hcpMax=C.SLAMASK-C.Prefs.oneNTMax;
					break;
				}
				if (bidAct.Is(2,4)){
					mInf.hcpMin = C.ptsForGame-C.Prefs.oneNTMax;
					mInf.hcpMax=C.ptsForGame-C.Prefs.oneNTMin;
				}
				break;

			// With five-card majors, one of suit 0 is read as a phony club: majors and diamonds
			// capped at four, clubs at least two, alertable except in SAYC. A higher club opening
			// shows five clubs, a major opening five cards, and diamonds get no length change.
			case oneSuit:
				mInf.hcpMin = C.Prefs.oneSuitMin;
				mInf.hcpMax = C.Prefs.oneSuitMax;
				if (C.Prefs.fiveCardMajors){					
					switch (bidAct.mBidSuit){
					case 0:
				        if (bidAct.mBidLevel==1){
				        	mInf.suitCountsMax[3]=4;
				        	mInf.suitCountsMax[2]=4;
				        	mInf.suitCountsMax[1]=4;
				        	mInf.suitCountsMin[0]=2;
				        	mInf.Status = statusType.phonyClub;
				        	bidAct.alertable = C.Prefs.biddingStyle!=C.BiddingStyleCodes.SAYC;
				        	bidAct.Status = statusType.phonyClub;
				        	break;
				        }
				        mInf.Status = statusType.oneSuit;
				        mInf.suitCountsMin[0] = 5;
				        break;
					case 2:
						mInf.suitCountsMin[2] = 5;
						break;
					case 3:
						mInf.suitCountsMin[3] = 5;
						break;
					default:
						break;
					}
				}
				break;

			case passAfter1NT:
				// The pass is capped one point below what would make game with partner's maximum.
				mInf.hcpMax = C.ptsForGame-C.Prefs.oneNTMax-1;
				break;

			case stayman3:
				// 3NT after partner's Stayman answer in a major shows four of the other major. For
				// example, with ptsForGame 25 and a 15-17 range, the result is 8 to 9.
				if (bidAct.mBidSuit==4){
					if (partnerBid.mBidSuit==3){
						mInf.suitCountsMin[2]=4;
					} else if (partnerBid.mBidSuit==2){
						mInf.suitCountsMin[3]=4;
					}
					mInf.hcpMin = C.ptsForGame-C.Prefs.oneNTMax;
					mInf.hcpMax = mInf.hcpMin+(C.Prefs.oneNTMax-C.Prefs.oneNTMin-1);
				}
				break;

			case twoNTafter1NT:
				mInf.hcpMax = C.ptsForGame-C.Prefs.oneNTMin-1;
				mInf.hcpMin = C.ptsForGame-C.Prefs.oneNTMax;
				break;

			// If confirmTwoOverOne claims the call it stops here; otherwise the one-suit response
			// rules below apply.
			case oneSuitResponse:
				if (confirmTwoOverOne(bidAct)){
					break;
				}
				// otherwise handled as a one-suit response
			case responseTosuitAfterStrong2:
				Log.d(TAG, "DoSpecials: oneSuitResponse");
				// If partner has bid the suit, the length is taken from partner's
				if (PartnerHasBidSuit(bidAct.mBidSuit)){
					mInf.suitCountsMin[bidAct.mBidSuit] = (8-partnerInf.suitCountsMin[bidAct.mBidSuit]);
					mInf.hcpMin-=bidAct.adjHcp;
					break;
				}
				// a response below a major, other than in a major, denies a 4-card major
				if (this.currentBid.IsSpecial() || (this.currentBid.LowerThan(1, 2)  && bidAct.mBidSuit!=2 && bidAct.mBidSuit!=3)){
					mInf.suitCountsMax[2] = 3;
					mInf.suitCountsMax[3] = 3;
				}
				if ((this.currentBid.IsSpecial() || this.currentBid.LowerThan(1, 3)) && bidAct.mBidSuit!=3 && bidAct.mBidSuit!=2){
					mInf.suitCountsMax[3] = 3;
				}
				if (this.currentBid.IsSpecial() || (this.currentBid.mBidLevel==2 && this.currentBid.LowerThan(2, 2) && !bidAct.Is(2, 2) && !bidAct.Is(2,3))){
						mInf.suitCountsMax[2] = 4;
						mInf.suitCountsMax[3] = 4;
				}
				if (this.currentBid.IsSpecial() || (this.currentBid.mBidLevel==2 && this.currentBid.LowerThan(2, 3) && !bidAct.Is(2, 3))){
					mInf.suitCountsMax[3] = 4;
				}
				Log.i(TAG, "Checking IsSuitOpenerStrong");
				// strong2 inferences just modify generic 1-suit response inferences
				if (C.Prefs.IsSuitOpenerStrong(partnerBid.mBidSuit) && partnerBid.mBidLevel==2){
					Log.i(TAG, "Checking IsSuitOpenerStrong - YES");
					if (bidAct.Is(2, 4)){
						mInf.hcpMin = 0;
						mInf.hcpMax = 3;
						for (int i=0;i<4;i++){
							mInf.suitCountsMin[i]=0;
						}
					} else {		// suit response
						mInf.hcpMin = 4;
					}
				}									
				Log.d(TAG, "DoSpecials: oneSuitResponse end mInf.hcpMin "+mInf.hcpMin);
				break;

			case minortransfer1:
				// Without minor transfers, or when RHO acted, the call is natural with five cards.
				// After RHO's pass it is a weak takeout capped at 21 minus partner's floor; for
				// example, partner 15 gives a cap of 6. Otherwise it is a catchall with that value
				// as its floor.
				if (!rhoBid.IsPass() || !C.Prefs.minorTransfers){
					mInf.suitCountsMin[bidAct.mBidSuit] = 5;
					if (rhoBid.IsPass()) {
						bidAct.Status = statusType.weaktakeout;
						mInf.hcpMax = 21-partnerInf.hcpMin;
						mInf.ltc = 10;
						break;
					}
					bidAct.Status = statusType.catchall;
					mInf.hcpMin = 21-partnerInf.hcpMin;
					mInf.ltc = 10 - bidAct.mBidLevel;
					break;
				}
				// uncontested with minor transfers: handled as below
			case transfer1:
				// Uncontested with major transfers on, the table's reading stands. Otherwise the
				// call is natural with five cards (a redouble means clubs), and the next suit up,
				// the would-be transfer target, loses its minimum.
				if (!rhoBid.IsNormalNonPass() && C.Prefs.majorTransfers) {
					break;
				}
				mInf.suitCountsMin[bidAct.IsReDouble() ? 0 : bidAct.mBidSuit] = 5;	// a redouble shows clubs
				if (bidAct.mBidSuit<3 && bidAct.mBidSuit>=0){
					mInf.suitCountsMin[bidAct.mBidSuit+1] = 0;
				}
				if (rhoBid.IsPass()) {
					bidAct.Status = statusType.weaktakeout;
					mInf.hcpMax = 21-partnerInf.hcpMin;
					mInf.ltc = 10;
				} else {
					bidAct.Status = statusType.catchall;
					mInf.hcpMin = C.Prefs.majorTransfers ? 21-partnerInf.hcpMin : 0;
					mInf.ltc = 10 - bidAct.mBidLevel;
				}
				break;

			case transfer3:
				// Applies only to 2NT with major transfers, which is given a game-invitational
				// floor.
				if (!C.Prefs.majorTransfers || !bidAct.Is(2, 4)){
					break;
				}
				bidAct.Status = statusType.transfer3;
				mInf.hcpMin = C.ptsForGame-C.Prefs.oneNTMax;
				break;

			case stayman1:
				// After RHO doubles 1NT, 2C is read as a transfer showing five diamonds with no
				// point floor.
				if (rhoBid.IsDouble()){
					Log.i(TAG, "2C after 1NT doubled");
					bidAct.Status = statusType.transfer1;
					mInf.suitCountsMin[1]=5;
					mInf.suitCountsMin[0]=0;
					mInf.hcpMin=0;
					break;
				}
				mInf.hcpMin = C.ptsForGame-C.Prefs.oneNTMax;
				break;

			case oneSuitRebid:
				{
					if (!bidAct.IsNormalNonPass()){
						break;
					}
					// firstBid is this hand's own previous call.
					BidView firstBid = bids.get(bidIndex-4);
					// After a strong two opening: an NT rebid gives every suit 2-5 cards, the same
					// suit adds one card, and a new suit shows four. The range starts just above
					// oneSuitMax, with LTC 6.
					if (firstBid.mBidLevel==2 && C.Prefs.IsSuitOpenerStrong(firstBid.mBidSuit)){
						if (bidAct.mBidSuit==4){
							for (int i=0;i<=3;i++){
								if (i!=bidAct.mBidSuit){
									mInf.suitCountsMin[i]=2;
									mInf.suitCountsMax[i]=5;
								}
							}
						} else if (bidAct.mBidSuit==firstBid.mBidSuit){
							mInf.suitCountsMin[bidAct.mBidSuit]++;
							Log.i(TAG, "oneSuitRebid++ samesuit");
						} else {
							mInf.suitCountsMin[bidAct.mBidSuit]=4;
						}
						mInf.hcpMin = C.Prefs.oneSuitMax+1;
						// The cap is at least the floor; for a club rebid it is exactly the floor.
						// For example, with oneSuitMax 19 a club rebid gives 20-20.
						mInf.hcpMax = Math.max(mInf.hcpMin, bidAct.mBidSuit!=0 ? C.Prefs.strongClubMin : 0);
						mInf.ltc=6;
						break;
					}
					// Same-suit rebid: a jump over the barrier at the three level or higher shows
					// six cards, 16 and LTC 6; otherwise five cards, oneSuitMin and LTC 7, with
					// the length cap lifted to 13.
					if (bidAct.mBidSuit==firstBid.mBidSuit){
						if (bidAct.mBidLevel>2 && bidAct.OverTheBarrier(currentBid)){
							mInf.suitCountsMin[bidAct.mBidSuit]=6;
							Log.i(TAG, "oneSuitRebid++ level3");
							mInf.hcpMin=16;
							mInf.ltc=6;
							Log.i(TAG, "oneSuitRebid unforced jump mInf.hcpMin="+mInf.hcpMin);
						} else {
							mInf.suitCountsMin[bidAct.mBidSuit]=5;
							mInf.suitCountsMax[bids.get(bidIndex-4).mBidSuit]=13;
							mInf.hcpMin=C.Prefs.oneSuitMin;
							mInf.ltc=7;
						}
						// find the highest suit bid at this level since my last bid
						int lowerSuit=-1;
						// Scans the three calls since this hand's last one. The last natural bid
						// at the rebid level sets lowerSuit, and the suits between it and the
						// rebid suit are capped at three. For example, with partner's 2C before a
						// 2H rebid, only diamonds are capped.
						for (int back=-3;back<0;back++){
							BidView laterBid = bids.get(bidIndex+back);
							if (laterBid.IsNormalNonPass() && laterBid.mBidLevel==bidAct.mBidLevel){
								lowerSuit=laterBid.mBidSuit;
							}
						}
						Log.i(TAG, "oneSuitRebid after checking no lower ranked 4-c suit");
						for (int i=lowerSuit+1;i<bidAct.mBidSuit;i++){
							mInf.suitCountsMax[i]=3;
						}
						// Rebidding one's own suit over partner's natural suit denies three-card
						// support.
						if (partnerBid.IsNormalNonPass() && partnerBid.mBidSuit!=4){
							mInf.suitCountsMax[partnerBid.mBidSuit]=3;
						}
						break;
					}
					// NT rebid: partner's suit minimum is cleared. currentLevel is the level of
					// RHO's call, or partner's level if RHO's call is special, or 1 if both are.
					if (bidAct.mBidSuit==4){
						Log.i(TAG, "oneSuitRebid is NT");
						if (partnerBid.IsNormalNonPass() && partnerBid.mBidSuit!=4){
							Log.i(TAG, "oneSuitRebid partner bid a suit");
							mInf.suitCountsMin[partnerBid.mBidSuit]=0;
						}
						int currentLevel;
						if (rhoBid.IsSpecial()){
							if (partnerBid.IsSpecial()){
								currentLevel=1;
							} else {
								currentLevel=partnerBid.mBidLevel;
							}
						} else {
							currentLevel=rhoBid.mBidLevel;
						}
						if (partnerBid.IsNormalNonPass() && partnerBid.Is(1, 4) && bidAct.Is(2, 4)){
							mInf.hcpMin=15;
							mInf.hcpMax=16;
						}
						Log.d(TAG, "1NT rebid for Strong 1NT system, currentlevel="+Integer.toString(currentLevel));
						// With a strong NT, an NT rebid at currentLevel shows oneSuitMin to just
						// below oneNTMin, or up to oneNTMax after partner's double or redouble. A
						// jump shows oneNTMax+1 to +3.
						if (C.Prefs.IsStrongNT()){
							if (bidAct.mBidLevel==currentLevel){
								Log.i(TAG, "strong: no raise");
								mInf.hcpMin=C.Prefs.oneSuitMin;
								mInf.hcpMax=!partnerBid.IsDouble() && !partnerBid.IsReDouble()
										? C.Prefs.oneNTMin-1 : C.Prefs.oneNTMax;
							} else {
								Log.i(TAG, "strong: raise to "+Integer.toString(bidAct.mBidLevel));
								mInf.hcpMin=C.Prefs.oneNTMax+1;
								mInf.hcpMax=C.Prefs.oneNTMax+3;
							}
						} else if (bidAct.mBidLevel!=currentLevel
								&& (!partnerBid.IsNormalNonPass() || !partnerBid.Is(1, 4) || !bidAct.Is(2, 4))){
							// Weak NT: one level up shows oneNTMax+3 to +4, more than one shows +5
							// to +7; otherwise +1 to +2. For example, with a 12-14 range a
							// non-jump 1NT rebid shows 15-16.
							if (bidAct.mBidLevel==currentLevel+1){
								Log.i(TAG, "weak: raise 1");
								mInf.hcpMin=C.Prefs.oneNTMax+3;
								mInf.hcpMax=C.Prefs.oneNTMax+4;
							} else {
								Log.i(TAG, "weak: raise 2");
								mInf.hcpMin=C.Prefs.oneNTMax+5;
								mInf.hcpMax=C.Prefs.oneNTMax+7;
							}
						} else {
							Log.i(TAG, "weak: no raise");
							mInf.hcpMin=!partnerBid.IsDouble() && !partnerBid.IsReDouble()
									? C.Prefs.oneNTMax+1 : C.Prefs.oneSuitMin;
							mInf.hcpMax=C.Prefs.oneNTMax+2;
						}
					} else {
						// A new suit on the rebid shows four cards.
						mInf.suitCountsMin[bidAct.mBidSuit]=4;
					}
					Log.i(TAG, "oneSuitRebid DoSpecial ends mInf.hcpMin="+mInf.hcpMin);
				}
				break;

			case takeoutDouble:
				{
					// The opponents' latest call: RHO's, unless RHO passed, then LHO's.
					BidView oppBid = rhoBid.IsPass() ? lhoBid : rhoBid;
					// A double of 1NT is read as penalty with 15-19 and LTC 6.
					if (oppBid.Is(1, 4)){
						Log.i(TAG, "Penalty double of 1NT");
						bidAct.Status = statusType.NTdoubled;
						mInf.hcpMin=15;
						mInf.hcpMax=19;
						mInf.ltc=6;
					} else {
						Log.d(TAG, "DoSpecials: double detected. Possible penaltyDouble");
						// Nothing more is inferred when the opponents' latest call is special and
						// not a pass.
						if (oppBid.mSpecialType!=BiddingBox.specialType.NONE
								&& oppBid.mSpecialType!=BiddingBox.specialType.PASS){
							break;
						}
						// Above the chosen threshold (3H or 2S, by preference), doubling a bid
						// that is not a weak pre-empt or benj21 is for penalty with at least 15.
						// Otherwise it is takeout with at least 12, but never above the existing
						// cap.
						if ((C.Prefs.penaltyOver3H && oppBid.HigherThan(3, 2)
								|| !C.Prefs.penaltyOver3H && oppBid.HigherThan(2, 3))
								&& oppBid.Status!=statusType.weak3opener
								&& oppBid.Status!=statusType.weak4opener
								&& oppBid.Status!=statusType.benj21){
							Log.d(TAG, "DoSpecials: penaltyDouble");
							bidAct.Status = statusType.penaltyDouble;
							mInf.Status = statusType.penaltyDouble;
							mInf.hcpMin = Math.max(mInf.hcpMin, 15);
							mInf.ltc=6;
						} else {
							bidAct.Status = statusType.takeoutDouble;
							mInf.Status = bidAct.Status;
							mInf.hcpMin = Math.min(mInf.hcpMax, Math.max(12, mInf.hcpMin));
							mInf.ltc=7;
						}
					}
					Log.d(TAG, "end of takeoutDouble processing: mInf.ltc = "+Integer.toString(mInf.ltc));
				}
				break;

			case takeoutDoubleResponse:
				{
					// bidIndex-3 is the call just before partner's double; if it was a pass, the
					// call two seats earlier is used; a natural RHO bid overrides both.
					BidView oppBid = bids.get(bidIndex-3);
					if (oppBid.IsPass() && bidIndex>=5){
						oppBid = bids.get(bidIndex-5);
					}
					if (rhoBid.IsNormalNonPass()){
						oppBid = rhoBid;
					}
					// Steps count five per level plus suit index. For example, over 1D (6), 2H
					// (12) gives a gap of 6, so gap/5 = 1: 8-10 with LTC 8. 1H over 1D after RHO's
					// pass falls in case 0: 0-7.
					int gap = bidAct.mBidLevel*5+bidAct.mBidSuit - (oppBid.mBidLevel*5+oppBid.mBidSuit);
					Log.i(TAG, "gap="+Integer.toString(gap));
					int hcpLow, hcpHigh, ltcMax;
					switch (gap/5){
					case 0:
						if (rhoBid.IsPass() || rhoBid.IsReDouble()){
							hcpHigh=7;
							hcpLow=0;
							ltcMax=10;
						} else {
							hcpHigh=10;
							hcpLow=8;
							ltcMax=8;
						}
						break;
					case 1:
						hcpHigh=10;
						hcpLow=8;
						ltcMax=8;
						break;
					case 2:
						hcpHigh=12;
						hcpLow=10;
						ltcMax=7;
						break;
					case 3:
						hcpHigh=40;
						hcpLow=13;
						ltcMax=7;
						break;
					default:
						hcpHigh=0;
						hcpLow=0;
						ltcMax=0;
						break;
					}
					mInf.hcpMin = Math.max(mInf.hcpMin, hcpLow);
					mInf.hcpMax = Math.max(mInf.hcpMax, hcpHigh);
					mInf.ltc = Math.min(mInf.ltc, ltcMax);
					// When RHO acted, the floor is reduced by the adjustment but not below zero.
					if (!rhoBid.IsPass()){
						mInf.hcpMin = Math.max(0, mInf.hcpMin-mAdjHcp);
					}
				}
				break;

			case negativeDouble:
				{
					Log.i(TAG, "negativeDouble");
					// Partner's major is capped at two with five-card majors, three otherwise.
					if (partnerBid.mBidSuit>=2){
						mInf.suitCountsMax[partnerBid.mBidSuit] = C.Prefs.fiveCardMajors ? 2 : 3;
					}
					// The level is RHO's, or partner's if RHO's call is special. With integer
					// division, level 1 gives 8, level 2 gives 9 and level 3 gives 11; LTC is 9
					// minus the level.
					int oppLevel = (rhoBid.IsSpecial() ? partnerBid : rhoBid).mBidLevel;
					mInf.hcpMin = (oppLevel-1)*3/2+8;
					mInf.ltc = 9-oppLevel;
					mInf.fitSuit = -1;
					mInf.suitCountsMin[0]=0;
					Log.d(TAG, "negativeDouble:"+String.format(" hcpMin %d ltc %d", mInf.hcpMin, mInf.ltc));
				}
				break;

			case reDouble:
				{
					Log.i(TAG, "redouble bid");
					int partnerSuit = partnerBid.mBidSuit;
					// Redoubling partner's 1NT shows six clubs; any other redouble is read as a
					// negative double.
					if (partnerBid.Is(1, 4)){
						mInf.suitCountsMin[0]=6;
						break;
					}
					Log.d(TAG, "redouble bid as negative double");
					// Partner's suit is capped at three cards. Over hearts the redouble shows four
					// spades, over spades four hearts, and over a minor four of each major.
					mInf.suitCountsMax[partnerSuit]=3;
					if (partnerSuit==2 || partnerSuit<2){
						mInf.suitCountsMin[3] = Math.max(4, mInf.suitCountsMin[3]);
					}
					if (partnerSuit==3 || partnerSuit<2){
						mInf.suitCountsMin[2] = Math.max(4, mInf.suitCountsMin[2]);
					}
					mInf.fitSuit = -1;
					mInf.hcpMin = (partnerBid.mBidLevel-1)*3/2+8;
					mInf.ltc = 9-partnerBid.mBidLevel;
				}
				break;

			case responsiveDouble:
				{
					// (bidIndex+1)%4 points into the first round at the seat to this hand's left,
					// so otherSuit is that seat's first call; the majors it leaves are capped at
					// three or their shown minimum.
					int otherSuit = bids.get((bidIndex+1)%4).mBidSuit;
					if (otherSuit==2 || otherSuit<2){
						mInf.suitCountsMax[3] = Math.max(3, mInf.suitCountsMin[3]);
					}
					if (otherSuit==3 || otherSuit<2){
						mInf.suitCountsMax[2] = Math.max(3, mInf.suitCountsMin[2]);
					}
				}
				break;

			case suitOvercall:
				// ASPTRO, Landy and ELH are tried in that order; the first to claim the call keeps
				// its inferences.
				if (ConfirmASPTRO(bidAct) || ConfirmLandy(bidAct) || ConfirmELH(bidAct)){
					break;
				}
				// NT overcalls: 1NT 16-18, 2NT 18-22, 3NT 23 or more.
				if (bidAct.mBidSuit==4){
					switch (bidAct.mBidLevel){
					case 1:
						mInf.hcpMin=16;
						mInf.hcpMax=18;
						mInf.ltc=6;
						break;
					case 2:
						mInf.hcpMin=18;
						mInf.hcpMax=22;
						mInf.ltc=6;
						break;
					case 3:
						mInf.hcpMin=23;
						mInf.ltc=5;
						break;
					default:
						break;
					}
					bidAct.Status = mInf.Status = statusType.NTOvercall;
					break;
				}
				if (IsStrongJumpOvercall(bidAct)){
					break;
				}
				Log.d(TAG, "not ELH so adjust inf.suitCountsMin["+C.suitChar(bidAct.mBidSuit)+"] = 5");
				mInf.suitCountsMin[bidAct.mBidSuit]=5;
				Log.e(TAG, "3 suit "+C.suitChar(bidAct.mBidSuit)+" min set to "+mInf.suitCountsMin[bidAct.mBidSuit]);
				Log.d(TAG, bidAct.Status.toString());
				// currentBid is the bid being overcalled. A single jump shows six cards as a weak
				// jump overcall, a double jump to three in a higher suit seven, and a jump to four
				// eight. For example, over 1D, 2S is a single jump.
				if (currentBid.mBidLevel==1 && bidAct.mBidLevel==2 && currentBid.mBidSuit<bidAct.mBidSuit
						|| currentBid.mBidLevel==1 && bidAct.mBidLevel==3 && currentBid.mBidSuit>bidAct.mBidSuit){
					Log.i(TAG, "weak jump overcall showing 6 mInf.hcpMin="+mInf.hcpMin);
					SetWeak2and3Inferences(bidAct.mBidSuit,6);
					mInf.Status = statusType.weakJumpOvercall;
					bidAct.Status = statusType.weakJumpOvercall;
					break;
				}
				if (currentBid.mBidLevel==1 && bidAct.mBidLevel==3 && currentBid.mBidSuit<bidAct.mBidSuit){
					Log.i(TAG, "weak jump overcall showing 7 mInf.hcpMin="+mInf.hcpMin);
					SetWeak2and3Inferences(bidAct.mBidSuit,7);
					mInf.Status = statusType.weakJumpOvercall;
					bidAct.Status = statusType.weakJumpOvercall;
					break;
				}
				if (currentBid.mBidLevel==1 && bidAct.mBidLevel==4 && currentBid.mBidSuit<bidAct.mBidSuit){
					SetWeak2and3Inferences(bidAct.mBidSuit,8);
					mInf.Status = statusType.weakJumpOvercall;
					bidAct.Status = statusType.weakJumpOvercall;
					break;
				}
				// A plain suit overcall shows five cards, 8-15 at the one level and 10-15 higher.
				mInf.suitCountsMin[bidAct.mBidSuit]=5;
				Log.e(TAG, "4 suit "+C.suitChar(bidAct.mBidSuit)+" min set to "+mInf.suitCountsMin[bidAct.mBidSuit]);
				mInf.hcpMin = bidAct.mBidLevel==1 ? 8 : 10;
				mInf.hcpMax = 15;
				mInf.Status = bidAct.Status = statusType.suitOvercall;
				break;

			case afterElh:
				// Two cards in the bid suit; going over partner's barrier also shows 8 points and
				// LTC 7.
				mInf.suitCountsMin[bidAct.mBidSuit]=2;
				if (bidAct.OverTheBarrier(partnerBid)){
					mInf.ltc=7;
					mInf.hcpMin=8;
				}
				break;

			case afterLandyResponse:
				// When neither Landy helper claims the call, it becomes a catchall and falls into
				// the ASPTRO continuation rules.
				if (confirmAfterLandyResponse(bidAct)){
					break;
				}
				CatchAllConfirm(bidAct);
				mInf.Status = statusType.catchall;
				bidAct.Status = statusType.catchall;
				// falls through
			case afterLandyRebid:
				if (confirmAfterLandyRebid(bidAct)){
					break;
				}
				CatchAllConfirm(bidAct);
				mInf.Status = statusType.catchall;
				bidAct.Status = statusType.catchall;
				// falls through
			case afterAsptro:
				// After ASPTRO, 2D over 2C caps hearts at two and 2H over 2D caps spades at two.
				// Any other call becomes afterAsptroResponse and falls through.
				if (bidAct.mBidLevel==2){
					if (bidAct.Is(2, 1) && partnerBid.mBidSuit==0){
						mInf.suitCountsMax[2] = 2;
						break;
					}
					if (bidAct.Is(2, 2) && partnerBid.mBidSuit==1){
						mInf.suitCountsMax[3] = 2;
						break;
					}
				}
				bidAct.Status=statusType.afterAsptroResponse;
				// falls through
			case afterAsptroResponse:
				// Level sets LTC and floor: two gives LTC 9 and 3, three gives 8 and 6, four gives
				// 7 and 9. Support for the major partner showed (hearts over 2C, spades over 2D)
				// replaces these with three cards and a range by level.
				mInf.ltc = 11-bidAct.mBidLevel;
				mInf.hcpMin = (10-mInf.ltc)*3;
				if (partnerBid.mBidSuit==0 && bidAct.mBidSuit==2 || partnerBid.mBidSuit==1 && bidAct.mBidSuit==3){
					mInf.suitCountsMin[bidAct.mBidSuit]=3;
					switch (bidAct.mBidLevel){
					case 2:
						mInf.hcpMin=0;
						mInf.hcpMax=7;
						break;
					case 3:
						mInf.hcpMin=8;
						mInf.hcpMax=10;
						mInf.ltc=8;
						break;
					case 4:
						mInf.hcpMin=11;
						mInf.ltc=7;
						break;
					default:
						break;
					}
				}
				// At the two level a suit is capped at five cards and 2NT shows at least 12.
				if (bidAct.mBidLevel==2){
					if (bidAct.mBidSuit!=4){
						mInf.suitCountsMax[bidAct.mBidSuit]=5;
						break;
					}
					mInf.hcpMin=12;
					break;
				}
				// Over partner's two-suited 2NT, a three-level minor shows three cards.
				if (partnerBid.mBidSuit==4 && bidAct.mBidSuit<2 && bidAct.mBidLevel==3){
					mInf.suitCountsMin[bidAct.mBidSuit]=3;
				}
				break;

			case quant4NT:
				{
					int ntMax;
					int ltcShown=7;
					// Over 1NT the bound uses oneNTMax and LTC 6; otherwise twoNTMax and LTC 7,
					// with the floor set by ptsForSlamInNT.
					if (partnerBid.Is(1, 4)){
						ntMax=C.Prefs.oneNTMax;
						ltcShown=6;
					} else {
						ntMax=C.Prefs.twoNTMax;
					}
					mInf.hcpMin = C.ptsForSlamInNT-ntMax;
					mInf.ltc = ltcShown;
				}
				break;

			case fourNT:
				// 4NT is tried as Gerber over partner's 4C, then as quantitative, then as an ace
				// ask, else catchall. The first two break before the point and loser update below.
				if ((C.Prefs.Gerber || C.Prefs.GerberAlways) && partnerBid!=null && partnerBid.Is(4, 0)){
					mInf.Status = statusType.Gerber4;
					bidAct.Status = statusType.Gerber4;
					break;
				}
				if (C.Prefs.quant4NT && Partner1stBidWasNT(bidAct)){
					mInf.Status = statusType.quant4NT;
					bidAct.Status = statusType.quant4NT;
					break;
				}
				if (!C.Prefs.RKCB && !C.Prefs.Blackwood){
					mInf.Status = statusType.catchall;
					bidAct.Status = statusType.catchall;
				} else {
					mInf.Status = statusType.fourNT;
					bidAct.Status = statusType.fourNT;
					if (partnerBid!=null && partnerBid.IsNormalNonPass() && !IsConventional(partnerBid.Status)){
						int agreedSuit = partnerBid.mBidSuit;
					}
					Log.i(TAG, "4NT agrees partner suit ");
				}
				// For example, partner's floor 15 gives 11, unless that is above the current cap.
				mInf.hcpMin = Math.min(mInf.hcpMax, 26-partnerInf.hcpMin);
				mInf.ltc = 13-partnerInf.ltc;
				break;

			case afterBaron3CSuit:
				// Shows four in the bid suit and at most three in each other suit.
				for (int i=0;i<4;i++){
					if (i!=bidAct.mBidSuit){
						mInf.suitCountsMax[i]=3;
					}
				}
				mInf.suitCountsMin[bidAct.mBidSuit]=4;
				break;

			case puppetStayman:
				// Nothing is changed under Baron or Puppet. With 2NT Stayman the call becomes
				// twoNTStayman with a game-going floor; otherwise it is fit6c1 with club fit and
				// no floor.
				if (C.Prefs.baron3C || C.Prefs.Puppet){
					break;
				}
				if (C.Prefs.twoNTStayman){
					mInf.Status = bidAct.Status = statusType.twoNTStayman;
					mInf.hcpMin = C.ptsForGame-C.Prefs.twoNTMin;
					break;
				}
				bidAct.Status = statusType.fit6c1;
				Log.i(TAG, "mInf.fitSuit="+mInf.fitSuit+"mInf.hcpMin="+mInf.hcpMin);
				mInf.fitSuit=0;
				mInf.hcpMin=0;
				break;

			case transferAfter2NT:
				// Without 2NT transfers, the call is natural: both major minimums are cleared,
				// then five cards are set in the bid suit.
				if (!C.Prefs.twoNTTransfers){
					mInf.Status=statusType.catchall;
					bidAct.Status=statusType.catchall;
					mInf.suitCountsMin[2] = 0;
					mInf.suitCountsMin[3] = 0;
					mInf.suitCountsMin[bidAct.mBidSuit] = 5;
				}
				break;

			case finalBidAfter2NT:
				// The reading depends on partner's status: puppet replies and transfers feed
				// Check4NT, and anything else goes to CatchAllConfirm.
				switch (partnerBid.Status){
				case afterPuppetStayman4cMajor:
					Check4NT(bidAct);
					break;
				case afterPuppetStaymanNoMajor:
					Check4NT(bidAct);
					break;
				case afterPuppetStayman5cMajor:
					// After partner shows a five-card major, the other major is credited with four
					// cards.
					mInf.suitCountsMin[partnerBid.mBidSuit==3 ? 2 : 3]=4;
					CatchAllConfirm(bidAct);
					Check4NT(bidAct);
					break;
				case transfer2NTConfirmed:
					// 3NT after a completed transfer shows game values against twoNTMin, below NT
					// slam against twoNTMax, with LTC 9.
					if (bidAct.Is(3, 4)){
						mInf.hcpMin = C.ptsForGame-C.Prefs.twoNTMin;
						mInf.hcpMax = C.ptsForSlamInNT-C.Prefs.twoNTMax;
						mInf.ltc = 9;
						mInf.Status = statusType.finalBidAfter2NT;
						bidAct.Status = statusType.finalBidAfter2NT;
						break;
					}
					Check4NT(bidAct);
					break;
				default:
					CatchAllConfirm(bidAct);
					break;
				}
				break;

			case twoNTStaymanOtherMajor:
				Log.i(TAG, "twoNTStaymanOtherMajor detected");
				// Shows four of the major partner did not bid.
				if (partnerBid.mBidSuit==2){
					mInf.suitCountsMin[3]=4;
					break;
				}
				if (partnerBid.mBidSuit==3){
					mInf.suitCountsMin[2]=4;
				}
				break;

			case oneNT:
				mInf.hcpMin = C.Prefs.oneNTMin;
				mInf.hcpMax = C.Prefs.oneNTMax;
				// LTC 7 is set only when the 1NT range starts at 15 or more.
				if (C.Prefs.oneNTMin >=15){
					mInf.ltc = 7;
				}
				break;

			case passAfter2NTInvite:
				mInf.hcpMax = C.Prefs.oneNTMax - 1;
				break;

			case twoNT:
				// After partner's Benji relay, 2NT shows 23-24 only if this hand's previous call
				// was benjStrong2; otherwise nothing changes.
				if (partnerStatus==statusType.benjStrongRelay){
					if (bidIndex>=4 && bids.get(bidIndex-4).Status==statusType.benjStrong2){
						mInf.hcpMin=23;
						mInf.hcpMax=24;
					}
					break;
				}
				mInf.hcpMin = C.Prefs.twoNTMin;
				mInf.hcpMax = C.Prefs.twoNTMax;
				break;

			case benj21:
				// Only without Benji2s: a two-level major is made a strong one-suiter when that
				// major's strong preference is on.
				if (C.Prefs.Benji2s){
					break;
				}
				if (bidAct.mBidSuit==3 && C.Prefs.spadesStrong){
					mInf.Status = statusType.oneSuit;
					bidAct.Status = statusType.oneSuit;
					SetStrong2Inferences(3);
				}
				if (bidAct.mBidSuit==2 && C.Prefs.heartsStrong){
					mInf.Status = statusType.oneSuit;
					bidAct.Status = statusType.oneSuit;
					SetStrong2Inferences(2);
				}
				break;

			case benjStrong1:
				// Without Benji2s, 2C is either strong (strongClubMin to 40) or a weak two with
				// six clubs, by preference.
				if (C.Prefs.Benji2s){
					break;
				}
				if (C.Prefs.clubsStrong){
					mInf.Status = statusType.oneSuit;
				}
				bidAct.Status = statusType.oneSuit;
				if (C.Prefs.clubsStrong){
					mInf.hcpMin = C.Prefs.strongClubMin;
					mInf.hcpMax = 40;
					mInf.Status = statusType.strong2Club;
					bidAct.Status = statusType.strong2Club;
					break;
				}
				SetWeak2and3Inferences(0,6);
				break;

			case benjStrong2:
				// Skipped after partner's relay or with Benji2s; 2D is then a strong or a weak
				// six-card opener.
				if (partnerStatus==statusType.benjStrongRelay || C.Prefs.Benji2s){
					break;
				}
				mInf.Status = statusType.oneSuit;
				bidAct.Status = statusType.oneSuit;
				if (C.Prefs.diamondsStrong){
					SetStrong2Inferences(1);
					break;
				}
				SetWeak2and3Inferences(1,6);
				break;

			case benjStrongRelay:
				mInf.Status = statusType.benjStrongRelay;
				bidAct.Status = statusType.benjStrongRelay;
				break;

			default:
				break;
		}

		Log.d(TAG, "DoSpecials exit");
	
	}


	/**
	 * Claims a cue bid of the opponents' suit after partner's suit overcall, taken from LHO's
	 * natural bid or otherwise RHO's. It shows 9 or more, three-card support and LTC 7, and clears
	 * the shown length in the opponents' suit.
	 */
	private boolean UnassumingCueBid(BidView bidAct){
		Log.i(TAG, "UnassumingCueBid entry");
		if (!C.Prefs.ucb){return false;}
		if (partnerBid==null || partnerBid.Status!=statusType.suitOvercall){return false;}
		if (!bidAct.IsNormalNonPass()){return false;}
		if (bidAct.mBidSuit>3){return false;}
		int partnerSuit = partnerBid.mBidSuit;
		int oppsuit=(lhoBid.IsNormalNonPass() ? lhoBid.mBidSuit : rhoBid.mBidSuit);
		if (oppsuit==4){return false;}
		if (bidAct.mBidSuit!=oppsuit){return false;}
		mInf.Status = bidAct.Status = statusType.ucb;
		bidAct.alertable = this.GetBidProperties(bidAct.Status).alertable;
		mInf.hcpMin = 9;
		mInf.suitCountsMin[partnerSuit]=3;
		mInf.suitCountsMin[oppsuit]=0;
		mInf.ltc= 7;
		return true;
	}
	
	/**
	 * Claims every call after partner's cue bid. bidIndex-4 is this hand's own previous call;
	 * reaching its level plus two counts as a jump. For example, after a one-level overcall, a
	 * three-level bid shows 13 or more. Any other call, including pass, becomes catchall with
	 * 7-10.
	 */
	private boolean BidAfterUcb(BidView bidAct) {
		if (partnerBid==null || partnerBid.Status!=statusType.ucb){return false;}
		int newbidLevel = bidAct.mBidLevel;
		int cueBidLevel = bids.get(bidIndex-4).mBidLevel;
		if (bidAct.IsNormalNonPass()){
			cueBidLevel+=2;		// convert to jump indicator
			if (newbidLevel>=cueBidLevel){			// bid actually was a jump
				mInf.hcpMin=13;
				mInf.ltc=7;
				mInf.Status=statusType.jumpedAfterUcb;
				bidAct.Status=mInf.Status;
				return true;
			}
		}
		mInf.hcpMin=7;
		mInf.hcpMax = 10;
		mInf.ltc=8;
		bidAct.Status = statusType.catchall;
		mInf.Status=bidAct.Status;
		return true;
	}
	
	// 2NT raise after partner's one-suit opening has been doubled
	private boolean Truscott2NT(BidView bidAct) {
		Log.i(TAG, "Truscott2NT entry");
		if (!(C.Prefs.truscott2NT)){
			return false;
		}
		// Claims 2NT over partner's oneSuit opening when RHO's call passes the Is(1,-1,DOUBLE)
		// test. It shows support to eight cards with partner's minimum, 10 or more and LTC 8.
		if (bidAct.Is(2, 4)){
			if (partnerBid==null || partnerBid.Status!=statusType.oneSuit){
				return false;
			}
			if (rhoBid.Is(1,-1,BiddingBox.specialType.DOUBLE)){
				mInf.suitCountsMin[partnerBid.mBidSuit] = 8-partnerInf.suitCountsMin[partnerBid.mBidSuit];
				mInf.hcpMin=10;
				mInf.hcpMax=40;
				mInf.ltc=8;
				mInf.Status=statusType.truscott2NT;
				bidAct.Status = mInf.Status;
				bidAct.alertable = this.GetBidProperties(bidAct.Status).alertable;
				return true;
			}
		}
		return false;
	}
	
	// opener's reply to a Truscott 2NT
	private boolean TruscottReply(BidView bidAct) {
		Log.i(TAG, "TruscottReply entry");
		if (!(C.Prefs.truscott2NT)){
			return false;
		}
		if (!bidAct.IsNormalNonPass()){
			return false;
		}
		if (partnerBid==null || partnerBid.Status!=statusType.truscott2NT){
			return false;
		}

		bidAct.Status = mInf.Status=statusType.truscottReply;
		// mybiddable is the suit of this hand's own opening at bidIndex-4. A new suit shows four
		// cards and 13; the opening suit above the three level shows 13 and LTC 6; NT adds
		// nothing.
		int mybiddable=bids.get(bidIndex-4).mBidSuit;
		if (bidAct.mBidSuit == 4){
			// no further inference for NT
		} else {
			if (bidAct.mBidSuit != mybiddable) {
				mInf.suitCountsMin[bidAct.mBidSuit] = 4;
				mInf.hcpMin = 13;
			} else {
				if (bidAct.mBidLevel>3){
					mInf.hcpMin = 13;
					mInf.ltc = 6;
				}
			}
		}
		return true;
	}

	private boolean StrongTwoResponse(BidView bidAct) {
		Log.i(TAG, "Strong minor 2 response entry");
		if (partnerBid!=null && partnerBid.Status==statusType.strong2Club){
			int partnerSuit = partnerBid.mBidSuit;
			Log.d(TAG, "partner strong");
			// Over a club strong two, only 2D or pass counts as the relay; over any other strong
			// two every call does. The relay clears the bid suit's length and the floor.
			if (partnerSuit==0 && !bidAct.Is(2, 1) && !bidAct.IsPass()){
				return false;
			}
			Log.d(TAG, "relay response");
			mInf.hcpMin = 0;
			if (bidAct.mBidSuit>=0) mInf.suitCountsMin[bidAct.mBidSuit] = 0;	// a pass has no suit
			mInf.hcpMin = 0;
			bidAct.Status = mInf.Status = statusType.benjStrongRelay;
			return true;
		}
		return false;
	}

	private boolean FourClubalwaysGerber(BidView bidAct) {
		Log.i(TAG, "GerberAlways entry");
		if (!C.Prefs.GerberAlways){return false;}
		if (!bidAct.IsNormalNonPass()){return false;}
		// 4C after any natural partner bid is Gerber. Over a suit it agrees that suit with four
		// cards, 13 and LTC 6; over NT the floor is SLAMASK minus partner's maximum.
		if (partnerBid!=null && partnerBid.IsNormalNonPass()){
			if (!bidAct.Is(4, 0)){return false;}
			bidAct.Status = mInf.Status = statusType.Gerber;
			if (partnerBid.mBidSuit<4){
				mInf.fitSuit = partnerBid.mBidSuit;
				mInf.suitCountsMin[partnerBid.mBidSuit] = 4;
				mInf.hcpMin = 13;
				mInf.ltc = 6;
			} else {
				mInf.hcpMin = C.SLAMASK - partnerInf.hcpMax;
			}
			return true;
		}
		return false;
	}
	
	private boolean isNmfMinor(BidView bidAct) {
		if (!C.Prefs.nmf){return false;}

		if (partnerBid!=null && partnerBid.Status==statusType.nmf1NT){

			if (!rhoBid.IsPass()){return false;}
			if (bidAct.Is(2, 0) || bidAct.Is(2,1)){
				// bidIndex-6 is partner's earlier call. A minor partner bid earlier is not the
				// artificial new minor. The floor is one below game against partner's 1NT maximum.
				BidView otherMajorFirstbid = bids.get(bidIndex-6);
				if (bidAct.mBidSuit==otherMajorFirstbid.mBidSuit){
					return false;
				}
				mInf.hcpMin = C.ptsForGame-partnerBid.myInf.hcpMax-1;
				mInf.ltc=8;

				bidAct.Status=statusType.nmf2minor;
				mInf.Status=bidAct.Status;
				return true;
			} else {
				return false;	// this call is not an NMF minor
			}
		} else {
			return false;	// no previous NMF 1NT
		}
	}
		
	boolean isNmfFinalBid(BidView bidAct) {
		if (!C.Prefs.nmf){return false;}

		if (partnerBid!=null && partnerBid.Status==statusType.nmf2minor){
			if (!rhoBid.IsPass()){return false;}
			
			int newsuit = bidAct.mBidSuit;
			if (newsuit==2 || newsuit==3){
				// bidIndex-6 is partner's major response. Bidding it shows three-card support, the
				// other major shows four, and a minor or NT caps partner's suit at two.
				if (newsuit==bids.get(bidIndex-6).mBidSuit){
					mInf.suitCountsMin[newsuit]=3;
				} else {
					mInf.suitCountsMin[newsuit]=4;
				}
			} else {
				int theirsuit = bids.get(bidIndex-6).mBidSuit;
				mInf.suitCountsMax[theirsuit]=2;
			}
			
			// Level two takes the bottom of the current range (cap = floor+1); higher levels take
			// the top (floor = cap-1).
			if (bidAct.mBidLevel==2){
				mInf.hcpMax = mInf.hcpMin+1;
			} else if (bidAct.mBidLevel>2){
				mInf.hcpMin = mInf.hcpMax-1;
			}
			
			mInf.Status=statusType.nmfFinal;
			bidAct.Status=mInf.Status;
			return true;
		} else {
			return false;
		}
	}
	
	private boolean isNmf1NT(BidView bidAct){
		if (!C.Prefs.nmf){return false;}
		if (!bidAct.Is(1, 4)){return false;}

		// Opener's 1NT after partner's natural one-level major response, with both opponents
		// passing, caps that major at three cards.
		if (partnerBid!=null 
				&& partnerInf.Status==statusType.oneSuitResponse
				&& partnerBid.IsNormalNonPass()
				&& partnerBid.mBidLevel==1
				&& (partnerBid.mBidSuit==2 ||
				    partnerBid.mBidSuit==3)
				&& rhoBid.IsPass() && lhoBid!=null && lhoBid.IsPass()){
			mInf.suitCountsMax[partnerBid.mBidSuit] = 3;
			mInf.Status=statusType.nmf1NT;
			bidAct.Status=mInf.Status;
			return true;
		} else {
			return false;
		}
	}
	
	boolean isCrowhurstFinalBid(BidView bidAct) {
		if (!C.Prefs.crowhurst){return false;}
		
		if (partnerBid!=null && partnerBid.Status==statusType.crowhurst2C){
			if (!rhoBid.IsPass()){return false;}
			int newlevel = bidAct.mBidLevel;
			
			int newsuit = bidAct.mBidSuit;
			if (newsuit==2 || newsuit==3){
				// bidIndex-6 is partner's first response; the length rules match the NMF reply.
				if (newsuit==bids.get(bidIndex-6).mBidSuit){
					mInf.suitCountsMin[newsuit] = 3;
				} else {
					mInf.suitCountsMin[newsuit] = 4;
				}
			} else {			// makes no difference which minor
				int theirsuit = bids.get(bidIndex-6).mBidSuit;
				if (theirsuit==2 || theirsuit==3){
					mInf.suitCountsMax[theirsuit] = 2;
				}
			}
			
			// Later checks override earlier ones: level two gives 12-14, higher gives 15-16, 2NT
			// exactly 15, and 3C exactly 16 with LTC 7.
			if (newlevel==2){
				mInf.hcpMin = 12;
				mInf.hcpMax = 14;
			} else if (newlevel>2){
				mInf.hcpMin = 15;
				mInf.hcpMax = 16;
			}
			
			if (bidAct.Is(2, 4)){
				mInf.hcpMin = 15;
				mInf.hcpMax = 15;
			}
			
			if (bidAct.Is(3, 0)){
				mInf.hcpMin = 16;
				mInf.hcpMax = 16;
				mInf.ltc=7;
			}
			
			mInf.Status=statusType.crowhurstFinal;
			bidAct.Status=mInf.Status;
			return true;
		} else {
			return false;
		}
	}
	
	private boolean isCrowhurst2C(BidView bidAct){
		if (!C.Prefs.crowhurst){return false;}

		if (partnerBid!=null && partnerBid.Status==statusType.crowhurst1NT){
			if (!rhoBid.IsPass()){return false;}
			if (bidAct.Is(2, 0)){
				// The floor is what reaches game opposite partner's 1NT maximum, with LTC 8.
				mInf.hcpMin = C.ptsForGame-partnerBid.myInf.hcpMax;
				mInf.ltc=8;
				
				mInf.Status=statusType.crowhurst2C;
				bidAct.Status=mInf.Status;
				return true;
			} else {
				return false;	// this call isn't Crowhurst at all
			}
		} else {
			return false;	// no previous Crowhurst, this call isn't Crowhurst
		}
	}
	
	private boolean isCrowhurst1NT(BidView bidAct){
		if (!C.Prefs.crowhurst){return false;}
		
		if (!bidAct.Is(1, 4)){return false;}

		// Unlike the NMF test, any one-level suit response qualifies; the range comes from
		// preferences.
		if (partnerBid!=null && partnerBid.Status==statusType.oneSuitResponse && partnerBid.IsNormalNonPass()
				&& partnerBid.mBidLevel==1 && partnerBid.mBidSuit<=3 && 
				rhoBid.IsPass() && lhoBid!=null && lhoBid.IsPass()){
			mInf.suitCountsMax[partnerBid.mBidSuit] = 3;
			mInf.hcpMin=C.Prefs.minCrowhurst1NThcp;
			mInf.hcpMax=C.Prefs.maxCrowhurst1NThcp;
			mInf.ltc=8;
			
			mInf.Status=statusType.crowhurst1NT;
			bidAct.Status=mInf.Status;
			return true;
		} else {
			return false;
		}
	}
	
	boolean isFourthSuitForcing(BidView bidAct) {
		boolean used[]={false,false,false,false};
		if (!C.Prefs.fsf){return false;}
		// collect the natural suits bid by our side
		int ownhand=bidIndex-2;
		int suitCount=0;
		while (ownhand>=0){
			BidView item = bids.get(ownhand);
			if (item.IsNormalNonPass() && item.isNaturalSuit() && !used[item.mBidSuit]){
				used[item.mBidSuit]=true;
				suitCount++;
			}
			ownhand-=2;
		}
		int FSFsuit=-1;
		// Only when the partnership has bid exactly three distinct natural suits is the remaining
		// one the fourth suit.
		if (suitCount==3){
			for (int i=0;i<4;i++){
				if (!used[i]){ FSFsuit=i; }
			}
		}
		// A one-level call in the fourth suit does not count. At two the floor is three below game
		// against partner's floor, with LTC 8; higher it is game against partner's floor, with LTC
		// 7. The suit is capped at four cards.
		if (FSFsuit>=0 && bidAct.mBidSuit==FSFsuit && bidAct.mBidLevel!=1){
			mInf.suitCountsMax[FSFsuit] = 4;
			if (bidAct.mBidLevel==2){
				mInf.hcpMin= C.ptsForGame-partnerInf.hcpMin-3;
				mInf.hcpMax=Math.max(mInf.hcpMax,mInf.hcpMin);
				mInf.ltc=8;
			} else {
				mInf.hcpMin= C.ptsForGame-partnerInf.hcpMin;
				mInf.ltc=7;
			}
			mInf.Status=statusType.fourthSuitForcing; 
			bidAct.Status=mInf.Status; 
			return true;
		} else {
			return false;
		}
	}
	
	private boolean Ogust2NTResponse(BidView bidAct) {
		Log.i(TAG,"Ogust 2NT Response entry");
		if (!C.Prefs.ogust2NT){return false;}
		if (partnerBid!=null && partnerBid.Status==statusType.ogust2NT){
			if (!rhoBid.IsPass()){return false;}
			mInf.Status = statusType.ogustResponse;
			bidAct.alertable=true;
			// Minor-suit and NT replies show 5-8 and major-suit replies 9-10, all with LTC 7.
			switch (bidAct.mBidSuit){
			case 0:
				mInf.hcpMin=5;		// min-max responses
				mInf.hcpMax=8;
				break;
			case 1:
				mInf.hcpMin=5;
				mInf.hcpMax=8;
				break;
			case 2:
				mInf.hcpMin=9;
				mInf.hcpMax=10;
				break;
			case 3:
				mInf.hcpMin=9;
				mInf.hcpMax=10;
				break;
			default:
				mInf.hcpMin=5;
				mInf.hcpMax=8;
				break;
			}
			bidAct.Status=mInf.Status;
			mInf.ltc=7;
			bidAct.Status=mInf.Status;
			bidAct.alertable = this.GetBidProperties(bidAct.Status).alertable;
			return true;
		}
		return false;
	}
	private boolean Ogust2NT(BidView bidAct) {
		Log.i(TAG,"Ogust 2NT entry");
		if (!C.Prefs.ogust2NT){return false;}
		// 2NT over partner's benj21 with RHO passing shows 14 or more and LTC 7.
		if (partnerBid!=null && partnerBid.Status==statusType.benj21){
			if (!bidAct.Is(2, 4)){return false;}
			if (!rhoBid.IsPass()){return false;}
			mInf.hcpMin=14;
			mInf.hcpMax=40;
			mInf.ltc=7;
			mInf.Status=statusType.ogust2NT;
			bidAct.Status = mInf.Status;
			bidAct.alertable = this.GetBidProperties(bidAct.Status).alertable;
			return true;
		}
		return false;
	}

	
	private boolean Jacoby2NTResponse(BidView bidAct) {
		if (!C.Prefs.jacoby2NT){return false;}
		if (partnerBid==null || partnerBid.Status!=statusType.jacoby2NT){return false;}
		if (!bidAct.IsNormalNonPass()){return false;}
		Log.i(TAG, "Jacoby2NT response inferences, partner bid="+partnerBid.ToString());
		// mybiddable is this hand's opening suit. At the three level a new suit shows a singleton
		// or void, the opening suit strong and 3NT balanced. At four, the opening suit shows a
		// minimum and another suit a five-card side suit. Later tests override the status from
		// earlier ones.
		int mybiddable=bids.get(bidIndex-4).mBidSuit;
		int newbidSuit = bidAct.mBidSuit;
		if (bidAct.mBidLevel==3 && !bidAct.IsPass()){
			mInf.hcpMin = 15;
			mInf.ltc = 6;
			if (newbidSuit!=4 && newbidSuit!=mybiddable) {
				mInf.suitCountsMax[newbidSuit] = 1;
				mInf.Status = statusType.jacobySplinter;
			}
		}
		if (bidAct.Is(3, mybiddable)){
			mInf.Status=statusType.jacobyStrong;
		}
		if (bidAct.Is(3, 4)){
			mInf.hcpMin=14;
			for (int i=0;i<=3;i++){
				if (i!=mybiddable){ mInf.suitCountsMax[i]=4;}
			}
			mInf.ltc=7;
			mInf.Status=statusType.jacobyBalanced;
		}
		if (bidAct.Is(4, mybiddable)){
			mInf.hcpMax=13;
			mInf.ltc=7;
			mInf.Status=statusType.jacobyWeak;
		} else if (bidAct.mBidLevel==4 && bidAct.mBidSuit!=4){
			mInf.suitCountsMin[bidAct.mBidSuit] = 5;
			mInf.hcpMin = 15;
			mInf.ltc=6;
			mInf.Status=statusType.jacoby5card;
		}
		bidAct.Status = mInf.Status;
		Log.d(TAG, "Jacoby2NT response: "+bidAct.Status.toString());
		return true;
	}
	
	private boolean Jacoby2NT(BidView bidAct) {
		Log.i(TAG, "jacoby 2NT entry");
		if (!C.Prefs.jacoby2NT){return false;}
		if (partnerBid==null || partnerBid.Status!=statusType.oneSuit){return false;}
		if (!bidAct.Is(2, 4)){return false;}
		if (!rhoBid.IsPass()){return false;}
		// Suit limits from earlier calls are wiped before the support length, eight with partner's
		// minimum, is set.
		for (int i=0;i<4;i++){			// lose inferences about other suits
			mInf.suitCountsMin[i]=0;
			mInf.suitCountsMax[i]=13;
		}


		mInf.suitCountsMin[partnerBid.mBidSuit] = 8-partnerInf.suitCountsMin[partnerBid.mBidSuit];
		mInf.hcpMin=12;
		mInf.hcpMax=40;
		mInf.ltc=6;
		mInf.Status = statusType.jacoby2NT;
		bidAct.Status = mInf.Status;
		bidAct.alertable = this.GetBidProperties(bidAct.Status).alertable;
		return true;
	}

	private boolean Baron3C(BidView bidAct) {
		Log.i(TAG, "Baron response to 2NT entry");
		if (!C.Prefs.baron3C){return false;}
		// Claims 3C over partner's twoNT when RHO passed, setting only LTC 7 and the status.
		if (partnerBid!=null && partnerBid.Status!=statusType.twoNT){return false;}
		if (bidAct.Is(3,0)) {
			if (rhoBid!=null && !rhoBid.IsPass()){return false;}
			mInf.ltc = 7;
			mInf.Status = statusType.baron3C;
			bidAct.Status = mInf.Status;
			return true;
		}
		return false;
	}
	
	private boolean Splinter(BidView bidAct) {

		Log.i(TAG, "Splinter entry");
		if (!C.Prefs.splinter) {return false;}
		// Partner must have opened one of a suit (oneSuit or phony club), or made a suit
		// oneSuitResponse; neither this hand's previous suit nor partner's suit can be the
		// splinter.
		if (partnerBid==null || partnerBid.mBidLevel!=1 || partnerBid.mBidSuit==4 || partnerBid.mBidSuit<0 ||
				(partnerBid.Status!=statusType.oneSuit && partnerBid.Status!=statusType.phonyClub)){
			if (partnerBid==null || partnerBid.mBidSuit==4 || 
					partnerBid.Status!=statusType.oneSuitResponse){
				return false;
			}
		}
			if (bidIndex>=4 && bids.get(bidIndex-4).mBidSuit==bidAct.mBidSuit){return false;}
			if (partnerBid.mBidSuit==bidAct.mBidSuit){return false;}
			
		// A double jump is a gap of 11-15 steps. For example, over partner's 1H (7), 4C (20) gives
		// 13, so it is a splinter, while 3C (15) gives 8 and is not.
		int gap = bidAct.mBidLevel*5+bidAct.mBidSuit -  (partnerBid.mBidLevel*5 + partnerBid.mBidSuit);
		if (gap > 10 && gap <=15 && bidAct.mBidSuit!=4){
			// 4C is left to Gerber when GerberAlways is on, and RHO's natural bid cancels the
			// splinter.
			if (bidAct.Is(4,0) && C.Prefs.GerberAlways){return false;}
			if (rhoBid.IsNormalNonPass()){return false;}
			Log.i(TAG, "splinter detected");
			mInf.suitCountsMin[partnerBid.mBidSuit]=8-partnerInf.suitCountsMin[partnerBid.mBidSuit];
			mInf.suitCountsMax[bidAct.mBidSuit]=1;
			mInf.suitCountsMin[bidAct.mBidSuit]=0;
			mInf.hcpMin = 12;
			mInf.hcpMax = 40;
			mInf.ltc=6;
			mInf.Status = statusType.splinter;
			bidAct.Status = mInf.Status;
			return true;
		} else {
			return false;
		}
	}
	
	private boolean InvertedMinors(BidView bidAct) {

		Log.i(TAG, "InvertedMinors entry status="+bidAct.Status.toString());
		if (!C.Prefs.invertedMinors) {return false;}
		if (partnerBid==null || 		
				(partnerBid.Status!=statusType.phonyClub&&
						partnerBid.Status!=statusType.oneSuit)){return false;}
		if (!partnerBid.Is(1,0) && !partnerBid.Is(1, 1)){return false;}
		if (!(rhoBid.IsPass())){return false;}	
		// A raise to three is weak (0-9, LTC 9) and a raise to two strong (10 or more, LTC 8).
		// Both show four-card support and deny a four-card major.
		if (bidAct.mBidSuit==partnerBid.mBidSuit && bidAct.mBidLevel<=3){		//  not applied to raises to 4+ level
			mInf.suitCountsMax[3]=3;
			mInf.suitCountsMax[2]=3;
			mInf.suitCountsMin[bidAct.mBidSuit]=4;
			if (bidAct.mBidLevel==3){
				Log.d(TAG, "inverted minors weak");
				mInf.hcpMin = 0;
				mInf.hcpMax = 9;
				mInf.ltc=9;
				mInf.Status = statusType.invertedMinorWeak;
				bidAct.alertable = this.GetBidProperties(statusType.invertedMinorWeak).alertable;
			} else {
				Log.d(TAG, "inverted minors strong");
				mInf.hcpMin = 10;
				mInf.ltc=8;
				mInf.Status = statusType.invertedMinorStrong;
				bidAct.alertable = this.GetBidProperties(statusType.invertedMinorWeak).alertable;
			}
			bidAct.Status = mInf.Status;
			return true;
		} else {
			return false;
		}
	}
	
	private boolean IsStrongJumpOvercall(BidView bidAct) {
		if (!C.Prefs.strongJumpOvercall) {return false;}
		BidView oppBid = rhoBid.IsPass() ? lhoBid : rhoBid;
		if (oppBid.mBidLevel > 1){return false;}
		int otherbidSuit = oppBid.mBidSuit;
		// A single jump over the opponents' one-level bid shows six cards in the strong-range
		// preferences.
		if (bidAct.mBidLevel==2 && otherbidSuit < bidAct.mBidSuit || 
				bidAct.mBidLevel==3 && otherbidSuit > bidAct.mBidSuit){
			mInf.suitCountsMin[bidAct.mBidSuit] = 6;
			mInf.hcpMin = C.Prefs.minStrongOcallHcp;
			mInf.hcpMax = C.Prefs.maxStrongOcallHcp;
			mInf.ltc=7;
			mInf.Status = statusType.strongJumpOvercall;
			bidAct.Status = statusType.strongJumpOvercall;
			return true;
		}
		return false;
	}

	/**
	 * Sets the pre-empt range, LTC 7 and at least count cards in suit.
	 */
	private void SetWeak2and3Inferences(int suit, int count){
		Log.d(TAG, "SetWeak2and3Inferences");
		mInf.hcpMin = C.Prefs.preEmptMin;
		mInf.hcpMax = C.Prefs.preEmptMax;
		mInf.ltc=7;
		mInf.suitCountsMin[suit]=count;
	}
	
	/**
	 * The floor is just above oneSuitMax; the cap is strongClubMin, or the floor itself for clubs.
	 * The suit gets 5-13 cards, and for a major the other major's limits are cleared.
	 */
	private void SetStrong2Inferences(int suit){
		Log.d(TAG, "SetStrong2Inferences");
		mInf.hcpMin = C.Prefs.oneSuitMax+1;
		mInf.hcpMax = Math.max(mInf.hcpMin, suit==0 ? 0 : C.Prefs.strongClubMin);
		mInf.ltc=6;
		mInf.suitCountsMin[suit]=5;
		mInf.suitCountsMax[suit]=13;
		if (suit==2){
			mInf.suitCountsMin[3]=0;
			mInf.suitCountsMax[3]=13;
		}
		if (suit==3){
			mInf.suitCountsMin[2]=0;
			mInf.suitCountsMax[2]=13;
		}
	}
	
	private boolean Partner1stBidWasNT(BidView bidAct){
		// Only partner's first oneNT or twoNT call is examined; if partner's next call after it
		// was a natural suit, the NT is not treated as limiting.
		for (int i=0;i<bidIndex;i++){
			BidView allbid = bids.get(i);
			if ((bidAct.getMyDirection()+2)%4 == allbid.getMyDirection()
					&& (allbid.Status == statusType.oneNT || allbid.Status == statusType.twoNT)){
				Log.i(TAG, "Partner first bid was limitimg NT");
				if (i+4 < bidIndex){
					BidView NThand2 = bids.get(i+4);
					if (NThand2.IsNormalNonPass() && NThand2.mBidSuit != 4){
						return false;
					}
				}
				return true;
			}
		}
		Log.i(TAG, "Partner first bid was NOT a limitimg NT");
		return false;
	}
	
	private void Check4NT(BidView bidAct){
		// 4NT shows enough for SLAMASK against twoNTMin, with LTC 7.
		if (bidAct.Is(4, 4)){
			mInf.hcpMin=(C.SLAMASK - C.Prefs.twoNTMin);
			mInf.ltc=7;
		}
	}
	
	/**
	 * Infers a natural call not explained elsewhere. It tries fourth suit forcing, then support
	 * for partner's suit, then a rebid after partner's takeout-double response, then length and
	 * fit rules. Finally it raises the floor to the total a call at this level implies, and marks
	 * the call catchall.
	 */
	private void CatchAllConfirm(BidView newbid){
		Log.i(TAG, "CatchallConfirm entry mInf.hcpMin="+mInf.hcpMin);
		
		if (isFourthSuitForcing(newbid)){return;}
		
		int newbidLevel = newbid.mBidLevel;
		int newbidSuit = newbid.mBidSuit;

		// After an Ogust reply at the three level, or after partner's splinter, no inference is
		// drawn.
		if (partnerStatus==statusType.ogustResponse && newbidLevel==3){
			return;
		}
		if (partnerStatus==statusType.splinter){
			return;
		}

		// Support is set so the pair holds seven: if partner showed five, this hand is credited
		// with two.
		if (PartnerHasBidSuit(newbidSuit)){
			mInf.suitCountsMin[newbidSuit] = 7-partnerInf.suitCountsMin[newbidSuit];
			mInf.fitSuit = newbidSuit;
			return;
		}

		// This hand doubled for takeout and is bidding again over partner's response: a suit shows
		// six cards, 16 and LTC 6.
		if (partnerStatus==statusType.takeoutDoubleResponse && newbid.IsNormalNonPass()){
			if (newbid.IsNormalNonPass() && newbidSuit<4){
				mInf.suitCountsMin[newbidSuit] = 6;
			}
			mInf.hcpMin = 16;
			mInf.ltc=6;
			return;
		}

		if (newbid.IsNormalNonPass() && newbidSuit!=4){
			if (mInf.fitSuit!= -1){
				mInf.ltc = 18-partnerInf.ltc-newbidLevel;
			}
			// A preference is capped at the larger of the floor and 8, and shows at least two
			// cards; it becomes the fit when partner has shown five or more.
			if (PreferenceBid(newbid)){
				Log.d(TAG,"Preference bid: reduce max HCP inference for Preference bid");
				mInf.hcpMax=Math.max(mInf.hcpMin, 8);

				// a natural preference bid puts a small limit on length in this suit
				mInf.suitCountsMin[newbidSuit]=Math.max(2,mInf.suitCountsMin[newbidSuit]);
				if (partnerInf.suitCountsMin[newbidSuit]+2>=7){
					mInf.fitSuit=newbidSuit;
					Log.i(TAG, "PreferenceBid: mInf.fitSuit="+mInf.fitSuit+"mInf.hcpMin="+mInf.hcpMin);
				}
			} else if (newbidSuit>=0 && newbidSuit<4){
				Log.d(TAG, "Not a preference bid");
				
				// a non-preference bid puts a larger limit on length in this suit
				boolean takeoutfollowup = 
					(bidIndex >=4 && bids.get(bidIndex-4).Status==statusType.takeoutDouble);
				// A new suit shows three cards in a game-forcing 2-over-1 auction after the first
				// round, five after this hand's own takeout double, and four otherwise, but always
				// one more than already shown.
				int AdjLength = 
					gameForcing2over1 && bidIndex>3 ? 
							3 :
								takeoutfollowup ? 5 : 4;
				mInf.suitCountsMin[newbidSuit]=Math.max(AdjLength,mInf.suitCountsMin[newbidSuit]+1);
				// As the bid could be a jump, lower limit must be raised by at least two.
				if (newbid.mBidLevel > 1){
					mInf.hcpMin+=2;
				}
				if (SuitFit(newbidSuit)){
					mInf.fitSuit=newbidSuit;
					Log.i(TAG, "not a PreferenceBid: mInf.fitSuit="+mInf.fitSuit+" mInf.hcpMin="+mInf.hcpMin);
				}
			}
		}
		// A double takes a floor of 8 and skips the level-based point totals.
		if (newbid.Is(0, 0, BiddingBox.specialType.DOUBLE)){
			mInf.hcpMin=Math.max(mInf.hcpMin, 8);
			newbid.Status = statusType.catchall;
			Log.d(TAG, "CatchallConfirm early exit");
			return;
		}
		int hcpmin, hcpmax;
		hcpmin = mInf.hcpMin;
		hcpmax = mInf.hcpMax;
		Log.d(TAG, "assumed hcp: "+Integer.toString(hcpmin)+" to "+Integer.toString(hcpmax));
	
	//	assume normal suit bid or NT and work out a minimum hcp for the level bid
		if (newbid.mBidSuit==4){
			// For NT, partner's floor is counted as at least 5. For example, partner 12 gives a
			// floor of 20-12 = 8 for 1NT.
			int theirHCP = Math.max(5, partnerInf.hcpMin);
			switch (newbid.mBidLevel){
			case 1:
				hcpmin = 20-theirHCP;
				break;
			case 2:
				hcpmin = 23-theirHCP;
				break;
			case 3:
				hcpmin = 25-theirHCP;
				break;
			}
			
		} else {
			if (PreferenceBid(newbid)){
				// no further inference for a preference bid
			} else {
				// For a new suit, LTC is at most 10 minus the level, and partner's floor is
				// counted as at least 7. For example, partner 12 and a two-level suit give 20-12 =
				// 8.
				mInf.ltc = Math.min(10-newbidLevel, mInf.ltc);
				int theirHCP = Math.max(partnerInf.hcpMin, 7);
				switch (newbidLevel){
				case 1:
					hcpmin = 16-theirHCP;
					break;
				case 2:
					hcpmin = 20-theirHCP;
					break;
				case 3:
					hcpmin = 23-theirHCP;
					break;
				case 4:
					hcpmin = 26-theirHCP;
					break;
				case 5:
					hcpmin = 28-theirHCP;
					break;
				}
			Log.d(TAG, "suit bid but not preference bid: hcp "+Integer.toString(hcpmin)+" to "+Integer.toString(hcpmax));
			}
		}

		// whatever we put in after this preserves an existing inference
		mInf.hcpMin=
				Math.max(Math.min(hcpmin,mInf.hcpMax),mInf.hcpMin);
		mInf.hcpMax=
				Math.max(mInf.hcpMin,Math.max(Math.min(hcpmin,mInf.hcpMax),mInf.hcpMax));
		newbid.Status = statusType.catchall;
		
		Log.d(TAG, "CatchallConfirm exit");
	}
	
	/**
	 * Reports a fit when partner's shown minimum in the suit plus this hand's actual count exceeds
	 * seven.
	 */
	private boolean SuitFit(int suit){
		if (suit<0){
			return false;
		}
		if (suit==4){
			return false;
		}
		// Example: partner has shown five and this hand holds three, so 8 > 7 and there is a fit.
		if (partnerInf.suitCountsMin[suit]+hand.SuitCount(suit) > 7) {
			Log.d(TAG, String.format("SuitFit finds fit for %s partner %d, me %d",
					C.suitChar(suit),partnerInf.suitCountsMin[suit], hand.SuitCount(suit)));
			return true;
		}
		return false;
	}
	
	private boolean PreferenceBid(BidView bidAct) {
		int newbidSuit = bidAct.mBidSuit;
		// Needs at least six calls so that bidIndex-6 exists. Any earlier oneSuit call by this
		// hand rules out a preference.
		if (bidIndex < 6){
			return false;
		}
		for (int i=bidIndex-4;i>=0;i-=4){
			if (bids.get(i).Status == statusType.oneSuit){
				return false;
			}
		}
		// a preference is for a suit bid earlier by partner or by me
		return ((bids.get(bidIndex - 2).IsNormalNonPass()) && (bids
				.get(bidIndex - 2).mBidSuit == newbidSuit))
				|| ((bids.get(bidIndex - 6).IsNormalNonPass()) && (bids
						.get(bidIndex - 6).mBidSuit == newbidSuit));
	}
	
	private boolean IsRepeatedSuit(BidView bidAct, int mybidindex){
		if (mybidindex < 4){
			return false;
		}
		// bidIndex-4 is this hand's own previous call.
		if (bids.get(mybidindex - 4).mBidSuit == bidAct.mBidSuit) {
			Log.i(TAG, "repeated suit bid mInf.hcpMin="+mInf.hcpMin);
			return true;
		}
		return false;
	}
	
	private boolean IsReverse(BidView bidAct, int mybidindex){
		if (mybidindex < 4){
			return false;
		}
		if (bidAct.OverTheBarrier(bids.get(mybidindex - 4))) {
			Log.i(TAG, "reverse bidmInf.hcpMin="+mInf.hcpMin);
			return true;
		}
		return false;
	}
	
	private boolean IsJumpShift(BidView bidAct, int mybidindex){
		
		if (PartnerHasBidSuit(bidAct.mBidSuit)){
			return false;
		}
		if (mybidindex < 4){
			return false;
		}
		int gap;
		BidView myLastBid = bids.get(mybidindex - 4);
		// Example: 1S (8) then 3C (15) gives a gap of 7 in a lower suit, a jump shift. 2C gives 2,
		// and a jump into a higher suit is not counted.
		gap = bidAct.mBidLevel * 5 + bidAct.mBidSuit
				- (myLastBid.mBidLevel * 5 + myLastBid.mBidSuit);
		Log.i(TAG, "gap=" + Integer.toString(gap));
		if (gap > 5 && bidAct.mBidSuit < myLastBid.mBidSuit) {
			Log.i(TAG, "jump shift bid");
			return true;
		}
		return false;
	}
	
	boolean Overcalling(BidView bidAct) {

		// True once someone has opened while neither this seat nor its partner has made a non-pass
		// call.
		if (biddingOpened && !biddingStarted[bidIndex % 4]
				&& !biddingStarted[(bidIndex + 2) % 4]) {
			Log.d(TAG, "Overcalling returns true");
			return true;
		} else {
			Log.d(TAG, "Overcalling returns false");
			return false;
		}
	}

	/**
	 * Looks at partner's calls, every four places back from bidIndex-2. A natural call in the suit
	 * counts; a conventional one does not.
	 */
	private static boolean PartnerHasBidSuit(int bidSuit){
		// NT never counts as a suit partner has bid.
		if (bidSuit == 4) {
			return false;
		}
		for (int i = bidIndex - 2; i >= 0; i -= 4) {
			if (bids.get(i).mBidSuit == bidSuit) {
				if ((bids.get(i).IsNormalNonPass())&&(!IsConventional(bids.get(i).Status))) {
					Log.i(TAG, "PartnerHasBidSuit: bidind = " + Integer.toString(i)
							+ " suit bid = " + C.suitChar(bids.get(i).mBidSuit) +" mInf.hcpMin="+mInf.hcpMin);
					return true;
				}
			}
		}
		return false;

	}

	
	private boolean ConfirmASPTRO(BidView bidAct) {
		Log.d(TAG, "check for ASPTRO case bid "+bidAct.ToString());
		
		BidView openedBid = rhoBid.IsPass() ? lhoBid: rhoBid;

		// Applies only over the opponents' 1NT, at the two level, as this side's first non-pass
		// call.
		if (!C.Prefs.ASPTRO ||
				openedBid.Status != statusType.oneNT || bidAct.mBidLevel!=2 || bidIndex>1 && !partnerBid.IsPass()){
			return false;
		}

		// 2C shows four hearts, 2D four spades and 2NT both minors with five each; any other suit
		// is not ASPTRO.
		if (bidAct.mBidSuit==0){
			mInf.suitCountsMin[2]=4;
		} else if (bidAct.mBidSuit==1){
			mInf.suitCountsMin[3]=4;
		} else if (bidAct.mBidSuit==4){
			mInf.suitCountsMin[0]=5;
			mInf.suitCountsMin[1]=5;
		} else {
			return false;
		}
		// 2C and 2D are artificial, so the length the overcall row put on the minor bid is cleared.
		if (bidAct.mBidSuit!=4){
			mInf.suitCountsMin[0]=0;
			mInf.suitCountsMin[1]=0;
		}
		mInf.hcpMin = 10;
		mInf.ltc=7;
		bidAct.Status = statusType.asptro;
		bidAct.alertable=true;
		return true;
	}
	
	private boolean ConfirmELH(BidView bidAct) {
		Log.d(TAG, "check for elh case bid "+bidAct.ToString());
		
		BidView openedBid = rhoBid.IsPass() ? lhoBid : rhoBid;

		// Needs the opponents' one-level suit opening and a first call for this side; 2NT, 3C or
		// two of their suit selects the case.
		if (!C.Prefs.ELH || 
				(bidIndex>1 && !partnerBid.IsPass()) ||
				openedBid.mBidLevel!=1){return false;}
		int openedSuit=openedBid.mBidSuit;
			if (openedSuit==4){return false;}
		Log.d(TAG, "openedSuit "+C.suitChar(openedSuit)+" ocalledBid "+openedBid.ToString()+" lhoBid "+
				(lhoBid==null?"null":lhoBid.ToString())+" rhoBid "+rhoBid.ToString());
		int bidcase=-1;
		// check all the bid cases in turn looking for a match
		if (bidAct.Is(2, 4)){
			bidcase = elh_L;
		} else if (bidAct.Is(3, 0)){
			bidcase = elh_H;
		} else if (bidAct.Is(2,openedSuit)){
			bidcase = elh_E;
		}
		if (bidcase==-1){
			return false;
		}
		if (bidcase!=-1){
			Log.d(TAG, "found elh bid case "+Integer.toString(bidcase));
		} else {
			return true;
		}
		int bidSuit1,bidSuit2;
		// The first of the 12 rows for the opened suit and case gives the two shown suits with
		// five cards each, 10-15 and LTC 7. If no row matches, true is still returned with mInf
		// unchanged.
		for (int i=0;i<12;i++){
			if (elhOptions[i][0]==openedSuit && elhOptions[i][3]==bidcase){
				bidAct.Status=elhStatus[bidcase];
				bidSuit1=elhOptions[i][1];
				bidSuit2=elhOptions[i][2];
				mInf.suitCountsMin[bidSuit1]=5;
				mInf.suitCountsMin[bidSuit2]=5;
				if (bidAct.mBidSuit!=4){
					mInf.suitCountsMin[bidAct.mBidSuit]=0;
					mInf.suitCountsMax[bidAct.mBidSuit]=13;
				}
				mInf.hcpMin=10;
				mInf.hcpMax=15;
				mInf.ltc=7;
				Log.d(TAG, "ConfirmELH tatus "+bidAct.Status.toString()+" to "+bidAct.Status.toString());
				bidAct.alertable=true;
				break;
			}
		}
		
		return true;
	}

	/**
	 * Builds a text line: the first letter of the first caller's direction, then each call in
	 * order, with " -" for a pass.
	 */
	static String BiddingSequence() {
		int i, ct = bids.size();
		String output = "";
		BidView bid;
		for (i = 0; i < ct; i++) {
			bid = bids.get(i);
			if (i == 0) {
				output+=C.dirText(bid.getMyNSEWDirection()).charAt(0)+" ";
			}
			if (bid.IsPass()) {
				output+=" -";
			} else {
				output+=" "+bid.ToString();
			}
		}
		return output;
	}

}
