/*
 * Decodes the byte arrays of the game's message protocol into game objects. Most decoders first
 * check that the array is long enough and that byte 0 holds the expected message code. They then
 * read fields at fixed offsets and, for card lists, walk pairs of suit and rank bytes that
 * MessageUtils turns into Card values. Most return a data-exchange object, while processSetupData,
 * processPlayedCards and processChallengePlayIdWCards also write what they read into the player,
 * participant or shared-game objects passed in. Bytes are signed in Java, so any count or index
 * read from a byte lies between -128 and 127.
 */
package com.game.bm.bmessage;

import com.game.bm.dataexchange.AskedPlayerForTurn;
import com.game.bm.dataexchange.ChallengeInfo;
import com.game.bm.dataexchange.ChallengeResult;
import com.game.bm.dataexchange.EndGameInfo;
import com.game.bm.dataexchange.EndRoundInfo;
import com.game.bm.dataexchange.PlayerPlayedCards;
import com.game.bm.dataexchange.StartRoundInfo;
import com.game.bm.library.GameParticipants;
import com.game.bm.library.GameSharedObjct;
import com.game.bm.player.GamePlayerHuman;
import com.game.bm.preferences.ChallengeTypes;
import com.game.bm.utils.Card;
import com.game.bm.utils.Card.Rank;
import com.game.bm.utils.Card.Suit;
import com.game.bm.utils.GameConstants;

import java.util.ArrayList;
import java.util.LinkedList;

public class MessageInterpreter {

