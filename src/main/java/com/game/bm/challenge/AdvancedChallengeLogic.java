/*
 * Decides whether the bot challenges another player's claimed play. It adds small integer votes to
 * a numerator, and each evidence source adds 3 to the denominator; the bot challenges when the
 * ratio is above one half. The evidence comes from the base class's obvious-false check, the
 * opponent's card total against their allowance, the bot's own holding, that opponent's past
 * truthfulness per cycle, recent challenge outcomes per rank, and randomly scheduled challenges.
 * History is fed in through populatePattern, populateChallengeLostInfo and
 * updateFirstCycleChallenge, and clearTransientRoundInfo resets the per-round random schedule.
 */
package com.game.bm.challenge;

import com.game.bm.library.GameInfoForPlayer;
import com.game.bm.player.GamePlayerBot;
import com.game.bm.player.PlayerTurnInfo;
import com.game.bm.round.RoundChallengeInfo;
import com.game.bm.round.RoundInfo;
import com.game.bm.round.RoundInfoForPlayer;
import com.game.bm.utils.Card;
import com.game.bm.utils.GameConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

public class AdvancedChallengeLogic extends DefaultChallengeLogic {
	/**
	 * Pattern records are appended per player per round, and nothing in this class removes them,
	 * so evidence builds up over the game.
	 */
	private ArrayList<HumanPlayingPattern> m_pPatternArray = new ArrayList<HumanPlayingPattern>();
	private ChallengeLostCards m_pChallengeLostCards = new ChallengeLostCards();
	/**
	 * True when the previous round ended with a challenge in its first cycle; set by
	 * updateFirstCycleChallenge and worth one vote against challenging.
	 */
	private boolean firstCycleChallengeLastRound = false;
	/**
	 * Maps a player index to the one cycle in which challenging that player earns two extra votes.
	 */
	private HashMap<Integer,Integer> m_randomChallenge = new HashMap<Integer,Integer>();
	/**
	 * Marks that the round-start random pick has run, so it is not attempted again until
	 * clearTransientRoundInfo.
	 */
	boolean m_initialRandCheck = false;

	public AdvancedChallengeLogic(GamePlayerBot pGamePlayer) {
		super(pGamePlayer);
	}
	
