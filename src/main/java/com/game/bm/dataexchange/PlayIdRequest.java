/*
 * A PlayRequest with an added play id, which comes first in the constructor while the rest pass
 * straight through.
 */
package com.game.bm.dataexchange;

import com.game.bm.utils.Card;

public class PlayIdRequest extends PlayRequest {
	private int mPlayId;
	
	public PlayIdRequest(int playId, int playerIndex, Card.Rank rank, int totalRoundCards) {
		super(playerIndex, rank, totalRoundCards);
		mPlayId = playId;		
	}

	public int getPlayId() {
		return mPlayId;
	}
}