	/**
	 * Reads the setup message for the local player: its own index, its hand, a block for each
	 * other player and a final challenge-mode byte. It stores indexes and cards into player and
	 * gameParticipant as it goes and returns the challenge mode, so a message that fails partway
	 * leaves both objects partly updated.
	 */
	public static ChallengeTypes processSetupData(byte[] data,
			GamePlayerHuman player, GameParticipants gameParticipant)
			throws Exception {

		int playerIndex = 0;

		// The four fixed header bytes are the code, own index, START_CARD_BYTE and card count;
		// each later read is guarded by its own requireBytes call before those bytes are touched.
		requireBytes(data, 4, "getSetupCards");
		if (data[0] != MessageCodes.PLAYER_SETUP) {
			throw new Exception(
					"Invalid message in getSetupCards. Expected message code: "
							+ Integer.toString(MessageCodes.PLAYER_SETUP));
		}

		playerIndex = data[1];
		player.setPlayerIndex(playerIndex);

		// The own index is registered under this player's participant id before any other player's
		// block is read.
		gameParticipant.setMyIndex(player.getParticipantId(), playerIndex);

		if (data[2] != MessageCodes.START_CARD_BYTE) {
			throw new Exception(
					"Invalid message in getSetupCards. Expected message code: "
							+ Integer.toString(MessageCodes.START_CARD_BYTE));
		}
		// get the cards for this player
		int numOfCards = data[3];
		int msgIterator = 4;
		// Cards take two bytes each, suit then rank; with 3 cards they fill bytes 4 to 9, so
		// END_CARD_BYTE must sit at 10 and the player count at 11. A negative count from a signed
		// byte skips the loop.
		for (int itr = 0; itr < numOfCards; itr++) {
			requireBytes(data, msgIterator + 2, "getSetupCards");
			Suit suit = MessageUtils.getSuitfromCode(data[msgIterator]);
			msgIterator++;

			Rank rank = MessageUtils.getRankfromCode(data[msgIterator]);
			msgIterator++;

			Card pCard = new Card(rank, suit);
			player.addCard(pCard);
		}

		// Two bytes are required here: the end-of-cards marker and the player count that follows
		// it.
		requireBytes(data, msgIterator + 2, "getSetupCards");
		if (data[msgIterator] != MessageCodes.END_CARD_BYTE) {
			throw new Exception(
					"Invalid message in getSetupCards. Expected message code: "
							+ Integer.toString(MessageCodes.END_CARD_BYTE));
		}

		// get other player index in the message
		msgIterator++; // move to next byte.
		int numOfPlayer = data[msgIterator];
		msgIterator++;
		// The count includes the local player, so only numOfPlayer - 1 blocks follow; a count of 0
		// or 1 reads none.
		for (int pItr = 0; pItr < numOfPlayer - 1; pItr++) {
			// Each block opens with START_PLAYER_BYTE, index and type; a human block adds a length
			// byte and that many id bytes, so a human with a 6-byte id takes 5 + 6 = 11 bytes once
			// the card count and END_PLAYER_BYTE are included.
			requireBytes(data, msgIterator + 3, "getSetupCards");
			if (data[msgIterator] != MessageCodes.START_PLAYER_BYTE) {
				throw new Exception(
						"Invalid message in getSetupCards. Expected message code: "
								+ Integer
										.toString(MessageCodes.START_PLAYER_BYTE));
			}
			msgIterator++; // move to next byte.
			playerIndex = data[msgIterator];
			msgIterator++;
			int playerType = data[msgIterator];
			msgIterator++;
			if (playerType == MessageCodes.PLAYER_TYPE_HUMAN) {
				requireBytes(data, msgIterator + 1, "getSetupCards");
				int arraysize = data[msgIterator];
				msgIterator++;
				if (arraysize < 0) {
					throw new Exception(
							"Invalid message in getSetupCards. Invalid participant id length.");
				}
				requireBytes(data, msgIterator + arraysize, "getSetupCards");
				byte[] byteParticipantId = new byte[arraysize];
				for (int bItr = 0; bItr < arraysize; bItr++) {
					byteParticipantId[bItr] = data[msgIterator];
					msgIterator++;
				}
				// The id bytes are decoded with the platform's default charset.
				String participantId = new String(byteParticipantId);
				gameParticipant.setHumanPlayerIndex(participantId, playerIndex);
			} else if (playerType == MessageCodes.PLAYER_TYPE_BOT) {
				gameParticipant.setBotPlayerIndex(playerIndex);
			}

			// Reached for every player type, including one that is neither human nor bot: the card
			// count and END_PLAYER_BYTE are always read, and the count goes to
			// setPlayerCardTextView.
			requireBytes(data, msgIterator + 2, "getSetupCards");
			int numPCards = data[msgIterator];
			msgIterator++;
			gameParticipant.setPlayerCardTextView(playerIndex, numPCards);
			if (data[msgIterator] != MessageCodes.END_PLAYER_BYTE) {
				throw new Exception(
						"Invalid message in getSetupCards. Expected message code: "
								+ Integer
										.toString(MessageCodes.END_PLAYER_BYTE));
			}
			msgIterator++;
		}

		ChallengeTypes challengeType = ChallengeTypes.allPlayerFCFS;
		requireBytes(data, msgIterator + 1, "getSetupCards");
		// The last byte selects the challenge mode: 2 gives singlePlayerChallenge, 1 gives
		// allPlayerSequential, and any other value falls back to allPlayerFCFS.
		int serverSinglePChallenge = data[msgIterator];
        if(serverSinglePChallenge == 2)
        	challengeType = ChallengeTypes.singlePlayerChallenge;
        else if (serverSinglePChallenge == 1)
        	challengeType = ChallengeTypes.allPlayerSequential;
        else
        	challengeType = ChallengeTypes.allPlayerFCFS;

		return challengeType;
	}

	/**
	 * Decodes a fresh hand for the next game: byte 1 is the card count and suit/rank pairs follow
	 * from byte 2, so 5 cards need 12 bytes. Nothing is stored here; the caller gets the cards in
	 * message order.
	 */
	public static LinkedList<Card> processSetupNextGame(byte[] data)
			throws Exception {

		// sanity check
		requireBytes(data, 2, "processSetupNextGame");
		if (data[0] != MessageCodes.SETUP_NEXT_GAME) {
			throw new Exception(
					"Invalid message in processSetupNextGame. Expected message code: "
							+ Integer
									.toString(MessageCodes.SETUP_NEXT_GAME));
		}
		// get the cards for this player in a Linkedlist.
		int numOfCards = data[1];
		int cardIterator = 2;
		LinkedList<Card> pCardList = new LinkedList<Card>();
		for (int itr = 0; itr < numOfCards; itr++) {
			requireBytes(data, cardIterator + 2, "processSetupNextGame");
			Suit suit = MessageUtils.getSuitfromCode(data[cardIterator]);
			cardIterator++;

			Rank pRank = MessageUtils.getRankfromCode(data[cardIterator]);
			cardIterator++;

			Card pCard = new Card(pRank, suit);
			pCardList.add(pCard);
		}

		return pCardList;
	}

