/*
 * Maps every seat of a game to the on-screen views that show it on this device. The constructors
 * create one entry per human participant, plus bots up to the seat count. Entries start with
 * placeholder indexes, and only the local player's name and card-count views are attached.
 * setMyIndex must run first to record the local seat. setHumanPlayerIndex and setBotPlayerIndex
 * then give each other player its real seat and bind it to the view slot found by counting forward
 * from the local seat. After that, the update methods find entries by seat index to change card
 * counts, name colours and displayed cards.
 */
package com.game.bm.library;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.bm.bmviews.CardsView;
import com.game.bm.main.R;
import com.game.bm.player.GamePlayer;
import com.game.bm.player.GamePlayerBot;
import com.game.bm.player.GamePlayerHuman;
import com.game.bm.utils.Card;
import com.game.bm.utils.GameConstants;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class GameParticipants {

	/**
	 * Holds the views bound to one player. The local player's entry gets its name and count views
	 * at construction and never gets a CardsView. Every other entry gets all three views only when
	 * its seat index is assigned.
	 */
	private class GameParticipantInfo {
		
		TextView mTvPlayerName;
		TextView mTvNumOfCards;
	    Uri 	 mURI;
	    GamePlayer  mPlayer;
	    CardsView mCardsView;
	    
	    public GameParticipantInfo(TextView tvPlayerName, TextView tvNumOfCards, Uri uri, GamePlayer player) {
	    	mTvPlayerName = tvPlayerName;
	    	mTvNumOfCards = tvNumOfCards;
	    	mURI = uri;
	    	mPlayer = player;
	    	mCardsView = null;
	    }

		public TextView getmTvPlayerName() {
			return mTvPlayerName;
		}

		public void setmTvPlayerName(TextView mTvPlayerName) {
			this.mTvPlayerName = mTvPlayerName;
		}

		public Uri getURI() {
			return mURI;
		}

		public void setTvNumOfCards(TextView mTvNumOfCards) {
			this.mTvNumOfCards = mTvNumOfCards;
		}

		public TextView getTvNumOfCards() {
			return mTvNumOfCards;
		}

		public GamePlayer getPlayer() {
			return mPlayer;
		}
		
		public CardsView getCardsView() {
			return mCardsView;
		}

		public void setCardsView(CardsView cardsView) {
			this.mCardsView = cardsView;
		}
	    
	};

	boolean m_MultiPlayer;
	/**
	 * Stays -1 until setMyIndex runs; setHumanPlayerIndex and setBotPlayerIndex throw while it is
	 * still -1, because relative view slots are measured from it.
	 */
	int m_myPlayerIndex;
	ArrayList<GameParticipantInfo> mParticipantsInfo;
	TextView[] m_arrayTvPlayerNames;
	TextView[] m_arrayTvPlayerCards;
	ImageView[] m_arrayIvPlayers;
	CardsView[] m_arrayCardsView;
	/**
	 * In single-player mode, slot 0 holds the local player's name and bots take the name at their
	 * relative position. In multiplayer mode, bots take the name at their absolute seat index
	 * minus one.
	 */
	String[] m_arrayPlayerNames;
	ImageManager mImageManager;
	
	public GameParticipants(ArrayList<Participant> participantsList, 
							String myId,
							TextView[] arrayTvPlayerNames,
							TextView[] arrayTvPlayerCards,
							ImageView[] arrayIvPlayers,
							CardsView[] arrayCardView,
							TextView mTvMyName,
							TextView mTvMyCards,
							String[] arrayPlayerNames,
							ImageManager imageManager) {
		
		m_MultiPlayer 			=	true;
		mParticipantsInfo 		= 	new ArrayList<GameParticipantInfo>();
		m_arrayTvPlayerCards 	= 	arrayTvPlayerCards;
		m_arrayTvPlayerNames 	=	arrayTvPlayerNames;
		m_arrayIvPlayers	 	=	arrayIvPlayers;
		m_arrayCardsView 		= 	arrayCardView;
		m_arrayPlayerNames		=	arrayPlayerNames;
		mImageManager			=	imageManager;
		m_myPlayerIndex 		= 	-1;  //It will be set later when the local will be set...This is for making the order of cards static.
		
		// Display names are cut to at most seven characters, and Math.min keeps shorter names
		// whole. Only the entry matching myId is bound to the local name and count views. Every
		// human starts with index 0 until a set...Index call assigns the real seat.
		for (Participant p : participantsList) {
			GamePlayer player;
			GameParticipantInfo pParticipantInfo;
			
			if (p.getParticipantId().compareTo(myId) == 0) {
				//Setting my index... I will still set the index explicitly later on...but right now put it..
				
				String playerFullName = p.getPlayer().getDisplayName();
				String playerShortName = playerFullName.substring(0, Math.min(playerFullName.length(), 7));
				
				player = new GamePlayerHuman(null, null, 0, p.getPlayer().getPlayerId(), 
						playerShortName, p.getParticipantId(), false);
				
				mTvMyName.setText(playerShortName);
				
				pParticipantInfo = new GameParticipantInfo(mTvMyName, mTvMyCards,p.getIconImageUri(), player);
				mParticipantsInfo.add(pParticipantInfo);
			}
			else {
				
				String playerFullName = p.getDisplayName();
				String playerShortName = playerFullName.substring(0, Math.min(playerFullName.length(), 7));
				
				player = new GamePlayerHuman(null, null, 0, (p.getPlayer() == null) ? null : p.getPlayer().getPlayerId(), 
						playerShortName, p.getParticipantId(), false);
				
				pParticipantInfo = new GameParticipantInfo(null, null,p.getIconImageUri(), player);
				mParticipantsInfo.add(pParticipantInfo);
			}			
		}
		
		// Bots start as "Bot" with index -1; setBotPlayerIndex looks for that -1 to find a bot
		// still waiting for a seat.
		int numBotPlayers = GameConstants.NUM_OF_PLAYERS - participantsList.size();
		
		for (int itr = 0; itr<numBotPlayers; itr++) {
			GamePlayerBot playerBot = new GamePlayerBot(null, null, -1, "Bot");
			GameParticipantInfo pParticipantInfo = new GameParticipantInfo(null, null, null, playerBot);
			mParticipantsInfo.add(pParticipantInfo);
		}
	}
	
	public GameParticipants(String myId,
						TextView[] arrayTvPlayerNames,
						TextView[] arrayTvPlayerCards,
						ImageView[] arrayIvPlayers,
						TextView mTvMyName,
						TextView mTvMyCards,
						CardsView[] arrayCardView,
						String[] arrayPlayerNames,
						ImageManager imageManager) {
		
		m_MultiPlayer = false;
		mParticipantsInfo = new ArrayList<GameParticipantInfo>();
		
		m_arrayTvPlayerCards = arrayTvPlayerCards;
		m_arrayTvPlayerNames = arrayTvPlayerNames;
		m_arrayIvPlayers	 = arrayIvPlayers;
		m_arrayCardsView 	 = arrayCardView;
		m_arrayPlayerNames   = arrayPlayerNames;
		mImageManager		 = imageManager;
		m_myPlayerIndex =  -1;
		
		
		//Adding the myself first...
		//In single player, I know the name, so I am setting it here.
		//Also, Players's index doesn't matter to me.
		
		GamePlayerHuman hPlayer;
		GameParticipantInfo pParticipantInfo;
		
		// arrayPlayerNames[0] is the local player's name here, so the array needs at least one
		// entry. setMyIndex must be passed GameConstants.DUMMY_PARTICIPANT_ID to find this player.
		hPlayer = new GamePlayerHuman(null, null, -1, GameConstants.DUMMY_PLAYER_ID, m_arrayPlayerNames[0], GameConstants.DUMMY_PARTICIPANT_ID, true);
		mTvMyName.setText(hPlayer.getPlayerName());
		
		pParticipantInfo = new GameParticipantInfo(mTvMyName, mTvMyCards,null, hPlayer);
		mParticipantsInfo.add(pParticipantInfo);
		
		// The three bots get their seats and names later from setBotPlayerIndex, which reads their
		// names from m_arrayPlayerNames.
		int numBotPlayers = 3;
		
		for (int itr = 0; itr<numBotPlayers; itr++) {
			GamePlayerBot playerBot = new GamePlayerBot(null, null, -1, "Bot");
			pParticipantInfo = new GameParticipantInfo(null, null, null, playerBot);
			mParticipantsInfo.add(pParticipantInfo);
		}
	}
	
	/**
	 * Scans linearly and returns the first entry whose player index matches, or null. Before seats
	 * are assigned, several players share index 0 or -1, so a lookup by such an index returns only
	 * the first of them.
	 */
	public GamePlayer getPlayer(int playerIndex) {
		for (GameParticipantInfo participantInfo : mParticipantsInfo) {
			if (participantInfo.getPlayer().getPlayerIndex() == playerIndex) {
				return participantInfo.getPlayer();
			}
		}
		return null;
	}
	
	public GamePlayerHuman getHumanPlayer(String participantID) {
		for (GameParticipantInfo participantInfo : mParticipantsInfo) {
			GamePlayer pGamePlayer = participantInfo.getPlayer();
			
			if (pGamePlayer instanceof GamePlayerHuman) {
				GamePlayerHuman pGamePlayerHuman = (GamePlayerHuman) pGamePlayer;
				if (participantID.compareTo(pGamePlayerHuman.getParticipantId()) == 0) {
					return pGamePlayerHuman;
				}
			}
		}
		return null;
	}

	public int getMyPlayerIndex() {
		return m_myPlayerIndex;
	}
	
	/**
	 * Records the local seat even if no human matches participantId. Otherwise it gives the
	 * matching human that seat without binding any views, since the local entry already holds its
	 * own views.
	 */
	public void setMyIndex(String participantId, int playerIndex) {
		//Setting myindex. This is for setting the static order of cards.
		m_myPlayerIndex = playerIndex;
		
		for (GameParticipantInfo participantInfo : mParticipantsInfo) {
			GamePlayer player = participantInfo.getPlayer();
			
			if (player instanceof GamePlayerHuman) {
				GamePlayerHuman hPlayer = (GamePlayerHuman) participantInfo.getPlayer();
				if (hPlayer.getParticipantId().compareTo(participantId) == 0) {
					//I am setting my index to the player...Other things will be set later..
					hPlayer.setPlayerIndex(playerIndex);
					break;
				}
			}
		}
	}

	/**
	 * Finds the human by participant id, stores the seat, then binds the view slot at the seat's
	 * forward distance from the local seat minus one. For example, with NUM_OF_PLAYERS of 4, a
	 * local seat of 2 and playerIndex 1, the distance is 3, so views from array slot 2 are used.
	 * The player's icon is loaded into the slot's image, with R.drawable.cap as the placeholder.
	 */
	public void setHumanPlayerIndex(String participantId, int playerIndex) throws Exception {
		for (GameParticipantInfo participantInfo : mParticipantsInfo) {
			GamePlayer player = participantInfo.getPlayer();
			
			if (player instanceof GamePlayerHuman) {
				GamePlayerHuman hPlayer = (GamePlayerHuman) participantInfo.getPlayer();
				if (hPlayer.getParticipantId().compareTo(participantId) == 0) {
					//I am setting actual index of the other players to the player...
					//Now, once I am having setting the players index, I am setting other items like playername, image and playercards.
					
					hPlayer.setPlayerIndex(playerIndex);
					
					// The seat index is already stored on the player when this check throws.
					if (m_myPlayerIndex == -1) {
						throw new Exception("Player index is not set");
					}
					
					int relativePos = getRelativePlaceIndex(m_myPlayerIndex, playerIndex);
					
					TextView tvPlayerName = m_arrayTvPlayerNames[relativePos - 1];
					String playerName = hPlayer.getPlayerName();
					
					tvPlayerName.setText(playerName);
					participantInfo.setmTvPlayerName(tvPlayerName);
					participantInfo.setTvNumOfCards(m_arrayTvPlayerCards[relativePos - 1]);
					participantInfo.setCardsView(m_arrayCardsView[relativePos - 1]);
					
					ImageView imageView = m_arrayIvPlayers[relativePos - 1];
					Uri  playerUri = participantInfo.getURI();
					
					mImageManager.loadImage(imageView, playerUri, R.drawable.cap);
					
					break;
				}
			}
		}
		
	}

	/**
	 * Takes the first bot still at index -1, so calling this once per bot seat assigns bots in the
	 * order they were created. It names and binds that bot the same way setHumanPlayerIndex binds
	 * a human. Because no icon URI is passed, the image loader is given null and the slot is left
	 * to the placeholder.
	 */
	public void setBotPlayerIndex(int playerIndex) throws Exception {
		for (GameParticipantInfo participantInfo : mParticipantsInfo) {
			GamePlayer player = participantInfo.getPlayer();
			
			if (player instanceof GamePlayerBot) {				
				GamePlayerBot bPlayer = (GamePlayerBot) player;
				if (player.getPlayerIndex() == -1) {
					//I am setting playerIndex to the Bot
					//Now, once I am having setting the players index, I am setting other items like playername, image and playercards.
					bPlayer.setPlayerIndex(playerIndex);
					
					if (m_myPlayerIndex == -1) {
						throw new Exception("Player index is not set");
					}					
					
					int relativePos = getRelativePlaceIndex(m_myPlayerIndex, playerIndex);
					
					// The single-player choice uses relativePos without subtracting one, because
					// slot 0 of the names array belongs to the local player.
					String botPlayerName = m_arrayPlayerNames[relativePos];
					if (m_MultiPlayer) {
						botPlayerName = m_arrayPlayerNames[playerIndex - 1];
					}
										
					bPlayer.setPlayerName(botPlayerName);
					
					TextView tvPlayerName = m_arrayTvPlayerNames[relativePos - 1];
					
					tvPlayerName.setText(bPlayer.getPlayerName());
					participantInfo.setmTvPlayerName(tvPlayerName);
					participantInfo.setTvNumOfCards(m_arrayTvPlayerCards[relativePos - 1]);
					participantInfo.setCardsView(m_arrayCardsView[relativePos - 1]);
					
					ImageView imageView = m_arrayIvPlayers[relativePos - 1];
					mImageManager.loadImage(imageView, null, R.drawable.cap);
					
					break;
				}
			}
		}
		
	}


	/**
	 * Changes every entry whose index matches. The matched entry must already have a count view,
	 * which the local entry has from construction and the others get when their seat is set.
	 */
	public void setPlayerCardTextView(int playerIndex,  int numOfCards) {
		for (int itr=0; itr<mParticipantsInfo.size(); itr++) {
			GameParticipantInfo participantInfo = mParticipantsInfo.get(itr);
			if (participantInfo.getPlayer().getPlayerIndex() == playerIndex) {
				participantInfo.getTvNumOfCards().setText(Integer.toString(numOfCards));
			}
		}
	}
		
	public void setPlayerNameColor(int playerIndex, int color) {
		for (int itr=0; itr<mParticipantsInfo.size(); itr++) {
			GameParticipantInfo participantInfo = mParticipantsInfo.get(itr);
			if (participantInfo.getPlayer().getPlayerIndex() == playerIndex) {
				participantInfo.getmTvPlayerName().setTextColor(color);
			}
		}
	}
	
	/**
	 * The matching entry must already have a CardsView, and only setHumanPlayerIndex or
	 * setBotPlayerIndex attach one. The view is switched to face-down mode showing numOfCards
	 * backs.
	 */
	public void showCardBack(int playerIndex, int numOfCards) {
		for (int itr=0; itr<mParticipantsInfo.size(); itr++) {
			GameParticipantInfo participantInfo = mParticipantsInfo.get(itr);
			if (participantInfo.getPlayer().getPlayerIndex() == playerIndex) {
				CardsView cardsView = participantInfo.getCardsView();
				cardsView.setVisibility(View.VISIBLE);
				cardsView.setShowCards(false);
				cardsView.setmNumCardsBack(numOfCards);
				cardsView.invalidate();
			}
		}
	}
	
	/**
	 * Does nothing for the local seat, whose entry has no CardsView. For any other seat, it
	 * switches that seat's view to face-up mode and passes the list to addShowCards.
	 */
	public void showCards(int playerIndex, ArrayList<Card> pCardList) {
		if (playerIndex != m_myPlayerIndex) {
			for (int itr=0; itr<mParticipantsInfo.size(); itr++) {
				GameParticipantInfo participantInfo = mParticipantsInfo.get(itr);
				if (participantInfo.getPlayer().getPlayerIndex() == playerIndex) {
					CardsView cardsView = participantInfo.getCardsView();
					cardsView.setVisibility(View.VISIBLE);
					cardsView.setShowCards(true);
					
					cardsView.addShowCards(pCardList);
					
					cardsView.invalidate();
				}
			}
		}
	}
	
	/**
	 * Writes the same fixed text into every entry that has a count view; entries not yet bound are
	 * skipped.
	 */
	public void resetPlayersNumCardsText() {
		for (GameParticipantInfo participantInfo : mParticipantsInfo) {
			TextView tvNumCards = participantInfo.getTvNumOfCards();
			if (tvNumCards != null) {
				tvNumCards.setText("26");
			}
		}
	}
	
	/**
	 * Counts forward steps from myIndex to playerindex, wrapping from NUM_OF_PLAYERS back to 1.
	 * With 4 seats, myIndex 3 and playerindex 1, the walk is 3 to 4 (1 step) then 5, which wraps
	 * to 1 (2 steps), so the result is 2. The result is 0 when both are equal. playerindex must
	 * lie in 1..NUM_OF_PLAYERS, or the loop never ends.
	 */
	private int getRelativePlaceIndex(int myIndex, int playerindex) {
		int relativePlaceIndex = 0;
		
		int tempPlayerIndex = myIndex;
		
		while (tempPlayerIndex != playerindex) {
			relativePlaceIndex = relativePlaceIndex + 1;
			tempPlayerIndex = tempPlayerIndex + 1;
			
			if (tempPlayerIndex > GameConstants.NUM_OF_PLAYERS) {
				tempPlayerIndex = tempPlayerIndex % GameConstants.NUM_OF_PLAYERS;
			}
		}
		
		return relativePlaceIndex;		
	}	
}
