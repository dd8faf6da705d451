/*
 * Drives a computer-controlled player: when it leads a round it announces the rank it holds most
 * of, and in each round's first cycle it asks StrategyManager for a Strategy. It then follows that
 * strategy's per-cycle card count and truthfulness flag until the list runs out, and passes
 * otherwise. Challenge decisions are delegated to AdvancedChallengeLogic, and at round end both
 * helpers receive the round and challenge information before the chosen strategy is dropped. At
 * game end it accumulates per-player totals to derive its own standing and the current leader,
 * exposed through getters.
 */
package com.game.bm.player;

import android.os.Handler;

import com.game.bm.challenge.AdvancedChallengeLogic;
import com.game.bm.dataexchange.ChallengePlayIdResult;
import com.game.bm.dataexchange.ChallengeResult;
import com.game.bm.dataexchange.PlayerPlayedCards;
import com.game.bm.library.GameInfoForPlayer;
import com.game.bm.library.GameSharedObjct;
import com.game.bm.round.RoundChallengeInfo;
import com.game.bm.round.RoundInfo;
import com.game.bm.round.RoundInfoForPlayer;
import com.game.bm.strategy.EStrategyRiskLevel;
import com.game.bm.strategy.Strategy;
import com.game.bm.strategy.StrategyManager;
import com.game.bm.utils.Card;
import com.game.bm.utils.Card.Rank;
import com.game.bm.utils.GameConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;

public class GamePlayerBot extends GamePlayer {

	private Strategy m_strategy = null;
	private EStrategyRiskLevel m_nStrategyRiskLevel = EStrategyRiskLevel.Low;
	private Integer m_nCardsAtStRound = 0;
	/**
	 * Stays -1 until the first endOfGame; rank 1 means the lowest running total.
	 */
	private int mMyMatchRank = -1; // 1 to 4
	private int mTopPlayerIndex = 1; // 1 to 4
	/**
	 * Running totals indexed by player index minus one; game 0 overwrites them, later games add to
	 * them.
	 */
	private int[] mTotalScorePlayers = new int[GameConstants.NUM_OF_PLAYERS];
	// Strategies
	private AdvancedChallengeLogic m_AdvancedChallengeLogic;
	private StrategyManager m_StrategyManager;

	public GamePlayerBot(GameSharedObjct gameSharedObject, Handler pHandler, int playerIndex, String playerName) {
		super(gameSharedObject, pHandler, playerIndex, playerName);
		m_AdvancedChallengeLogic = new AdvancedChallengeLogic(this);
		m_StrategyManager = new StrategyManager(this);
	}

	public EStrategyRiskLevel getStrategyRiskLevel() {
		return m_nStrategyRiskLevel;
	}

	public void setStrategyRiskLevel(EStrategyRiskLevel m_nStrategyRiskLevel) {
		this.m_nStrategyRiskLevel = m_nStrategyRiskLevel;
	}

	public Integer getM_nCardsAtStRound() {
		return m_nCardsAtStRound;
	}

	public Strategy getM_strategy() {
		return m_strategy;
	}

	public int getMyMatchRank() {
		return mMyMatchRank;
	}

	public int getTopPlayerIndex() {
		return mTopPlayerIndex;
	}

	@Override
	public void setup() {
	}

	@Override
	public void setupNextGame() {
	}

