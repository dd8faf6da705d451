/*
 * Represents a person at the table by turning each game callback into a data object and posting it
 * to the UI handler under a message id. Methods that need the person's answer then block the
 * calling thread on the shared object's monitor until its start-processing flag is true. They
 * clear the flag and read the answer (selected cards, rank, passed, challenged) back from that
 * same shared object. For the host, the informational callbacks for the asked turn and the played
 * cards also wait on this flag, so the game thread pauses until the UI signals. Whoever sets the
 * flag must also notify on the shared object, or the waiting thread never wakes.
 */
package com.game.bm.player;

import android.os.Handler;

import com.game.bm.dataexchange.AskedPlayerForTurn;
import com.game.bm.dataexchange.ChallengeInfo;
import com.game.bm.dataexchange.ChallengePlayIdResult;
import com.game.bm.dataexchange.ChallengeResult;
import com.game.bm.dataexchange.EndGameInfo;
import com.game.bm.dataexchange.EndRoundInfo;
import com.game.bm.dataexchange.PlayIdRequest;
import com.game.bm.dataexchange.PlayRequest;
import com.game.bm.dataexchange.PlayerPlayedCards;
import com.game.bm.dataexchange.StartRoundInfo;
import com.game.bm.library.GameInfoForPlayer;
import com.game.bm.library.GameSharedObjct;
import com.game.bm.main.MainActivity.UIHandler;
import com.game.bm.round.RoundChallengeInfo;
import com.game.bm.round.RoundInfo;
import com.game.bm.round.RoundInfoForPlayer;
import com.game.bm.utils.Card;
import com.game.bm.utils.GameConstants;

import java.util.ArrayList;

public class GamePlayerHuman extends GamePlayer {
	
	protected String m_playerId;
	protected String m_ParticipantId;
	/**
	 * Decides whether informAskedPlayerTurn and updateOPlayerPlayedCardsUI block until the UI
	 * signals; for a non-host they return right after posting.
	 */
	private boolean m_IsHost;

	public GamePlayerHuman(GameSharedObjct gameSharedObject, Handler handler,
			int playerIndex, String playerId,String playerName, String participationId, boolean isHost) {
		super(gameSharedObject, handler, playerIndex, playerName);
		this.m_IsHost = isHost;
		this.m_playerId = playerId;
		this.m_ParticipantId = participationId;
		
	}
	
	public boolean isHost() {
		return this.m_IsHost;
	}
	
	public String getParticipantId() {
		return this.m_ParticipantId;
	}

	@Override
	public void setup() {
		super.sendMessage(UIHandler.ID_INITHUMANPLAYER, this);
	}

	@Override
	public void setupNextGame() {
		super.sendMessage(UIHandler.ID_SETUPNEXTGAME, this);
	}

	@Override
	public void startOfRound(int startPlayerIndex) {
		StartRoundInfo startRoundInfo = new StartRoundInfo(
				super.getPlayerIndex(), startPlayerIndex);
		super.sendMessage(UIHandler.ID_STARTOFROUND, startRoundInfo);

	}
	
	@Override
	public void informAskedPlayerTurn(int oPlayerIndex) {
		AskedPlayerForTurn askedPlayerTurn = new AskedPlayerForTurn(super.getPlayerIndex(), oPlayerIndex);
		super.sendMessage(UIHandler.ID_ASKED_PLAYER_TURN, askedPlayerTurn);
			
		// Only the host pauses here, so a non-host's game thread keeps running after showing whose
		// turn was asked.
		if(m_IsHost) {
			synchronized (super.mGameSharedObject) {
			
				// The flag is checked in a loop under the lock, so a wakeup that arrives before
				// the UI has set the flag goes back to waiting.
				while (super.mGameSharedObject.isStartProcessing() != true) {
					try {
						super.mGameSharedObject.wait();
					} catch (InterruptedException e) {
						// An interrupt is only printed; the loop keeps waiting, and the interrupt
						// status is not restored.
						e.printStackTrace();
					}
				}
				// Resetting the flag makes it a one-shot signal; if it stayed true, the next
				// waiting call would pass at once on the old signal.
				super.mGameSharedObject.setStartProcessing(false);
			}			
		}
		
	}

