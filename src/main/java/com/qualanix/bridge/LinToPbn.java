package com.qualanix.bridge;

import java.util.HashMap;

public class LinToPbn {
    private static final String TAG = "LinToPbnConverter: ";

    static int mIntDealer;
    static int mBrijDealerDir;
    static char mDealer = ' ';

    StringBuilder strPbn;

    String dealSuits = "SHDC-";

    // map lin code to action
    enum CodeAction {
        BOARDNAME,
        TITLE1,
        RESULT,
        PLAYERNAMES,
        BOARDNO,
        DEALCARDS,
        ENDHANDS,
        VULNERABILITY,
        OPENBID,
        CLOSEDBID,
        END,
        PLAY,
        MADETRICKS,
        COMMENT1,
        COMMENT2
    };

    private static final String closePBNLine = "\"]";

    /**
     * Order must match CodeAction exactly: the index of a matching code is used as the ordinal
     * into CodeAction.values().
     */
    String[] codeArray = {
            "ah",
            "vg",
            "rs",
            "pn",
            "qx",
            "md",
            "rh",
            "sv",
            "ob",
            "mb",
            "pg",
            "pc",
            "mc",
            "at",
            "nt"
    };

    public String Convert(String sourceStr) {

        String Contract;
        String Declarer;
        String strBoardName;
        int declarerDir = 0;
        HashMap<String, Integer> firstBidders = new HashMap<>(); // side and strain -> first to bid it

        Log.i(TAG, "Convert: " + sourceStr.substring(0, Math.min(500, sourceStr.length())));

        // Output always opens with the PBN header line; each later tag starts with a newline, so
        // the header needs its own trailing newline.
        strPbn = new StringBuilder(500); // save results string
        strPbn.append("% PBN 2.0\n");

        // the String[] splits the sourceStr at each occurrence of the | character
        String[] linAction = sourceStr.split("\\|");

        if (linAction[0].length() > 3) {
            if (linAction[0].charAt(2) != '|') {
                Log.i(TAG, "Convert getting rid of html rubbish at the start");
                // Keeps only the last two characters of the first field, on the basis that the
                // first code sits at its end, e.g. "<html>...pn" becomes "pn".
                linAction[0] = linAction[0].substring(linAction[0].length() - 2, linAction[0].length()); // truncate
                // html junk
                // at start
            }
        }

        Contract = "?";
        Declarer = "?";
        String ContractSmd = "";
        strBoardName = "";
        int bids = 0;
        int plays = 0;
        boolean boardFound = false; // set once a board number or board name has been seen
        CodeAction prevRecognisedAction = null;

        // loop through the actions
        for (int j = 0; j < linAction.length; j++) {
            // eliminate spaces
            linAction[j] = linAction[j].replaceAll("\\s", "");

            // only two-letter entries are action codes
            if (linAction[j].length() != 2) {
                continue;
            }

            CodeAction currentAction = null;
            String payload = "Unknown";

            if (j < linAction.length - 1) { // a code at the very end has no value
                for (int k = 0; k < codeArray.length; k++) {
                    if (linAction[j].equalsIgnoreCase(codeArray[k])) {
                        // The value of a code is always the next field, so a code that is the last
                        // field never matches.
                        payload = linAction[j + 1];
                        // get the action which matches the code
                        currentAction = CodeAction.values()[k];

                        if (currentAction == CodeAction.BOARDNAME) {
                            // if you have BOARD NAME you usually have it twice
                            if (j + 2 < linAction.length - 1) {
                                // A repeated board-name code straight after the first one is
                                // merged: "ah|Board|ah|1|" gives payload "Board 1" and skips both
                                // extra fields.
                                if (linAction[j + 2].replaceAll("\\s", "").equalsIgnoreCase(codeArray[k])) {
                                    payload = payload + " " + linAction[j + 3];
                                    j += 2;
                                }
                            }
                        }
                        break;
                    } // entry matches code
                }
            } // at least one entry left

            if (currentAction != null) {
                // inhibit newline characters; we make it all one line, except for comments
                if (currentAction != CodeAction.COMMENT1 && currentAction != CodeAction.COMMENT2) {
                    payload = payload.replace("\n", "").replace("\r", "");
                }

                switch (currentAction) {
                    case TITLE1:

                        strPbn.append("\n[Event \"" + payload + "\"]");
                        break;

                    case RESULT:
                        strPbn.append("\n[SessionResults \"" + payload + "\"]");
                        break;

                    case BOARDNAME:
                        strPbn.append("\n% Title " + payload);
                        // if no board has been found yet, use the board name as the board
                        if (!boardFound) {
                            strPbn.append("\n[Board \"" + payload + "\"]");
                            Log.i(TAG, "Board found*: " + payload);
                            // Clearing the payload stops DEALCARDS from writing a second Board tag
                            // for the same name.
                            payload = "";
                        }

                        strBoardName = payload;
                        boardFound = true;
                        break;
                    case PLAYERNAMES:
                        strPbn.append("\n% PlayerNames: " + payload + "\n");
                        break;

                    case COMMENT1:
                        strPbn.append("\n% Comment1: " + payload);
                        break;

                    case COMMENT2:
                        strPbn.append("\n% Comment2: " + payload);
                        break;

                    case BOARDNO:
                        strPbn.append("\n[Board \"" + payload + "\"]");
                        Log.i(TAG, "Board found: " + payload);
                        strBoardName = "";
                        boardFound = true;
                        break;

                    case DEALCARDS:
                        // A board name saved without a Board tag is written as the board before
                        // the deal; a board number clears it so only one Board tag appears.
                        if (!strBoardName.equals("")) {
                            strPbn.append("\n[Board \"" + strBoardName + "\"]");
                        }

                        strPbn.append("\n" + DealerHands(payload));
                        // start a new hand
                        strBoardName = "";
                        bids = 0;
                        plays = 0;
                        break;

                    case ENDHANDS:
                        break;

                    case VULNERABILITY:
                        strPbn.append("\n[Vulnerable \"" + Vuln(payload) + "\"]");
                        break;

                    case OPENBID: // payload contains value of code
                    case CLOSEDBID:
                        if (bids == 0) {
                            // The auction starts with the dealer letter set by the most recent
                            // DealerHands call, so a deal must be read before its bids.
                            strPbn.append("\n[Auction \"" + mDealer + "\"]\n");
                            Contract = "";
                            ContractSmd = "";
                            firstBidders.clear();
                        }

                        bids++;
                        // new line after each round of bids, or after a comment
                        if (bids != 1 && ((bids % 4 == 1) || prevRecognisedAction == CodeAction.COMMENT1
                                || prevRecognisedAction == CodeAction.COMMENT2)) {
                            strPbn.append("\n");
                        }
                        strPbn.append(payload + " ");

                        // An empty bid field throws here, since charAt(0) needs at least one
                        // character.
                        char initialChar = payload.charAt(0);
                        if (Character.isDigit(initialChar)) {
                            // LIN dealer is 1 to 4 starting at South; adding one and taking mod 4
                            // gives the direction index, e.g. dealer 4 (East) gives 1.
                            mBrijDealerDir = (mIntDealer + 1) % 4;
                            // the player who made this bid; declarer is the first of that side to name the strain
                            int bidder = (mBrijDealerDir + ((bids - 1) % 4)) % 4;
                            String sideStrain = bidder % 2 + (payload + " ").substring(1, 2).toUpperCase();
                            firstBidders.putIfAbsent(sideStrain, bidder);
                            declarerDir = firstBidders.get(sideStrain);
                            Declarer = C.dirText(declarerDir);

                            // A new suit bid cancels any earlier double or redouble.
                            ContractSmd = "";
                            Contract = payload;
                        }
                        char initial = Character.toLowerCase(initialChar);
                        if (initial == 'x' || initial == 'd' || initial == '*') {
                            ContractSmd = "*";
                        }
                        if (initial == 'r') {
                            ContractSmd = "**";
                        }
                        break;
                    case END:
                        if (bids == 0) {
                            break;
                        }
                        // only write the contract here if cards were played
                        if (!Contract.equals("") && (Contract.length() >= 2) && plays != 0) {
                            strPbn.append("\n[Contract \"" + Contract + ContractSmd + "\"]");
                            strPbn.append("\n[Declarer \"" + Declarer + "\"]");
                            strPbn.append("\n[Play \"" + C.dirText((declarerDir + 1) % 4) + "\"]\n"); // opening leader
                            Contract = "";
                        }
                        break;
                    case PLAY:
                        // the contract goes in before the first card played
                        if (plays == 0 && Contract.length() > 1) {
                            strPbn.append("\n[Contract \"" + Contract + ContractSmd + "\"]");
                            strPbn.append("\n[Declarer \"" + Declarer + "\"]");
                            strPbn.append("\n[Play \"" + C.dirText((declarerDir + 1) % 4) + "\"]\n"); // opening leader
                            Contract = "";
                        }

                        plays++;
                        // new line after each trick, or after a comment
                        if (plays != 1 && ((plays % 4 == 1) || prevRecognisedAction == CodeAction.COMMENT1
                                || prevRecognisedAction == CodeAction.COMMENT2)) {
                            strPbn.append("\n");
                        }
                        strPbn.append(payload + " ");
                        break;

                    case MADETRICKS:
                        strPbn.append("\n[MadeTricks \"" + payload + "\"]");
                        break;

                    default:
                        Log.i(TAG, "default for unprocessed action code: no action taken");
                        currentAction = null;
                        break;
                } // switch

                // END is not remembered, so a comment before it still forces the next line break.
                if (currentAction != null && currentAction != CodeAction.END) {
                    // we found something to process and want to remember it
                    prevRecognisedAction = currentAction; // remember last action found
                }
            }
        } // j loop


        Log.i(TAG, "strPbn returned " + strPbn.toString().substring(0, Math.min(200,  strPbn.length())));
        return strPbn.toString();
    } // Convert

