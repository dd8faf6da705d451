/*
 * Chooses a bot player's strategy for a round from two human-challenge flags and the bot's
 * position in the turn order. populatePattern is fed each finished round to update the flags,
 * getStrategyRiskLevel turns the flags and turn position into a risk level, and getStrategy picks
 * a random strategy from the list stored under that level's ordinal. getDefaultStrategy builds a
 * one-entry fallback without consulting the map.
 */
package com.game.bm.strategy;

import com.game.bm.player.GamePlayerBot;
import com.game.bm.round.RoundChallengeInfo;
import com.game.bm.round.RoundInfoForPlayer;
import com.game.bm.utils.GameConstants;

import java.util.ArrayList;
import java.util.Random;

public class StrategyManager {
	
	GamePlayerBot m_pGamePlayer;
	private StrategyMap m_StrategyMap;
	private boolean m_humanContChallenge;
	private boolean m_humanfirstRoundChallenge;
	
	
	
	
	public StrategyManager (GamePlayerBot pPlayer) {
		m_pGamePlayer = pPlayer;
		m_StrategyMap = new StrategyMap ();
		m_humanContChallenge = false;
		m_humanfirstRoundChallenge = false;
	}

	public Strategy getStrategy(RoundInfoForPlayer pRoundInfoForPlayer, Integer numOfOcc) {
		Strategy strategy = null;
		
		// Zero or negative counts return null before the map is touched; a null count throws on
		// unboxing.
		if (numOfOcc <= 0)
			return strategy; // Invalid input
		
		int StrategyIndex = getStrategyRiskLevel(pRoundInfoForPlayer).ordinal();
		ArrayList<Strategy> pStrategyArray = m_StrategyMap.getStrategy(0, StrategyIndex, numOfOcc);
		if(pStrategyArray != null){
			
			int pStrategyArrLen = pStrategyArray.size();
			if(pStrategyArrLen==0) 
				return strategy;
			else{
				// A fresh Random is created on each call, so every stored strategy for this level
				// and count is equally likely.
				Random rand = new Random(); 
				int arrIndex = rand.nextInt(pStrategyArrLen);
				strategy = pStrategyArray.get(arrIndex);
				return strategy;
			}	
		}
		return strategy;
	}
	
	/**
	 * Clamps the requested count into 1 to 8: 0 or less gives 1 card with playCorrect false, 3
	 * gives 3 with playCorrect true, and 11 gives 8 with playCorrect true.
	 */
	public Strategy getDefaultStrategy(int numOfOcc) {
		Strategy defStrategy = new Strategy(1);
		// playing the same max number of cards and playing correct
		defStrategy.numberOfCards[0] = numOfOcc;
		defStrategy.playCorrect[0] = true;
		
		// check if numOfocc is zero or negative
		if (numOfOcc <= 0) {
			defStrategy.numberOfCards[0] = 1;
			defStrategy.playCorrect[0] = false;
		}
		
		// check if numOfOcc is more than allowed
		if (numOfOcc > 8) {
			defStrategy.numberOfCards[0] = 8;
			defStrategy.playCorrect[0] = true;
		}
		
		return (defStrategy);
	}
		
	
	/**
	 * Works as a two-step flag ladder over cycle-one rounds: the first round with a challenge sets
	 * m_humanfirstRoundChallenge, and the next one also sets m_humanContChallenge. A cycle-one
	 * round without a challenge, or any round in a later cycle, clears both.
	 */
	public void populatePattern (RoundInfoForPlayer pRoundInfoForPlayer, RoundChallengeInfo pRoundChallengeinfo) {
		if(pRoundInfoForPlayer.getCycleNumber() == 1){
			if(pRoundChallengeinfo != null){
				if(m_humanfirstRoundChallenge)
					m_humanContChallenge = true;
				else 
					m_humanfirstRoundChallenge = true;
			}
			else{
				m_humanContChallenge = false; //escaped a challenge
				m_humanfirstRoundChallenge = false;
			}
				
		}
		else{
			m_humanContChallenge = false; 
			m_humanfirstRoundChallenge = false;
		}	
	}

	private EStrategyRiskLevel getStrategyRiskLevel(RoundInfoForPlayer pRoundInfoForPlayer) {
		EStrategyRiskLevel Rlevel = EStrategyRiskLevel.Low;
		
		int turnNumber = getTurnNumber(pRoundInfoForPlayer.getStartingPlayerIndex());
		
		// Example: after two challenged cycle-one rounds, a bot first in turn order gets
		// StartWithTrue and a bot third gets Medium; with no flags set, a bot first or second gets
		// High and a bot fourth gets Low.
		if(m_humanContChallenge){
			switch(turnNumber){
			case 1:
				Rlevel = EStrategyRiskLevel.StartWithTrue;
				break;
			case 2:
				Rlevel = EStrategyRiskLevel.MostlyStartWithTrue;
				break;
			default:
				Rlevel = EStrategyRiskLevel.Medium;
			}
		}
		else if (m_humanfirstRoundChallenge){
			switch(turnNumber){
			case 1:
			case 2:
				Rlevel = EStrategyRiskLevel.MostlyStartWithTrue;
				break;
			default:
				Rlevel = EStrategyRiskLevel.Medium;
			}
		}
		else{
			switch(turnNumber){
			case 1:
			case 2:
				Rlevel = EStrategyRiskLevel.High;
				break;
			case 3:
				Rlevel = EStrategyRiskLevel.Medium;
				break;
			default:
				Rlevel = EStrategyRiskLevel.Low;
			}
		}
		
		return Rlevel;
	}

	/**
	 * Seats are numbered 1..4. Example: start 3 and player 1 checks 3, 4, 1 and returns 3. If none
	 * of the first three seats match, 4 is returned without checking. A null starting index throws
	 * on unboxing.
	 */
	private int getTurnNumber(int startPlayerIndex) {
		// Position (1 to 4) of this player in the turn order beginning at startPlayerIndex
		int actualPlayerIndex = startPlayerIndex; //actual player..
		int playerSeqNumber=1;
		while(playerSeqNumber <= 3) {
			actualPlayerIndex = ((startPlayerIndex - 1 + (playerSeqNumber - 1)) % GameConstants.NUM_OF_PLAYERS) + 1;
			if(actualPlayerIndex == m_pGamePlayer.getPlayerIndex())
				return playerSeqNumber;
			else
				playerSeqNumber++;
		}
		return GameConstants.NUM_OF_PLAYERS;
	}
	
}
