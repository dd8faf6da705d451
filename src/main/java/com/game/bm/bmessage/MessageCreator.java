package com.game.bm.bmessage;

import com.game.bm.dataexchange.AskedPlayerForTurn;
import com.game.bm.dataexchange.ChallengeInfo;
import com.game.bm.dataexchange.ChallengePlayIdResult;
import com.game.bm.dataexchange.ChallengeResult;
import com.game.bm.dataexchange.EndGameInfo;
import com.game.bm.dataexchange.EndRoundInfo;
import com.game.bm.dataexchange.PlayerPlayedCards;
import com.game.bm.dataexchange.StartRoundInfo;
import com.game.bm.library.GameInfo;
import com.game.bm.player.GamePlayer;
import com.game.bm.player.GamePlayerBot;
import com.game.bm.player.GamePlayerHuman;
import com.game.bm.preferences.ChallengeTypes;
import com.game.bm.utils.Card;
import com.game.bm.utils.GameBmUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * @see MessageInterpreter
 */
public class MessageCreator {

    /**
     * Builds the setup message for one recipient: its own index and hand, then one framed block
     * for every other player, then the challenge type byte. Counts, indices and lengths are
     * narrowed to single bytes, so values above 127 arrive as negative bytes.
     */
    public static byte[] getSetupMessage(GameInfo gameInfo, GamePlayerHuman pRecipientGamePlayer
            , ChallengeTypes challengeTypes) {
        /*
         According to above protocol understandiing following is valid
         message format :-
            [PLAYER_SETUP] [Player Index]
                                [START_CARD_BYTE][No of cards][Card Data][END_CARD_BYTE]
                                [No of players]
                                for every other player :
                                [START_PLAYER_BYTE][Player Index][Player Type][Id Length][Id Data][No of cards][END_PLAYER_BYTE]
                                [ChallengeType]
         */

        byte[] message = new byte[1000];
        // The work buffer has a fixed 1000 bytes; content that outgrows it throws
        // ArrayIndexOutOfBoundsException. It is cut down to size by getOptimizedMessage at the
        // end.
        int messageIndex = 0;
        message[messageIndex++] = MessageCodes.PLAYER_SETUP;

        //Player Index
        message[messageIndex++] = (byte) (pRecipientGamePlayer.getPlayerIndex());

        //Card Setup usage
        message[messageIndex++] = MessageCodes.START_CARD_BYTE;

        //num of cards
        message[messageIndex++] = (byte) (pRecipientGamePlayer.getNumOfCards()).intValue();

        // Each card takes two bytes, suit code then rank code, in list order. The count byte above
        // comes from getNumOfCards while the pairs come from this list, so the two are expected to
        // agree.
        LinkedList<Card> pCardList = pRecipientGamePlayer.getCards();
        Iterator<Card> cardItr = pCardList.iterator();
        while (cardItr.hasNext()) {
            Card pCard = cardItr.next();
            //suit value(-128 to +127)
            message[messageIndex++] = (byte) MessageUtils.getSuitCode(pCard.suit());
            //rank value(-128 to +127)
            message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(pCard.rank());
        }
        message[messageIndex++] = MessageCodes.END_CARD_BYTE;

        //Player Setup usage
        int numOfPlayer = gameInfo.getNumOfPlayers();
        //append total number of players
        message[messageIndex++] = (byte) numOfPlayer;
        // Player indices run from 1 to numOfPlayer inclusive. The count byte includes the
        // recipient but its own block is skipped, so four players give a count of 4 followed by
        // three blocks.
        for (int itr = 1; itr <= numOfPlayer; itr++) {
            //don't add information about itself
            //we already have that information
            if (pRecipientGamePlayer.getPlayerIndex() != itr) {
                GamePlayer gamePlayer = gameInfo.getPlayer(itr);

                message[messageIndex++] = MessageCodes.START_PLAYER_BYTE;
                //senting player index information to participant
                message[messageIndex++] = (byte) (gamePlayer.getPlayerIndex());

                // A human block is START, index, PLAYER_TYPE_HUMAN, id length, id bytes, card
                // count, END; a bot block has no id fields, leaving five bytes.
                if (gamePlayer instanceof GamePlayerHuman) {
                    GamePlayerHuman hPlayer = (GamePlayerHuman) gamePlayer;

                    //player type
                    message[messageIndex++] = MessageCodes.PLAYER_TYPE_HUMAN;
                    //handle conversion of String -> byte []
                    String participantId = hPlayer.getParticipantId();
                    // getBytes() uses the platform default charset, and the length byte counts
                    // encoded bytes, not characters; an id longer than 127 bytes gives a negative
                    // length byte.
                    byte[] participantIdbyteArray = participantId.getBytes();
                    //length of the participant id bytes
                    int alength = participantIdbyteArray.length;
                    message[messageIndex++] = (byte) alength;
                    for (int pItr = 0; pItr < alength; pItr++) {
                        //senting the player id
                        message[messageIndex++] = participantIdbyteArray[pItr];
                    }

                } else if (gamePlayer instanceof GamePlayerBot) {
                    //player type
                    message[messageIndex++] = MessageCodes.PLAYER_TYPE_BOT;
                }

                //senting player num of cards information to participant
                message[messageIndex++] = (byte) (gamePlayer.getNumOfCards()).intValue();

                message[messageIndex++] = MessageCodes.END_PLAYER_BYTE;
            }
        }

        // Challenge type is one byte: 2 for singlePlayerChallenge, 1 for allPlayerSequential, 0
        // for any other value including null, since == on an enum never throws.
        if (ChallengeTypes.singlePlayerChallenge == challengeTypes) {
            message[messageIndex++] = 2;
        } else if (ChallengeTypes.allPlayerSequential == challengeTypes) {
            message[messageIndex++] = 1;
        } else {
            message[messageIndex++] = 0;
        }

        byte[] optimizedMessage = getOptimizedMessage(message, messageIndex);
        return optimizedMessage;
    }