	/**
	 * Only bytes 0, 5 and 6 are read; bytes 1 to 4 are skipped, so the length check of 7 covers
	 * exactly the last field read.
	 */
	public static StartRoundInfo processStartRound(byte[] data)
			throws Exception {

		requireBytes(data, 7, "processStartRound");
		if (data[0] != MessageCodes.START_OF_ROUND) {
			throw new Exception(
					"Invalid message in processStartRound. Expected message code: "
							+ Integer
									.toString(MessageCodes.START_OF_ROUND));
		}

		int playerIndex = data[5];
		int startPlayerIndex = data[6];
		StartRoundInfo startRoundInfo = new StartRoundInfo(playerIndex,
				startPlayerIndex);

		return startRoundInfo;

	}

	/**
	 * Same layout as processStartRound: bytes 5 and 6 give the recipient and the asked player.
	 */
	public static AskedPlayerForTurn processAskedPlayTurn(byte[] data)
			throws Exception {

		requireBytes(data, 7, "processAskedPlayTurn");
		if (data[0] != MessageCodes.ASKED_PLAYER_FOR_TURN) {
			throw new Exception(
					"Invalid message in processAskedPlayTurn. Expected message code: "
							+ Integer
									.toString(MessageCodes.ASKED_PLAYER_FOR_TURN));
		}

		int playerIndex = data[5];
		int askedPlayerIndex = data[6];
		AskedPlayerForTurn askedPlayerTurn = new AskedPlayerForTurn(
				playerIndex, askedPlayerIndex);

		return askedPlayerTurn;
	}

	/**
	 * Returns the rank at byte 5, or null when the message has fewer than 6 bytes, when the byte
	 * is 0, or when it is no known rank code. Byte 0 is not checked, so callers must send only the
	 * matching message here.
	 */
	public static Rank processPlayTurnRequent(byte[] data) {
		if (data.length < 6)
			return null;
		int nRank = data[5];
		Rank rank = null;
		if (nRank != 0)
			rank = MessageUtils.getRankfromCode(nRank);

		return rank;
	}

	/**
	 * Same as processPlayTurnRequent with the rank at byte 9, so at least 10 bytes are needed.
	 */
	public static Rank processPlayIdTurnRequent(byte[] data) {
		if (data.length < 10)
			return null;
		int nRank = data[9];
		Rank rank = null;
		if (nRank != 0)
			rank = MessageUtils.getRankfromCode(nRank);

		return rank;
	}

	/**
	 * Reads six fixed fields from bytes 5 to 10 into a PlayerPlayedCards; an unknown rank code
	 * yields a null rank rather than an exception.
	 */
	public static PlayerPlayedCards processPlayerPlayedCards(byte[] data)
			throws Exception {
		requireBytes(data, 11, "getSetupCards");
		if (data[0] != MessageCodes.PLAYER_PLAYED_CARD_INFO) {
			throw new Exception(
					"Invalid message in getSetupCards. Expected message code: "
							+ Integer
									.toString(MessageCodes.PLAYER_PLAYED_CARD_INFO));
		}

		int recepientPlayerIndex = data[5];
		int playerIndex = data[6];
		int numOfCards = data[7];
		int numTotalCards = data[8];
		int numRoundCards = data[9];
		int rankCode = data[10];
		Rank rank = MessageUtils.getRankfromCode(rankCode);
		PlayerPlayedCards playerPlayedCards = new PlayerPlayedCards(
				recepientPlayerIndex, playerIndex, numOfCards, numTotalCards,
				numRoundCards, rank);

		return playerPlayedCards;

	}

	/**
	 * The challenging player's index comes from the caller, not the message; bytes 5 to 9 give the
	 * opponent, card counts and rank code.
	 */
	public static ChallengeInfo processChallengeData(int playerIndex,
			byte[] data) throws Exception {
		requireBytes(data, 10, "getSetupCards");
		if (data[0] != MessageCodes.CHALLENGE) {
			throw new Exception(
					"Invalid message in getSetupCards. Expected message code: "
							+ Integer
									.toString(MessageCodes.CHALLENGE));
		}

		int againstPlayer = data[5];
		int numOfCards = data[6];
		int numAgainstPlayerTotalCards = data[7];
		int numRoundCards = data[8];
		int rankCode = data[9];
		Rank pRank = MessageUtils.getRankfromCode(rankCode);

		ChallengeInfo challengeInfo = new ChallengeInfo(playerIndex,
				againstPlayer, numOfCards, numAgainstPlayerTotalCards,
				numRoundCards, pRank);
		return challengeInfo;
	}

