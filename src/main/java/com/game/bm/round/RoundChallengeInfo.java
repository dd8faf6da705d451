/*
 * Holds the result of one challenge in a round: the player indexes of the challenger, the
 * challenged player, the winner and the loser, plus the rank and number of cards recorded for the
 * play. It is a plain mutable holder; RoundInfo keeps one per round, and
 * StrategyManager.populatePattern only tests whether one was passed.
 */
package com.game.bm.round;

import com.game.bm.utils.Card;

public class RoundChallengeInfo {

	/**
	 * The four player indexes are boxed Integers, so each may be null, and the getters hand back
	 * whatever was stored.
	 */
	private Integer ChallengerPI;
	private Integer ChallengeAgainstPI;
	private Integer ChallengeWinnerPI;
	private Integer ChallengeLoser;
	private Card.Rank RankPlayed;
	private int numOfCardsPlayed;
	
	/**
	 * Arguments follow field order; because four Integer parameters sit side by side, a swapped
	 * pair still compiles.
	 */
	public RoundChallengeInfo(Integer lChallengerPI, Integer lChallengeAgainstPI, Integer lChallengeWinnerPI, Integer lChallengeLoser, Card.Rank lRankPlayed, int lNumOfCardsPlayed)
	{
		this.ChallengerPI=lChallengerPI;
		this.ChallengeAgainstPI=lChallengeAgainstPI;
		this.ChallengeWinnerPI=lChallengeWinnerPI;
		this.ChallengeLoser = lChallengeLoser;
		this.RankPlayed=lRankPlayed;
		this.numOfCardsPlayed=lNumOfCardsPlayed;
	}
	
	public int getNumOfCardsPlayed()
	{
		return numOfCardsPlayed;
	}
	
	public void setNumOfCardsPlayed(int numOfCardsPlayed)
	{
		this.numOfCardsPlayed=numOfCardsPlayed;
	}
	
	public Integer getChallengeLoser(){
		return ChallengeLoser;
	}
	
	public void setChallengeLoser(Integer challengeLoser){
		ChallengeLoser=challengeLoser;
	}
	public Integer getChallengerPI()
	{
		return ChallengerPI;
	}
	public void setChallengerPI(Integer challengerPI) {
		ChallengerPI = challengerPI;
	}

	public Integer getChallengeAgainstPI() {
		return ChallengeAgainstPI;
	}

	public void setChallengeAgainstPI(Integer challengeAgainstPI) {
		ChallengeAgainstPI = challengeAgainstPI;
	}

	public Integer getChallengeWinnerPI() {
		return ChallengeWinnerPI;
	}

	public void setChallengeWinnerPI(Integer challengeWinnerPI) {
		ChallengeWinnerPI = challengeWinnerPI;
	}
	
	public Card.Rank getRankPlayed() {
		return RankPlayed;
	}
	
	public void setRankPlayed(Card.Rank rankPlayed) {
		RankPlayed = rankPlayed;
	}
	
	
}