    /**
     * Unlike the setup message, this hand carries no start or end tag bytes: a count byte followed
     * by suit/rank pairs.
     */
    public static byte[] getSetupNextGameMessage(LinkedList<Card> pCardList) {

        /*
         According to above protocol understandiing following is valid
         message format :-
            [SETUP_NEXT_GAME] [No of Cards] [Card Data]
         */
        byte[] message = new byte[1000];
        int messageIndex = 0;
        message[messageIndex++] = MessageCodes.SETUP_NEXT_GAME;

        //card list length
        message[messageIndex++] = (byte) pCardList.size();

        Iterator<Card> itr = pCardList.iterator();
        while (itr.hasNext()) {
            Card pCard = itr.next();
            //suit value(-128 to +127)
            message[messageIndex++] = (byte) MessageUtils.getSuitCode(pCard.suit());
            //rank value(-128 to +127)
            message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(pCard.rank());
        }

        byte[] optimizedMessage = getOptimizedMessage(message, messageIndex + 1);
        return optimizedMessage;
    }

    /**
     * Fixed 7 bytes: code (1) + message code (4) + recipient index (1) + start index (1).
     */
    public static byte[] getStartRoundMessage(StartRoundInfo startRoundInfo, int messageCode) {
        /*
         According to above protocol understandiing following is valid
         message format :-
                     [START_OF_ROUND][Msg Code(4-bytes)][Recipient Player Index][Start player index]
         */
        byte[] message = new byte[7];
        int messageIndex = 0;

        message[messageIndex++] = MessageCodes.START_OF_ROUND;

        //add message code in message string
        addMessageCode(message, messageCode, messageIndex);
        // Step past the four message code bytes by hand, since addMessageCode does not return the
        // new index.
        messageIndex += 4;

        //recipient player index
        message[messageIndex++] = (byte) startRoundInfo.getPlayerIndex();
        //start player index
        message[messageIndex++] = (byte) startRoundInfo.getStartPlayerIndex();

        return message;
    }

    /**
     * Fixed 7 bytes: code, 4-byte message code, recipient index, asked player index.
     */
    public static byte[] getAskedPlayerTurnMessage(AskedPlayerForTurn askedPlayerForTurn, int messageCode) {
        /***
         * According to above protocol understandiing following is valid
         * message format :-
         * [ASKED_PLAYER_FOR_TURN][Msg Code(4-bytes)][Recipient Player Index][Asked Player Index]
         */
        byte[] message = new byte[7];
        int messageIndex = 0;

        message[messageIndex++] = MessageCodes.ASKED_PLAYER_FOR_TURN;

        //add message code in message string
        addMessageCode(message, messageCode, messageIndex);
        messageIndex += 4;

        //recipient player index
        message[messageIndex++] = (byte) askedPlayerForTurn.getPlayerIndex();
        //asked player index
        message[messageIndex++] = (byte) askedPlayerForTurn.getAskPlayerIndex();

        return message;
    }