	public boolean shdChallenge(int againstPlayerIndex,
			int pNumOfCards,
			RoundInfoForPlayer pRoundInfoForPlayer, 
			GameInfoForPlayer pGameInfoForPlayer) {
		// Obvious false plays skip the vote. Example in cycle 2: the denominator is 3+3=6; an
		// opponent who played 6 cards against an allowance of 3 gives 2 votes, and no pattern
		// history gives 2 more, so 4/6 > 0.5 and the bot challenges.
		boolean challenge = false;
		Integer probNumerator = 0;
		Integer probDenominator = 0;
		if(super.isObvFalsePlay(againstPlayerIndex,pNumOfCards,pRoundInfoForPlayer)) {
			challenge = true;
		}
		else {
			// Retried on each cycle-1 call until checkInitialRChallenge reports that it ran.
			if((pRoundInfoForPlayer.getCycleNumber() == 1) && m_initialRandCheck == false) {
				m_initialRandCheck = checkInitialRChallenge(againstPlayerIndex, pGameInfoForPlayer);
			}
			// After cycle 1, the opponent's running card total against their allowance becomes a
			// source.
			if(pRoundInfoForPlayer.getCycleNumber() != 1) {
				probDenominator+=3;
				probNumerator += getProbAgstTotalNumCards(againstPlayerIndex,pRoundInfoForPlayer);
			}
			// In cycle 1 the bot's own holding is a source instead, unless a remembered lost
			// challenge on this rank involved 8 or more cards; then only one vote is added, and
			// only if that record names this opponent, with nothing added to the denominator.
			if(pRoundInfoForPlayer.getCycleNumber() == 1) {
				boolean skipMyPlayingStatus = false;
				Card.Rank pRank = pRoundInfoForPlayer.getRankPlayed();
				if(m_pChallengeLostCards.hasInfo(pRank)) {
					int numOfCards = m_pChallengeLostCards.getNumOfCards(pRank); 
					int playerIndex = m_pChallengeLostCards.getPlayerIndex(pRank);
					if(numOfCards >= 8) {
						if(playerIndex == againstPlayerIndex) {
							probNumerator++;
						}
						skipMyPlayingStatus = true;
					}
				}
				if(!skipMyPlayingStatus) {
					probDenominator += 3;
					probNumerator += getProbMyPlayingStatus();
					if(firstCycleChallengeLastRound) {
						probNumerator--;
					}
				}
			}
			// A large pile relative to a small hand costs one vote; see getProbTotalCards.
			if(getProbTotalCards(pRoundInfoForPlayer,pGameInfoForPlayer)) {
				probNumerator--;
			}
			// If no round-start pick happened, and the opponent is among the two players with the
			// fewest cards while the bot ranks third or fourth, and the opponent holds 16 or
			// fewer, a challenge is scheduled in a random cycle from 1 to 5; later cycle-1 calls
			// can overwrite it.
			if((m_initialRandCheck == false) && (pRoundInfoForPlayer.getCycleNumber() == 1)) {
				int againstPlayerRank = getPlayerNumCardRank(againstPlayerIndex,pGameInfoForPlayer);
				if((againstPlayerRank == 1) || (againstPlayerRank == 2)) {
					int playerRank = getPlayerNumCardRank(mGamePlayer.getPlayerIndex(), pGameInfoForPlayer);
					if((playerRank == 3) || (playerRank == 4)) {
						int againstPlayerCards = pGameInfoForPlayer.getNumOfCards(againstPlayerIndex);
						if(againstPlayerCards <= 16) {
							int aCycle = getRandomNumber(5);
							m_randomChallenge.put(againstPlayerIndex, aCycle+1);
						}
					}
				}
			}
			if(m_randomChallenge.containsKey(againstPlayerIndex)) {
				int cycle = m_randomChallenge.get(againstPlayerIndex);
				if(pRoundInfoForPlayer.getCycleNumber() == cycle) {
					probNumerator += 2;
				}
			}
			// Pattern history is always counted, so the denominator is at least 3 and the division
			// below never divides by zero.
			probDenominator +=3;
			probNumerator += getProbAgstPattern(pRoundInfoForPlayer.getCycleNumber(), pNumOfCards, againstPlayerIndex);
			int myMatchRank = mGamePlayer.getMyMatchRank();
			int topPlayer = mGamePlayer.getTopPlayerIndex();
			// Many cards in play: be less eager to challenge depending on the match standing
			if(topPlayer == 1) {
				if(myMatchRank == 2) {
					if(pNumOfCards >=6 || pRoundInfoForPlayer.getNumOfCards() > 10) {
						probNumerator -=2;
					}
				}
			}
			else {
				if(myMatchRank == 1) {
					if(pNumOfCards >=6 || pRoundInfoForPlayer.getNumOfCards() > 10) {
						probNumerator -=2;
					}
				}
			}
			if(probNumerator < 0) {
				challenge = false;
			}
			else {
				Double dProbNumerator = probNumerator.doubleValue();
				Double dProbDenominator = probDenominator.doubleValue();
				// Strictly greater, so exactly 3/6 does not challenge.
				challenge = (dProbNumerator/dProbDenominator) > 0.5;
			}
		}
		return challenge;
	}
	