	@Override
	public void playTurn(RoundInfoForPlayer pRoundInfoForPlayer,
			PlayerTurnInfo pPlyTurnInfo) {
		// Carries the rank and card count already on the table so the UI can show what this play
		// must match.
		PlayRequest playRequest = new PlayRequest(super.getPlayerIndex(),
				pRoundInfoForPlayer.getRankPlayed(),
				pRoundInfoForPlayer.getNumOfCards());

		/* Request player to play */
		super.sendMessage(UIHandler.ID_PLAYTURN, playRequest);

		synchronized (super.mGameSharedObject) {
			
			while (super.mGameSharedObject.isStartProcessing() != true) {
				try {
					super.mGameSharedObject.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Only after this handshake do the shared object's passed flag, rank and card list
			// hold this player's answer, so parsing and card removal must come after it.
			super.mGameSharedObject.setStartProcessing(false);
		}
		
		/* parse player response */
		updatePlayerTurnInfo(pRoundInfoForPlayer, pPlyTurnInfo);

		/* remove played cards from the list */
		super.removeCards(super.mGameSharedObject.getCardList());
	}

	@Override
	public void playIdTurn(int playId,RoundInfoForPlayer pRoundInfoForPlayer,
			PlayerTurnInfo pPlyTurnInfo) {
		// Same handshake as playTurn, but the request also carries the play id.
		PlayIdRequest playIdRequest = new PlayIdRequest(playId,super.getPlayerIndex(),
								pRoundInfoForPlayer.getRankPlayed(),
								pRoundInfoForPlayer.getNumOfCards());
		
		
		/* send message to UI to play Id turn */				
		super.sendMessage(UIHandler.ID_PLAYIDTURN, playIdRequest);
		
		synchronized (super.mGameSharedObject) {
			
			while (super.mGameSharedObject.isStartProcessing() != true) {
				try {
					super.mGameSharedObject.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.mGameSharedObject.setStartProcessing(false);
		}
		
		  /* parse player response */ 
		  updatePlayerTurnInfo(pRoundInfoForPlayer, pPlyTurnInfo);
		  
		  /* remove played cards from the list */
		 	super.removeCards(super.mGameSharedObject.getCardList());
		 	
		
	}

	@Override
	public void updateOPlayerPlayedCardsUI(PlayerPlayedCards oPlayedCards) {
		super.sendMessage(UIHandler.ID_PLAYERPLAYEDCARDS,
				oPlayedCards);
		
		// Same host-only pause as informAskedPlayerTurn, using the same start-processing flag.
		if(m_IsHost) {
			synchronized (super.mGameSharedObject) {
			
				while (super.mGameSharedObject.isStartProcessing() != true) {
					try {
						super.mGameSharedObject.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				super.mGameSharedObject.setStartProcessing(false);
			}			
		}
		
	}

	@Override
	public boolean wantToChallege(int againstPlayerIndex,
			int numberOfCards, RoundInfoForPlayer pRoundInfoForPlayer,
			GameInfoForPlayer gameInfoForPlayer) {
		boolean isChallenged = false;
		// Gives the UI the target's remaining card count together with the claimed count and rank,
		// so the person can judge the claim.
		ChallengeInfo challengeInfo = new ChallengeInfo(super.getPlayerIndex(),
				againstPlayerIndex, numberOfCards,
				gameInfoForPlayer.getNumOfCards(againstPlayerIndex),
				pRoundInfoForPlayer.getNumOfCards(),
				pRoundInfoForPlayer.getRankPlayed());

		super.sendMessage(UIHandler.ID_CHALLENGE,
				challengeInfo);
		synchronized (super.mGameSharedObject) {
			
			while (super.mGameSharedObject.isStartProcessing() != true) {
				try {
					super.mGameSharedObject.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.mGameSharedObject.setStartProcessing(false);
		}
		
		// Read after the lock is released; the value is whatever the UI stored before setting the
		// flag.
		isChallenged = super.mGameSharedObject.isChallenged();

		return isChallenged;
	}

	@Override
	public void updateChallengeResultUI(ChallengeResult challengeResult) {
		super.sendMessage(UIHandler.ID_CHALLENGERESULT,
				challengeResult);

	}

	@Override
	public void updateChallengeIdResultUI(ChallengePlayIdResult challengeIdResult)
	{
		super.sendMessage(UIHandler.ID_CHALLENGEPLAYID_RESULT,challengeIdResult);
		
	}
	
	@Override
	public void endOfRound(RoundInfo pRoundInfo,
			RoundInfoForPlayer pRoundInfoForPlayer,
			RoundChallengeInfo pRoundChallengeInfo, int roundWinner,
			GameInfoForPlayer gameInfoForPlayer) {
		EndRoundInfo endRoundInfo;
		int roundCompletionType;
		
		//check game over situation
		int numOfCardsLeft = gameInfoForPlayer.getNumOfCards(roundWinner);
		// A round winner with no cards left takes precedence: the cards-over end type is used even
		// if there was a challenge.
		if( numOfCardsLeft == 0) {
			//game over situation
			roundCompletionType = GameConstants.ROUND_END_TYPE_PLAYER_CARDS_OVER;
			endRoundInfo = new EndRoundInfo(super.getPlayerIndex(),roundCompletionType,roundWinner);
		}
		else {
			//round completion situation
			if(pRoundChallengeInfo == null) {
				//no challenge in this round
				roundCompletionType = GameConstants.ROUND_END_TYPE_PASS;
				// A null challenge record marks a round that ended by passing.
				endRoundInfo = new EndRoundInfo(super.getPlayerIndex(),roundCompletionType,roundWinner);
			}
			else {
				//challenge in this round
				roundCompletionType = GameConstants.ROUND_END_TYPE_CHALLENGE;
				endRoundInfo = new EndRoundInfo(super.getPlayerIndex(),roundCompletionType,roundWinner);
			}
		}
		
		super.sendMessage(UIHandler.ID_ENDOFROUND,endRoundInfo);	

	}

	@Override
	public void endOfGame(int currGameIndex, int[] playerCards) {
		EndGameInfo endGameInfo = new EndGameInfo(super.m_PlayerIndex,
				currGameIndex, playerCards);
		super.sendMessage(UIHandler.ID_ENDOFGAME, endGameInfo);
	}

	@Override
	public void endOfMatch() {
		super.sendMessage(UIHandler.ID_ENDOFMATCH, super.getPlayerIndex());
	}

	/**
	 * Builds the turn record from the shared object's answer. If the player did not pass, every
	 * selected card is added and must equal the round's rank. For example, with rank 7 and cards
	 * 7, 7, 9, the count is 3 and playedCorrectly is false. An empty selection counts as a correct
	 * play of 0 cards.
	 */
	protected void updatePlayerTurnInfo(RoundInfoForPlayer pRoundInfoForPlayer,PlayerTurnInfo pPlyTurnInfo) {
		if(mGameSharedObject.isPassed() != true) {
			
			/* if starting player in the first cycle, initialize the rank played */
			if( (pRoundInfoForPlayer.getStartingPlayerIndex() == super.getPlayerIndex()) &&
				(pRoundInfoForPlayer.getCycleNumber() == 1)) {
				
				// The starting player's first play sets the rank for both the turn record and the
				// round record. Because of that, the rank check below compares against the rank
				// the player just declared.
				pPlyTurnInfo.setRankPlayed(super.mGameSharedObject.getRank());
				pRoundInfoForPlayer.setRankPlayed(super.mGameSharedObject.getRank());
				
			}	
			
			pPlyTurnInfo.setPassed(false);
			
			boolean isPlayedCorrectly = true;
			ArrayList<Card> selCards = super.mGameSharedObject.getCardList();
	
			/* update info for each played card */
			Card pCard;
			for (int itr = 0; itr < selCards.size(); itr++) {
				pCard = selCards.get(itr);
				pPlyTurnInfo.addPlayedCard(pCard);
	
				// Any single mismatching card marks the whole play incorrect; the loop still adds
				// the remaining cards.
				if (pCard.rank() != pRoundInfoForPlayer.getRankPlayed())
					isPlayedCorrectly = false;
			}
	
			pPlyTurnInfo.setPlayedCorrectly(isPlayedCorrectly);
			pPlyTurnInfo.setNumOfCardsPlayed(selCards.size());
		}
		else {
			//player is passed in his turn
			
			pPlyTurnInfo.setPassed(true);		
			// A pass is recorded as a correct play of zero cards, so it can never be treated as a
			// false claim.
			pPlyTurnInfo.setNumOfCardsPlayed(0);
			pPlyTurnInfo.setPlayedCorrectly(true);
		}
	}
}
