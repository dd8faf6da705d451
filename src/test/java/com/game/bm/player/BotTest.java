/*
 * Unit tests of bot decisions that run without Android. They cover StrategyManager's table of
 * patterns for seat 4, GamePlayerBot's opening rank and pass, and its challenge decision. drawn
 * samples getStrategy 300 times and encodes each strategy as T or F plus a card count for each
 * cycle, so sets of every pattern that can be drawn are compared. populatePattern changes the
 * table after a challenge, and later draws reflect that change.
 */
package com.game.bm.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.bm.library.GameInfoForPlayer;
import com.game.bm.library.GameSharedObjct;
import com.game.bm.round.RoundChallengeInfo;
import com.game.bm.round.RoundInfoForPlayer;
import com.game.bm.strategy.Strategy;
import com.game.bm.strategy.StrategyManager;
import com.game.bm.utils.Card;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BotTest {

	@Test
	public void theStrategyTableFollowsTheBotsPlaceInTheTurnOrder() {
		GamePlayerBot bot = new GamePlayerBot(new GameSharedObjct(), null, 4, "Bot4");
		StrategyManager strategies = new StrategyManager(bot);
		// One card of the rank: the first to play takes risks, the last plays safe.
		assertEquals(set("F2T1", "F2T1F1", "F1T1", "T1F1", "F1T1F1", "F1F1T1"), drawn(strategies, 4));
		assertEquals(set("F1T1", "T1F1", "F1T1F1", "F1F1T1"), drawn(strategies, 2));
		assertEquals(set("T1", "F1T1", "T1F1"), drawn(strategies, 1));

		// Challenged in a round's first cycle, the first two to play mostly start true.
		RoundChallengeInfo challenge = new RoundChallengeInfo(1, 4, 1, 4, Card.Rank.ACE, 1);
		// After populatePattern the same manager returns the changed table, so the order of these
		// calls matters.
		strategies.populatePattern(new RoundInfoForPlayer(1, 1, 1), challenge);
		assertEquals(set("T1", "T1F1", "T1F1F1", "F1T1"), drawn(strategies, 4));
		assertEquals(set("F1T1", "T1F1", "F1T1F1", "F1F1T1"), drawn(strategies, 2));
		// Challenged so again: the first starts true, the second mostly.
		strategies.populatePattern(new RoundInfoForPlayer(1, 1, 2), challenge);
		assertEquals(set("T1", "T1F1", "T1F1F1"), drawn(strategies, 4));
		assertEquals(set("T1", "T1F1", "T1F1F1", "F1T1"), drawn(strategies, 3));
	}

	@Test
	public void aBotOpensWithTheRankItHoldsMostOfAndPassesWithoutIt() {
		GamePlayerBot bot = new GamePlayerBot(new GameSharedObjct(), null, 2, "Bot2");
		for (Card.Suit suit : new Card.Suit[] { Card.Suit.CLUBS, Card.Suit.HEARTS, Card.Suit.SPADES }) {
			bot.addCard(new Card(Card.Rank.KING, suit));
		}
		bot.addCard(new Card(Card.Rank.TWO, Card.Suit.CLUBS));
		RoundInfoForPlayer opening = new RoundInfoForPlayer(2, 1, 1);
		PlayerTurnInfo turn = new PlayerTurnInfo(2, 1);
		// The round is opened by seat 2, the bot's own seat, so the bot names the rank itself.
		bot.playTurn(opening, turn);
		assertEquals(Card.Rank.KING, turn.getRankPlayed());
		assertEquals(Card.Rank.KING, opening.getRankPlayed());
		// The hand shrinks by exactly the cards played, starting from 4.
		assertEquals(4 - turn.getNumOfCardsPlayed(), (int) bot.getNumOfCards());

		RoundInfoForPlayer following = new RoundInfoForPlayer(1, 1, 2);
		// The round's rank is ace and the bot holds no ace.
		following.setRankPlayed(Card.Rank.ACE);
		turn = new PlayerTurnInfo(2, 1);
		bot.playTurn(following, turn);
		assertTrue(turn.isPassed());
	}

	@Test
	public void aBotChallengesMoreCardsThanCanBeTrueAndLetsASmallPlayGo() {
		GamePlayerBot bot = new GamePlayerBot(new GameSharedObjct(), null, 2, "Bot2");
		for (Card.Suit suit : new Card.Suit[] { Card.Suit.CLUBS, Card.Suit.HEARTS, Card.Suit.SPADES }) {
			bot.addCard(new Card(Card.Rank.ACE, suit));
		}
		bot.addCard(new Card(Card.Rank.TWO, Card.Suit.CLUBS));
		GameInfoForPlayer table = new GameInfoForPlayer(4);
		// Every seat holds 20 cards, so no seat is close to running out.
		for (int seat = 1; seat <= 4; seat++) {
			table.insertNumOfCards(seat, 20);
		}

		// Two decks hold eight aces; with three in its hand, six more cannot be true.
		assertTrue(bot.wantToChallege(1, 6, play(1, 1, 6), table));
		// One card in the second cycle, from a player with no record of false plays.
		assertFalse(bot.wantToChallege(1, 1, play(2, 1, 1), table));
	}

	/** A round of aces opened by seat 1, at the given cycle, after seat 1 played cards. */
	private static RoundInfoForPlayer play(int cycle, int player, int cards) {
		RoundInfoForPlayer round = new RoundInfoForPlayer(1, cycle, 1);
		round.setRankPlayed(Card.Rank.ACE);
		round.addNumOfCardsByPlayer(player, cards);
		// Both the player's count and the round total rise by the same number of cards.
		round.incrementNumOfCards(cards);
		return round;
	}

	/** The strategies seat 4 draws for one card of the rank, in a round seat start opens. */
	private static Set<String> drawn(StrategyManager strategies, int start) {
		Set<String> drawn = new HashSet<String>();
		// 300 draws make it very likely that every pattern in the table appears at least once.
		for (int itr = 0; itr < 300; itr++) {
			// Always one card of the rank, in the first cycle of a round opened by seat start.
			Strategy strategy = strategies.getStrategy(new RoundInfoForPlayer(start, 1, 1), 1);
			StringBuilder pattern = new StringBuilder();
			for (int cycle = 0; cycle < strategy.getListlength(); cycle++) {
				pattern.append(strategy.getPlayCorrect(cycle) ? 'T' : 'F').append(strategy.getNumberOfCards(cycle));
			}
			drawn.add(pattern.toString());
		}
		return drawn;
	}

	private static Set<String> set(String... patterns) {
		return new HashSet<String>(Arrays.asList(patterns));
	}
}
