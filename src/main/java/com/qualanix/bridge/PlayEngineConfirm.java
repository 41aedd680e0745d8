package com.qualanix.bridge;

/**
 * Play counterpart of BidEngineConfirm. InferredData keeps a PlayType per hand and resets it to
 * NOTPLAYEDYET at the start of each trick.
 */
public class PlayEngineConfirm {

	/**
	 * NOTPLAYEDYET is the only value: the state each hand holds at a trick's start.
	 */
	enum PlayType {
		NOTPLAYEDYET
	}
}
