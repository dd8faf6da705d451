/*
 * Runs one match of the card game on its own thread, from dealing through rounds to the end of the
 * match. run() loops over games, startGame loops over rounds, and playRound or playIdRound walks
 * turns over players numbered from 1, collecting challenges and giving the round's cards to the
 * loser. It shares state with other threads in three ways: the per-player ready flags, which
 * setPlayerInit sets and which are polled every 100 ms; the challenge answers, which setChallenge
 * writes; and waits on mGameSharedObject until isStartProcessing turns true. Almost every step
 * checks m_interrupt so that setInterrupt(true) stops the loops and the polling waits, and UI
 * updates go out as Handler messages through sendMessage.
 */
package com.game.bm.library;

import android.os.Handler;
import android.os.Message;

import com.game.bm.dataexchange.ChallengePlayIdInfo;
import com.game.bm.dataexchange.ChallengePlayIdResult;
import com.game.bm.dataexchange.ChallengeResult;
import com.game.bm.dataexchange.PassCards;
import com.game.bm.dataexchange.PlayerPlayedCards;
import com.game.bm.main.MainActivity.UIHandler;
import com.game.bm.player.GamePlayer;
import com.game.bm.player.GamePlayerBot;
import com.game.bm.player.GamePlayerHuman;
import com.game.bm.player.PlayerTurnInfo;
import com.game.bm.preferences.ChallengeTypes;
import com.game.bm.preferences.GamePreferences;
import com.game.bm.preferences.TransitionSpeed;
import com.game.bm.round.RoundChallengeInfo;
import com.game.bm.round.RoundInfo;
import com.game.bm.round.RoundInfoForPlayer;
import com.game.bm.utils.Card;
import com.game.bm.utils.GameConstants;
import com.google.android.gms.games.multiplayer.Participant;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Random;

public class GameController extends Thread {

	/**
	 * Built once in the constructor and holds the players; getPlayer takes a 1-based index
	 * everywhere in this class.
	 */
	private GameInfo m_GameInfo;
	/**
	 * Set by setInterrupt from other threads and by startGame when a game throws; every loop and
	 * polling wait checks it so that the thread winds down.
	 */
	private volatile boolean m_interrupt;
	/**
	 * Raised before every turn in playIdRound and again before a challenge result, so
	 * setChallenge(int, String, boolean) drops answers that belong to an earlier turn.
	 */
	private int mPlayId;
	private boolean mMultiplayer;
	/**
	 * Monitor for the hand-off waits: the controller waits until isStartProcessing() is true, then
	 * sets it back to false, so each signal releases exactly one wait.
	 */
	private volatile GameSharedObjct mGameSharedObject;
	private Handler mHandler;
	/**
	 * 1-based index of the challenger that waitChallenge found, read right after it returns true.
	 */
	private int mChallengerIndex;
	private int mNumOfPlayers;
	/**
	 * 0-based; true when that player's latest turn was a pass. isRoundFinished ends the round once
	 * every entry is true.
	 */
	private boolean[] mArrIsPassed;
	/**
	 * 0-based ready flags. setInitializatioArray presets bots to true and humans to false,
	 * setPlayerInit sets humans to true, and waitPlayerInitialization blocks until all are true.
	 */
	private volatile boolean[] mArrPlayerInitialization;
	/**
	 * 0-based challenge answers: -1 means no answer yet, 0 means declined and 1 means challenged.
	 */
	private volatile int[] mArrChallenge;
	/**
	 * Set when the round count reaches the preference or a player holds no cards; isRoundFinished
	 * reads it to end the current round as well.
	 */
	private volatile boolean m_isGameFinished;
	
	/**
	 * Preferences are read once in the constructor, so the running match keeps these values.
	 */
	private int mPrefNumOfRounds;
	private ChallengeTypes mPrefChallengeType;
	private boolean mPrefAutoContinue;
	private int mPrefAutoContinueTime;
	private TransitionSpeed mPrefTransitionSpeed;

	public GameController(GameSharedObjct aGameSharedObject, Handler handler,
			ArrayList<Participant> mParticipants, String lClientParticipantId,
			GamePreferences pGamePref) {
		super();
		// A null participant list means a game on one device; otherwise the game is multiplayer,
		// which enables informCardPlayed, the multiplayer pause in endOfGame and the play-id
		// rounds.
		if (mParticipants == null) {
			mMultiplayer = false;
			m_GameInfo = new GameInfo(aGameSharedObject, handler,
					lClientParticipantId);
		}
		else {
			mMultiplayer = true;
			m_GameInfo = new GameInfo(aGameSharedObject, handler, mParticipants,
					lClientParticipantId);
		}
		mGameSharedObject = aGameSharedObject;
		mHandler = handler;
		m_interrupt = false;
		m_isGameFinished = false;
		mPlayId = 0;
		mNumOfPlayers = m_GameInfo.getNumOfPlayers();
		mArrIsPassed = new boolean[mNumOfPlayers];
		mArrPlayerInitialization = new boolean[mNumOfPlayers];
		mArrChallenge = new int[mNumOfPlayers];
		// Every player starts not passed, not ready and with no challenge answer.
		for (Integer i = 0; i < mNumOfPlayers; i++) {
			mArrIsPassed[i] = false;
			mArrPlayerInitialization[i] = false;
			mArrChallenge[i] = -1;
		}
		mPrefNumOfRounds = pGamePref.getPrefNumOfRounds();
		mPrefChallengeType = pGamePref.getPrefChallengeType();
		mPrefAutoContinue = pGamePref.isPrefAutoContinue();
		mPrefAutoContinueTime = pGamePref.getPrefAutoContinueTime();
		mPrefTransitionSpeed = pGamePref.getTransitionSpeed();
	}