    /**
     * Fixed 7 bytes: code, 4-byte message code, rank byte, round card count.
     */
    public static byte[] getPlayTurnMessage(Card.Rank rank, int messageCode, int totalRoundCards) {
        /*
         According to above protocol understandiing following is valid
         message format :-
             [PLAY_TURN][Msg Code(4-bytes)][Last Played Card Rank][Total Round Card]
         */
        byte[] message = new byte[7];
        int messageIndex = 0;

        message[messageIndex++] = MessageCodes.PLAY_TURN;

        //add message code in message string
        addMessageCode(message, messageCode, messageIndex);
        messageIndex += 4;

        // A null rank is written as 0 so the round card count keeps its fixed place at byte 6.
        if (null != rank) {
            //rank value(-128 to +127)
            int rankcode = MessageUtils.getRankMessageCode(rank);
            message[messageIndex++] = (byte) rankcode;
        } else {
            message[messageIndex++] = 0;
        }

        message[messageIndex++] = (byte) totalRoundCards;
        return message;
    }

    /**
     * Fixed 11 bytes: code, 4-byte message code, 4-byte play id, rank byte, round card count. The
     * play id goes through addMessageCode, so it has the same byte order as the message code.
     */
    public static byte[] getPlayIdTurnMessage(Card.Rank rank, int messageCode, int playId, int totalRoundCards) {
        /*
         According to above protocol understandiing following is valid
         message format :-
             [PLAY_ID_TURN][Msg Code(4-bytes)][Play ID(4-byte)][Last Played Card Rank][Total Round Card]
         */
        byte[] message = new byte[11];
        int messageIndex = 0;

        message[messageIndex++] = MessageCodes.PLAY_ID_TURN;

        //add message code in message string
        addMessageCode(message, messageCode, messageIndex);
        messageIndex += 4;

        //add play id in message string
        addMessageCode(message, playId, messageIndex);
        messageIndex += 4;

        // A null rank becomes 0 at byte 9, keeping the card count at byte 10.
        if (null != rank) {
            //rank value(-128 to +127)
            int rankcode = MessageUtils.getRankMessageCode(rank);
            message[messageIndex++] = (byte) rankcode;
        } else {
            message[messageIndex++] = 0;
        }

        message[messageIndex++] = (byte) totalRoundCards;
        return message;
    }

    /**
     * Fixed 11 bytes: code, 4-byte message code, then six one-byte fields in the order shown.
     */
    public static byte[] getPlayerPlayedCardsMessage(PlayerPlayedCards playerPlayedCards, int messageCode) {
        /***
         * According to above protocol understandiing following is valid
         * message format :-
         * [PLAYER_PLAYED_CARD_INFO][Msg Code(4-bytes)][User Player Index][Played Player Index][Played Num Of Cards][NumTotalPlayerCards][NumRoundCards][Rank]
         */

        byte[] message = new byte[11];
        int messageIndex = 0;

        message[messageIndex++] = MessageCodes.PLAYER_PLAYED_CARD_INFO;

        //add message code in byte array
        addMessageCode(message, messageCode, messageIndex);
        messageIndex += 4;

        message[messageIndex++] = (byte) (playerPlayedCards.getRecipientPlayerIndex());

        message[messageIndex++] = (byte) (playerPlayedCards.getPlayerIndex());

        message[messageIndex++] = (byte) (playerPlayedCards.getNumOfCards());

        message[messageIndex++] = (byte) (playerPlayedCards.getNumTotalPlayerCards());

        message[messageIndex++] = (byte) (playerPlayedCards.getNumRoundCards());

        message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(playerPlayedCards.getRank());

        return message;
    }

