/*
 * Builds the player table for one game and deals cards into it. Each constructor fills a map keyed
 * by seat index from 1 upward, with humans first and bots after. Every player gets the same shared
 * object and handler. Each constructor then calls distrubuteCards, so hands exist as soon as
 * construction ends. Rounds are appended later through addRoundInfo. Seats are looked up by index
 * through getPlayer, or by participant id through getHumanPlayerIndex.
 */
package com.game.bm.library;

import android.os.Handler;

import com.game.bm.player.GamePlayer;
import com.game.bm.player.GamePlayerBot;
import com.game.bm.player.GamePlayerHuman;
import com.game.bm.round.RoundInfo;
import com.game.bm.utils.Card;
import com.game.bm.utils.CardDeck;
import com.game.bm.utils.GameConstants;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class GameInfo {
	
	String m_hostParticipantId;
	/**
	 * Keys are seat indexes 1..n with no gaps; distrubuteCards relies on this because it looks
	 * players up by counting from 1.
	 */
	private HashMap<Integer, GamePlayer> m_playerList;
	private ArrayList<RoundInfo> mRoundInfoList;
			
	public GameInfo(GameSharedObjct gameSharedObject, Handler handler, ArrayList<Participant> mParticipants,
					String hostParticipantId) {
		
		m_hostParticipantId = hostParticipantId;
		
		m_playerList = new HashMap<Integer, GamePlayer>();
		mRoundInfoList = new ArrayList<RoundInfo>();
		
		// Seats follow the order of mParticipants, and only the participant whose id equals
		// hostParticipantId gets the true host flag.
		int playerIndex = 1;
		for (int itr = 0; itr<mParticipants.size(); itr++) {
			Participant pParticipant = mParticipants.get(itr);
			String partipantId = pParticipant.getParticipantId();
			// An automatched player whose identity is hidden has no player object.
			String playerId = (pParticipant.getPlayer() == null) ? null : pParticipant.getPlayer().getPlayerId();
			String playerName = pParticipant.getDisplayName();
			GamePlayer pPlayer;
			if (partipantId.compareTo(hostParticipantId) == 0) {				
				pPlayer = new GamePlayerHuman(gameSharedObject, handler, (itr+1), 
						playerId, playerName, partipantId, true);
			}
			else {
				pPlayer = new GamePlayerHuman(gameSharedObject, handler, (itr+1), 
						playerId, playerName, partipantId, false);
			}
			
			m_playerList.put(playerIndex, pPlayer);
			playerIndex = playerIndex + 1;
		}
		
		// Bots fill the remaining seats and continue the numbering. With one participant and
		// NUM_OF_PLAYERS of 4, the bots take seats 2, 3 and 4 as Bot2, Bot3 and Bot4. When
		// participants fill every seat, the count is zero or negative and no bot is made.
		int numOfBots = GameConstants.NUM_OF_PLAYERS - mParticipants.size();
		
		int itr;
		for (itr = 0; itr<numOfBots; itr++) {
			String botPlayerName = "Bot" + Integer.toString(playerIndex);
			GamePlayer pPlayer = new GamePlayerBot(gameSharedObject, handler, playerIndex, botPlayerName);
			m_playerList.put(playerIndex, pPlayer);
			playerIndex = playerIndex + 1;
		}
		
		//Now distribute the cards.		
		distrubuteCards();
	}
	
	public GameInfo(GameSharedObjct gameSharedObject, Handler handler, String hostParticipantId) {
		
		m_hostParticipantId = hostParticipantId;
		
		m_playerList = new HashMap<Integer, GamePlayer>();
		mRoundInfoList = new ArrayList<RoundInfo>();
		
		int playerIndex = 1;
		
		GamePlayerHuman hPlayer;   
						
		// This is the single-player table: the local human takes seat 1 with dummy ids and the
		// host flag, then three bots take seats 2 to 4.
		hPlayer = new GamePlayerHuman(gameSharedObject, handler, playerIndex, GameConstants.DUMMY_PLAYER_ID, GameConstants.DUMMY_PLAYER_NAME, hostParticipantId, true);
		m_playerList.put(playerIndex, hPlayer);
		playerIndex = playerIndex + 1;

		int numOfBots = 3;
		
		int itr;
		for (itr = 0; itr<numOfBots; itr++) {
			String botPlayerName = "Bot" + Integer.toString(playerIndex);
			GamePlayer pPlayer = new GamePlayerBot(gameSharedObject, handler, playerIndex, botPlayerName);
			m_playerList.put(playerIndex, pPlayer);
			playerIndex = playerIndex + 1;
		}
		
		//Now distribute the cards.		
		distrubuteCards();
	}
	
	/**
	 * Clears every hand, then deals two separately shuffled decks round-robin. Within each deck,
	 * card k goes to seat (k mod playerCount)+1, so with four players cards 0, 4 and 8 go to seat
	 * 1 and card 5 goes to seat 2. The counter restarts for each deck, so each deck's first card
	 * goes to seat 1.
	 */
	public void distrubuteCards() {
		int itr;
		
		int playerCount = m_playerList.size(); 
		
		for (itr = 1; itr<=playerCount ; itr++)
		{
			GamePlayer pPlayer = m_playerList.get(itr);
			pPlayer.clearCards();
		}
		
		for (int i = 0 ; i<2 ; i++){
			
			ArrayList<Card> cardList = CardDeck.newDeck();
			
			Collections.shuffle(cardList);
			Integer count = 0;
			Integer nActualIndex;
			
			for(Iterator<Card> iter = cardList.iterator(); iter.hasNext();) {

				Card pCard = iter.next();
				nActualIndex = (count % playerCount);
				
				GamePlayer pGamePlayer = m_playerList.get(nActualIndex+1);
				pGamePlayer.addCard(pCard);
				count = count + 1;
			}
		}
	}
	
	public int getNumOfPlayers() {
		return m_playerList != null ? m_playerList.size() : 0;
	}
	
	public GamePlayer getPlayer(int playerIndex) {
		return m_playerList.get(playerIndex);
	}
	
	public void addRoundInfo(RoundInfo pRoundInfo) {
		mRoundInfoList.add(pRoundInfo);
	}
	
	public ArrayList<RoundInfo> getRoundInfoList() {
		return mRoundInfoList;
	}
	
	/**
	 * Returns the seat key of the human whose participant id matches, or -1 when none does; bots
	 * are skipped.
	 */
	public int getHumanPlayerIndex(String participantID) {
		Set<Integer> keyset = m_playerList.keySet();
		for( Integer key: keyset)
		{
			GamePlayer player = m_playerList.get(key);
			
			if (player instanceof GamePlayerHuman) {
				GamePlayerHuman hPlayer = (GamePlayerHuman) player;
				
				if (hPlayer.getParticipantId().compareTo(participantID) == 0) {
					return key;
				}				
			}
		}
		
		return -1;
	}
	
}