	/**
	 * Acts only when getM_nCardsAtStRound is 0 or 1 (NoPlay or Low) and againstPlayer has no
	 * pattern records. It then picks at random among the other players without records, not
	 * necessarily againstPlayer, and schedules a cycle from 1 to 4. It returns true only in that
	 * case.
	 */
	private boolean checkInitialRChallenge(int againstPlayer, GameInfoForPlayer pGameInfoForPlayer) {
		boolean result = false;
		int numOfCards = mGamePlayer.getM_nCardsAtStRound();
		ECardsNumLevel cardsNumLevel = ChallengeUtils.getCardsNumLevel(numOfCards);
		if((cardsNumLevel == ECardsNumLevel.NoPlay) || (cardsNumLevel == ECardsNumLevel.Low)) {
			if(!isPatternInfoAvailable(againstPlayer)) {
				ArrayList<Integer> plist = getPatternInfoUnAvailList(pGameInfoForPlayer);
				int cycle = getRandomNumber(4);
				if(plist != null) {
					int listSize = plist.size();
					if(listSize == 1) {
						m_randomChallenge.put(plist.get(0), cycle+1);
					}
					else if(listSize > 1) {
						int playerIndex = getRandomNumber(listSize);
						if(playerIndex < listSize) {
							m_randomChallenge.put(plist.get(playerIndex), cycle+1);
						}
					}
				}
				result = true;
			}
		}
		return result;
	}
	/**
	 * Called between rounds so scheduled random challenges and the round-start pick do not carry
	 * over.
	 */
	public void clearTransientRoundInfo() {
		m_randomChallenge.clear();
		m_initialRandCheck = false;
	}
	/**
	 * True when the bot is among the two players with the fewest cards, holds at most 15, and the
	 * pile is large for its hand: holding 11 to 15 needs a pile of 12 or more, 6 to 10 needs 8,
	 * and 5 or fewer needs 4. Example: holding 8 with 9 in the pile returns true.
	 */
	private boolean getProbTotalCards(RoundInfoForPlayer pRoundInfoForPlayer, GameInfoForPlayer pGameInfoForPlayer) {
		boolean result = false;
		int totalCards = mGamePlayer.getNumOfCards();
		int totalCardsInPlay = pRoundInfoForPlayer.getNumOfCards();
		int roundPlayerRank = getPlayerNumCardRank(mGamePlayer.getPlayerIndex(), pGameInfoForPlayer);
		if(((roundPlayerRank == 1) || (roundPlayerRank == 2)) && (totalCards <= 15)) {
			if((totalCards <= 15) && (totalCards > 10)) {
				if(totalCardsInPlay >= 12) {
					result = true;
				}
			}
			else if((totalCards <= 10) && (totalCards > 5)) {
				if(totalCardsInPlay >= 8) {
					result = true;
				}
			}
			else {
				if(totalCardsInPlay >= 4) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Votes out of 3 from the bot's getM_nCardsAtStRound bucket: NoPlay gives 2, Low gives 1,
	 * anything higher gives 0.
	 */
	private Integer getProbMyPlayingStatus() {
		int cardsAtStart = mGamePlayer.getM_nCardsAtStRound();
		int probability = 0;
		ECardsNumLevel pNumLevel = ChallengeUtils.getCardsNumLevel(cardsAtStart);
		switch(pNumLevel) {
			case NoPlay:
				probability = 2;
				break;
			case Low:
				probability = 1;
				break;
			default:
				probability = 0;
		}
		return probability;
	}

	/**
	 * Votes out of 3 from the opponent's false-play rate at this cycle: no history gives 2, up to
	 * 0.33 gives none, below 0.66 gives one, and higher gives two. Example: 1 false in 3 records
	 * is 0.333, above 0.33, so one vote. Null is tested first so the comparisons below never unbox
	 * null.
	 */
	private int getProbAgstPattern(Integer cycleNumber, int pNumOfCards, int againstPlayerIndex) {
		int probNumerator = 0;
		Double falsePatternMatchIndex = getFalsePatternMatchIndex(cycleNumber, pNumOfCards, againstPlayerIndex);
		if(falsePatternMatchIndex == null) {
			probNumerator += 2;
		}
		else if(falsePatternMatchIndex <= 0.33) {
			probNumerator += 0;
		}
		else if((falsePatternMatchIndex >= 0.33) && (falsePatternMatchIndex < 0.66)) {
			probNumerator ++;
		}
		else {
			probNumerator += 2;
		}
		return probNumerator;
	}
	
	/**
	 * An allowance of 0 becomes 2, and 1 or 2 becomes 3, which keeps the divisor positive; integer
	 * division then counts how many allowances the opponent has played. Example: allowance 0 and 5
	 * cards played gives 5/2 = 2 votes.
	 */
	private int getProbAgstTotalNumCards(int againstPlayerIndex, RoundInfoForPlayer pRoundInfoForPlayer) {
		int probNumerator = 0;
		int allowedCards = getAvgAllowedNumCardsforGivenPlayer(againstPlayerIndex, pRoundInfoForPlayer);
		int totalCardsbyAgainstPlayer = pRoundInfoForPlayer.getNumOfCardsByPlayer(againstPlayerIndex);
		switch(allowedCards) {
			case 0:
				allowedCards = 2;
				break;
			case 1:
				allowedCards = 3;
			case 2:
				allowedCards = 3;
				break;
		}
		int factor = totalCardsbyAgainstPlayer/allowedCards;
		probNumerator += factor;
		return probNumerator;
	}
	
	/**
	 * With pRoundInfo null, the round ended on a challenge: one record is added for the challenged
	 * player, unless that player is the bot, marked correct when the challenged player won.
	 * Otherwise, each other player gets a record built from every cycle in which they played
	 * cards, stored only if it has entries.
	 */
	public void populatePattern(RoundInfo pRoundInfo,RoundInfoForPlayer pRoundInfoForPlayer, RoundChallengeInfo pRoundChallengeInfo) {
		int lChallengeAgainst = (pRoundChallengeInfo != null) ? pRoundChallengeInfo.getChallengeAgainstPI() : 0;
		if(pRoundInfo == null) { //Challenge round information
			if(pRoundInfoForPlayer != null && pRoundChallengeInfo != null) {
				if(mGamePlayer.getPlayerIndex() != lChallengeAgainst) {
					HumanPlayingPattern pHumanPlayingPattern = new HumanPlayingPattern(pRoundInfoForPlayer.getRoundIndex(),lChallengeAgainst); 
					if(pRoundChallengeInfo.getChallengeWinnerPI() == lChallengeAgainst) {
						pHumanPlayingPattern.addPatternPlayingInfo(pRoundInfoForPlayer.getCycleNumber(), 
								pRoundChallengeInfo.getNumOfCardsPlayed(), true);
					}
					else {
						pHumanPlayingPattern.addPatternPlayingInfo(pRoundInfoForPlayer.getCycleNumber(), 
								pRoundChallengeInfo.getNumOfCardsPlayed(), false);
					}
					m_pPatternArray.add(pHumanPlayingPattern);
				}
			}
			
		}
		else { //Have to use existing round information
			for(int itrPlayer = 1;itrPlayer <= GameConstants.NUM_OF_PLAYERS; itrPlayer++) {
				boolean haveInfo = false;
				if(itrPlayer != mGamePlayer.getPlayerIndex()) {
					HumanPlayingPattern pHumanPlayingPattern = new HumanPlayingPattern(pRoundInfo.getRoundIndex(),itrPlayer); 
					for(int itrCycle = 1;itrCycle <= pRoundInfo.getCycleNumber(); itrCycle++) {
						PlayerTurnInfo pPlayerTurnInfo = pRoundInfo.getPlayerTurnInfo(itrCycle, itrPlayer);
						if(pPlayerTurnInfo != null && pPlayerTurnInfo.getNumOfCardsPlayed() != 0) {
							pHumanPlayingPattern.addPatternPlayingInfo(itrCycle
									, pPlayerTurnInfo.getNumOfCardsPlayed(), pPlayerTurnInfo.isPlayedCorrectly());
							haveInfo = true;
						}
					}
					if(haveInfo) {
						m_pPatternArray.add(pHumanPlayingPattern);
					}
				}
			}
		}
	}
	
	/**
	 * After a challenge, this remembers for the played rank the loser, the pile size, and whether
	 * the cards were true, which holds when the challenger lost; ChallengeLostCards decides
	 * whether to keep the record. With no challenge, the rank's record is dropped.
	 */
	public void populateChallengeLostInfo(RoundInfoForPlayer pRoundInfoForPlayer, RoundChallengeInfo pRoundChallengeInfo) {
		int numOfCards = pRoundInfoForPlayer.getNumOfCards();
		Card.Rank pRank = pRoundInfoForPlayer.getRankPlayed();
		if(pRoundChallengeInfo != null) {
			boolean trueCards;
			if(pRoundChallengeInfo.getChallengeLoser() == pRoundChallengeInfo.getChallengerPI()) {
				trueCards = true;
			}
			else {
				trueCards = false;
			}
			int loserPlayerIndex = pRoundChallengeInfo.getChallengeLoser();
			m_pChallengeLostCards.addCardsInfo(pRank, loserPlayerIndex, numOfCards, trueCards);
		}
		else {
			m_pChallengeLostCards.removeCardsInfo(pRank);
		}
	}
	
	/**
	 * The flag becomes true only when the round closed in cycle 1 with a challenge; any other
	 * ending clears it.
	 */
	public void updateFirstCycleChallenge(RoundInfoForPlayer pRoundInfoForPlayer, RoundChallengeInfo pRoundChallengeInfo) {
		if(pRoundInfoForPlayer.getCycleNumber() == 1) {
			if(pRoundChallengeInfo == null) {
				firstCycleChallengeLastRound = false;
			}
			else {
				firstCycleChallengeLastRound = true;
			}
		}
		else {
			firstCycleChallengeLastRound = false;
		}
	}
	
	/**
	 * Fraction of this opponent's recorded plays at this cycle, across all stored rounds, that
	 * were false; null when there are none, which getProbAgstPattern scores as two votes.
	 */
	Double getFalsePatternMatchIndex(int cycleNum, int numOfCards , int againstPlayer) { 
		int totalCount = 0; //Total count of matching pattern info
		int totalPlayedFalse = 0; //Total number of times the playing pattern info matched false
		for(int itr = 0; itr < m_pPatternArray.size(); itr++) {
			HumanPlayingPattern pHumanPlayingPattern = m_pPatternArray.get(itr); 
			if(pHumanPlayingPattern.getmPlayerIndex() == againstPlayer) {
				Boolean bHasPlayedCorrectly = pHumanPlayingPattern.hasPlayedCorrectly(cycleNum);
				if(bHasPlayedCorrectly != null) {
					if(bHasPlayedCorrectly) {
						totalCount++;
					}
					else {
						totalPlayedFalse++;
						totalCount++;
					}
				}
			}
		}
		double dTotalCount = totalCount;
		double dTotalPlayedFalse = totalPlayedFalse;
		return (totalCount > 0) ? dTotalPlayedFalse/dTotalCount : null;
	}

	/**
	 * Position, counted from 1, of the player when players are sorted by card count in ascending
	 * order, so 1 holds the fewest. Collections.sort is stable, so ties keep the lower index
	 * first. Returns 0 if the index is not found.
	 */
	int getPlayerNumCardRank(int playerIndex, GameInfoForPlayer pGameInfoForPlayer) {
		ArrayList<PlayerCardInfo> pCardInfoArray = new ArrayList<PlayerCardInfo>();
		for(int itr = 1; itr <= pGameInfoForPlayer.getNumberOfPlayers();itr++) {
			int numOfCards = pGameInfoForPlayer.getNumOfCards(itr);
			PlayerCardInfo pCardInfo = new PlayerCardInfo(itr, numOfCards);
			pCardInfoArray.add(pCardInfo);
		}
		Collections.sort(pCardInfoArray, new Comparator<PlayerCardInfo>() {
			@Override
			public int compare(PlayerCardInfo o1, PlayerCardInfo o2) {
				return o1.getNumOfCards().compareTo(o2.getNumOfCards());
			}
		});
		for(int itrArray = 0; itrArray < pCardInfoArray.size(); itrArray++) {
			PlayerCardInfo pPlayerCardInfo = pCardInfoArray.get(itrArray);
			if(pPlayerCardInfo.getPlayerIndex() == playerIndex) {
				return itrArray + 1;
			}
		}
		return 0;
	}

	private boolean isPatternInfoAvailable(int againstPlayer) {
		for(int itr = 0; itr < m_pPatternArray.size(); itr++) {
			HumanPlayingPattern pHumanPlayingPattern = m_pPatternArray.get(itr); 
			if(pHumanPlayingPattern.getmPlayerIndex() == againstPlayer) {
				return true;
			}
		}
		return false;
	}
	
	private ArrayList<Integer> getPatternInfoUnAvailList(GameInfoForPlayer pGameInfoForPlayer) {
		ArrayList<Integer> pList = new ArrayList<Integer>();
		int numOfPlayers = pGameInfoForPlayer.getNumberOfPlayers();
		for(int itrPlayer = 1; itrPlayer <= numOfPlayers; itrPlayer++) {
			if(itrPlayer != mGamePlayer.getPlayerIndex()) {
				boolean patternInfoAvailable = false;
				//Getting the info
				for(int itr = 0; itr < m_pPatternArray.size(); itr++) {
					HumanPlayingPattern pHumanPlayingPattern = m_pPatternArray.get(itr);
					if(pHumanPlayingPattern.getmPlayerIndex() == itrPlayer) {
						patternInfoAvailable = true;
					}
				}
				if(patternInfoAvailable == false) {
					pList.add(itrPlayer);
				}
			}
		}
		return pList;
	}
	
	/**
	 * A new Random is created per call, and its nextInt(100) is reduced modulo limit.
	 */
	int getRandomNumber(int limit) {
		// Returns a value in [0, limit)
		int randNumTemp = new Random().nextInt(100);
		int randNum = randNumTemp%limit;
		return randNum;
	}
}