    /**
     * Fixed 10 bytes: code, 4-byte message code, then against index, card count, against player's
     * total cards, round cards and rank. The Card Value field holds getNumOfCards.
     */
    public static byte[] getChallengeMessage(ChallengeInfo challengeInfo, int messageCode) {
        /*
         According to above protocol understandiing following is valid
         message format :-
             [CHALLENGE][Msg Code(4-bytes)][Against Player Index][Card Value][NumTotalPlayerCards][NumRoundCards][Rank]
         */
        byte[] message = new byte[10];
        int messageIndex = 0;

        message[messageIndex++] = MessageCodes.CHALLENGE;

        //add message code in message string
        addMessageCode(message, messageCode, messageIndex);
        messageIndex += 4;

        //challenge information area
        int againstPlayer = challengeInfo.getAgainstPlayerIndex();
        int numOfCards = challengeInfo.getNumOfCards();
        Card.Rank pRank = challengeInfo.getRank();

        //append against player
        message[messageIndex++] = (byte) againstPlayer;
        //append Card Value
        message[messageIndex++] = (byte) numOfCards;

        //append against NumTotalPlayerCards
        message[messageIndex++] = (byte) challengeInfo.getAgainstNumTotalPlayerCards();

        //append against NumRoundCards
        message[messageIndex++] = (byte) challengeInfo.getNumRoundCards();

        message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(pRank);

        return message;
    }

    /**
     * Layout: code, 4-byte message code, count byte, then two bytes per card.
     */
    public static byte[] getPassCardMessage(int playerIndex, ArrayList<Card> pCardList, int messageCode) {

        /* According to above protocol understandiing following is valid
         * message format :-
         *     [PASS_CARDS][Msg Code(4-bytes)][No of Cards][Card Data]
         */
        byte[] message = new byte[1000];
        int messageIndex = 0;
        message[messageIndex++] = MessageCodes.PASS_CARDS;

        //add message code in byte array
        addMessageCode(message, messageCode, messageIndex);
        messageIndex += 4;

        //card list length
        message[messageIndex++] = (byte) pCardList.size();

        //variable data i.e. cards
        Iterator<Card> itr = pCardList.iterator();
        while (itr.hasNext()) {
            Card pCard = itr.next();
            //suit value(-128 to +127)
            message[messageIndex++] = (byte) MessageUtils.getSuitCode(pCard.suit());
            //rank value(-128 to +127)
            message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(pCard.rank());
        }

        byte[] optimizedMessage = getOptimizedMessage(message, messageIndex + 1);
        return optimizedMessage;
    }

    /**
     * Sent under the PLAYER_CHALLENGE_RESULT_INFO code. No Of Cards and the card list length are
     * separate bytes; only the list length tells how many suit/rank pairs follow.
     */
    public static byte[] getChallengeResultMessage(ChallengeResult challengeResult, int messageCode) {
        /*
         According to above protocol understandiing following is valid
         message format :-
             [CHALLENGE_RESULT][Msg Code(4-bytes)][Recipient Player Index][Challeger][Challenge Against]
             [Challenge Loser][No Of Cards][Cards List Length][Card list]
         */
        byte[] message = new byte[1000];
        int messageIndex = 0;
        message[messageIndex++] = MessageCodes.PLAYER_CHALLENGE_RESULT_INFO;

        //msg code
        addMessageCode(message, messageCode, messageIndex);
        messageIndex += 4;

        //reciepent player index
        message[messageIndex++] = (byte) challengeResult.getRecepientPlayerIndex();

        //challeger
        message[messageIndex++] = (byte) challengeResult.getChalleger();

        //challengeAgainst
        message[messageIndex++] = (byte) challengeResult.getChallengeAgainst();

        //ChallengeLoser
        message[messageIndex++] = (byte) challengeResult.getChallengeLoser();

        //no of cards
        message[messageIndex++] = (byte) challengeResult.getNumOfCards();

        //add card list
        ArrayList<Card> pCardList = challengeResult.getCardList();

        //card list length
        message[messageIndex++] = (byte) pCardList.size();

        Iterator<Card> itr = pCardList.iterator();
        while (itr.hasNext()) {
            Card pCard = itr.next();
            //suit value(-128 to +127)
            message[messageIndex++] = (byte) MessageUtils.getSuitCode(pCard.suit());
            //rank value(-128 to +127)
            message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(pCard.rank());
        }

        byte[] optimizedMessage = getOptimizedMessage(message, messageIndex + 1);
        return optimizedMessage;
    }

