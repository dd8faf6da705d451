/*
 * Drives whole games on a GameController thread, with a handler on its own HandlerThread taking
 * the place of the UI. The handler answers the controller's requests for the user's seat from the
 * table's script and queues every other message object in mEvents, where the test thread takes
 * them with next. Handler and controller meet on the shared object: each answer sets
 * start-processing and notifies its waiters. tearDown interrupts and releases every controller so
 * that no game thread outlives its test.
 */
package com.game.bm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.game.bm.dataexchange.ChallengeInfo;
import com.game.bm.dataexchange.ChallengeResult;
import com.game.bm.dataexchange.EndGameInfo;
import com.game.bm.dataexchange.EndRoundInfo;
import com.game.bm.dataexchange.PassCards;
import com.game.bm.dataexchange.PlayRequest;
import com.game.bm.dataexchange.StartRoundInfo;
import com.game.bm.player.GamePlayer;
import com.game.bm.preferences.GamePreferences;
import com.game.bm.utils.Card;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Single-player games run by GameController against its bots, with the user's seat (1) answered
 * by a script in place of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	private static final String USER = "DummyParticipantId";

	/**
	 * Every started table, so tearDown can stop its controller even when a test fails midway.
	 */
	private final List<Table> mTables = new ArrayList<Table>();

	@After
	public void tearDown() throws InterruptedException {
		for (Table table : mTables) {
			// The interrupt flag goes first, then answer wakes a controller waiting on the shared
			// object so it can see the flag; join waits at most 5 seconds.
			table.mController.setInterrupt(true);
			table.answer();
			table.mController.join(5000);
		}
	}

	@Test
	public void theLoserOfAChallengeTakesThePile() throws InterruptedException {
		// Nine cards of one rank cannot be true: the next player challenges and the user takes
		// the pile.
		Table table = new Table();
		ArrayList<Card> played = new ArrayList<Card>();
		table.mPlay = request -> {
			// First play gives 9 cards, later plays 1. The claimed rank is the requested one or
			// the first card's, and two decks hold only 8 of any rank, so nine can never all
			// match.
			List<Card> cards = new ArrayList<Card>(table.user().getCards().subList(0, played.isEmpty() ? 9 : 1));
			if (played.isEmpty()) {
				played.addAll(cards);
			}
			return cards;
		};
		table.start();
		// Skips every event until the challenge against seat 1 arrives.
		ChallengeResult result = table.next(ChallengeResult.class, r -> r.getChallengeAgainst() == 1);
		assertEquals(2, result.getChalleger());
		assertEquals(1, result.getChallengeLoser());
		PassCards pile = table.next(PassCards.class, p -> true);
		assertTrue(pile.getCardList().containsAll(played));
		// The user held 26, played 9 and then took the pile, which includes those 9; a pile of
		// only those 9 brings the user back to 26.
		assertEquals(26 - played.size() + pile.getCardList().size(), result.getNumOfCards());
		assertEquals(result.getNumOfCards(), (int) table.user().getNumOfCards());

		// The user challenges a bot: the cards shown tell who loses, and the loser takes the pile.
		Table second = new Table();
		int[] userCards = new int[1];
		ChallengeInfo[] challenged = new ChallengeInfo[1];
		second.mPlay = request -> new ArrayList<Card>(second.user().getCards().subList(0, 1));
		second.mChallenge = challenge -> {
			// Empty plays are refused, and only the first challenge is made, so the result matched
			// below belongs to it.
			if (challenged[0] != null || challenge.getNumOfCards() == 0) {
				return false;
			}
			challenged[0] = challenge;
			// The user's count before the challenge is kept to check the loser's new total.
			userCards[0] = second.user().getNumOfCards();
			return true;
		};
		second.start();
		result = second.next(ChallengeResult.class, r -> r.getChalleger() == 1);
		assertEquals(challenged[0].getNumOfCards(), result.getCardList().size());
		// The play was truthful if every shown card has the claimed rank: then the user, as
		// challenger, loses and takes the pile; otherwise the challenged bot does.
		boolean truthful = result.getCardList().stream().allMatch(card -> card.rank() == challenged[0].getRank());
		int pileSize = challenged[0].getNumRoundCards();
		if (truthful) {
			assertEquals(1, result.getChallengeLoser());
			assertEquals(userCards[0] + pileSize, result.getNumOfCards());
		} else {
			assertEquals(challenged[0].getAgainstPlayerIndex(), result.getChallengeLoser());
			assertEquals(challenged[0].getAgainstNumTotalPlayerCards() + pileSize, result.getNumOfCards());
		}
	}

	@Test
	public void aGameEndsWhenAHandEmpties() throws InterruptedException {
		// Only the eight aces are dealt, one to the user, so every play is true.
		Table table = new Table();
		// Runs when the controller's init message arrives, replacing the dealt hands with 8 aces,
		// suits cycling, before setPlayerInit lets the game go on.
		table.mDeal = gameInfo -> {
			int[] handSizes = { 1, 3, 2, 2 };
			int dealt = 0;
			for (int seat = 1; seat <= 4; seat++) {
				GamePlayer player = gameInfo.getPlayer(seat);
				player.clearCards();
				for (int itr = 0; itr < handSizes[seat - 1]; itr++, dealt++) {
					player.addCard(new Card(Card.Rank.ACE, Card.Suit.values()[dealt % 4]));
				}
			}
		};
		// The user plays its whole hand, the single ace, on its first turn.
		table.mPlay = request -> new ArrayList<Card>(table.user().getCards());
		table.start();
		// Waits for the round end with end type 2; the lines below check that it ends the game.
		EndRoundInfo finished = table.next(EndRoundInfo.class, round -> round.getRoundEndType() == 2);
		// No round starts after it: the game ends with the empty hand.
		EndGameInfo endOfGame = table.next(EndGameInfo.class, e -> true);
		// mSkipped holds what came between that round end and the game end; no StartRoundInfo may
		// be among it.
		assertTrue(table.mSkipped.stream().noneMatch(event -> event instanceof StartRoundInfo));
		// Seats are numbered from 1 and the counts array from 0, hence the minus one.
		assertEquals(0, endOfGame.getPlayerCards()[finished.getRoundWinner() - 1]);
	}

	/** A game with its controller, and the script of the user's seat. */
	private class Table {
		/**
		 * Play data passes through this object in both directions, and both threads wait and
		 * notify on it.
		 */
		final GameSharedObjct mShared = new GameSharedObjct();
		final LinkedBlockingQueue<Object> mEvents = new LinkedBlockingQueue<Object>();
		final List<Object> mSkipped = new ArrayList<Object>();
		GameController mController;
		Consumer<GameInfo> mDeal = gameInfo -> { };
		/**
		 * Must be set before start, since the play request case calls it.
		 */
		Function<PlayRequest, List<Card>> mPlay;
		Predicate<ChallengeInfo> mChallenge = challenge -> false;

		GamePlayer user() {
			return mController.getGameInfo().getPlayer(1);
		}

		void start() {
			HandlerThread thread = new HandlerThread("table");
			// Its own looper lets controller messages be handled while the test thread blocks in
			// next.
			thread.start();
			Handler handler = new Handler(thread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Every case but default ends with answer or setPlayerInit, which lets the
					// controller go on; default only queues the event.
					switch (msg.what) {
					case 101:
						mDeal.accept(mController.getGameInfo());
						mController.setPlayerInit(USER);
						break;
					case 103:
						PlayRequest request = (PlayRequest) msg.obj;
						List<Card> cards = mPlay.apply(request);
						// Cleared first so nothing from the previous answer is left in the shared
						// object.
						mShared.clear();
						// Claimed rank: the requested one, or the first card's rank when the
						// request names none.
						mShared.setRank(request.getRank() == null ? cards.get(0).rank() : request.getRank());
						mShared.addCards(new ArrayList<Card>(cards));
						answer();
						break;
					case 105:
						mShared.clear();
						mShared.setHasChallenged(mChallenge.test((ChallengeInfo) msg.obj));
						answer();
						break;
					case 107:
						mEvents.add(msg.obj);
						answer();
						break;
					case 109:
					case 117:
						mEvents.add(msg.obj);
						mController.setPlayerInit(USER);
						break;
					case 113:
						mEvents.add(msg.obj);
						// This case also sets the interrupt flag, so no further game is played.
						mController.setInterrupt(true);
						mController.setPlayerInit(USER);
						break;
					default:
						mEvents.add(msg.obj);
					}
				}
			};
			GamePreferences preferences = new GamePreferences();
			// Twenty rounds, and auto-continue with no wait, so rounds follow each other without
			// any pause.
			preferences.setPrefNumOfRounds(20);
			preferences.setPrefAutoContinue(true);
			preferences.setPrefAutoContinueTime(0);
			mController = new GameController(mShared, handler, null, USER, preferences);
			mTables.add(this);
			mController.start();
		}

		void answer() {
			synchronized (mShared) {
				mShared.setStartProcessing(true);
				mShared.notifyAll();
			}
		}

		/** The next event of the kind that matches; the others before it are kept in mSkipped. */
		<T> T next(Class<T> kind, Predicate<T> matches) throws InterruptedException {
			// Cleared on each call, so mSkipped holds only what this call passed over.
			mSkipped.clear();
			while (true) {
				// The 30-second limit makes a stalled game fail the test instead of hanging it.
				Object event = mEvents.poll(30, TimeUnit.SECONDS);
				if (event == null) {
					throw new AssertionError("no " + kind.getSimpleName() + " came");
				}
				if (kind.isInstance(event) && matches.test(kind.cast(event))) {
					return kind.cast(event);
				}
				mSkipped.add(event);
			}
		}
	}
}
