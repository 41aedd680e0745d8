/*
 * Describes one suit's layout for a test case: cardShape marks each card as M, P or O, and denoms
 * gives the denomination at the same positions; the constructor derives the per-letter counts and
 * the expected number of rounds from them.
 */
package com.qualanix.bridge;

class CardShape {
	String cardShape = "";
	String denoms = "";
	boolean lhoVoid = false;
	boolean rhoVoid = false;
	String testCase = "";
	int expectedRounds;
	int myCardCount;
	int ptnrCardCount;
	int oppoCardCount;
	boolean oneOppoVoid;
	
	CardShape(String cardShape, String denoms, boolean lhoVoid, boolean rhoVoid, String testCase)
	{
		expectedRounds = (oppoCardCount + 1) / 2;
		this.cardShape = cardShape;
		this.lhoVoid = lhoVoid;
		this.rhoVoid = rhoVoid;
		this.denoms = denoms;
		this.testCase = testCase;
		myCardCount = MyCardCount();
		ptnrCardCount = PtnrCardCount();
		oppoCardCount = OppoCardCount();
		oneOppoVoid = lhoVoid || rhoVoid;
		// Without a void opponent the count is halved, rounding up, so 3 opponent cards give 2
		// rounds; with a void it stays 3.
		int rounds = oppoCardCount;
		if (!oneOppoVoid)
			rounds = ((rounds + 1) / 2);
		expectedRounds = rounds;
	}
	
	char GetDenom(int round)
	{   		
		char denom = 'X';
		
		// Rounds outside denoms return 'X'.
		if (round < denoms.length() && round >= 0)
			denom = denoms.charAt(round);    
		return denom;
	}
    
	char GetMyTop( ) {
		char denom = 'X';
		// The first M's position in cardShape indexes denoms, so denoms must be at least that
		// long.
		int myCardIdx = cardShape.indexOf('M');
		if (myCardIdx >= 0)
			denom = denoms.charAt(myCardIdx);   
		return denom;
	}
	
	int MyCardCount( ) {
		// Counts by the length lost on removal: "MPOO" without M has 3 characters, giving 1.
		return cardShape.length() - cardShape.replace("M", "").length();
	}

	int PtnrCardCount( ) {
		return cardShape.length() - cardShape.replace("P", "").length();
	}

	int OppoCardCount( ) {
		return cardShape.length() - cardShape.replace("O", "").length();
	}

	String ToString( int round ) {
		return "cardShape, round " + Integer.toString(round) + ": " + cardShape + " denoms:" + denoms + ":\n            " +
				testCase;
	}
}