    private String Vuln(String linVulerable) {
        String vuln;

        Log.i(TAG, "vuln=" + linVulerable + "|");
        // Only the first letter counts; an empty value throws, and any unknown letter gives
        // "None".
        switch (Character.toLowerCase(linVulerable.charAt(0))) {
            case 'n':
                vuln = "NS";
                break;
            case 'e':
                vuln = "EW";
                break;
            case 'b':
                vuln = "All";
                break;
            default:
                vuln = "None";
        }
        return vuln;
    }

    // we want to make the deal PBN hands look like this
    // [Deal "E:KJ765.KJ6.K3.8 A9832.AT.9.KQ92 QT4.Q732.T76.A63 .985.AQJ8542.JT75"]

    private Object DealerHands(String strAction) {	
    	Log.d(TAG, "DealerHands strAction=" + strAction);
    	StringBuilder[] strHandPbn;		// hands in LIN order, starting with South
    	StringBuilder strBoardPbn;
    	boolean[][] CardDealt;		// true if this card is in one of the given hands, by suit and denomination
    	int i;
    	int position;
    	int HandNo;

    	CardDealt = new boolean[4][13]; {
    		for (i = 0; i < 4; i++) {
    			for (int j = 0; j < 13; j++) {
    				CardDealt[i][j] = false;
    			}
    		}
    	}
    	strBoardPbn = new StringBuilder();
    	strBoardPbn.append("[Deal \"");
    	strHandPbn = new StringBuilder[4];
    	for(HandNo = 0; HandNo < 4; HandNo++) {
    		strHandPbn[HandNo] = new StringBuilder();
    	}
    	// The first character is the dealer digit 1 to 4; any other value leaves the previous
    	// dealer letter in place.
    	mIntDealer = strAction.charAt(0)-'0';
    	switch(mIntDealer) {
		case 1: mDealer = 'S';	break;
		case 2: mDealer = 'W';	break;
		case 3: mDealer = 'N';	break;
		case 4: mDealer = 'E';	break;
		default: Log.e(TAG, "BoardDealerHands: Invalid direction"); break;
			}

    	strBoardPbn = strBoardPbn.append(mDealer + ":");

    	// Position 0 holds the dealer digit, so hand text starts at index 1.
    	position = 1;		// after dealer
    	for(HandNo=0;HandNo<4;HandNo++) {
    		Log.i(TAG, "do hand " + Integer.toString(HandNo));
    		int SuitNo = 0;		// 0 spades, 3 clubs
    		// Fewer than three characters left cannot hold a hand, so the remaining hands are
    		// built afterwards.
    		if((strAction.length()-position)<3) {
    			// presume we will need to make it up later
    			Log.i(TAG, "DealerHands: no more hands");
    			break;
    		}
    		for(int nextSuit = 0; nextSuit<4 && position<strAction.length(); nextSuit = SuitNo+1) {	// 0 spades, 3 clubs
    			SuitNo = nextSuit;
    			// fill in empty suits up to the suit letter found
    			for(; nextSuit<4 && strAction.charAt(position) != dealSuits.charAt(nextSuit); nextSuit++) {
    				if(nextSuit==3) {
    					Log.e(TAG, "DealerHands wrong suit: " + strAction.charAt(position) + " Reqd " + dealSuits.charAt(SuitNo));
    				} else {
    					Log.d(TAG, "fill for empty suit " + dealSuits.charAt(nextSuit));
    					strHandPbn[HandNo].append(".");
    					SuitNo++;
    				}
    			}
    			position++;
    			
    			// read the cards of this suit
    			int cardPos = position;
    			// The loop reads one character per pass; each branch that does not continue ends
    			// it, so the outer loop reads the next suit letter.
    			while(cardPos<position + 17) {
    				if(cardPos!=strAction.length()) {
    					char ch = strAction.charAt(cardPos);
    					if(ch!=',') {
    						int suit4toN1 = -1;	// S= 3, C= 0
    						switch(ch) {
    						case 'S': suit4toN1 = 3;	break;
    						case 'H': suit4toN1 = 2;	break;
    						case 'D': suit4toN1 = 1;	break;
    						case 'C': suit4toN1 = 0;	break;
    						}
    						if(suit4toN1 < 0) {
    							// standard card code, so add it
    							strHandPbn[HandNo].append(ch);
    							int cardNo0to12 = cardNoFromText(ch);
    							if(cardNo0to12>12) {
    								Log.e(TAG, "DealerHands card denom " + Integer.toString(cardNo0to12) + " too high");
    							} else {
    								// SuitNo counts from spades (0) as the LIN file lists them; CardDealt has spades as 3
    								CardDealt[3-SuitNo][cardNo0to12]=true;
    							}
    							cardPos++;
    							continue;
    						}
    						// next suit letter: end this suit and leave the letter to be read
    						strHandPbn[HandNo].append(".");
    					} else {
    						// hand separator: the suits not reached are void, and the hand ends
    						for (; SuitNo < 3; SuitNo++)
    							strHandPbn[HandNo].append(".");
    						strHandPbn[HandNo].append(" ");	// signal to pbn to separate hands
    						cardPos++;
    					}
    				} else {
    					cardPos++;
    				}
    				position = cardPos;
    				break;
    			}
    		}
    		if(strHandPbn[HandNo].length()>0 && strHandPbn[HandNo].charAt(strHandPbn[HandNo].length()-1) != ' ') {
    			// the hand ended the deal: the suits not reached are void
    			for (; SuitNo < 3; SuitNo++)
    				strHandPbn[HandNo].append(".");
    			strHandPbn[HandNo] = strHandPbn[HandNo].append(" ");
    		}
    		Log.d(TAG, "hand "  + Integer.toString(HandNo)  + "=" + strHandPbn[HandNo].toString());
    		// at end we get here even if we have broken loop because run out of code
    	}
    	Log.d(TAG, "end of given hands, hand=" + Integer.toString(HandNo));

    	// Missing hands are filled only into slot 3, taking every card not yet seen, highest first
    	// from spades to clubs; this gives a full deal only when three hands were read.
    	if(HandNo < 4) {
    		// have not built all, so build the last hand from the remaining cards
    		int SuitNo;
    		if(HandNo<2)
    			Log.e(TAG, "not enough hands!");
       		Log.d(TAG, "make up the missing hand");
       		for(SuitNo=3;SuitNo>=0;--SuitNo) {
    			for(int cardNo=12;cardNo>=0;--cardNo) {
    				if(!CardDealt[SuitNo][cardNo]) {
    					Log.d(TAG, "adding extra hand suit/denom " + C.suitLetter(SuitNo) + C.StrDenom(cardNo,true));
    					strHandPbn[3].append(StrDenom(cardNo,true));
    				}
    			}
    			// put "." between suits
    			if(SuitNo!=0) {
    				strHandPbn[3].append(".");
    			}
    		}
    		strHandPbn[3].append(" ");
    	}
    	// now build the deal, starting with the dealer's hand
    	for(i=0;i<4;i++) {
    		// Hands are stored from South in LIN order; the offset rotates output to start at the
    		// dealer, e.g. dealer 2 (West) takes index 1 first.
    		strBoardPbn.append(strHandPbn[(i + mIntDealer + 3) % 4]);
    	}
    	Log.i(TAG, "DealerHands returns PBN:" + strBoardPbn.toString() + closePBNLine);
    	return strBoardPbn.toString() + closePBNLine;
    }

    static int cardNoFromText(char ch) {
    	switch(ch) {
    	case 'A': return 12;
    	case 'K': return 11;
    	case 'Q': return 10;
    	case 'J': return 9;
    	case 'T': return 8;
    	// Any character above '9' that is not an honour letter is logged and counted as a 2 (index
    	// 0).
    	default: if(ch -'2' > 7) {
    		Log.e(TAG, "Invalid card code:" + ch);
    		ch = '2';
    	}
    	return ch-'2';
    	}
    }

    static String StrDenom (int Denom, boolean t10) {
    	// With t10 set, ten is "T"; otherwise it comes out as "10" from Denom+2.
    	if(t10 && (Denom == 8))
    		return "T";
    	switch(Denom) {
    	case 0: return "2";
    	case 9: return "J";
    	case 10: return "Q";
    	case 11: return "K";
    	case 12: return "A";
    	}
    	return Integer.toString(Denom+2);
    }

}