	public GameInfo getGameInfo() {
		return m_GameInfo;
	}

	public synchronized void setInterrupt(boolean interrupt) {
		m_interrupt = interrupt;
	}
	
	/**
	 * Returns a value in 1..nTotalPlayers: nextInt(100) gives 0..99, the modulo gives 0..n-1 and
	 * the increment adds one. For example, with 4 players a draw of 57 gives 57 % 4 = 1, so the
	 * method returns 2. nTotalPlayers must be positive, or the modulo throws.
	 */
	private int getRandomNumber(int nTotalPlayers) {
		Random pRandom = new Random();
		int nRandNumTemp = pRandom.nextInt(100);
		int nRandNum = nRandNumTemp % nTotalPlayers;
		return ++nRandNum;
	}
	
	/**
	 * Works over GameConstants.NUM_OF_PLAYERS. In the first game the start stays as given unless
	 * it exceeds the limit; in each later game it moves one seat on and wraps. For example, with 4
	 * seats, start 4 in game 1 gives 5, and 5 % 4 = 1. A start of at most N plus one always lands
	 * in 1..N.
	 */
	private int getNextPlayerIndex(int nGameIterator, int nCurrStartPlayer) {
		int nStartPlayerIndex = nCurrStartPlayer;
		if (nGameIterator > 0) {
			nStartPlayerIndex++;
			if (nStartPlayerIndex > GameConstants.NUM_OF_PLAYERS) {
				nStartPlayerIndex = nStartPlayerIndex % GameConstants.NUM_OF_PLAYERS;
			}
		}
		else {
			if (nStartPlayerIndex > GameConstants.NUM_OF_PLAYERS) {
				nStartPlayerIndex = (nStartPlayerIndex % GameConstants.NUM_OF_PLAYERS) + 1;
			}
		}
		return nStartPlayerIndex;
	}
	
	/**
	 * Must run before players are notified: if it ran afterwards, a fast acknowledgement from
	 * setPlayerInit could be cleared and waitPlayerInitialization would never return. Bots count
	 * as ready at once; humans must report in.
	 */
	private void setInitializatioArray() {
		for (int itr = 0; itr < mNumOfPlayers; itr++) {
			int lPlayerIndex = itr + 1;
			GamePlayer pGamePlayer = m_GameInfo.getPlayer(lPlayerIndex);
			if (pGamePlayer instanceof GamePlayerHuman) {
				mArrPlayerInitialization[itr] = false;
			}
			else {
				mArrPlayerInitialization[itr] = true;
			}
		}
	}
	
	/**
	 * aPlayerIndex is 1-based. The player who played is preset to 0 because they cannot challenge
	 * their own cards, and everyone else is reset to -1. For example, with 4 players and index 2
	 * the array becomes [-1, 0, -1, -1].
	 */
	private void setChallengeArray(int aPlayerIndex) {
		for (int itr = 0; itr < mNumOfPlayers; itr++) {
			if (itr == aPlayerIndex-1) {
				mArrChallenge[itr] = 0;
			}
			else {
				mArrChallenge[itr] = -1;
			}
		}
	}
	