	@Override
	public void playTurn(RoundInfoForPlayer pRoundInfoForPlayer,
			PlayerTurnInfo pPlyTurnInfo) {

		Rank rankPlayed;

		// Only the leader in cycle 1 chooses the rank, and it writes that rank into both the turn
		// info and the shared round info so later players see it; every other case reuses the rank
		// already set on the round.
		if (pRoundInfoForPlayer.getStartingPlayerIndex() == getPlayerIndex()) {
			if (pRoundInfoForPlayer.getCycleNumber() == 1) {
				rankPlayed = findMaxOccuredRank();
				pPlyTurnInfo.setRankPlayed(rankPlayed);
				pRoundInfoForPlayer.setRankPlayed(rankPlayed);
			} else {
				rankPlayed = pRoundInfoForPlayer.getRankPlayed();
			}
		}else {
			rankPlayed = pRoundInfoForPlayer.getRankPlayed();
		}

		// A strategy is chosen once per round, in cycle 1, from the count of held cards of the
		// announced rank; later cycles reuse it until endOfRound clears it.
		if (pRoundInfoForPlayer.getCycleNumber() == 1) {
			m_strategy = null;
			Integer numOfOcc = findCardOccurances(rankPlayed);
			m_nCardsAtStRound = numOfOcc;
			m_strategy = m_StrategyManager.getStrategy(pRoundInfoForPlayer,
					numOfOcc);
			// A non-leader left without a strategy passes for the whole round, while the leader
			// always gets the default so it plays something in cycle 1.
			if ((m_strategy == null)
					&& (pRoundInfoForPlayer.getStartingPlayerIndex() == getPlayerIndex()))
				m_strategy = m_StrategyManager.getDefaultStrategy(numOfOcc);

		}

		if (m_strategy != null) {
			// Strategy lists are indexed from zero by cycle, so cycle 3 reads entry 2; once the
			// cycle number exceeds the list length the bot passes.
			if (m_strategy.getListlength() >= pRoundInfoForPlayer
					.getCycleNumber()) {
				int nNumCardsToPlay = m_strategy.getNumberOfCards(pRoundInfoForPlayer
						.getCycleNumber() - 1);

				boolean bPlayCorrectness = m_strategy
						.getPlayCorrect(pRoundInfoForPlayer.getCycleNumber() - 1);

				if (nNumCardsToPlay > 0) {
					playCards(rankPlayed, nNumCardsToPlay, bPlayCorrectness, pPlyTurnInfo);
					pPlyTurnInfo.setPassed(false);
				} else {
					pPlyTurnInfo.setPassed(true);
					pPlyTurnInfo.setNumOfCardsPlayed(0);
				}
			} else {
				pPlyTurnInfo.setPassed(true);
				pPlyTurnInfo.setNumOfCardsPlayed(0);
			}
		} else {
			pPlyTurnInfo.setPassed(true);
			pPlyTurnInfo.setNumOfCardsPlayed(0);
		}
	}

	@Override
	public void playIdTurn(int playId,
			RoundInfoForPlayer pRoundInfoForPlayer, PlayerTurnInfo pPlyTurnInfo) {
		// playId has no effect here; the bot plays exactly as in a normal turn.
		playTurn(pRoundInfoForPlayer, pPlyTurnInfo);
	}

	@Override
	public void startOfRound(int startPlayerIndex) {
	}

	@Override
	public void informAskedPlayerTurn(int oPlayerIndex) {
	}

	@Override
	public void endOfRound(RoundInfo pRoundInfo,
			RoundInfoForPlayer pRoundInfoForPlayer,
			RoundChallengeInfo pRoundChallengeInfo, int roundWinner,
			GameInfoForPlayer gameInfoForPlayer) {

		if (m_AdvancedChallengeLogic != null) {
			// populate Round and challenge info to
			// AdvancedChallengeLogic
			if (pRoundChallengeInfo != null) {
				m_AdvancedChallengeLogic.populatePattern(pRoundInfo,
						pRoundInfoForPlayer, pRoundChallengeInfo);
			}

			m_AdvancedChallengeLogic.populateChallengeLostInfo(
					pRoundInfoForPlayer, pRoundChallengeInfo);

			m_AdvancedChallengeLogic.updateFirstCycleChallenge(
					pRoundInfoForPlayer, pRoundChallengeInfo);

			m_AdvancedChallengeLogic.clearTransientRoundInfo();
		}

		if (m_StrategyManager != null) {
			m_StrategyManager.populatePattern(pRoundInfoForPlayer,
					pRoundChallengeInfo);
		}

		// Dropping the strategy here forces playTurn to choose a fresh one in the next round's
		// first cycle.
		clearRoundInfo();
	}

