/*
 * Holds one regex pattern with its explanation, lead type and base priority, and formats them as
 * an indexed line for display.
 */
package com.qualanix.bridge;

public class MatchPattern {
	LeadType leadType;
	String regexPattern;
	String explain;
	int basePriority;
	
	MatchPattern(String p, String e, LeadType lt, int bp) {
		leadType = lt;
		regexPattern = p;
		explain = e;
		basePriority = bp;
	}
	String ToString(int index) {
		return " regex " + Integer.toString(index) + ": " + regexPattern
				+ " \n     playType " + leadType.toString() + " P="  + Integer.toString(basePriority)
				+ ", " + explain;
	}
}