    /**
     * Same layout as getChallengeResultMessage with a 4-byte play id after the message code, which
     * moves every later field four bytes on.
     */
    public static byte[] getChallengeIdResultMessage(ChallengePlayIdResult challengeIdResult, int messageCode) {
        /*
         According to above protocol understandiing following is valid
         message format :-
             [CHALLENGE_PLAY_ID_RESULT][Msg Code(4-bytes)][Play Id][Recipient Player Index][Challeger][Challenge Against]
             [Challenge Loser][No Of Cards][Cards List Length][Card list]
         */
        byte[] message = new byte[1000];
        int messageIndex = 0;
        message[messageIndex++] = MessageCodes.CHALLENGE_PLAY_ID_RESULT;

        //msg code
        addMessageCode(message, messageCode, messageIndex);
        messageIndex += 4;

        //play id
        addMessageCode(message, challengeIdResult.getPlayId(), messageIndex);
        messageIndex += 4;

        //reciepent player index
        message[messageIndex++] = (byte) challengeIdResult.getRecepientPlayerIndex();

        //challeger
        message[messageIndex++] = (byte) challengeIdResult.getChalleger();

        //challengeAgainst
        message[messageIndex++] = (byte) challengeIdResult.getChallengeAgainst();

        //ChallengeLoser
        message[messageIndex++] = (byte) challengeIdResult.getChallengeLoser();

        //no of cards
        message[messageIndex++] = (byte) challengeIdResult.getNumOfCards();

        //add card list
        ArrayList<Card> pCardList = challengeIdResult.getCardList();

        //card list length
        message[messageIndex++] = (byte) pCardList.size();

        Iterator<Card> itr = pCardList.iterator();
        while (itr.hasNext()) {
            Card pCard = itr.next();
            //suit value(-128 to +127)
            message[messageIndex++] = (byte) MessageUtils.getSuitCode(pCard.suit());
            //rank value(-128 to +127)
            message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(pCard.rank());
        }

        byte[] optimizedMessage = getOptimizedMessage(message, messageIndex + 1);
        return optimizedMessage;
    }

    /**
     * Fixed 8 bytes written at absolute places: 0 code, 1-4 message code, 5 recipient, 6 end type,
     * 7 winner.
     */
    public static byte[] getEndRoundMessage(EndRoundInfo endRoundInfo, int messageCode) {

        /* According to above protocol understandiing following is valid
         * message format :-
         *     [END_ROUND][Msg Code(4-bytes)][Recipient Player Index,End Type,Round Winner]
         */
        byte[] message = new byte[8];
        message[0] = MessageCodes.END_OF_ROUND;

        //msg code
        addMessageCode(message, messageCode, 1);

        message[5] = (byte) endRoundInfo.getPlayerIndex();
        message[6] = (byte) endRoundInfo.getRoundEndType();
        message[7] = (byte) endRoundInfo.getRoundWinner();
        return message;
    }

    /**
     * Fixed 10 bytes: 0 code, 1-4 message code, 5 game index, 6-9 card counts for four players.
     * getPlayerCards must hold at least four entries or this throws
     * ArrayIndexOutOfBoundsException; entries after the fourth are not sent.
     */
    public static byte[] getEndGameMessage(EndGameInfo endGameInfo, int messageCode) {
        byte[] message = new byte[10];
        message[0] = MessageCodes.END_OF_GAME;

        //msg code
        addMessageCode(message, messageCode, 1);

        message[5] = (byte) endGameInfo.getCurrGameIndex();
        int[] playersCards = endGameInfo.getPlayerCards();
        message[6] = (byte) playersCards[0];
        message[7] = (byte) playersCards[1];
        message[8] = (byte) playersCards[2];
        message[9] = (byte) playersCards[3];

        return message;
    }

    public static byte[] getEndOfMatch() {
        byte[] message = new byte[1];
        message[0] = MessageCodes.END_OF_MATCH;
        return message;
    }

    public static byte[] getSetupConfirmationMsg() {
        byte[] message = new byte[1];
        message[0] = MessageCodes.PLAYER_SETUP_CONFIRMATION;
        return message;
    }