	/**
	 * Same fields as processChallengeData shifted to start at byte 9, so 14 bytes are needed.
	 */
	public static ChallengeInfo processChallengePlayId(int playerIndex,
			byte[] data) throws Exception {

		requireBytes(data, 14, "processChallengePlayId");
		if (data[0] != MessageCodes.CHALLENGE_PLAY_ID_INFO) {
			throw new Exception(
					"Invalid message in processChallengePlayId. Expected message code: "
							+ Integer
									.toString(MessageCodes.CHALLENGE_PLAY_ID_INFO));
		}
		int againstPlayer = data[9];
		int numOfCards = data[10];
		int numAgainstPlayerTotalCards = data[11];
		int numRoundCards = data[12];
		int rankCode = data[13];
		Rank pRank = MessageUtils.getRankfromCode(rankCode);

		ChallengeInfo challengeInfo = new ChallengeInfo(playerIndex,
				againstPlayer, numOfCards, numAgainstPlayerTotalCards,
				numRoundCards, pRank);
		return challengeInfo;

	}

	/**
	 * numOfCards at byte 9 is passed through as read, while byte 10 alone decides how many
	 * suit/rank pairs are read from byte 11; 2 cards need 15 bytes.
	 */
	public static ChallengeResult processChallengeResult(byte[] data)
			throws Exception {
		requireBytes(data, 11, "processChallengeResult");
		if (data[0] != MessageCodes.PLAYER_CHALLENGE_RESULT_INFO) {
			throw new Exception(
					"Invalid message in processChallengeResult. Expected message code: "
							+ Integer
									.toString(MessageCodes.PLAYER_CHALLENGE_RESULT_INFO));
		}

		int recepientPlayerIndex = data[5];

		int challenger = data[6];
		int challengeAgainst = data[7];
		int challengeLoser = data[8];
		int numOfCards = data[9];
		int nAgaistPlayerCards = data[10];

		// get the challenged player's cards in a list.
		int cardIterator = 11;
		ArrayList<Card> pCardList = new ArrayList<Card>();
		for (int itr = 0; itr < nAgaistPlayerCards; itr++) {
			requireBytes(data, cardIterator + 2, "processChallengeResult");
			Suit suit = MessageUtils.getSuitfromCode(data[cardIterator]);
			cardIterator++;

			Rank pRank = MessageUtils.getRankfromCode(data[cardIterator]);
			cardIterator++;

			Card pCard = new Card(pRank, suit);
			pCardList.add(pCard);
		}
		ChallengeResult challengeResult = new ChallengeResult(
				recepientPlayerIndex, challenger, challengeAgainst,
				challengeLoser, numOfCards, pCardList);
		return challengeResult;
	}

	/**
	 * Same as processChallengeResult with every field four bytes later, so the card pairs start at
	 * byte 15.
	 */
	public static ChallengeResult processChallengeIdResult(byte[] data)
			throws Exception {
		requireBytes(data, 15, "processChallengeIdResult");
		if (data[0] != MessageCodes.CHALLENGE_PLAY_ID_RESULT) {
			throw new Exception(
					"Invalid message in processChallengeIdResult. Expected message code: "
							+ Integer
									.toString(MessageCodes.CHALLENGE_PLAY_ID_RESULT));
		}

		int recepientPlayerIndex = data[9];

		int challenger = data[10];
		int challengeAgainst = data[11];
		int challengeLoser = data[12];
		int numOfCards = data[13];
		int nAgaistPlayerCards = data[14];

		// get the challenged player's cards in a list.
		int cardIterator = 15;
		ArrayList<Card> pCardList = new ArrayList<Card>();
		for (int itr = 0; itr < nAgaistPlayerCards; itr++) {
			requireBytes(data, cardIterator + 2, "processChallengeIdResult");
			Suit suit = MessageUtils.getSuitfromCode(data[cardIterator]);
			cardIterator++;

			Rank pRank = MessageUtils.getRankfromCode(data[cardIterator]);
			cardIterator++;

			Card pCard = new Card(pRank, suit);
			pCardList.add(pCard);
		}
		ChallengeResult challengeResult = new ChallengeResult(
				recepientPlayerIndex, challenger, challengeAgainst,
				challengeLoser, numOfCards, pCardList);

		return challengeResult;
	}