	@Override
	public boolean wantToChallege(int againstPlayerIndex,
			int numOfPreviousPlayedCards,
			RoundInfoForPlayer pRoundInfoForPlayer,
			GameInfoForPlayer pGameInfoForPlayer) {

		// When no strategy was chosen this round, m_nCardsAtStRound would otherwise keep an
		// earlier value, so it is recounted for the current rank.
		if ((m_strategy == null) && (pRoundInfoForPlayer.getRankPlayed() != null)) {
			m_nCardsAtStRound = findCardOccurances(pRoundInfoForPlayer.getRankPlayed());
		}

		return m_AdvancedChallengeLogic.shdChallenge(againstPlayerIndex,
				numOfPreviousPlayedCards, pRoundInfoForPlayer,
				pGameInfoForPlayer);
	}

	public void clearRoundInfo() {
		m_strategy = null;
	}

	@Override
	public void updateOPlayerPlayedCardsUI(
			PlayerPlayedCards playerPlayedCards) {
	}

	@Override
	public void updateChallengeResultUI(ChallengeResult challengeResult) {

	}

	@Override
	public void updateChallengeIdResultUI(
			ChallengePlayIdResult challengeIdResult) {

	}

	@Override
	public void endOfGame(int currGameIndex, int[] playerCards) {
		updateTotalScore(currGameIndex, playerCards);

		int[] tempTotalScoreArray = new int[GameConstants.NUM_OF_PLAYERS];
		System.arraycopy(mTotalScorePlayers, 0, tempTotalScoreArray, 0,
				mTotalScorePlayers.length);

		// Ascending sort, so the lowest total comes first and ranks 1.
		Arrays.sort(tempTotalScoreArray);

		int playerIndexToScore = getPlayerIndex() - 1;
		int myScore = mTotalScorePlayers[playerIndexToScore];
		int myRank = -1;

		// Rank is one plus the first sorted position holding this player's score, so tied players
		// share the better rank; totals {10,4,7,4} sort to {4,4,7,10}, and player 3 with 7 gets
		// rank 3.
		for (int itr = 0; itr < tempTotalScoreArray.length; itr++) {
			if (myScore == tempTotalScoreArray[itr]) {
				myRank = itr + 1;
				break;
			}
		}

		mMyMatchRank = myRank;

		int topScore = tempTotalScoreArray[0];
		int topScorePlayerIndex = -1;

		// The leader is the lowest-numbered player whose total equals the lowest score; in the
		// example above player 2 is chosen over player 4.
		for (int itr = 0; itr < mTotalScorePlayers.length; itr++) {
			if (topScore == mTotalScorePlayers[itr]) {
				topScorePlayerIndex = (itr + 1);
				break;
			}
		}

		mTopPlayerIndex = topScorePlayerIndex;
	}

	@Override
	public void endOfMatch() {
	}

	private void updateTotalScore(int currGame, int[] playersCards) {
		if (currGame == 0) {
			for (int itr = 0; itr < GameConstants.NUM_OF_PLAYERS; itr++) {
				mTotalScorePlayers[itr] = playersCards[itr];
			}

		} else {
			for (int itr = 0; itr < GameConstants.NUM_OF_PLAYERS; itr++) {
				mTotalScorePlayers[itr] += playersCards[itr];
			}
		}
	}