    /**
     * Layout: code, rank byte (0 when null), passed flag, card count byte, then suit/rank pairs.
     * The flag is the ASCII byte of 'T' or 'F'.
     */
    public static byte[] getPlayedCardMessage(Card.Rank rank
            , boolean hasPassed
            , ArrayList<Card> cardList) {

        /*
         According to above protocol understandiing following is valid
         message format :-
             [PLAYED_CARDS][Last Played Card Rank][Is Passed][Played Card list length][Played Card Data]
         */
        byte[] message = new byte[1000];
        message[0] = MessageCodes.PLAYED_CARDS;

        int messageIndex = 1;

        if (null != rank) {
            //2nd byte usage :- rank value(-128 to +127)
            int rankcode = MessageUtils.getRankMessageCode(rank);
            message[messageIndex++] = (byte) rankcode;
        } else {
            message[messageIndex++] = 0;
        }

        if (hasPassed) {
            message[messageIndex++] = 'T';
        } else {
            message[messageIndex++] = 'F';
        }

        //4th byte usage :- size of card list, stays 0 when no card is sent
        int lengthIndex = messageIndex++;

        // A pass sends no cards even when cardList holds some, and a null list sends none either;
        // in both cases the count byte stays 0 from the new array.
        if (hasPassed || (null == cardList)) {
            //no card is exchanged here
        } else {
            message[lengthIndex] = (byte) cardList.size();

            Iterator<Card> itr = cardList.iterator();
            while (itr.hasNext()) {
                Card pCard = itr.next();
                //suit value(-128 to +127)
                message[messageIndex++] = (byte) MessageUtils.getSuitCode(pCard.suit());
                //rank value(-128 to +127)
                message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(pCard.rank());
            }
        }

        byte[] optimizedMessage = getOptimizedMessage(message, messageIndex + 1);
        return optimizedMessage;
    }

    /**
     * Same header as getChallengePlayIdMessage, then suit/rank pairs with no count byte in front
     * of them. A null cardList adds nothing after the rank byte.
     */
    public static byte[] getChallengePlayIdWCardsMessage(int msgCode
            , int playId
            , ChallengeInfo challengeInfo
            , ArrayList<Card> cardList) {
        /*
         According to above protocol understandiing following is valid
         message format :-
             [CHALLENGE_PLAY_ID_WCARDS_INFO][Msg Code(4-bytes)][Play Id(4byte)][Against Player Index][Card Value][NumTotalPlayerCards][NumRoundCards][Rank][Card Data]
         */
        byte[] message = new byte[1000];
        int messageIndex = 0;

        message[messageIndex++] = MessageCodes.CHALLENGE_PLAY_ID_WCARDS_INFO;

        //add message code in message
        addMessageCode(message, msgCode, messageIndex);
        messageIndex += 4;

        //add play id in message
        addMessageCode(message, playId, messageIndex);
        messageIndex += 4;

        //challenge information area
        int againstPlayer = challengeInfo.getAgainstPlayerIndex();
        int numOfCards = challengeInfo.getNumOfCards();
        Card.Rank pRank = challengeInfo.getRank();

        //append against player
        message[messageIndex++] = (byte) againstPlayer;
        //append Card Value
        message[messageIndex++] = (byte) numOfCards;

        //append against NumTotalPlayerCards
        message[messageIndex++] = (byte) challengeInfo.getAgainstNumTotalPlayerCards();

        //append against NumRoundCards
        message[messageIndex++] = (byte) challengeInfo.getNumRoundCards();

        message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(pRank);

        //add the card list in message
        if (null != cardList) {
            Iterator<Card> itr = cardList.iterator();
            while (itr.hasNext()) {
                Card pCard = itr.next();
                //suit value(-128 to +127)
                message[messageIndex++] = (byte) MessageUtils.getSuitCode(pCard.suit());
                //rank value(-128 to +127)
                message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(pCard.rank());
            }
        }
        byte[] optimizedMessage = getOptimizedMessage(message, messageIndex + 1);
        return optimizedMessage;
    }

    /**
     * Two bytes: code, then 'T' for a challenge or 'F' for none.
     */
    public static byte[] getChallengeMessageResponse(boolean isChallenge) {
        /* According to above protocol understandiing following is valid
         * message format :-
         *     [CHALLENGE_RESPONSE][F\T]
         */
        byte[] message = new byte[2];
        message[0] = MessageCodes.CHALLENGE_RESPONSE;

        if (isChallenge) {
            message[1] = 'T';
        } else {
            message[1] = 'F';
        }
        return message;
    }

    /**
     * Six bytes: code, 4-byte play id, then 'T' or 'F'. No message code is carried here.
     */
    public static byte[] getChallengeIdMessageResponse(int playId, boolean isChallenge) {
        /* According to above protocol understandiing following is valid
         * message format :-
         *     [CHALLENGE_PLAY_ID_RESPONSE][Play Id(4-bytes)][F\T]
         */
        byte[] message = new byte[6];
        message[0] = MessageCodes.CHALLENGE_PLAY_ID_RESPONSE;

        int msgIndex = 1;
        //add play id in message
        addMessageCode(message, playId, msgIndex);
        msgIndex += 4;

        if (isChallenge) {
            message[msgIndex++] = 'T';
        } else {
            message[msgIndex++] = 'F';
        }
        return message;
    }