	/**
	 * Byte 5 holds the number of passed cards and the pairs start at byte 6; nothing is stored,
	 * the list is returned.
	 */
	public static ArrayList<Card> processPassCards(byte[] data)
			throws Exception {
		requireBytes(data, 6, "getSetupCards");
		if (data[0] != MessageCodes.PASS_CARDS) {
			throw new Exception(
					"Invalid message in getSetupCards. Expected message code: "
							+ Integer
									.toString(MessageCodes.PASS_CARDS));
		}

		int numOfCards = data[5];
		// get the cards for this player in a list.
		int cardIterator = 6;
		ArrayList<Card> pCardList = new ArrayList<Card>();
		for (int itr = 0; itr < numOfCards; itr++) {
			requireBytes(data, cardIterator + 2, "getSetupCards");
			Suit suit = MessageUtils.getSuitfromCode(data[cardIterator]);
			cardIterator++;

			Rank pRank = MessageUtils.getRankfromCode(data[cardIterator]);
			cardIterator++;

			Card pCard = new Card(pRank, suit);
			pCardList.add(pCard);
		}
		return pCardList;

	}

	/**
	 * Reads the recipient index, end type and winner from bytes 5 to 7.
	 */
	public static EndRoundInfo processEndRound(byte[] data) throws Exception {
		requireBytes(data, 8, "processEndRound");
		if (data[0] != MessageCodes.END_OF_ROUND) {
			throw new Exception(
					"Invalid message in processEndRound. Expected message code: "
							+ Integer
									.toString(MessageCodes.END_OF_ROUND));
		}
		int playerIndex = data[5];
		int roundEndType = data[6];
		int roundWinner = data[7];
		EndRoundInfo endRoundInfo = new EndRoundInfo(playerIndex,
				roundEndType, roundWinner);

		return endRoundInfo;

	}

	public static EndGameInfo processEndGame(int playerIndex,byte[] data) throws Exception {
		requireBytes(data, 10, "processEndGame");
		if (data[0] != MessageCodes.END_OF_GAME) {
			throw new Exception(
					"Invalid message in processEndGame. Expected message code: "
							+ Integer
									.toString(MessageCodes.END_OF_GAME));
		}
		// Card counts for four players are copied from bytes 6 to 9, so
		// GameConstants.NUM_OF_PLAYERS must be at least 4 or the writes throw
		// ArrayIndexOutOfBoundsException.
		int playersCards[] = new int[GameConstants.NUM_OF_PLAYERS];
		int currGameCounter = data[5];
		playersCards[0] = data[6];
		playersCards[1] = data[7];
		playersCards[2] = data[8];
		playersCards[3] = data[9];

		EndGameInfo endGameInfo = new EndGameInfo(playerIndex, currGameCounter,
				playersCards);
		return endGameInfo;

	}

	/**
	 * Unlike the other decoders, this one never throws on a bad message: a short array or wrong
	 * code returns without touching gameSharedObject.
	 */
	public static void processPlayedCards(byte[] data,
			GameSharedObjct gameSharedObject) {

		int sizeOfMessage = data.length;

		if (sizeOfMessage < 3)
			return;

		if (data[0] != MessageCodes.PLAYED_CARDS) {
			return;
		}

		Rank rank;
		boolean bPass;
		int numOfCards;

		// A rank code of 0 means no rank and becomes null.
		int nRankCode = data[1];
		if (nRankCode == 0)
			rank = null;
		else
			rank = MessageUtils.getRankfromCode(nRankCode);

		// A flag byte of 84 marks a pass; a pass carries no card list, so only the rank and passed
		// flag are stored.
		if (data[2] == 84)
			bPass = true;
		else
			bPass = false;

		if (bPass == false) {

			// get the cards for this player in a list.
			if (sizeOfMessage < 4)
				return;
			numOfCards = data[3];
			int cardIterator = 4;
			ArrayList<Card> pCardList = new ArrayList<Card>();
			for (int itr = 0; itr < numOfCards; itr++) {
				// Both bytes of the next pair must exist; with 8 bytes and 3 cards, pairs at 4-5
				// and 6-7 parse, then 9 >= 8 returns, so a truncated list stores nothing, not even
				// rank or passed.
				if (cardIterator + 1 >= sizeOfMessage)
					return;
				Suit suit = MessageUtils.getSuitfromCode(data[cardIterator]);
				cardIterator++;

				Rank pRank = MessageUtils.getRankfromCode(data[cardIterator]);
				cardIterator++;

				Card pCard = new Card(pRank, suit);
				pCardList.add(pCard);

			}
			gameSharedObject.addCards(pCardList);
		}
		// Rank and the passed flag are set only after any card list has been stored.
		gameSharedObject.setRank(rank);
		gameSharedObject.setPassed(bPass);
	}

