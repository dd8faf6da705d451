/*
 * Robolectric tests of the deal and of the byte messages sent between devices. Each message built
 * by MessageCreator is decoded by the matching MessageInterpreter method and its fields are
 * compared with what went in, and ids are read at fixed offsets through GameBmUtils as the app
 * reads them. A third test checks that a wrong message code or a truncated message is refused, or
 * leaves the shared state empty. Cards are compared by name, since Card has no value equality.
 */
package com.game.bm.bmessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.bm.bmviews.CardsView;
import com.game.bm.dataexchange.AskedPlayerForTurn;
import com.game.bm.dataexchange.ChallengeInfo;
import com.game.bm.dataexchange.ChallengePlayIdResult;
import com.game.bm.dataexchange.ChallengeResult;
import com.game.bm.dataexchange.EndGameInfo;
import com.game.bm.dataexchange.EndRoundInfo;
import com.game.bm.dataexchange.PlayerPlayedCards;
import com.game.bm.dataexchange.StartRoundInfo;
import com.game.bm.library.GameInfo;
import com.game.bm.library.GameParticipants;
import com.game.bm.library.GameSharedObjct;
import com.game.bm.player.GamePlayerHuman;
import com.game.bm.preferences.ChallengeTypes;
import com.game.bm.utils.Card;
import com.game.bm.utils.GameBmUtils;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private final Context mContext = RuntimeEnvironment.getApplication();
	/**
	 * Four distinct cards, one per suit, used as the payload of every card-carrying message so
	 * that order and content can be checked by name.
	 */
	private final ArrayList<Card> mCards = new ArrayList<Card>(Arrays.asList(
			new Card(Card.Rank.TEN, Card.Suit.HEARTS), new Card(Card.Rank.ACE, Card.Suit.SPADES),
			new Card(Card.Rank.KING, Card.Suit.CLUBS), new Card(Card.Rank.TWO, Card.Suit.DIAMONDS)));

	@Test
	public void aDealGivesEachOfTheFourSeats26CardsOfTwoDecks() {
		// The test expects this constructor to deal at once: all four seats must hold 26 cards
		// each.
		GameInfo gameInfo = new GameInfo(new GameSharedObjct(), null, "DummyParticipantId");
		HashMap<String, Integer> copies = new HashMap<String, Integer>();
		for (int seat = 1; seat <= 4; seat++) {
			assertEquals(26, (int) gameInfo.getPlayer(seat).getNumOfCards());
			for (Card card : gameInfo.getPlayer(seat).getCards()) {
				// Counting by name: two whole decks give each of the 52 names exactly twice, so 52
				// keys that all count 2 show that no card was lost or added.
				copies.merge(card.toString(), 1, Integer::sum);
			}
		}
		assertEquals(52, copies.size());
		assertTrue(copies.values().stream().allMatch(n -> n == 2));
	}

	@Test
	public void messagesSurviveTheTripBetweenDevices() throws Exception {
		// The host seats itself, the guest and two bots; the guest reads its setup message.
		ArrayList<Participant> participants = new ArrayList<Participant>(Arrays.asList(
				new Participant("host", new Player("h", "Hostess")), new Participant("guest", new Player("g", "Guest"))));
		GameInfo gameInfo = new GameInfo(new GameSharedObjct(), null, participants, "host");
		GamePlayerHuman guestSeat = (GamePlayerHuman) gameInfo.getPlayer(2);
		// The setup message for seat 2 carries that seat's hand and the challenge setting the
		// guest must adopt.
		byte[] setup = MessageCreator.getSetupMessage(gameInfo, guestSeat, ChallengeTypes.allPlayerSequential);

		// The guest device's own player starts with no cards; processSetupData must fill it from
		// the message.
		GamePlayerHuman guest = new GamePlayerHuman(null, null, 0, "g", "Guest", "guest", false);
		TextView[] names = textViews(3);
		TextView[] counts = textViews(3);
		CardsView[] cardViews = new CardsView[] { new CardsView(mContext, null), new CardsView(mContext, null), new CardsView(mContext, null) };
		// Three views of each kind, one for each other seat, and four names, of which the test
		// expects seat 4 to take the fourth.
		GameParticipants table = new GameParticipants(participants, "guest", names, counts,
				new ImageView[] { new ImageView(mContext), new ImageView(mContext), new ImageView(mContext) }, cardViews,
				new TextView(mContext), new TextView(mContext), new String[] { "Ariel", "Blake", "Casey", "Drew" },
				ImageManager.create(mContext));
		// processSetupData returns the challenge type and sets the guest's seat index from the
		// message.
		assertEquals(ChallengeTypes.allPlayerSequential, MessageInterpreter.processSetupData(setup, guest, table));
		assertEquals(2, guest.getPlayerIndex());
		// The hand arrives whole; each card goes to the head of the hand, as in a deal.
		List<String> dealt = names(guestSeat.getCards());
		// The hand is expected reversed, because each arriving card goes to the head of the hand.
		Collections.reverse(dealt);
		assertEquals(dealt, names(guest.getCards()));
		assertEquals("Hostess", table.getPlayer(1).getPlayerName());
		assertEquals("Drew", table.getPlayer(4).getPlayerName());
		// Seats after the guest's own: 3 West, 4 North, 1 East.
		assertEquals("Casey", names[0].getText().toString());
		assertEquals("Hostess", names[2].getText().toString());
		assertEquals("26", counts[1].getText().toString());

		// This message carries only a card list; the round trip must keep its order.
		assertEquals(names(mCards), names(MessageInterpreter.processSetupNextGame(
				MessageCreator.getSetupNextGameMessage(new java.util.LinkedList<Card>(mCards)))));

		byte[] message = MessageCreator.getStartRoundMessage(new StartRoundInfo(2, 3), 7);
		// Byte 0 holds the message code and bytes 1 to 4 the message id.
		assertEquals(7, id(message, 1));
		StartRoundInfo startRound = MessageInterpreter.processStartRound(message);
		assertEquals(2, startRound.getPlayerIndex());
		assertEquals(3, startRound.getStartPlayerIndex());

		message = MessageCreator.getAskedPlayerTurnMessage(new AskedPlayerForTurn(2, 4), 8);
		assertEquals(8, id(message, 1));
		assertEquals(4, MessageInterpreter.processAskedPlayTurn(message).getAskPlayerIndex());

		message = MessageCreator.getPlayTurnMessage(Card.Rank.KING, 9, 5);
		assertEquals(9, id(message, 1));
		assertEquals(Card.Rank.KING, MessageInterpreter.processPlayTurnRequent(message));
		// The last argument of getPlayTurnMessage is expected in byte 6.
		assertEquals(5, message[6]);
		// A null rank must come back as null.
		assertNull(MessageInterpreter.processPlayTurnRequent(MessageCreator.getPlayTurnMessage(null, 9, 0)));

		message = MessageCreator.getPlayIdTurnMessage(Card.Rank.QUEEN, 10, 300, 6);
		assertEquals(10, id(message, 1));
		// Play-id messages add a second int, the play id, at bytes 5 to 8, which moves the extra
		// byte to 10.
		assertEquals(300, id(message, 5));
		assertEquals(Card.Rank.QUEEN, MessageInterpreter.processPlayIdTurnRequent(message));
		assertEquals(6, message[10]);

		message = MessageCreator.getPlayerPlayedCardsMessage(new PlayerPlayedCards(2, 1, 3, 20, 7, Card.Rank.TEN), 11);
		assertEquals(11, id(message, 1));
		PlayerPlayedCards played = MessageInterpreter.processPlayerPlayedCards(message);
		// Five distinct values, so any two fields swapped in encoding or decoding show up as a
		// mismatch.
		assertArrayEquals(new int[] { 2, 1, 3, 20, 7 }, new int[] { played.getRecipientPlayerIndex(), played.getPlayerIndex(),
				played.getNumOfCards(), played.getNumTotalPlayerCards(), played.getNumRoundCards() });
		assertEquals(Card.Rank.TEN, played.getRank());

		ChallengeInfo challenge = new ChallengeInfo(2, 1, 3, 20, 7, Card.Rank.ACE);
		message = MessageCreator.getChallengeMessage(challenge, 12);
		assertEquals(12, id(message, 1));
		// Both challenge forms take the recipient index 2 apart from the message and must decode
		// to the same ChallengeInfo.
		assertChallenge(MessageInterpreter.processChallengeData(2, message));
		message = MessageCreator.getChallengePlayIdMessage(13, 301, challenge);
		assertEquals(301, id(message, 5));
		assertChallenge(MessageInterpreter.processChallengePlayId(2, message));

		GameSharedObjct shared = new GameSharedObjct();
		message = MessageCreator.getChallengePlayIdWCardsMessage(14, 302, new ChallengeInfo(1, 2, 4, 20, 7, Card.Rank.ACE), mCards);
		assertEquals(302, id(message, 5));
		// With cards attached, decoding also fills the shared object: the cards shown, the claimed
		// rank, and a passed flag of false.
		assertEquals(2, MessageInterpreter.processChallengePlayIdWCards(message, 1, shared).getAgainstPlayerIndex());
		assertEquals(names(mCards), names(shared.getCardList()));
		assertEquals(Card.Rank.ACE, shared.getRank());
		assertFalse(shared.isPassed());

		message = MessageCreator.getPassCardMessage(2, mCards, 15);
		assertEquals(15, id(message, 1));
		assertEquals(names(mCards), names(MessageInterpreter.processPassCards(message)));

		// The challenger and the loser are both seat 1 here.
		message = MessageCreator.getChallengeResultMessage(new ChallengeResult(2, 1, 3, 1, 30, mCards), 16);
		assertEquals(16, id(message, 1));
		assertResult(MessageInterpreter.processChallengeResult(message));
		message = MessageCreator.getChallengeIdResultMessage(new ChallengePlayIdResult(303, 2, 1, 3, 1, 30, mCards), 17);
		assertEquals(303, id(message, 5));
		assertResult(MessageInterpreter.processChallengeIdResult(message));

		message = MessageCreator.getEndRoundMessage(new EndRoundInfo(2, 1, 4), 18);
		assertEquals(18, id(message, 1));
		EndRoundInfo endRound = MessageInterpreter.processEndRound(message);
		assertArrayEquals(new int[] { 2, 1, 4 }, new int[] { endRound.getPlayerIndex(), endRound.getRoundEndType(), endRound.getRoundWinner() });

		message = MessageCreator.getEndGameMessage(new EndGameInfo(2, 1, new int[] { 3, 0, 7, 9 }), 19);
		assertEquals(19, id(message, 1));
		// The recipient is passed in, and the per-seat card counts come back as sent, including
		// the zero.
		EndGameInfo endGame = MessageInterpreter.processEndGame(2, message);
		assertEquals(1, endGame.getCurrGameIndex());
		assertArrayEquals(new int[] { 3, 0, 7, 9 }, endGame.getPlayerCards());

		shared = new GameSharedObjct();
		// This message has no id; decoding writes its cards and rank straight into the shared
		// object.
		MessageInterpreter.processPlayedCards(MessageCreator.getPlayedCardMessage(Card.Rank.SIX, false, mCards), shared);
		assertEquals(names(mCards), names(shared.getCardList()));
		assertEquals(Card.Rank.SIX, shared.getRank());
		// A pass sent with no cards must only set the passed flag.
		MessageInterpreter.processPlayedCards(MessageCreator.getPlayedCardMessage(Card.Rank.SIX, true, null), shared);
		assertTrue(shared.isPassed());

		assertTrue(MessageInterpreter.processChallengeResponse(MessageCreator.getChallengeMessageResponse(true)));
		assertFalse(MessageInterpreter.processChallengeResponse(MessageCreator.getChallengeMessageResponse(false)));
		// Unlike the plain response, the id form puts the id at bytes 1 to 4.
		message = MessageCreator.getChallengeIdMessageResponse(304, true);
		assertEquals(304, id(message, 1));
		assertTrue(MessageInterpreter.processChallengeIdResponse(message));
	}

	@Test
	public void aWrongMessageCodeOrAShortMessageIsRefused() {
		byte[] askedTurn = MessageCreator.getAskedPlayerTurnMessage(new AskedPlayerForTurn(2, 4), 8);
		// The asked-turn message carries a different code from the one processStartRound expects.
		assertThrows(Exception.class, () -> MessageInterpreter.processStartRound(askedTurn));
		byte[] endRound = MessageCreator.getEndRoundMessage(new EndRoundInfo(2, 1, 4), 18);
		// End round cut to 7 bytes, and pass cards cut to 9, must both throw rather than decode
		// partly.
		assertThrows(Exception.class, () -> MessageInterpreter.processEndRound(Arrays.copyOf(endRound, 7)));
		byte[] passCards = MessageCreator.getPassCardMessage(2, mCards, 15);
		assertThrows(Exception.class, () -> MessageInterpreter.processPassCards(Arrays.copyOf(passCards, 9)));
		assertThrows(Exception.class, () -> MessageInterpreter.processChallengeIdResponse(MessageCreator.getChallengeMessageResponse(true)));

		GameSharedObjct shared = new GameSharedObjct();
		byte[] played = MessageCreator.getPlayedCardMessage(Card.Rank.SIX, false, mCards);
		// processPlayedCards does not throw on a short message or a wrong code; both calls must
		// leave the shared object empty, as checked below.
		MessageInterpreter.processPlayedCards(Arrays.copyOf(played, 8), shared);
		played[0] = MessageCodes.PASS_CARDS;
		MessageInterpreter.processPlayedCards(played, shared);
		assertTrue(shared.getCardList().isEmpty());
		assertNull(shared.getRank());
	}

	private static void assertChallenge(ChallengeInfo challenge) {
		assertArrayEquals(new int[] { 2, 1, 3, 20, 7 }, new int[] { challenge.getPlayerIndex(), challenge.getAgainstPlayerIndex(),
				challenge.getNumOfCards(), challenge.getAgainstNumTotalPlayerCards(), challenge.getNumRoundCards() });
		assertEquals(Card.Rank.ACE, challenge.getRank());
	}

	private void assertResult(ChallengeResult result) {
		assertArrayEquals(new int[] { 2, 1, 3, 1, 30 }, new int[] { result.getRecepientPlayerIndex(), result.getChalleger(),
				result.getChallengeAgainst(), result.getChallengeLoser(), result.getNumOfCards() });
		assertEquals(names(mCards), names(result.getCardList()));
	}

	/** The message or play id at offset, read as MainActivity reads it. */
	private static int id(byte[] message, int offset) {
		// Copying the range first lets byteArrayToInt, which reads from index 0, read the int at
		// any offset.
		return GameBmUtils.byteArrayToInt(Arrays.copyOfRange(message, offset, offset + 4));
	}

	private static List<String> names(List<Card> cards) {
		List<String> names = new ArrayList<String>();
		for (Card card : cards) {
			names.add(card.toString());
		}
		return names;
	}

	private TextView[] textViews(int count) {
		TextView[] views = new TextView[count];
		for (int itr = 0; itr < count; itr++) {
			views[itr] = new TextView(mContext);
		}
		return views;
	}
}