    /**
     * Confirmation messages are a single byte holding only their code.
     */
    public static byte[] getPassCardConfirmationMessage() {
        /*
         According to above protocol understandiing following is valid
         message format :-
            [PASS_CARDS_CONFIRMATION]
         */
        byte[] message = new byte[1];
        message[0] = MessageCodes.PASS_CARDS_CONFIRMATION;
        return message;
    }

    public static byte[] getChallengeResultMsgConfirmation() {
        /* According to above protocol understandiing following is valid
         * message format :-
         *     [CHALLENGE_RESULT_CONFIRM]
         */
        byte[] message = new byte[1];
        message[0] = MessageCodes.PLAYER_CHALLENGE_RESULT_INFO_CONFIRM;
        return message;
    }

    public static byte[] getStartOfRoundConfirmation() {

        /* According to above protocol understandiing following is valid
         * message format :-
         *     [START_ROUND_CONFIRM]
         */
        byte[] message = new byte[1];
        message[0] = MessageCodes.START_OF_ROUND_CONFIRMATION;
        return message;
    }

    public static byte[] getEndOfRoundConfirmation() {

        /* According to above protocol understandiing following is valid
         * message format :-
         *     [END_ROUND_CONFIRM]
         */
        byte[] message = new byte[1];
        message[0] = MessageCodes.END_OF_ROUND_CONFIRMATION;
        return message;
    }

    /**
     * Fixed 14 bytes: code (1) + message code (4) + play id (4) + five one-byte challenge fields.
     */
    public static byte[] getChallengePlayIdMessage(int messageCode, int playId, ChallengeInfo challengeInfo) {
        /*
         According to above protocol understandiing following is valid
         message format :-
             [CHALLENGE_PLAY_ID_INFO][Msg Code(4-bytes)][Play Id(4byte)][Against Player Index][Card Value][NumTotalPlayerCards][NumRoundCards][Rank]
         */
        byte[] message = new byte[14];
        int messageIndex = 0;

        message[messageIndex++] = MessageCodes.CHALLENGE_PLAY_ID_INFO;

        //add message code in message
        addMessageCode(message, messageCode, messageIndex);
        messageIndex += 4;

        //add play id in message
        addMessageCode(message, playId, messageIndex);
        messageIndex += 4;

        //challenge information area
        int againstPlayer = challengeInfo.getAgainstPlayerIndex();
        int numOfCards = challengeInfo.getNumOfCards();
        Card.Rank pRank = challengeInfo.getRank();

        //append against player
        message[messageIndex++] = (byte) againstPlayer;
        //append Card Value
        message[messageIndex++] = (byte) numOfCards;

        //append against NumTotalPlayerCards
        message[messageIndex++] = (byte) challengeInfo.getAgainstNumTotalPlayerCards();

        //append against NumRoundCards
        message[messageIndex++] = (byte) challengeInfo.getNumRoundCards();

        message[messageIndex++] = (byte) MessageUtils.getRankMessageCode(pRank);

        return message;
    }

    /**
     * Copies the first length bytes of the work buffer into a new array of that size; length must
     * not go past the end of the source.
     */
    private static byte[] getOptimizedMessage(byte[] dataTobeOptimized, int length) {
        byte[] processedData = new byte[length];

        for (int itr = 0; itr < length; itr++) {
            processedData[itr] = dataTobeOptimized[itr];
        }

        return processedData;
    }

    /**
     * Writes the bytes of GameBmUtils.intToByteArray(messageCode) from startIndex on; it is also
     * used for play ids. Callers add 4 to their index afterwards, so every layout holds only while
     * that array is four bytes long, and the byte order is whatever that helper produces.
     */
    private static void addMessageCode(byte[] message, int messageCode, int startIndex) {

        int messageIndex = startIndex;
        byte[] bmsgCode = GameBmUtils.intToByteArray(messageCode);

        for (int itr = 0; itr < bmsgCode.length; itr++) {
            message[messageIndex++] = bmsgCode[itr];
        }
    }
}
