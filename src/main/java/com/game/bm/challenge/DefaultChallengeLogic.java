/*
 * Base challenge logic that holds the bot and spots claims of more cards than can exist. A claim
 * is checked against 8 minus the bot's getM_nCardsAtStRound, and against the opponent's allowance
 * after the other players' averages.
 */
package com.game.bm.challenge;

import com.game.bm.player.GamePlayerBot;
import com.game.bm.round.RoundInfoForPlayer;
import com.game.bm.utils.GameConstants;

public class DefaultChallengeLogic {
	protected GamePlayerBot mGamePlayer;
	
	public DefaultChallengeLogic(GamePlayerBot pGamePlayer) {
		mGamePlayer = pGamePlayer;
	}

	/**
	 * @return true if there is an obvious false play. False otherwise
	 */
	protected boolean isObvFalsePlay(int againstPlayerIndex,
			int pNumOfCards, RoundInfoForPlayer pRoundInfoForPlayer) {
		// Assumed false until both checks pass. Example: with 3 held at round start, 5 remain, so
		// a claim of 6 is obviously false; a claim of 4 with an allowance of 2 is too, since 4
		// exceeds 2+1.
		boolean obviousFalse = true;
		int totalRemainingCards = 8 - mGamePlayer.getM_nCardsAtStRound();
		if(pNumOfCards <= totalRemainingCards) {
			int pAllowedCards = getAvgAllowedNumCardsforGivenPlayer(againstPlayerIndex, pRoundInfoForPlayer) + 1;
			if(pNumOfCards <= pAllowedCards) {
				obviousFalse = false;
			}
		}
		return obviousFalse;
	}
	
	// Cards left for the given player once the others' average plays are taken out, never below 0
	int getAvgAllowedNumCardsforGivenPlayer(int againstPlayerIndex,
			RoundInfoForPlayer pRoundInfoForPlayer) {
		int sumOfAvgCardsPlayed = 0;
		for(int itr = 1 ; itr <= GameConstants.NUM_OF_PLAYERS; itr++) {
			if(itr != againstPlayerIndex) {
				if(mGamePlayer.getPlayerIndex() == itr) {
					sumOfAvgCardsPlayed += mGamePlayer.getM_nCardsAtStRound();
				}
				else {
					sumOfAvgCardsPlayed += pRoundInfoForPlayer.getAvgNumOfCardsByPlayer(itr);
				}
			}
		}
		int allowedCards = 8 - sumOfAvgCardsPlayed;
		if(allowedCards < 0) {
			allowedCards = 0;
		}
		return allowedCards;
	}
}