	/**
	 * Polls every 100 ms. It returns true as soon as a scan finds a 1 and stores the lowest such
	 * index, so with [0, 0, 1, -1] the challenger is 3. It returns false once every entry is 0 or
	 * when interrupted; it has no timeout.
	 */
	private boolean waitChallenge() {
		boolean lHasChallenged = false;
		while (true) {
			boolean lHasEveryOnePassed = true;
			for (int itr = 0; itr < mNumOfPlayers; itr++) {
				if (mArrChallenge[itr] == 1) {
					lHasChallenged = true;
					mChallengerIndex = itr + 1;
					break;
				}
				else if (mArrChallenge[itr] == -1) {
					lHasEveryOnePassed = false;
				}
			}
			if (lHasChallenged || lHasEveryOnePassed || m_interrupt)
				break;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return lHasChallenged;
	}
	
	/**
	 * Network answer path. It is synchronized with the reset block in playIdRound, so an answer
	 * cannot land between the array reset and the play id increment; an answer carrying an old
	 * play id is ignored.
	 */
	public synchronized void setChallenge(int aPlayId, String lPlayerId, boolean aValue) {
		if (aPlayId == mPlayId) {
			int lPlayerIndex = m_GameInfo.getHumanPlayerIndex(lPlayerId);
			if (aValue)
				mArrChallenge[lPlayerIndex-1] = 1;
			else
				mArrChallenge[lPlayerIndex-1] = 0;
		}
	}
	
	/**
	 * Bot answer path, used by askBotsforIdChallenge on the controller thread itself, so it skips
	 * the play id check.
	 */
	public void setChallenge(int aPlayerIndex, boolean aValue) {
		if (aValue)
			mArrChallenge[aPlayerIndex-1] = 1;
		else
			mArrChallenge[aPlayerIndex-1] = 0;
	}
	
	/**
	 * Blocks with no timeout until every ready flag is true; only m_interrupt releases it early.
	 */
	private void waitPlayerInitialization() {
		while (true) {
			boolean lIsWaiting = false;
			for (int itr = 0; itr < mNumOfPlayers; itr++) {
				if (!mArrPlayerInitialization[itr]) {
					lIsWaiting = true;
				}
			}
			if (!lIsWaiting || m_interrupt)
				break;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called for a human's acknowledgement; the participant id maps to a 1-based player index.
	 */
	public void setPlayerInit(String lParticipantId) {
		int lPlayerIndex = m_GameInfo.getHumanPlayerIndex(lParticipantId);
		mArrPlayerInitialization[lPlayerIndex-1] = true;
	}
	
	/**
	 * Match loop: picks a random first starter, then for each game deals, sets up players (setup
	 * for the first game, setupNextGame after), waits until all are ready and plays the game.
	 * finishMatch runs even after an interrupt break, but it returns at its first interrupt check.
	 */
	@Override
	public void run() {
		int nStartPlayerIndex = getRandomNumber(GameConstants.NUM_OF_PLAYERS);
		int nGameIterator = 0;
		while(nGameIterator < GameConstants.NUM_OF_GAMES_PER_MATCH) {
			if (m_interrupt)
				break;
			m_GameInfo.distrubuteCards();
			int lNumOfPlayers = m_GameInfo.getNumOfPlayers();
			// Flags are reset before the setup calls so that acknowledgements sent during setup
			// are counted.
			setInitializatioArray();
			for (int itr = 1; itr <= lNumOfPlayers; itr++) {
				if (m_interrupt)
					break;
				GamePlayer pPlayer = m_GameInfo.getPlayer(itr);
				if (nGameIterator == 0)
					pPlayer.setup();
				else
					pPlayer.setupNextGame();
			}
			waitPlayerInitialization();
			if (m_interrupt)
				break;
			// The first game keeps the random starter; each later game moves the starter one seat
			// on.
			nStartPlayerIndex = getNextPlayerIndex(nGameIterator, nStartPlayerIndex);
			startGame(nGameIterator, nStartPlayerIndex);
			nGameIterator++;
		}
		finishMatch();
	}
	
	/**
	 * Tells each non-host human that the match has ended and waits for one start-processing signal
	 * after each of them before moving on. The host human is told last, after the loop.
	 */
	private void finishMatch() {
		GamePlayerHuman hostPlayer = null;
		for (int itr = 1; itr <= mNumOfPlayers; itr++) {
			if (m_interrupt)
				return;
			GamePlayer pPlayer = m_GameInfo.getPlayer(itr);
			if (pPlayer instanceof GamePlayerHuman) {
				GamePlayerHuman pGamePlayerHuman = (GamePlayerHuman) pPlayer;
				if (pGamePlayerHuman.isHost() == false) {
					pGamePlayerHuman.endOfMatch();
					synchronized (mGameSharedObject) {
						// The loop guards against wakeups that arrive without the flag being set;
						// resetting the flag afterwards consumes the signal.
						while (!mGameSharedObject.isStartProcessing()) {
							try {
								mGameSharedObject.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						mGameSharedObject
								.setStartProcessing(false);
					}
				}
				else
					hostPlayer = pGamePlayerHuman;
			}
		}
		hostPlayer.endOfMatch();
	}

	/**
	 * Plays rounds until the game ends. Each round after the first starts with the player the
	 * previous round recorded as last played: the challenge winner or the last player who did not
	 * pass. The play-id round is used only in multiplayer with allPlayerFCFS.
	 */
	public void startGame(int aGameIterator, int nStartPlayerIndex) {
		Integer countRound = 1;
		Integer lastPlayedPlayerIndex = nStartPlayerIndex;
		m_isGameFinished = false;
		try {
			while (!m_isGameFinished) {
				if (m_interrupt)
					break;
				RoundInfo lRoundInfo = new RoundInfo(lastPlayedPlayerIndex, 1,
						countRound);
				if (mPrefChallengeType == ChallengeTypes.allPlayerFCFS && mMultiplayer)
					playIdRound(lastPlayedPlayerIndex, lRoundInfo);
				else
					playRound(lastPlayedPlayerIndex, lRoundInfo);
				if (m_interrupt)
					break;
				// The next round's starter comes from the round just played.
				lastPlayedPlayerIndex = lRoundInfo.getLastPlayedPlayerIndex();
				m_GameInfo.addRoundInfo(lRoundInfo);
				countRound++;
				// countRound starts at 1 and is raised before this test, so a preference of 5 ends
				// the game after the fifth round. A player running out of cards ends it earlier.
				if (countRound > mPrefNumOfRounds)
					m_isGameFinished = true;
				if (m_interrupt)
					break;
				// endOfGame runs once; the loop then exits because m_isGameFinished stays true.
				if (m_isGameFinished)
					endOfGame(aGameIterator);
			}
		} catch (Exception e) {
			// Any exception from a round is sent to the UI as stack trace text and stops the match
			// through m_interrupt, since run() checks it before its next game.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionAsString = sw.toString();
			sendMessage(UIHandler.ID_EXCEPTION_OCCURED, exceptionAsString);
			m_interrupt = true;
		}
	}

	/**
	 * Sends every player the final card counts, waits for all acknowledgements and, in
	 * multiplayer, pauses one more second.
	 */
	private void endOfGame(int aGameIterator) {
		setInitializatioArray();
		int lNumOfPlayers = m_GameInfo.getNumOfPlayers();
		for (int itr = 1; itr <= lNumOfPlayers; itr++) {
			if (m_interrupt)
				break;
			GamePlayer pPlayer = m_GameInfo.getPlayer(itr);
			pPlayer.endOfGame(aGameIterator, getPlayersCards());
		}
		waitPlayerInitialization();
		if (mMultiplayer)
			controllerSleep(1000);
	}
	
	/**
	 * Each cycle of the outer loop gives every player one turn, starting from nStartPlayerIndex.
	 * The round ends on a challenge, when a player runs out of cards, or after a cycle in which
	 * everyone passed.
	 */
	private void playRound(Integer nStartPlayerIndex, RoundInfo lRoundInfo) {
		Integer nCycleNumber = 1;
		RoundInfoForPlayer mRoundInfoForPlayer = new RoundInfoForPlayer(
				nStartPlayerIndex, nCycleNumber, lRoundInfo.getRoundIndex());
		informStartRound(nStartPlayerIndex);
		// The one-second pause before the first turn happens only on a single device.
		if (mMultiplayer == false)
			controllerSleep(1000);
		while (true) {
			if (m_interrupt)
				break;
			lRoundInfo.setCycleNumber(nCycleNumber);
			mRoundInfoForPlayer.setCycleNumber(nCycleNumber);
			lRoundInfo.setStartingPlayerIndex(nStartPlayerIndex);
			mRoundInfoForPlayer.setStartingPlayerIndex(nStartPlayerIndex);
			Integer PlayerIndex = nStartPlayerIndex;
			for (Integer index = 0; index < mNumOfPlayers; index++) {
				if (m_interrupt)
					break;
				// Maps the running count onto 1..N. For example, with 4 players starting at 3, the
				// turns go 3, 4, then 5 % 4 = 1, then 6 % 4 = 2.
				Integer nActualIndex = PlayerIndex % mNumOfPlayers;
				if (nActualIndex == 0)
					nActualIndex = mNumOfPlayers;
				PlayerTurnInfo mPlayerTurnInfo = new PlayerTurnInfo(
						nActualIndex, nCycleNumber);
				GamePlayer pPlayer = m_GameInfo
						.getPlayer(nActualIndex);
				informTurn(pPlayer, mRoundInfoForPlayer);
				if (m_interrupt)
					break;
				// The player fills mPlayerTurnInfo in place; every step below reads the pass flag,
				// the cards and the rank from it.
				pPlayer.playTurn(mRoundInfoForPlayer, mPlayerTurnInfo);
				if (m_interrupt)
					break;
				// This must run before updateRoundInfo, which copies the rank that this call
				// records from the starter's first-cycle turn.
				updateRoundInfoForPlayer(mRoundInfoForPlayer, mPlayerTurnInfo);
				if (mMultiplayer) {
					informCardPlayed(pPlayer, mPlayerTurnInfo,
							mRoundInfoForPlayer);
					if (mPrefChallengeType == ChallengeTypes.singlePlayerChallenge)
						controllerSleep(1000);
				}
				if (m_interrupt)
					break;
				updateRoundInfo(lRoundInfo, mRoundInfoForPlayer,
						mPlayerTurnInfo);
				// A pass puts no cards down, so nobody is asked to challenge it.
				if (mPlayerTurnInfo.isPassed() != true) {
					askOtherPlayersforChallenge(nActualIndex, mPlayerTurnInfo,
							mRoundInfoForPlayer, lRoundInfo);
				}
				if (m_interrupt)
					break;
				// On a challenge the winner becomes the round's last player and so starts the next
				// round; the loser takes every card of the round, the result is broadcast, and a
				// human loser's client is told. A challenge always ends the round.
				if (lRoundInfo.getRoundChallengeInfo() != null) {
					RoundChallengeInfo lRoundChallengeInfo = lRoundInfo
							.getRoundChallengeInfo();
					lRoundInfo.setLastPlayedPlayerIndex(lRoundChallengeInfo
							.getChallengeWinnerPI());
					giveCardsTo(lRoundInfo,
							lRoundChallengeInfo.getChallengeLoser());
					if (m_interrupt)
						break;
					informChallengeResult(
							lRoundInfo.getRoundChallengeInfo(), mPlayerTurnInfo);
					if (m_interrupt)
						break;
					giveCardsToClient(lRoundInfo,
							lRoundChallengeInfo.getChallengeLoser());
					if (m_interrupt)
						break;
					if (isAnyPlayerDone())
						m_isGameFinished = true;
					break;
				}
				// Only reached by unchallenged turns; a challenged turn has already left the loop.
				mArrIsPassed[nActualIndex-1] = mPlayerTurnInfo.isPassed();
				if (isAnyPlayerDone()) {
					m_isGameFinished = true;
					break;
				}
				PlayerIndex++;
			}
			// Leaves the cycle loop as well after a challenge.
			if (lRoundInfo.getRoundChallengeInfo() != null)
				break;
			nCycleNumber++;
			// True when every player passed in a cycle, or when the game has finished.
			if (isRoundFinished())
				break;
		}
		endofRound(lRoundInfo, mRoundInfoForPlayer);
	}
	
	/**
	 * Differs from playRound in three ways: each turn gets a fresh play id, bots answer first
	 * through the shared array, and waitChallenge collects whichever answers arrive. The challenge
	 * record is therefore built here rather than in askOtherPlayersforChallenge.
	 */
	private void playIdRound(Integer nStartPlayerIndex, RoundInfo lRoundInfo) {
		Integer nCycleNumber = 1;
		RoundInfoForPlayer mRoundInfoForPlayer = new RoundInfoForPlayer(
				nStartPlayerIndex, nCycleNumber, lRoundInfo.getRoundIndex());
		informStartRound(nStartPlayerIndex);
		while (true) {
			if (m_interrupt)
				break;
			lRoundInfo.setCycleNumber(nCycleNumber);
			mRoundInfoForPlayer.setCycleNumber(nCycleNumber);
			lRoundInfo.setStartingPlayerIndex(nStartPlayerIndex);
			mRoundInfoForPlayer.setStartingPlayerIndex(nStartPlayerIndex);
			Integer PlayerIndex = nStartPlayerIndex;
			for (Integer index = 0; index < mNumOfPlayers; index++) {
				if (m_interrupt)
					break;
				Integer nActualIndex = PlayerIndex % mNumOfPlayers;
				if (nActualIndex == 0)
					nActualIndex = mNumOfPlayers;
				PlayerTurnInfo mPlayerTurnInfo = new PlayerTurnInfo(
						nActualIndex, nCycleNumber);
				GamePlayer pPlayer = m_GameInfo.getPlayer(nActualIndex);
				informTurn(pPlayer, mRoundInfoForPlayer);
				if (m_interrupt)
					break;
				// A new play id for every turn; setChallenge(int, String, boolean) matches answers
				// against this value, under the same lock as this reset.
				synchronized (this) {
					setChallengeArray(pPlayer.getPlayerIndex());
					mPlayId++;
				}
				pPlayer.playIdTurn(mPlayId, mRoundInfoForPlayer, mPlayerTurnInfo);
				if (m_interrupt)
					break;
				updateRoundInfoForPlayer(mRoundInfoForPlayer, mPlayerTurnInfo);
				updateRoundInfo(lRoundInfo, mRoundInfoForPlayer, mPlayerTurnInfo);
				// Humans get a challenge prompt through the UI handler from this call only when a
				// bot played.
				if (pPlayer instanceof GamePlayerBot)
					askHumansIdChallenge(pPlayer, mPlayerTurnInfo, mRoundInfoForPlayer);
				if (mPlayerTurnInfo.isPassed() != true) {
					askBotsforIdChallenge(pPlayer, mPlayerTurnInfo, mRoundInfoForPlayer);
					boolean hasChallenged = waitChallenge();
					if (hasChallenged) {
						RoundChallengeInfo lRoundChallengeInfo = null;
						// The played player and the challenger swap the third and fourth argument
						// positions depending on whether the cards were played correctly.
						if (mPlayerTurnInfo.isPlayedCorrectly()) {
							lRoundChallengeInfo = new RoundChallengeInfo(mChallengerIndex, 
									pPlayer.getPlayerIndex(), 
									pPlayer.getPlayerIndex(), 
									mChallengerIndex, 
									mRoundInfoForPlayer.getRankPlayed(), 
									mRoundInfoForPlayer.getNumOfCards());
						}
						else {
							lRoundChallengeInfo = new RoundChallengeInfo(mChallengerIndex, 
									pPlayer.getPlayerIndex(), 
									mChallengerIndex, 
									pPlayer.getPlayerIndex(), 
									mRoundInfoForPlayer.getRankPlayed(), 
									mRoundInfoForPlayer.getNumOfCards());
						}
						lRoundInfo.setRoundChallengeInfo(lRoundChallengeInfo);
					}
				}
				if (m_interrupt)
					break;
				if (lRoundInfo.getRoundChallengeInfo() != null) {
					RoundChallengeInfo lRoundChallengeInfo = lRoundInfo
							.getRoundChallengeInfo();
					lRoundInfo.setLastPlayedPlayerIndex(lRoundChallengeInfo
							.getChallengeWinnerPI());
					giveCardsTo(lRoundInfo,
							lRoundChallengeInfo.getChallengeLoser());
					if (m_interrupt)
						break;
					// Raised before the result is sent, so late challenge answers for this turn
					// are rejected and the result carries the new id.
					mPlayId++;
					informChallengeIdResult(
							lRoundInfo.getRoundChallengeInfo(), mPlayerTurnInfo);
					if (m_interrupt)
						break;
					giveCardsToClient(lRoundInfo,
							lRoundChallengeInfo.getChallengeLoser());
					if (m_interrupt)
						break;
					if (isAnyPlayerDone())
						m_isGameFinished = true;
					break;
				}
				mArrIsPassed[nActualIndex-1] = mPlayerTurnInfo.isPassed();
				if (isAnyPlayerDone()) {
					m_isGameFinished = true;
					break;
				}
				PlayerIndex++;
			}
			if (lRoundInfo.getRoundChallengeInfo() != null)
				break;
			nCycleNumber++;
			if (isRoundFinished())
				break;
		}
		endofRound(lRoundInfo, mRoundInfoForPlayer);
	}
	
	/**
	 * Posts an ID_CHALLENGEPLAYID message for each human other than the player who played; it
	 * carries mPlayId so the answer can be matched in setChallenge.
	 */
	private void askHumansIdChallenge(GamePlayer aPlayedPlayer,
			PlayerTurnInfo aPlayerTurnInfo, RoundInfoForPlayer aRoundInfoForPlayer) {
		GameInfoForPlayer mGameInfoForPlayer = new GameInfoForPlayer(
				mNumOfPlayers);
		updateGameInfoForPlayer(mGameInfoForPlayer);
		for (Integer itrPlayer = 1; itrPlayer <= mNumOfPlayers; itrPlayer++) {
			if (itrPlayer != aPlayedPlayer.getPlayerIndex()) {
				GamePlayer cPlayer = m_GameInfo.getPlayer(itrPlayer);
				if (cPlayer instanceof GamePlayerHuman) {
					ChallengePlayIdInfo lChallengePlayIdInfo = new ChallengePlayIdInfo(mPlayId, itrPlayer, aPlayedPlayer.getPlayerIndex(), 
							aPlayerTurnInfo.getNumOfCardsPlayed(), aPlayedPlayer.getNumOfCards(), 
							aRoundInfoForPlayer.getNumOfCards(), aRoundInfoForPlayer.getRankPlayed());
					sendMessage(UIHandler.ID_CHALLENGEPLAYID, lChallengePlayIdInfo);
				}
			}
		}
	}
	
	/**
	 * Each bot's decision goes straight into mArrChallenge; the 500 ms pause comes once, before
	 * the first bot decides.
	 */
	private void askBotsforIdChallenge(GamePlayer aPlayedPlayer,
			PlayerTurnInfo aPlayerTurnInfo, RoundInfoForPlayer aRoundInfoForPlayer) {
		GameInfoForPlayer mGameInfoForPlayer = new GameInfoForPlayer(
				mNumOfPlayers);
		boolean lIsFirstBot = true;
		updateGameInfoForPlayer(mGameInfoForPlayer);
		for (Integer itrPlayer = 1; itrPlayer <= mNumOfPlayers; itrPlayer++) {
			if (itrPlayer != aPlayedPlayer.getPlayerIndex()) {
				GamePlayer cPlayer = m_GameInfo.getPlayer(itrPlayer);
				if (cPlayer instanceof GamePlayerBot) {
					if (lIsFirstBot) {
						controllerSleep(500);
						lIsFirstBot = false;
					}
					boolean isChallenge = cPlayer.wantToChallege(
							aPlayedPlayer.getPlayerIndex(),
							aPlayerTurnInfo.getNumOfCardsPlayed(), aRoundInfoForPlayer,
							mGameInfoForPlayer);
					setChallenge(itrPlayer, isChallenge);
				}
			}
		}
	}
	
	/**
	 * Resets the ready flags, tells every player who starts, and blocks until all acknowledge.
	 */
	private void informStartRound(Integer startPlayerIndex) {
		setInitializatioArray();
		for (int itr = 1; itr <= mNumOfPlayers; itr++) {
			if (m_interrupt)
				break;
			GamePlayer pGamePlayer = m_GameInfo.getPlayer(itr);
			pGamePlayer.startOfRound(startPlayerIndex);
		}
		waitPlayerInitialization();
	}

	/**
	 * Does nothing until a rank has been played in the round. After that, a human's turn is always
	 * announced to the others, while a bot's turn is announced only at slow transition speed,
	 * followed by a two-second pause.
	 */
	private void informTurn(GamePlayer pPlayer,
			RoundInfoForPlayer pRoundInfoForPlayer) {
		if (pRoundInfoForPlayer.getRankPlayed() != null) {
			if (pPlayer instanceof GamePlayerHuman)
				informAskedTurn(pPlayer.getPlayerIndex());
			else {
				if (mPrefTransitionSpeed == TransitionSpeed.slow) {
					informAskedTurn(pPlayer.getPlayerIndex());
					controllerSleep(2000);
				}
			}
		}
	}

	/**
	 * Tells every player except the asked one whose turn it is.
	 */
	private void informAskedTurn(int pAskedPlayerIndex) {
		for (Integer itrPlayer = 1; itrPlayer <= mNumOfPlayers; itrPlayer++) {
			if (itrPlayer != pAskedPlayerIndex) {
				GamePlayer oPlayer = m_GameInfo.getPlayer(itrPlayer);
				if (m_interrupt)
					break;
				oPlayer.informAskedPlayerTurn(pAskedPlayerIndex);
			}
		}
	}

	/**
	 * Gives every other player the number of cards played, the player's remaining count, the pile
	 * size and the rank.
	 */
	private void informCardPlayed(GamePlayer pPlayer,
			PlayerTurnInfo pPlayerTurnInfo,
			RoundInfoForPlayer pRoundInfoForPlayer) {
		for (Integer itrPlayer = 1; itrPlayer <= mNumOfPlayers; itrPlayer++) {
			int playerPlayedIndex = pPlayer.getPlayerIndex();
			if (itrPlayer != playerPlayedIndex) {
				GamePlayer oPlayer = m_GameInfo.getPlayer(itrPlayer);
				PlayerPlayedCards lPlayerPlayedCards = new PlayerPlayedCards(
						itrPlayer, playerPlayedIndex, pPlayerTurnInfo
								.getNumOfCardsPlayed(), pPlayer.getNumOfCards(),
						pRoundInfoForPlayer.getNumOfCards(),
						pRoundInfoForPlayer.getRankPlayed());
				if (m_interrupt)
					break;
				oPlayer.updateOPlayerPlayedCardsUI(lPlayerPlayedCards);
			}
		}
	}

	/**
	 * Runs after giveCardsTo, so the loser's card count already includes the pile. It then blocks
	 * until every player acknowledges.
	 */
	private void informChallengeResult(RoundChallengeInfo pRoundChallengeInfo,
			PlayerTurnInfo pPlayerTurnInfo) {
		setInitializatioArray();
		for (Integer itrPlayer = 1; itrPlayer <= mNumOfPlayers; itrPlayer++) {
			GamePlayer pPlayer = m_GameInfo.getPlayer(itrPlayer);
			int challengeLoser = pRoundChallengeInfo.getChallengeLoser();
			ChallengeResult lChallengeResult = new ChallengeResult(itrPlayer,
					pRoundChallengeInfo.getChallengerPI(), pRoundChallengeInfo
							.getChallengeAgainstPI(), challengeLoser,
					m_GameInfo.getPlayer(challengeLoser).getNumOfCards(),
					pPlayerTurnInfo.getCardsOnPlay());
			if (m_interrupt)
				break;
			pPlayer.updateChallengeResultUI(lChallengeResult);
		}
		waitPlayerInitialization();
	}
	
	/**
	 * Same as informChallengeResult, but the result carries the current play id.
	 */
	private void informChallengeIdResult(RoundChallengeInfo pRoundChallengeInfo,
			PlayerTurnInfo pPlayerTurnInfo) {
		setInitializatioArray();
		for (Integer itrPlayer = 1; itrPlayer <= mNumOfPlayers; itrPlayer++) {
			GamePlayer pPlayer = m_GameInfo.getPlayer(itrPlayer);
			int challengeLoser = pRoundChallengeInfo.getChallengeLoser();
			ChallengePlayIdResult lChallengePlayIdResult = 
					new ChallengePlayIdResult(mPlayId, itrPlayer,
					pRoundChallengeInfo.getChallengerPI(), pRoundChallengeInfo
							.getChallengeAgainstPI(), challengeLoser, m_GameInfo.
							getPlayer(challengeLoser).getNumOfCards(), 
							pPlayerTurnInfo.getCardsOnPlay());
			if (m_interrupt)
				break;
			pPlayer.updateChallengeIdResultUI(lChallengePlayIdResult);
		}
		waitPlayerInitialization();
	}

	/**
	 * Asks the other players in seat order, starting after the one who played and wrapping; the
	 * first willing player becomes the challenger. For example, with 4 players against player 4,
	 * cPlayerIndex 5 gives 1, then 2, then 3. With N - 1 asks the player who played is never
	 * asked, and in multiplayer singlePlayerChallenge only the next seat is asked.
	 */
	private void askOtherPlayersforChallenge(int aAgainstPlayer,
			PlayerTurnInfo pPlayerTurnInfo, RoundInfoForPlayer pRoundInfoForPlayer,
			RoundInfo pRoundInfo) {
		int cPlayerIndex = aAgainstPlayer + 1;
		GameInfoForPlayer mGameInfoForPlayer = new GameInfoForPlayer(
				mNumOfPlayers);
		updateGameInfoForPlayer(mGameInfoForPlayer);
		for (int challengeCounter = 0; challengeCounter < mNumOfPlayers - 1; challengeCounter++) {
			if (m_interrupt)
				break;
			int caPlayerIndex = cPlayerIndex % mNumOfPlayers;
			if (caPlayerIndex == 0)
				caPlayerIndex = mNumOfPlayers;
			GamePlayer cPlayer = m_GameInfo.getPlayer(caPlayerIndex);
			
			if (cPlayer.wantToChallege(aAgainstPlayer,
					pPlayerTurnInfo.getNumOfCardsPlayed(), pRoundInfoForPlayer,
					mGameInfoForPlayer)) {
				if (m_interrupt)
					break;
				RoundChallengeInfo pRoundChallengeInfo = null;
				if (pPlayerTurnInfo.isPlayedCorrectly())
					pRoundChallengeInfo = new RoundChallengeInfo(caPlayerIndex,
							aAgainstPlayer, aAgainstPlayer, caPlayerIndex,
							pRoundInfoForPlayer.getRankPlayed(), pPlayerTurnInfo
									.getNumOfCardsPlayed());
				else
					pRoundChallengeInfo = new RoundChallengeInfo(caPlayerIndex,
							aAgainstPlayer, caPlayerIndex, aAgainstPlayer,
							pRoundInfoForPlayer.getRankPlayed(), pPlayerTurnInfo
									.getNumOfCardsPlayed());
				pRoundInfo.setRoundChallengeInfo(pRoundChallengeInfo);
				break;
			}
			cPlayerIndex++;
			if (mMultiplayer && mPrefChallengeType == ChallengeTypes.singlePlayerChallenge) {
				break;
			}
		}
	}

	/**
	 * giveCardsTo has already added the cards to the player object; for a human loser this also
	 * posts the cards to the UI and waits for one start-processing signal.
	 */
	private void giveCardsToClient(RoundInfo pRoundInfo,
			int aPlayerIndexForOnlyNetworkPlay) {
		GamePlayer pGamePlayer = m_GameInfo
				.getPlayer(aPlayerIndexForOnlyNetworkPlay);
		if (pGamePlayer instanceof GamePlayerHuman) {
			ArrayList<Card> pRoundCards = pRoundInfo.getCardsInRound();
			PassCards lPassCards = new PassCards(
					aPlayerIndexForOnlyNetworkPlay, pRoundCards);
			sendMessage(UIHandler.ID_PASSCARDS, lPassCards);
			if (m_interrupt)
				return;
			synchronized (mGameSharedObject) {
				while (!mGameSharedObject.isStartProcessing()) {
					try {
						mGameSharedObject.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mGameSharedObject.setStartProcessing(false);
			}
		}
	}

	/**
	 * Only the challenge loser receives the full RoundInfo; the others get null, and everyone gets
	 * the round winner and a snapshot of the card counts. The next round then waits for a continue
	 * signal, or sleeps for the auto-continue time, so 5 gives 5000 ms.
	 */
	private void endofRound(RoundInfo pRoundInfo,
			RoundInfoForPlayer pRoundInfoForPlayer) {
		GameInfoForPlayer mGameInfoForPlayer = new GameInfoForPlayer(
				mNumOfPlayers);
		updateGameInfoForPlayer(mGameInfoForPlayer);
		for (int itr = 1; itr <= mNumOfPlayers; itr++) {
			if (m_interrupt)
				break;
			GamePlayer pGamePlayer = m_GameInfo.getPlayer(itr);
			if (pRoundInfo != null) {
				int roundWinner = pRoundInfo.getLastPlayedPlayerIndex();
				RoundChallengeInfo pRoundChallengeinfo = pRoundInfo
						.getRoundChallengeInfo();
				if (pRoundChallengeinfo != null) {
					if (itr == pRoundChallengeinfo.getChallengeLoser())
						pGamePlayer.endOfRound(pRoundInfo, pRoundInfoForPlayer,
								pRoundChallengeinfo, roundWinner,
								mGameInfoForPlayer);
					else
						pGamePlayer.endOfRound(null, pRoundInfoForPlayer,
								pRoundChallengeinfo, roundWinner,
								mGameInfoForPlayer);
				} else
					pGamePlayer.endOfRound(null, pRoundInfoForPlayer, null,
							roundWinner, mGameInfoForPlayer);
			}
		}
		if (m_interrupt)
			return;
		if (mPrefAutoContinue == false) {
			synchronized (mGameSharedObject) {
				while (!mGameSharedObject.isStartProcessing()) {
					try {
						mGameSharedObject.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mGameSharedObject.setStartProcessing(false);
			}
		} else
			controllerSleep(mPrefAutoContinueTime * 1000);
	}

	/**
	 * Every card of the round goes to the receiving player one at a time.
	 */
	private void giveCardsTo(RoundInfo pRoundInfo, int cardReceivedBy) {
		GamePlayer pGamePlayer = m_GameInfo.getPlayer(cardReceivedBy);
		ArrayList<Card> pRoundCards = pRoundInfo.getCardsInRound();
		for (int itr = 0; itr < pRoundCards.size(); itr++) {
			pGamePlayer.addCard(pRoundCards.get(itr));
		}
	}

	/**
	 * Once the game has finished this returns true without checking the passes.
	 */
	private boolean isRoundFinished() {
		boolean isRoundFinished = true;
		if (m_isGameFinished == false) {
			for (Integer lCounter = 0; lCounter < mNumOfPlayers; lCounter++) {
				if (mArrIsPassed[lCounter] == false)
					return false;
			}
		}
		return isRoundFinished;
	}

	/* adding/updating in data structure */

	private void updateRoundInfoForPlayer(
			RoundInfoForPlayer pRoundInfoForPlayer, PlayerTurnInfo pPlyTurnInfo) {
		// The pile count grows by the count of every turn, but the rank is taken only from the
		// starter's turn in the first cycle.
		pRoundInfoForPlayer.addNumOfCardsByPlayer(pPlyTurnInfo.getPlayerIndex(),
				pPlyTurnInfo.getNumOfCardsPlayed());
		pRoundInfoForPlayer.incrementNumOfCards(pPlyTurnInfo
				.getNumOfCardsPlayed());
		if (pPlyTurnInfo.getPlayerIndex() == pRoundInfoForPlayer
				.getStartingPlayerIndex()
				&& pRoundInfoForPlayer.getCycleNumber() == 1) {
			pRoundInfoForPlayer.setRankPlayed(pPlyTurnInfo.getRankPlayed());
		}
	}

	/**
	 * Every turn is added to the history, but only a turn that was not a pass moves the last
	 * player and the pile count.
	 */
	private void updateRoundInfo(RoundInfo lRoundInfo,
			RoundInfoForPlayer mRoundInfoForPlayer,
			PlayerTurnInfo mPlayerTurnInfo) {
		int playerPlayedIndex = mPlayerTurnInfo.getPlayerIndex();
		lRoundInfo.addplayerTurnInfo(mPlayerTurnInfo);
		if (mRoundInfoForPlayer.getStartingPlayerIndex() == playerPlayedIndex
				&& mRoundInfoForPlayer.getCycleNumber() == 1) {
			lRoundInfo.setRankPlayed(mRoundInfoForPlayer.getRankPlayed());
		}
		if (mPlayerTurnInfo.isPassed() != true) {
			lRoundInfo.setLastPlayedPlayerIndex(playerPlayedIndex);
			lRoundInfo.incrementNumOfCards(mPlayerTurnInfo
					.getNumOfCardsPlayed());
		}
	}

	/**
	 * Snapshot of each player's card count, keyed by the 1-based index.
	 */
	private void updateGameInfoForPlayer(
			GameInfoForPlayer mGameInfoForPlayer) {
		for (Integer itr = 1; itr <= mNumOfPlayers; itr++) {
			GamePlayer pPlayer = m_GameInfo.getPlayer(itr);
			Integer nNumOfCards = pPlayer.getNumOfCards();
			mGameInfoForPlayer.insertNumOfCards(itr, nNumOfCards);
		}
	}

	/**
	 * The array is sized by GameConstants.NUM_OF_PLAYERS; entries beyond the players actually
	 * present stay 0.
	 */
	private int[] getPlayersCards() {
		int[] playerCards = new int[GameConstants.NUM_OF_PLAYERS];
		for (int itr = 1; itr <= mNumOfPlayers; itr++) {
			GamePlayer pPlayer = m_GameInfo.getPlayer(itr);
			playerCards[itr - 1] = pPlayer.getNumOfCards();
		}
		return playerCards;
	}

	/**
	 * True as soon as any player holds zero cards; this is the early end of a game.
	 */
	private boolean isAnyPlayerDone() {
		boolean anyDone = false;
		for (int itr = 1; itr <= mNumOfPlayers; itr++) {
			GamePlayer pPlayer = m_GameInfo.getPlayer(itr);
			if (pPlayer.getNumOfCards() == 0) {
				anyDone = true;
				break;
			}
		}
		return anyDone;
	}

	/**
	 * An interrupt only ends the sleep early; the controller then carries on.
	 */
	private void controllerSleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Message.obtain takes a pooled message aimed at mHandler; the handler processes it on its own
	 * thread, so this call does not wait for the UI.
	 */
	private void sendMessage(int messageID, Object data) {
		Message msg = Message.obtain(mHandler, messageID);
		msg.obj = data;
		mHandler.sendMessage(msg);
	}
}