	/**
	 * Every rank is first seeded with 0, so the containsKey branch always takes the increment
	 * path.
	 */
	private Rank findMaxOccuredRank() {
		HashMap<Rank, Integer> lMapOcc = new HashMap<Rank, Integer>();

		Rank[] rankKeyset = Rank.values();
		for (Rank pRank : rankKeyset) {
			lMapOcc.put(pRank, 0);
		}

		ListIterator<Card> itrHoldingCard = m_holdingCards.listIterator();
		while (itrHoldingCard.hasNext()) {
			Card pCard = itrHoldingCard.next();
			if (lMapOcc.containsKey(pCard.rank())) {
				Integer count = lMapOcc.get(pCard.rank());
				lMapOcc.put(pCard.rank(), ++count);
			} else {
				lMapOcc.put(pCard.rank(), 1);
			}

		}
		Integer maxCount = 0;

		Rank RankSel = null;
		Set<Rank> RankSet = lMapOcc.keySet();
		Iterator<Rank> it = RankSet.iterator();

		// Strict greater-than keeps the first rank reached among ties, following HashMap iteration
		// order; an empty hand leaves every count at 0, so null is returned.
		while (it.hasNext()) {
			Rank sRank = it.next();
			if (lMapOcc.get(sRank) > maxCount) {
				RankSel = sRank;
				maxCount = lMapOcc.get(sRank);
			}
		}

		return RankSel;
	}

	/**
	 * Copies each card actually removed into the turn info and records that count, which can be
	 * lower than requested; the result is always true.
	 */
	private boolean playCards(Rank cardRankToRemove, Integer numOfOcc,
			boolean bPlayCorrectness, PlayerTurnInfo plyTurnInfo) {

		Integer nActuallyRemoved = 0;
		ArrayList<Card> removedCards = removeCards(cardRankToRemove, numOfOcc,
				bPlayCorrectness);
		for (Integer cnt = 0; cnt < removedCards.size(); cnt++) {
			plyTurnInfo.addPlayedCard(removedCards.get(cnt));
			nActuallyRemoved++;
		}

		plyTurnInfo.setPlayedCorrectly(bPlayCorrectness);
		plyTurnInfo.setNumOfCardsPlayed(nActuallyRemoved);
		return true;
	}

	private int findCardOccurances(Rank rankToFind) {
		int nOccurances = 0;
		ListIterator<Card> itrHoldingCard = m_holdingCards.listIterator();
		while (itrHoldingCard.hasNext()) {
			Card pCard = itrHoldingCard.next();
			if (pCard.rank() == rankToFind) {
				nOccurances++;
			}
		}
		return nOccurances;
	}

	/**
	 * When playing correctly this returns the first held card of the rank, otherwise the first
	 * held card of any other rank, so a false play draws cards that differ from the announced
	 * rank.
	 */
	private Card findCard(Rank rankToFind, boolean bPlayCorrectness) {
		ListIterator<Card> itrHoldingCard = m_holdingCards.listIterator();
		while (itrHoldingCard.hasNext()) {
			Card pCard = itrHoldingCard.next();
			if ((bPlayCorrectness == true) ? pCard.rank() == rankToFind
					: pCard.rank() != rankToFind)
				return pCard;
		}
		return null;
	}

	private ArrayList<Card> removeCards(Rank rankToRemove,
			Integer numOfCardsToRemove, boolean bPlayCorrectness) {
		ArrayList<Card> cardsRemoved = new ArrayList<Card>();

		// Requests larger than the hand are clamped to the hand size, with a floor of 1; on an
		// empty hand findCard finds nothing and the result is empty.
		if (m_holdingCards.size() < numOfCardsToRemove) {
			numOfCardsToRemove = m_holdingCards.size();
			if (numOfCardsToRemove < 1)
				numOfCardsToRemove = 1;
		}

		// Removes one matching card per pass until the count reaches zero or none remain; asking
		// for 3 correct cards while holding 2 of that rank returns those 2.
		while (true) {
			Card CardToRemove = findCard(rankToRemove, bPlayCorrectness);
			if (CardToRemove == null) {
				break;
			}
			if (m_holdingCards.remove(CardToRemove) == true) {
				numOfCardsToRemove--;
				cardsRemoved.add(CardToRemove);

				if (numOfCardsToRemove == 0)
					break;
			} else {
				break;
			}

		}

		return cardsRemoved;
	}

}
