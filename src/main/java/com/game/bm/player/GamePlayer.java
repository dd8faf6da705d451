/*
 * Defines the common base for every game participant: it keeps a player's index, name and hand of
 * cards, and declares the callbacks the game flow invokes on each player. Those callbacks run from
 * setup through turns and challenge decisions to the ends of rounds, games and the match. Hand
 * handling is concrete here: cards are pushed onto the front of a linked list, removed by instance
 * or by matching rank and suit, and sorted by rank. Subclasses report back to the game by posting
 * messages to the Handler given at construction.
 */
package com.game.bm.player;

import android.os.Handler;
import android.os.Message;

import com.game.bm.dataexchange.ChallengePlayIdResult;
import com.game.bm.dataexchange.ChallengeResult;
import com.game.bm.dataexchange.PlayerPlayedCards;
import com.game.bm.library.GameInfoForPlayer;
import com.game.bm.library.GameSharedObjct;
import com.game.bm.round.RoundChallengeInfo;
import com.game.bm.round.RoundInfo;
import com.game.bm.round.RoundInfoForPlayer;
import com.game.bm.utils.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.ListIterator;

public abstract class GamePlayer {
	protected volatile GameSharedObjct mGameSharedObject;

	protected int m_PlayerIndex;
	protected Handler mHandler;
	protected String m_playerName;

	/**
	 * Cards currently held; addCard pushes to the front, so an unsorted hand iterates from the
	 * most recently added card to the oldest.
	 */
	LinkedList<Card> m_holdingCards;

	public GamePlayer(GameSharedObjct gameSharedObject, Handler pHandler,
			int playerIndex, String playerName) {
		mGameSharedObject = gameSharedObject;
		mHandler = pHandler;

		m_PlayerIndex = playerIndex;
		m_playerName = playerName;

		m_holdingCards = new LinkedList<Card>();
	}

	abstract public void setup();

	abstract public void playTurn(RoundInfoForPlayer pRoundInfoForPlayer,
			PlayerTurnInfo pPlyTurnInfo);

	abstract public void playIdTurn(int playId,
			RoundInfoForPlayer pRoundInfoForPlayer, PlayerTurnInfo pPlyTurnInfo);

	abstract public void setupNextGame();

	abstract public void startOfRound(int startPlayerIndex);

	abstract public void informAskedPlayerTurn(int oPlayerIndex);

	abstract public void updateOPlayerPlayedCardsUI(
			PlayerPlayedCards playerPlayedCards);

	abstract public void updateChallengeResultUI(
			ChallengeResult challengeResult);

	abstract public void updateChallengeIdResultUI(
			ChallengePlayIdResult challengeIdResult);

	abstract public void endOfRound(RoundInfo pRoundInfo,
			RoundInfoForPlayer pRoundInfoForPlayer,
			RoundChallengeInfo pRoundChallengeInfo, int roundWinner,
			GameInfoForPlayer gameInfoForPlayer);

	public String getPlayerName() {
		return m_playerName;
	}

	public int getPlayerIndex() {
		return m_PlayerIndex;
	}

	public void setPlayerName(String playerName) {
		m_playerName = playerName;
	}

	public void setPlayerIndex(int playerIndex) {
		m_PlayerIndex = playerIndex;
	}

	public void addCard(Card c) {
		m_holdingCards.addFirst(c);
	}

	public void removeCard(Card c) {
		m_holdingCards.remove(c);
	}

	/**
	 * Each selected card is matched by rank and suit rather than by identity, so callers may pass
	 * equal copies of held cards; each entry removes at most one held card, so two equal entries
	 * remove two matching cards.
	 */
	public void removeCards(ArrayList<Card> pSelCards) {
		for (int itr = 0; itr < pSelCards.size(); itr++) {
			Card pCard = pSelCards.get(itr);
			Card listCard = getListCard(pCard);
			m_holdingCards.remove(listCard);
		}
	}

	public void clearCards() {
		m_holdingCards.clear();
	}

	/**
	 * Linear scan that returns the first held card with the same rank and suit, or null when the
	 * hand has no such card.
	 */
	private Card getListCard(Card pCard) {
		ListIterator<Card> itrHoldingCard = m_holdingCards.listIterator();
		while (itrHoldingCard.hasNext()) {
			Card card = itrHoldingCard.next();
			if (card.rank() == pCard.rank() && card.suit() == pCard.suit()) {
				return card;
			}
		}
		return null;
	}

	public Integer getNumOfCards() {
		return m_holdingCards.size();
	}

	/**
	 * Returns the hand list itself, so any change made through the returned list alters this
	 * player's hand.
	 */
	public LinkedList<Card> getCards() {
		return m_holdingCards;
	}

	/**
	 * Orders by rank ordinal only; Collections.sort is stable, so cards of equal rank keep their
	 * current relative order and no suit order is imposed.
	 */
	public void sortCards() {
		Collections.sort(m_holdingCards, new Comparator<Card>() {

			@Override
			public int compare(Card o1, Card o2) {
				Integer i1 = o1.rank().ordinal();
				Integer i2 = o2.rank().ordinal();
				return i1.compareTo(i2);
			}

		});
	}

	abstract public boolean wantToChallege(int againstPlayerIndex,
			int numOfCards, RoundInfoForPlayer pRoundInfoForPlayer,
			GameInfoForPlayer pGameInfoForPlayer);

	abstract public void endOfGame(int currGameIndex, int[] playerCards);

	abstract public void endOfMatch();

	/**
	 * Message.obtain binds the message to mHandler with messageID as its what code, and the
	 * handler receives it on its own thread; the result is always true whatever sendMessage
	 * reports.
	 */
	protected boolean sendMessage(int messageID, Object data) {
		Message msg = Message.obtain(mHandler, messageID);
		msg.obj = data;
		mHandler.sendMessage(msg);
		return true;
	}
}