	/**
	 * Throws the unchecked IllegalArgumentException instead of Exception when shorter than 14
	 * bytes, and does not check byte 0; the fields match processChallengePlayId, with played cards
	 * following from byte 14.
	 */
	public static ChallengeInfo processChallengePlayIdWCards(byte[] data,
			int playerIndex, GameSharedObjct gameSharedObject) {

		if (data.length < 14) {
			throw new IllegalArgumentException(
					"Invalid message in processChallengePlayIdWCards. Message too short.");
		}
		int againstPlayer = data[9];
		int numOfCards = data[10];
		int numAgainstPlayerTotalCards = data[11];
		int numRoundCards = data[12];
		int rankCode = data[13];
		Rank rank = MessageUtils.getRankfromCode(rankCode);

		ChallengeInfo challengeInfo = new ChallengeInfo(playerIndex,
				againstPlayer, numOfCards, numAgainstPlayerTotalCards,
				numRoundCards, rank);

		// A card count of zero or below is treated as a pass.
		if (numOfCards > 0) {
			// get the cards for this player in a list.
			int cardIterator = 14;
			ArrayList<Card> pCardList = new ArrayList<Card>();

			for (int itr = 0; itr < numOfCards; itr++) {
				// Unlike processPlayedCards, a truncated list stops early and the pairs already
				// read are still stored.
				if (cardIterator + 1 >= data.length)
					break;
				Suit suit = MessageUtils.getSuitfromCode(data[cardIterator]);
				cardIterator++;

				Rank pRank = MessageUtils.getRankfromCode(data[cardIterator]);
				cardIterator++;

				Card pCard = new Card(pRank, suit);
				pCardList.add(pCard);

			}
			gameSharedObject.addCards(pCardList);
			gameSharedObject.setPassed(false);
		} else {
			gameSharedObject.setPassed(true);
		}
		gameSharedObject.setRank(rank);
		return challengeInfo;
	}

	public static boolean processChallengeResponse(byte[] data)
			throws Exception {
		requireBytes(data, 2, "getSetupCards");
		if (data[0] != MessageCodes.CHALLENGE_RESPONSE) {
			throw new Exception(
					"Invalid message in getSetupCards. Expected message code: "
							+ Integer
									.toString(MessageCodes.CHALLENGE_RESPONSE));
		}

		boolean result = true;
		// Any value other than 84 at byte 1 reads as false.
		if (data[1] != 84) {
			result = false;
		}

		return result;
	}

	public static boolean processChallengeIdResponse(byte[] data)
			throws Exception {
		requireBytes(data, 6, "processChallengeIdResponse");
		if (data[0] != MessageCodes.CHALLENGE_PLAY_ID_RESPONSE) {
			throw new Exception(
					"Invalid message in processChallengeIdResponse. Expected message code: "
							+ Integer
									.toString(MessageCodes.CHALLENGE_PLAY_ID_RESPONSE));
		}

		boolean result = false;
		// Mirrors processChallengeResponse with the flag at byte 5; only 84 gives true.
		if (data[5] == 84) {
			result = true;
		}

		return result;
	}

	/**
	 * Throws a plain Exception naming the given method when data is null or has fewer than length
	 * bytes, so a caller may then index up to data[length - 1].
	 */
	private static void requireBytes(byte[] data, int length, String method)
			throws Exception {
		if (data == null || data.length < length) {
			throw new Exception("Invalid message in " + method
					+ ". Message too short.");
		}
	}

}
