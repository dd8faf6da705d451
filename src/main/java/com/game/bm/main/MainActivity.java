/*
 * Runs a four-player game of bluff, either against bots on this device or with other players in a
 * real-time multiplayer room. On the host, a GameController thread drives play and posts UIHandler
 * messages. For each message, the handler updates this screen when the addressed player is the
 * local host, and otherwise serializes the message with MessageCreator and sends it reliably to
 * that participant. Clients parse incoming bytes in onRealTimeMessageReceived, update the screen
 * and send confirmations back to the host. Those confirmations wake the controller, either through
 * setPlayerInit or by setting startProcessing on the shared GameSharedObjct and calling notifyAll.
 * Finished matches become points, which are kept in the "bluffscore" shared preferences and
 * submitted to the leaderboards.
 */
package com.game.bm.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.game.bm.bmessage.MessageCodes;
import com.game.bm.bmessage.MessageCreator;
import com.game.bm.bmessage.MessageInterpreter;
import com.game.bm.bmviews.CardsView;
import com.game.bm.bmviews.ExtendedView;
import com.game.bm.dataexchange.AskedPlayerForTurn;
import com.game.bm.dataexchange.ChallengeInfo;
import com.game.bm.dataexchange.ChallengePlayIdInfo;
import com.game.bm.dataexchange.ChallengePlayIdResult;
import com.game.bm.dataexchange.ChallengeResult;
import com.game.bm.dataexchange.EndGameInfo;
import com.game.bm.dataexchange.EndRoundInfo;
import com.game.bm.dataexchange.PassCards;
import com.game.bm.dataexchange.PlayIdRequest;
import com.game.bm.dataexchange.PlayRequest;
import com.game.bm.dataexchange.PlayerPlayedCards;
import com.game.bm.dataexchange.StartRoundInfo;
import com.game.bm.library.GameController;
import com.game.bm.library.GameInfo;
import com.game.bm.library.GameParticipants;
import com.game.bm.library.GameSharedObjct;
import com.game.bm.player.GamePlayer;
import com.game.bm.player.GamePlayerBot;
import com.game.bm.player.GamePlayerHuman;
import com.game.bm.player.GamePlayerPlayingPhase;
import com.game.bm.preferences.ChallengeTypes;
import com.game.bm.preferences.GamePreferences;
import com.game.bm.preferences.TransitionSpeed;
import com.game.bm.utils.Card;
import com.game.bm.utils.CardUtils;
import com.game.bm.utils.EncryptUtils;
import com.game.bm.utils.GameBmUtils;
import com.game.bm.utils.GameConstants;
import com.game.bm.utils.GamePoints;
import com.game.bm.utils.ImagesUtils;
import com.game.bm.utils.PointType;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends BaseGameActivity implements
	View.OnClickListener, RoomStatusUpdateListener, RoomUpdateListener,
	OnInvitationReceivedListener, AdapterView.OnItemSelectedListener,
	RadioGroup.OnCheckedChangeListener, RealTimeMessageReceivedListener {


    final static String TAG = "Bluff!!!";
    
    // Debugging flag
    final static boolean ENABLE_DEBUG = true;
    
    // Request codes for the UIs that we show with startActivityForResult:
    final static int RC_SELECT_PLAYERS = 10000;
    final static int RC_INVITATION_INBOX = 10001;
    final static int RC_WAITING_ROOM = 10002;
    final static int RC_GAME_PREFERENCE = 10003;
    /**
     * onActivityResult has no case for RC_GAME_LEADERBOARD, so returning from the leaderboard UI
     * only runs the base class handling.
     */
    final static int RC_GAME_LEADERBOARD = 10004;
    
    // Room ID where the currently active game is taking place; null if we're
    // not playing.
    String mRoomId = null;
    
    // Are we playing in multiplayer mode?
    boolean mMultiplayer = false;
    
    /**
     * Set true by forceEndOfGame and after the fourth game in endOfGame, and reset to false when a
     * room is created or joined or a single-player game starts. The disconnect and peer-left
     * handlers test it so that a match that already ended is not reported as abandoned.
     */
    boolean mIsMatchFinished;
    
    /**
     * True from setSinglePlayerGame until resetGameVars runs outside multiplayer. While it is set,
     * both sign-in callbacks return to the game screen instead of the sign-in or main screen.
     */
    boolean mIsSinglePlayerPlaying;
    
    // The participants in the currently active game
    ArrayList<Participant> mParticipants = null;
    
    // My participant ID in the currently active game
    String mMyId = null;
    /**
     * Participant id of the host. The host sets it to mMyId when its own player is initialised,
     * and a client takes it from the sender of PLAYER_SETUP. Every client-to-host message is
     * addressed to it.
     */
    String mHostId = null;
    
    /**
     * The host-side game thread. startGame creates it only while this is null, and stopController,
     * finishController and the exception message all set it back to null, so the next match gets a
     * fresh thread.
     */
    GameController mGameController;
    
    /**
     * Monitor and mailbox shared between the UI thread and the controller thread. Every wake-up in
     * this class follows the same order: fill the fields, then, inside a synchronized block on
     * this object, call setStartProcessing(true) and notifyAll. The object is created once and
     * never replaced, so the controller and the players always hold the same instance.
     */
    volatile GameSharedObjct mGameSharedObject;
    /**
     * Index of the player whose play can currently be challenged. enableChallenge records it and
     * onChallengePassClick reads it to pick the waiting text.
     */
    int mChallengeAgainstPlayerIndex;
    
    /**
     * This device's human player, holding the hand drawn by mPlayerView. onConnectedToRoom or
     * setSinglePlayerGame creates it and resetGameVars drops it.
     */
    GamePlayer mPlayer;
    /**
     * Links player indices and participant ids to the seat views around the table. It is null
     * outside a match, and the continue button uses that to choose between waiting for the next
     * game and returning to the main screen.
     */
    GameParticipants mGameParticipants;
    
    /**
     * True for the room creator and in single-player, false after accepting an invitation. It
     * decides whether a controller message is applied locally or forwarded, and who may continue a
     * round.
     */
    boolean mIsHost;
    
    private ImageView mIvPlayer1;
    private ImageView mIvPlayer2;
    private ImageView mIvPlayer3;
    /**
     * Gives the shared play and pass buttons their meaning: PlayTurn plays or passes cards,
     * Challenge challenges or declines, RoundContinue lets the host start the next round. Waiting
     * makes both clicks do nothing.
     */
    GamePlayerPlayingPhase mGamePlayerPlayingPhase;
    private ImageView mRankPlayedImageView;
    
    private TextView mTvPlayer1Cards;
    private TextView mTvPlayer2Cards;
    private TextView mTvPlayer3Cards;
    private TextView mTvMyCards;
    
    private TextView mTvPlayer1Name;
    private TextView mTvPlayer2Name;
    private TextView mTvPlayer3Name;
    private TextView mTvMyName;
    
    private TextView mTvBoardTotalCards;
    private TextView mTvBoardInformation;
    
    private ImageButton mButtonContinue;
    private ImageButton mButtonScoreToStats;
    private ImageButton mButtonQuit;
    
    private TextView mTvWaitMatchFinish;
    
    private ImageButton mButtonPlay;
    private ImageButton mButtonPass;
    private Spinner m_spinner;
    
    /**
     * Draws this player's hand and tracks which cards are selected; onPlayClick reads the
     * selection through getSelCards.
     */
    private ExtendedView mPlayerView;
    
    private CardsView mCardsViewWest; //left
    private CardsView mCardsViewEast; //right
    private CardsView mCardsViewNorth; //up
    
    private ImageView mIvSinglePlayerCaption;
    private ImageView mIvMultiPlayerCaption;
    private ImageView mIvNumFriendsCaption;
    
    /**
     * Handed to both GameParticipants constructors.
     */
    ImageManager mImageManager;
    
    private RadioGroup mRadioFriendsInvite;
    
    // Current state of the game:
    int mTotalRoundCards;
    /**
     * Index of the last finished game in the match, 0 to 3, or -1 before any game has ended.
     * updatePoints, getPoints and forceEndOfGame treat -1 as nothing to score.
     */
    int mPlayedGameIndex;
    /**
     * Number of opponents, 1 to 3, asked for by the select-opponents UI. It is kept in step by
     * onCheckedChanged and read again from the radio group when continuing.
     */
    int m_numOfInvite;
    /**
     * Id of the current play in first-come challenge mode. It goes out with challenge prompts and
     * comes back with challenge responses so the controller can match them. A client ignores
     * challenge prompts whose play id is lower than this.
     */
    int mPlayId;
    /**
     * Filled from shared preferences in onCreate and again after the settings screen closes;
     * GameController receives it when a match starts.
     */
    GamePreferences mGamePreferences;
    /**
     * Keys 0 to 19, five per game row (row label plus four player cells), filled once by
     * addScoreTextViews. The total and header maps below use keys 0 to 3 in seat order.
     */
    HashMap<Integer, TextView> mScoreTextMap;
    HashMap<Integer, TextView> mTotalScoreTextMap;
    HashMap<Integer, TextView> mScoreHeaderTextMap;
    /**
     * Guards the one-time inflation of the score table rows; resetScoreText does nothing until
     * this is set.
     */
    boolean mIsScoreTextAdded;
    
    /**
     * Created in onCreate on the main thread, so messages posted to it by the controller thread
     * are handled on the UI thread.
     */
    UIHandler mHandler;
    
    // Messaging related
    int mServerMsgId;
    /**
     * mServerMsgId above is the host's counter: each stamped outgoing message takes the current
     * value and then increments it. A client keeps the highest id it has seen here, drops some
     * message types carrying a lower id, and echoes the value as the id of its own first-come
     * broadcasts.
     */
    int mLastProcessedMsgId;
    /**
     * Challenge rule for the current match. The host copies it from its preferences, and a client
     * receives it in the setup message. It selects between the direct-broadcast first-come path
     * and the host-relayed paths.
     */
    ChallengeTypes mServerChallengeType;
    
    // Leaderboard constants
    static final String BLUFF_SCORE = "bluffscore";
    
    // Active screen num
    int mCurScreen;
    
    /**
     * Help answer texts start GONE in onCreate and are toggled by taps on their headings in
     * onClick.
     */
    TextView tvHelpIntroductionDesc;
    TextView tvHelpHowBluffDesc;
    TextView tvHelpHowBluffAppDesc;
    TextView tvHelpRuleCustDesc;
    TextView tvHelpScorePointsDesc;
    TextView tvHelpLeaderboardDesc;
    TextView tvHelpMultiplayerReqDesc;
    
    private TextView mTvSinglePlayerPoints;
    private TextView mTvMultiPlayerPoints;
    private TextView mTvRoundsToGo;
    
    /**
     * Decoded once in onCreate with a downsampling factor, and shared as backgrounds by several
     * screens.
     */
    Bitmap mPlainBack; //plainback
    Bitmap mManBack; // drawable
    
    /**
     * Binds every view, creates the handler, shared object and score maps, decodes and applies the
     * backgrounds, wires click listeners and finally loads preferences. No game or room exists
     * yet; the sign-in callbacks decide the first real screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_main);

	mTvPlayer1Name = (TextView) findViewById(R.id.TvInPlayer1Name);
	mTvPlayer2Name = (TextView) findViewById(R.id.TvInPlayer2Name);
	mTvPlayer3Name = (TextView) findViewById(R.id.TvInPlayer3Name);
	mTvMyName = (TextView) findViewById(R.id.tvMyName);

	mTvPlayer1Cards = (TextView) findViewById(R.id.TvInPlayer1Cards);
	mTvPlayer2Cards = (TextView) findViewById(R.id.TvInPlayer2Cards);
	mTvPlayer3Cards = (TextView) findViewById(R.id.TvInPlayer3Cards);
	mTvMyCards = (TextView) findViewById(R.id.TvInPlayerHCards);

	mIvPlayer1= (ImageView) findViewById(R.id.IvPlayer1);
	mIvPlayer2= (ImageView) findViewById(R.id.IvPlayer2);
	mIvPlayer3= (ImageView) findViewById(R.id.IvPlayer3);
	
	mRankPlayedImageView = (ImageView) findViewById(R.id.rankPlayedImgView);
	
	mTvBoardTotalCards = (TextView) findViewById(R.id.TvBoardInCards);
	mTvBoardInformation = (TextView) findViewById(R.id.TvBoardInfo);

	// The Play button also serves as the challenge and round-continue button, so its drawable is
	// swapped whenever the phase changes.
	mButtonPlay = (ImageButton) findViewById(R.id.buttonPlay);
	mButtonPlay.setOnClickListener(this);
	mButtonPlay.setBackgroundResource(R.drawable.play);

	mButtonPass = (ImageButton) findViewById(R.id.buttonPass);
	mButtonPass.setOnClickListener(this);
	mButtonPass.setBackgroundResource(R.drawable.pass);

	mButtonContinue = (ImageButton) findViewById(R.id.continuebutton);
	mButtonScoreToStats = (ImageButton) findViewById(R.id.button_score_to_scorestats);

	mButtonQuit = (ImageButton) findViewById(R.id.button_quit);

	mTvWaitMatchFinish = (TextView) findViewById(R.id.tvWaitMatchFinish);
	// Stays hidden until updateMatchStatControls shows it at the end of a match.
	mTvWaitMatchFinish.setVisibility(View.INVISIBLE);
	
	mPlayerView = (ExtendedView) findViewById(R.id.surfaceView1);

	mCardsViewWest = (CardsView) findViewById(R.id.mCardsViewWest);
	// Only the west view passes true to setleftView; east and north pass false.
	mCardsViewWest.setleftView(true);
	mCardsViewWest.invalidate();
	mCardsViewEast = (CardsView) findViewById(R.id.mCardsViewEast);
	mCardsViewEast.setleftView(false);
	mCardsViewEast.invalidate();
	mCardsViewNorth = (CardsView) findViewById(R.id.mCardsViewNorth);
	mCardsViewNorth.setleftView(false);
	mCardsViewNorth.invalidate();
	// All three opponent card-back views start hidden and appear only after a player plays.
	resetCardView();

	m_spinner = (Spinner) findViewById(R.id.spinner1);

	// Spinner entries come from rank_array. onPlayClick treats the entry "NONE" as no choice, and
	// setHumanPlayTurn resets the selection to index 0 on each opening turn.
	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		this, R.array.rank_array, android.R.layout.simple_spinner_item);
	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	m_spinner.setAdapter(adapter);
	m_spinner.setOnItemSelectedListener(this);

	mRadioFriendsInvite = (RadioGroup) findViewById(R.id.radioGroupInviteSelection);
	mRadioFriendsInvite.setOnCheckedChangeListener(this);
	
	mIvNumFriendsCaption = (ImageView) findViewById(R.id.ivnumfriends);
	
	mTvRoundsToGo = (TextView) findViewById(R.id.tvRoundsToGo);
	
	mTvSinglePlayerPoints = (TextView) findViewById(R.id.tvScoreStatsSPlayerScore);
	mTvMultiPlayerPoints = (TextView) findViewById(R.id.tvScoreStatsMPlayerScore);
	mIvSinglePlayerCaption = (ImageView)findViewById(R.id.ivscoresplayercaption);
	mIvMultiPlayerCaption = (ImageView)findViewById(R.id.ivscoremplayercaption);
	
	mScoreTextMap = new HashMap<Integer, TextView>();
	mTotalScoreTextMap = new HashMap<Integer, TextView>();
	mScoreHeaderTextMap = new HashMap<Integer, TextView>();
	mIsScoreTextAdded = false;
	
	// One total per seat; getPoints reads it with player index minus one because player indices
	// start at 1.
	mTotalScore = new int[GameConstants.NUM_OF_PLAYERS];
	// -1 marks that no game has finished yet, so nothing can be scored.
	mPlayedGameIndex = -1;
	mTotalRoundCards = 0;
	
	mImageManager = ImageManager.create(this);
	
	mHandler = new UIHandler();
	mGameController = null;
	// The only instance for the activity's lifetime; the controllers of every later match receive
	// this same object.
	mGameSharedObject = new GameSharedObjct();
	
	mPlayer = null;
	mGameParticipants = null;
	// Waiting leaves the play and pass buttons inert until the first real phase is set.
	mGamePlayerPlayingPhase = GamePlayerPlayingPhase.Waiting;
	
	mIsHost = false;
	mWaitRoomDismissedFromCode = false;
	mInWaitingRoom = false;	
	mIncomingInvitationId = null;	
	mMultiplayer = false;
	mIsMatchFinished = false;
	mIsSinglePlayerPlaying = false;
	
	// Active screen num
	mCurScreen = -1;
	
	// Number of radio button selected for invitation
	m_numOfInvite = 1;
	
	// Messaging related
	mServerMsgId = 0;
	mLastProcessedMsgId = 0;
	mPlayId = 0;
	mChallengeAgainstPlayerIndex = 1;
	// Default until preferences (host) or the setup message (client) supply the real rule.
	mServerChallengeType = ChallengeTypes.allPlayerFCFS;
	
	tvHelpIntroductionDesc = (TextView)findViewById(R.id.tv_help_introduction_desc);
	tvHelpIntroductionDesc.setVisibility(View.GONE);
	
	tvHelpHowBluffDesc = (TextView)findViewById(R.id.tv_help_how_bluff_desc);
	tvHelpHowBluffDesc.setVisibility(View.GONE);
	
	tvHelpHowBluffAppDesc = (TextView)findViewById(R.id.tv_help_how_bluff_app_desc);
	tvHelpHowBluffAppDesc.setVisibility(View.GONE);
	
	tvHelpRuleCustDesc = (TextView)findViewById(R.id.tv_help_rule_cust_desc);
	tvHelpRuleCustDesc.setVisibility(View.GONE);
	
	tvHelpScorePointsDesc = (TextView)findViewById(R.id.tv_help_score_points_desc);
	tvHelpScorePointsDesc.setVisibility(View.GONE);
	
	tvHelpLeaderboardDesc = (TextView)findViewById(R.id.tv_help_leaderboard_desc);
	tvHelpLeaderboardDesc.setVisibility(View.GONE);
	
	tvHelpMultiplayerReqDesc = (TextView)findViewById(R.id.tv_help_multiplayer_req_desc);
	tvHelpMultiplayerReqDesc.setVisibility(View.GONE);
	
	// getBackImageOptions measures only R.drawable.back, so the same sample size is applied to
	// newbac as well. Example: with a factor of 2, each image decodes at half width and half
	// height.
	BitmapFactory.Options opts = getBackImageOptions(getWindowManager().getDefaultDisplay().getWidth(),
		getWindowManager().getDefaultDisplay().getHeight());
	
	mPlainBack = BitmapFactory.decodeResource(getResources(), R.drawable.back, opts);
	mManBack = BitmapFactory.decodeResource(getResources(), R.drawable.newbac, opts);
		
	// Background images
	BitmapDrawable bDrawablePlainback = new BitmapDrawable(getResources(), mPlainBack);
	BitmapDrawable bDrawableManback = new BitmapDrawable(getResources(), mManBack);
	
	setScoreStatsCaptions();
	setNumFriendsCaption();
	
	LinearLayout signInScreen = (LinearLayout) findViewById(R.id.screen_sign_in);
	signInScreen.setBackgroundDrawable(bDrawableManback);
	
	LinearLayout mainScreen = (LinearLayout) findViewById(R.id.screen_main);
	mainScreen.setBackgroundDrawable(bDrawableManback);
	
	LinearLayout gameScreen = (LinearLayout) findViewById(R.id.screen_game1);
	// One drawable instance serves as the background of the game, score, bot selection, help and
	// stats screens.
	gameScreen.setBackgroundDrawable(bDrawablePlainback);
	
	LinearLayout scoreScreen = (LinearLayout) findViewById(R.id.screen_score);
	scoreScreen.setBackgroundDrawable(bDrawablePlainback);
	
	LinearLayout botselScreen = (LinearLayout) findViewById(R.id.screen_bot_selection);
	botselScreen.setBackgroundDrawable(bDrawablePlainback);
	
	LinearLayout helpScreen = (LinearLayout) findViewById(R.id.screen_help);
	helpScreen.setBackgroundDrawable(bDrawablePlainback);
	
	LinearLayout scoreStats = (LinearLayout) findViewById(R.id.screen_scoreStats);
	scoreStats.setBackgroundDrawable(bDrawablePlainback);
	
	// update all button clicks
	for (int id : CLICKABLES) {
	    // Play and Pass were wired above and are not listed in CLICKABLES.
	    findViewById(id).setOnClickListener(this);
	}
	// Load app preferences
	mGamePreferences = new GamePreferences();
	// Only keys present in shared preferences overwrite values, so missing settings keep the
	// defaults of GamePreferences.
	getGamePreferences();
    }

    /**
     * In multiplayer, leaving the foreground ends the match: points for finished games are saved,
     * then stopMatch(null) leaves the room without showing an error. A single-player match
     * survives onStop and is only scored in onDestroy.
     */
    @Override
    public void onStop() {
	if (mMultiplayer) {
	    updatePoints();
	    stopMatch(null);
	}
	
	// stop trying to keep the screen on
	stopKeepingScreenOn();
	
	switchToScreen(R.id.screen_wait);
	super.onStop();
    }
    
    @Override
    public void onStart() {
	// The wait screen stays up until BaseGameActivity reports sign-in success or failure, and
	// those callbacks pick the next screen.
	switchToScreen(R.id.screen_wait);
	super.onStart();
    }
    
    @Override
    public void onDestroy() {
	// Single-player matches are scored and stopped here; multiplayer matches were already handled
	// in onStop.
	if (!mMultiplayer) {
	    updatePoints();
	    stopMatch(null);
	}		    
	stopKeepingScreenOn();
	
	switchToScreen(R.id.screen_wait);
	super.onDestroy();
    }

    /**
     * A single-player game in progress keeps its screen whatever the sign-in outcome.
     */
    @Override
    public void onSignInFailed() {
	if (mIsSinglePlayerPlaying)
	{
	    switchToScreen(R.id.screen_game1);
	}
	else
	{
	    switchToScreen(R.id.screen_sign_in);
	}
    }

    @Override
    public void onSignInSucceeded() {
	// Registers for invitations so that onInvitationReceived can show the popup while signed in.
	Games.Invitations.registerInvitationListener(getApiClient(), this);

	if (mIsSinglePlayerPlaying)
	{
	    switchToScreen(R.id.screen_game1);
	}
	else
	{
	    // Did we have an invitation id when we invoked the app?
	    if (getInvitationId() != null) {
		// An invitation the app was launched with is accepted immediately; the return also skips
		// the leaderboard sync below.
		acceptInviteToRoom(getInvitationId());
		return;
	    } else
	    {
		switchToMainScreen();
	    }
	}
	
	// Updated online leader board scores and other stats if any(current settings)
	updateLeaderOfflineScores();
	// Both calls fetch the player's all-time public leaderboard score and raise the locally stored
	// total to it when the online value is higher.
	updateMultiLeaderOfflineScores();
    }
    
    /**
     * Routes every click. Play and Pass are interpreted through mGamePlayerPlayingPhase; the other
     * ids start flows such as settings, sign-in, single-player, invitations, leaderboards or help
     * toggles.
     */
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.button_help: {
		switchToScreen(R.id.screen_help);
		break;
	    }
	    case R.id.button_game_settings: {
		// The result arrives in onActivityResult under RC_GAME_PREFERENCE, which reloads the
		// preferences; the screen is kept on and waiting until then.
		Intent i = new Intent (this, BmGamePrefActivity.class);
		startActivityForResult (i, RC_GAME_PREFERENCE);
		switchToScreen(R.id.screen_wait);
		keepScreenOn();
		break;
	    }
	    case R.id.button_scores:
	    case R.id.button_scores_2:
	    case R.id.button_score_to_scorestats:{
		// A pending leaderboard upload is retried first, then the stats screen shows the locally
		// stored totals.
		updateLeaderBoard();
		updateScoreStatsBoard();
		switchToScreen(R.id.screen_scoreStats);
		break;
	    }
	    case R.id.button_sign_in: {
		// Sign-in is refused while the package name or app_id still hold placeholder values.
		if (!verifyPlaceholderIdsReplaced()) {
		    showAlert("Error", "Sample not set up correctly. Please see README.");
		    
		    break;
		}
		beginUserInitiatedSignIn();
		break;
	    }
	     
	    case R.id.button_single_player:
	    case R.id.button_single_player_2:{
		// play a single-player game
		switchToScreen(R.id.screen_wait);
		keepScreenOn();
		// setSinglePlayerGame must run before startGame, because the handler messages the
		// controller produces use mPlayer, mGameParticipants and mMyId, which it creates.
		setSinglePlayerGame();
		startGame(false);
		break;
	    }
	    case R.id.button_invite_players:{
		switchToScreen(R.id.screen_bot_selection);
		break;
	    }
	    case R.id.button_see_invitations:{
		// show list of pending invitations
		Intent intent = Games.Invitations.getInvitationInboxIntent(getApiClient());
		switchToScreen(R.id.screen_wait);
		startActivityForResult(intent, RC_INVITATION_INBOX);
		break;
	    }
	    case R.id.button_sign_out:
		// user wants to sign out
		signOut();
		
		// go to screen_sign_in
		switchToScreen(R.id.screen_sign_in);
		break;
	    // Multiplayer screen
	    case R.id.button_accept_popup_invitation:
		// user wants to accept the invitation shown on the invitation popup
		// (the one we got through the OnInvitationReceivedListener).
		acceptInviteToRoom(mIncomingInvitationId);
		// Cleared so that switchToScreen stops showing the popup.
		mIncomingInvitationId = null;
		break;	   
	    case R.id.buttonPlay: {
		// The same button plays cards, challenges or continues the round, depending on the phase
		// set by setHumanPlayTurn, enableChallenge or showEndofRound.
		if (mGamePlayerPlayingPhase == GamePlayerPlayingPhase.PlayTurn) {
		    onPlayClick();
		} else if (mGamePlayerPlayingPhase == GamePlayerPlayingPhase.Challenge) {
		    onChallengeClick();
		}
			 else if (mGamePlayerPlayingPhase == GamePlayerPlayingPhase.RoundContinue) {
			     // The button is disabled at once so a second tap cannot wake the controller
			     // twice. Only the host's controller is woken; on a client this phase is never set
			     // by showEndofRound.
			     mButtonPlay.setEnabled(false);
			     mButtonPlay.setBackgroundResource(R.drawable.nobutton);
		   
			     if (mIsHost) {
				 synchronized (mGameSharedObject) {
				     mGameSharedObject.setStartProcessing(true);
				     mGameSharedObject.notifyAll();
				 }
			     }
			 }
		break;
	    }
	    case R.id.buttonPass:
		if (mGamePlayerPlayingPhase == GamePlayerPlayingPhase.PlayTurn) {
		    onPlayPassClick();
		} else if (mGamePlayerPlayingPhase == GamePlayerPlayingPhase.Challenge) {
		    onChallengePassClick();
		}
		break;
	    case R.id.continuebutton:
		// A non-null mGameParticipants means the match is between games. The host reports itself
		// ready through setPlayerInit, while a client just waits for the host's SETUP_NEXT_GAME.
		// After a stopped or finished match it is null and the user returns to the main screen.
		if (mGameParticipants != null)
		{
		    switchToScreen(R.id.screen_wait);
		    keepScreenOn();
		    if (mIsHost)
		    {
			mGameController.setPlayerInit(mMyId);
		    }
		}
		else
		{
		    switchToMainScreen();
		}
		break;
	    case R.id.button_quit:{
		finish();
		break;
	    }
	    case R.id.buttonBotSelContinue:{
		// Reads the radio group directly, using the same mapping as onCheckedChanged, so the count
		// is right even if no change event fired.
		int selectedId = mRadioFriendsInvite.getCheckedRadioButtonId();
		if (selectedId == R.id.inviteThree) {
		    m_numOfInvite = 3;
		} else if (selectedId == R.id.inviteTwo) {
		    m_numOfInvite = 2;
		} else {
		    m_numOfInvite = 1;
		}
		// Minimum and maximum are both m_numOfInvite, so the UI requires exactly that many
		// opponents.
		Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(getApiClient(), m_numOfInvite, m_numOfInvite);
		switchToScreen(R.id.screen_wait);
		startActivityForResult(intent, RC_SELECT_PLAYERS);
		break;
	    }
	    case R.id.tv_help_introduction:{
		// isShown is false while the text is GONE, so each tap on the heading flips its answer
		// between visible and gone; the same applies to every help heading below.
		tvHelpIntroductionDesc.setVisibility(!tvHelpIntroductionDesc.isShown() ? View.VISIBLE : View.GONE);
		break;
	    }
	    case R.id.tv_help_multiplayer_req:{
		tvHelpMultiplayerReqDesc.setVisibility(!tvHelpMultiplayerReqDesc.isShown() ? View.VISIBLE : View.GONE);
		break;
	    }
	    case R.id.tv_help_how_bluff:{
		tvHelpHowBluffDesc.setVisibility(!tvHelpHowBluffDesc.isShown() ? View.VISIBLE : View.GONE);
		break;
	    }
	    case R.id.tv_help_rule_cust:{
		tvHelpRuleCustDesc.setVisibility(!tvHelpRuleCustDesc.isShown() ? View.VISIBLE : View.GONE);
		break;
	    }
	    case R.id.tv_help_score_points:{
		tvHelpScorePointsDesc.setVisibility(!tvHelpScorePointsDesc.isShown() ? View.VISIBLE : View.GONE);
		break;
	    }
	    case R.id.tv_help_leaderboard:{
		tvHelpLeaderboardDesc.setVisibility(!tvHelpLeaderboardDesc.isShown() ? View.VISIBLE : View.GONE);
		break;
	    }
	    case R.id.tv_help_how_bluff_app:{
		tvHelpHowBluffAppDesc.setVisibility(!tvHelpHowBluffAppDesc.isShown() ? View.VISIBLE : View.GONE);
		break;
	    }
	    case R.id.buttonlboardsingle:
	    case R.id.buttonlboardmulti:{
		try {
		    // Leaderboards need sign-in. Any exception from the API is shown with its stack trace
		    // and sends the user to the main screen.
		    if (isSignedIn()) {
			if (v.getId() == R.id.buttonlboardsingle) {
			    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
				    getApiClient(), getString(R.string.singleleaderboard)), RC_GAME_LEADERBOARD);
			} else {
			    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
				    getApiClient(), getString(R.string.multileaderboard)), RC_GAME_LEADERBOARD);
			}
		    } else {
			    showError("Bluff!!!", "Please sign-in to check leaderboard!!", false);
		    }
		} catch (Exception e) {
		    showError("Bluff!!!", e);
		}
		break;
	    }
	    default:
		break;
	}
    }
    
    /**
     * Dispatches the results of the screens started with startActivityForResult, using the request
     * codes declared above.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode,
	    Intent intent) {
	super.onActivityResult(requestCode, responseCode, intent);

	switch (requestCode) {
	case RC_SELECT_PLAYERS:
	    // we got the result from the "select players" UI -- ready to
	    // create the room
	    handleSelectPlayersResult(responseCode, intent);
	    break;
	case RC_INVITATION_INBOX:
	    // we got the result from the "select invitation" UI (invitation
	    // inbox). We're
	    // ready to accept the selected invitation:
	    handleInvitationInboxResult(responseCode, intent);
	    break;
	case RC_WAITING_ROOM:
	    // we got the result from the "waiting room" UI.
	    mInWaitingRoom = false;
	    // When dismissWaitingRoom closed the UI from code, its result is ignored, because the room
	    // has already been left or the match stopped.
	    if (mWaitRoomDismissedFromCode)
	    {
		// nop!
	    }
	    else
	    {
		if (responseCode == Activity.RESULT_OK) {
		    // ready to start playing
		    if (mIsHost)
		    {
			// Only the host builds and starts the controller; clients wait for the host's
			// PLAYER_SETUP message.
			startGame(true);
		    }
		} else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
		    // player indicated that they want to leave the room
		    leaveRoom();
		    resetGameVars();
		} else if (responseCode == Activity.RESULT_CANCELED) {
		    // Dialog was cancelled (user pressed back key, for instance). In our game,
		    // this means leaving the room too.
		    leaveRoom();
		    resetGameVars();
		}
	    }
	    break;
	case RC_GAME_PREFERENCE:
	    // we got back from the preferences screen -- reload the preferences
	    getGamePreferences();
	    switchToMainScreen();
	    break;
	default:
	    break;
	}
    }
    
    // Handle select player result
    private void handleSelectPlayersResult(int response, Intent data) {
	// Builds a room from the chosen invitees and any auto-match slots. The room is created
	// asynchronously, and the result arrives in onRoomCreated.
	if (response != Activity.RESULT_OK) {
	    // user canceled
	    switchToMainScreen();
	    return;
	}

	final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

	// get automatch criteria
	Bundle autoMatchCriteria = null;
	int minAutoMatchPlayers = data.getIntExtra(
		Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
	int maxAutoMatchPlayers = data.getIntExtra(
		Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

	if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
	    // Auto-match criteria are added only when the UI asked for auto-match slots; the third
	    // argument, 0, sets no exclusive-role bitmask.
	    autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
		    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
	}

	// create the room config
	RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
	rtmConfigBuilder.addPlayersToInvite(invitees);
	rtmConfigBuilder.setMessageReceivedListener(this);
	rtmConfigBuilder.setRoomStatusUpdateListener(this);
	if (autoMatchCriteria != null) {
	    rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
	}
	
	switchToScreen(R.id.screen_wait);
	keepScreenOn();
	Games.RealTimeMultiplayer.create(getApiClient(), rtmConfigBuilder.build());
    }

    // Handle invitation inbox selection result. Invitation to join a game is accepted.
    private void handleInvitationInboxResult(int response, Intent data) {
	// A cancelled inbox returns to the main screen; otherwise the chosen invitation is joined
	// through acceptInviteToRoom.
	if (response != Activity.RESULT_OK) {
	    // user canceled
	    switchToMainScreen();
	    return;
	}

	Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);
	
	// accept invitation
	acceptInviteToRoom(inv.getInvitationId());
    }

    // Handle Device's back button.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
    	// Back on the game screen asks for confirmation to quit. On help, stats or opponent
    	// selection it returns to the main screen. Both cases return true to consume the key; any
    	// other key or screen goes to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK && mCurScreen == R.id.screen_game1)
    	{
    		showConfirmationDialogue();
    	}
    	else if (keyCode == KeyEvent.KEYCODE_BACK && ((mCurScreen == R.id.screen_help) || (mCurScreen == R.id.screen_scoreStats) || (mCurScreen == R.id.screen_bot_selection))) {
    	    switchToMainScreen();
    	}
    	else
    	{
    	    return super.onKeyDown (keyCode, e);
    	}

    	return true;
    }
    
    // Room has been created -> show waiting room
    boolean mWaitRoomDismissedFromCode;
    /**
     * True while the waiting-room UI is up. onDisconnectedFromRoom uses it to choose its message,
     * and stopMatch uses it to dismiss the UI.
     */
    boolean mInWaitingRoom;
    /**
     * Opens the platform waiting room for the room with 4 as its minimum participant count before
     * starting. The outcome returns under RC_WAITING_ROOM.
     */
    void showWaitingRoom(Room room) {
	mWaitRoomDismissedFromCode = false;
	Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, 4);
	
	// show waiting room UI
	mInWaitingRoom = true;
	startActivityForResult(i, RC_WAITING_ROOM);
    }
    
    void dismissWaitingRoom()
    {
	// The flag is set before finishActivity so that the RC_WAITING_ROOM result produced by closing
	// the UI is ignored.
	mWaitRoomDismissedFromCode = true;
	// dismiss the waiting room UI
	finishActivity(RC_WAITING_ROOM);
    }

    // Received an invite -> show invitation popup
    String mIncomingInvitationId = null;
    // Called when we receive an invitation to play a game. We react by showing a popup
    // and giving the user the opportunity to accept it.
    @Override
    public void onInvitationReceived(Invitation invitation) {
	// Store the invitation ID and show a popup
	mIncomingInvitationId = invitation.getInvitationId();
	
	((TextView) findViewById(R.id.incoming_invitation_text)).setText(
		invitation.getInviter().getDisplayName() + " " +
		getString(R.string.is_inviting_you));
	// Re-applying the current screen re-evaluates the popup rules in switchToScreen.
	switchToScreen(mCurScreen); // this will show the invitation popup
    }
    
    // Get confirmation from player whether the current match should be quit
    public void showConfirmationDialogue()
    {
	// On Yes, forceEndOfGame scores any finished games and shows the score screen, stopMatch tears
	// down the room and controller, and the match buttons are re-enabled. No does nothing.
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		switch (which){
		case DialogInterface.BUTTON_POSITIVE:
		    //Yes button clicked
		    try
		    {
			forceEndOfGame();
			stopMatch(null);
			enableMatchStatControls();
		    }
		    catch (Exception e)
		    {
			showError("Bluff!!!", e);
		    }
		    break;
		default:
		    break;
		}
	    }
	}; 
	new AlertDialog.Builder(MainActivity.this).setMessage("Do you really want to quit the match?").setPositiveButton("Yes", dialogClickListener)
		.setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Scales both stats captions by one factor, screen width divided by the single-player caption
     * width. Example: a 1080-pixel screen and a 540-pixel caption give 2.0, and the multiplayer
     * caption is scaled by the same 2.0.
     */
    void setScoreStatsCaptions()
    {
	Bitmap scoresplayerCaption = BitmapFactory.decodeResource(getResources(), R.drawable.ssingleplayer);
	Bitmap scoremplayerCaption = BitmapFactory.decodeResource(getResources(), R.drawable.smultiplayer);
	
	int reqWidth = getWindowManager().getDefaultDisplay().getWidth();
	
	// Scale the captions to the screen width
	float desiredScale = (float) reqWidth / scoresplayerCaption.getWidth();
	Matrix matrix = new Matrix();
	matrix.postScale(desiredScale, desiredScale);
	
	// Creating resized bitmaps from the captions
	Bitmap scaledscoresplayerCap = Bitmap.createBitmap(scoresplayerCaption, 0, 0, scoresplayerCaption.getWidth(),
		scoresplayerCaption.getHeight(), matrix, false);
	
	Bitmap scaledscoremplayerCap = Bitmap.createBitmap(scoremplayerCaption, 0, 0, scoremplayerCaption.getWidth(),
		scoremplayerCaption.getHeight(), matrix, false);
	
	mIvSinglePlayerCaption.setImageBitmap(scaledscoresplayerCap);
	mIvMultiPlayerCaption.setImageBitmap(scaledscoremplayerCap);
    }
    
    /**
     * Same width-fitting as setScoreStatsCaptions, for the opponent-count caption.
     */
    void setNumFriendsCaption()
    {
	Bitmap numFriends = BitmapFactory.decodeResource(getResources(), R.drawable.numberfriends);
	
	int reqWidth = getWindowManager().getDefaultDisplay().getWidth();
	
	// Scale the caption to the screen width
	float desiredScale = (float) reqWidth / numFriends.getWidth();
	Matrix matrix = new Matrix();
	matrix.postScale(desiredScale, desiredScale);
	
	// Creating a resized bitmap from the caption
	Bitmap scalednumFriends = Bitmap.createBitmap(numFriends, 0, 0, numFriends.getWidth(),
		numFriends.getHeight(), matrix, false);
	
	mIvNumFriendsCaption.setImageBitmap(scalednumFriends);
    }
    
    private BitmapFactory.Options getBackImageOptions(int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight, which
        // calculateInSampleSize reads; no pixels are allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.back, opts);

        int sampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
        // Turning off density scaling leaves the sample size as the only thing that shrinks the
        // image.
        opts.inScaled = false;
        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;
        return opts;
    }
    
    /**
     * Returns the largest power of two that keeps both halved dimensions above the request.
     * Example: a 2000x1200 image with an 800x480 request gives halves 1000x600; 1000/1>800 and
     * 600/1>480, so the factor becomes 2. Then 1000/2 is not above 800, so 2 is returned. An image
     * no larger than the request returns 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) > reqHeight) && ((halfWidth / inSampleSize) > reqWidth)) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
    
    /**
     * Missing keys read as the sentinel "NULL" and leave the current value in place. A non-numeric
     * number makes parseInt throw; the catch then resets rounds, challenge type, auto-continue and
     * speed to defaults. Names read before the failure remain and later ones are skipped.
     */
    void getGamePreferences() {
	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	try {
	    String sNumOfRounds = sharedPrefs.getString("prefNumRounds", "NULL");
	    if (sNumOfRounds.compareTo("NULL") != 0) {
		int prefNumOfRounds = Integer.parseInt(sNumOfRounds);
		mGamePreferences.setPrefNumOfRounds(prefNumOfRounds);
	    }

	    String sPrefChallenge = sharedPrefs.getString("prefChallenge", "NULL");
	    // "Next Player" maps to singlePlayerChallenge and "All Players - Sequentially" to
	    // allPlayerSequential; a missing or unknown value falls back to allPlayerFCFS.
	    if (sPrefChallenge.compareTo("NULL") == 0) {
		mGamePreferences.setPrefChallengeType(ChallengeTypes.allPlayerFCFS);
	    } else if (sPrefChallenge.compareTo("Next Player") == 0) {
		mGamePreferences.setPrefChallengeType(ChallengeTypes.singlePlayerChallenge);
	    } else if (sPrefChallenge.compareTo("All Players - Sequentially") == 0) {
		mGamePreferences.setPrefChallengeType(ChallengeTypes.allPlayerSequential);
	    } else {
		mGamePreferences.setPrefChallengeType(ChallengeTypes.allPlayerFCFS);
	    }

	    boolean prefAutoContinue = sharedPrefs.getBoolean("prefAutoContinue", false);
	    mGamePreferences.setPrefAutoContinue(prefAutoContinue);

	    String sAutoContinueTime = sharedPrefs.getString("prefAutoContinueTime", "NULL");
	    if (sAutoContinueTime.compareTo("NULL") != 0) {
		int prefAutoContinueTime = Integer.parseInt(sAutoContinueTime);
		mGamePreferences.setPrefAutoContinueTime(prefAutoContinueTime);
	    }

	    String sTransitionSpeed = sharedPrefs.getString("prefTransitionSpeed", "NULL");
	    mGamePreferences.setTransitionSpeed(s2eTransitionSpeed(sTransitionSpeed));
	    
	    String sUserPlayerName = sharedPrefs.getString("prefUsername", "NULL");
	    if (sUserPlayerName.compareTo("NULL") != 0) {
		// Names are cut to at most 7 characters to fit the seat labels, so "Champion" becomes
		// "Champio"; the same applies to the three seat names below.
		String userShortName = sUserPlayerName.substring(0, Math.min(sUserPlayerName.length(), 7));
		mGamePreferences.setUserPlayerName(userShortName);
	    }
	    
	    String sEastPlayerName = sharedPrefs.getString("prefEastPlayerName", "NULL");
	    if (sEastPlayerName.compareTo("NULL") != 0) {
		String eastShortName = sEastPlayerName.substring(0, Math.min(sEastPlayerName.length(), 7));
		mGamePreferences.setEastPlayerName(eastShortName);
	    }
	    
	    String sNorthPlayerName = sharedPrefs.getString("prefNorthPlayerName", "NULL");
	    if (sNorthPlayerName.compareTo("NULL") != 0) {
		String northShortName = sNorthPlayerName.substring(0, Math.min(sNorthPlayerName.length(), 7));
		mGamePreferences.setNorthPlayerName(northShortName);
	    }
	    
	    String sWestPlayerName = sharedPrefs.getString("prefWestPlayerName", "NULL");
	    if (sWestPlayerName.compareTo("NULL") != 0) {
		String westShortName = sWestPlayerName.substring(0, Math.min(sWestPlayerName.length(), 7));
		mGamePreferences.setWestPlayerName(westShortName);
	    }

	} catch (NumberFormatException e) {
	    // Feed default values
	    mGamePreferences.setPrefNumOfRounds(10);
	    mGamePreferences.setPrefChallengeType(ChallengeTypes.allPlayerFCFS);
	    mGamePreferences.setPrefAutoContinue(false);
	    mGamePreferences.setPrefAutoContinueTime(2);
	    mGamePreferences.setTransitionSpeed(TransitionSpeed.fast);
	}
    }

    /**
     * Only the exact string "slow" gives slow; the "NULL" sentinel and any other value give fast.
     */
    TransitionSpeed s2eTransitionSpeed (String sTransitionSpeed)
    {
	return (sTransitionSpeed.compareTo("slow") == 0) ? TransitionSpeed.slow: TransitionSpeed.fast;
    }
    // Leave the room.
    void leaveRoom() {
	// The room is left only when an id is held, and the id is cleared at once so repeated calls
	// and the disconnect handlers never leave twice.
	stopKeepingScreenOn();

	if (mRoomId != null) {
	    Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoomId);
	    mRoomId = null;
	}
    }
    
    /**
     * The full stack trace becomes the dialog text, and the user is always sent back to the main
     * screen.
     */
    void showError(String title, Exception e) {
	StringWriter sw = new StringWriter();
	e.printStackTrace(new PrintWriter(sw));
	String exceptionAsString = sw.toString();
	showError(title, exceptionAsString, true);
    }

    void showError(String title, String errorMsg, boolean switchToMain) {
	showAlert(title, errorMsg);
	if (switchToMain) {
	    switchToMainScreen();
	}
    }

    void updateRoom(Room room) {
	mParticipants = room.getParticipants();
    }

    // Accept the invitation
    void acceptInviteToRoom(String invId) {
	// accept the invitation
	RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
	// Accepting makes this device a client. Any running controller, for example from a
	// single-player game, is stopped and its pending handler messages dropped before joining. The
	// result arrives in onJoinedRoom.
	roomConfigBuilder.setInvitationIdToAccept(invId)
		.setMessageReceivedListener(this)
		.setRoomStatusUpdateListener(this);

	switchToScreen(R.id.screen_wait);
	keepScreenOn();
	mIsHost = false;
	stopController();
	Games.RealTimeMultiplayer.join(getApiClient(), roomConfigBuilder.build());
    }

    /**
     * Joins the names of known human participants with ", ", skipping unknown ids. For example,
     * two known players "A" and "B" give "A, B". The string " " is returned when no name is found
     * or mGameParticipants is null, and onPeerLeft tests for that value.
     */
    String getListOfPlayerName(List<String> playerListPartId)
    {
	String playerNameList = " ";
	for(String playerPartId : playerListPartId)
	{
	    if (mGameParticipants != null)
	    {
		GamePlayerHuman pGamePlayerHuman = mGameParticipants.getHumanPlayer(playerPartId);
		if (pGamePlayerHuman != null)
		{
		    if (playerNameList.compareTo(" ") == 0)
		    {
			playerNameList = pGamePlayerHuman.getPlayerName();
		    }
		    else
		    {
			playerNameList = playerNameList + ", " + pGamePlayerHuman.getPlayerName();
		    }
		}
	    }
	}
	return playerNameList;
    }
    
    // Called when room has been created
    @Override 
    public void onRoomCreated(int statusCode, Room room) {
	// Only the room creator reaches here, so it becomes the host. Score cells left from a previous
	// match are cleared before the waiting room opens.
	if (statusCode != GamesStatusCodes.STATUS_OK) {
	    showError("Bluff!!!",getString(R.string.game_problem), true);
	    return;
	}

	// show the waiting room UI
	mIsMatchFinished = false;
	mMultiplayer = true;
	mIsHost = true;
	mRoomId = room.getRoomId();
	resetScoreText();
	showWaitingRoom(room);
	
    }

    // Called when player(s) have been invited to the room
    @Override 
    public void onPeerInvitedToRoom(Room room, List<String> playerIds) {
	// This and the other room update callbacks only refresh mParticipants from the latest room
	// state.
	updateRoom(room);
    }
    
    // Called when room is (re)connecting
    @Override 
    public void onRoomConnecting(Room room) {
	updateRoom(room);
    }

    // Called when room is auto-matching
    @Override 
    public void onRoomAutoMatching(Room room) {
	updateRoom(room);
    }

    // Called when a player joins a room
    @Override 
    public void onJoinedRoom(int statusCode, Room room) {
	// mIsHost stays false, as acceptInviteToRoom already set it; otherwise the same setup as
	// onRoomCreated.
	if (statusCode != GamesStatusCodes.STATUS_OK) {
	    showError("Bluff!!!", getString(R.string.game_problem), true);
	    return;
	}

	// show the waiting room UI
	mIsMatchFinished = false;
	mMultiplayer = true;
	mRoomId = room.getRoomId();
	resetScoreText();
	showWaitingRoom(room);
    }

    // Called when another player has joined the room
    @Override 
    public void onPeerJoined(Room room, List<String> playerIds) {
	updateRoom(room);
    }
    
    // Called when another player has declined
    @Override 
    public void onPeerDeclined(Room room, List<String> playerIds) {
	// reset all vars and leave the room
	if (mRoomId != null)
	{
	    // The waiting room is dismissed first, so its result is ignored once the room has been
	    // left below.
	    dismissWaitingRoom();
	}

	if (mRoomId != null)
	{
	    leaveRoom();	
	}
	resetGameVars();

	String errorMessage = "Some players have declined the request. Match will be abondoned.";
	showError("Error",errorMessage,true);
    }

    // Called when peers are connected to the room.
    @Override 
    public void onPeersConnected(Room room, List<String> peers) {
	updateRoom(room);
    }
    
    // Called when we are connected to the room. Set up the participants.
    @Override 
    public void onConnectedToRoom(Room room) {
	// get room ID, participants and my ID:
	mRoomId = room.getRoomId();
	// mMyId is this player's id within the room, distinct from the player id kept by
	// GamePlayerHuman. It is the id used for routing messages and matching participants.
	mParticipants = room.getParticipants();
	mMyId = room.getParticipantId(Games.Players.getCurrentPlayer(getApiClient()).getPlayerId());
	
	String playerId = Games.Players.getCurrentPlayer(getApiClient()).getPlayerId();
	String playerName = Games.Players.getCurrentPlayer(getApiClient()).getDisplayName();
	// Display name cut to 7 characters, like the names from preferences.
	String playerShortName = playerName.substring(0, Math.min(playerName.length(), 7));
	// Created with player index 0; the seat index is assigned later through the host's
	// setParticipantPlayerIndex or the client's setup message.
	mPlayer = new GamePlayerHuman(mGameSharedObject, mHandler, 0, playerId, playerShortName, mMyId, mIsHost);
	
	TextView arrayTvPlayerCards[] = new TextView[3];
	arrayTvPlayerCards[0] = mTvPlayer1Cards;
	arrayTvPlayerCards[1] = mTvPlayer2Cards;
	arrayTvPlayerCards[2] = mTvPlayer3Cards;
	
	TextView arrayTvPlayerNames[] = new TextView[3];
	arrayTvPlayerNames[0] = mTvPlayer1Name;
	arrayTvPlayerNames[1] = mTvPlayer2Name;
	arrayTvPlayerNames[2] = mTvPlayer3Name;
	
	ImageView arrayIvPlayers[] = new ImageView[3];
	arrayIvPlayers[0] = mIvPlayer1;
	arrayIvPlayers[1] = mIvPlayer2;
	arrayIvPlayers[2] = mIvPlayer3;

	// Opponent views are ordered west, north, east, the same order setSinglePlayerGame uses.
	CardsView arrayCardView[] = new CardsView[3];
	arrayCardView[0] = mCardsViewWest;
	arrayCardView[1] = mCardsViewNorth;
	arrayCardView[2] = mCardsViewEast;
	
	// Fixed seat labels handed to GameParticipants, which pairs them with the room's participant
	// list.
	String[] arrayPlayerNames = new String[GameConstants.NUM_OF_PLAYERS];
	arrayPlayerNames[0] = "Ariel";
	arrayPlayerNames[1] = "Blake";
	arrayPlayerNames[2] = "Casey";
	arrayPlayerNames[3] = "Drew";

	mGameParticipants = new GameParticipants(mParticipants, mMyId, arrayTvPlayerNames, arrayTvPlayerCards, arrayIvPlayers, arrayCardView, mTvMyName, mTvMyCards, arrayPlayerNames, mImageManager);
    }

    // Called when the room is fully connected.
    @Override 
    public void onRoomConnected(int statusCode, Room room) {
	if (statusCode != GamesStatusCodes.STATUS_OK) {
	    showError("Bluff!!!", getString(R.string.game_problem), true);
	    return;
	}
	// The participant list is refreshed once the room is fully connected; play starts only when
	// the waiting room returns RESULT_OK.
	updateRoom(room);
    }

    // Called when room has been left.
    @Override
    public void onLeftRoom(int statusCode, String roomId) {
    }

    // Called when we get disconnected from the room.
    @Override 
    public void onDisconnectedFromRoom(Room room) {
	// Reacts only to an active, unfinished match. The wording depends on whether the waiting room
	// was still open.
	if ((mRoomId != null) && (!mIsMatchFinished))
	{
	    String errorMsg =" You are disconnected from the game.";
	    if(mInWaitingRoom)
	    {
		errorMsg = " One or more players have left the game. Match will be abondoned.";
	    }	    
	    // Cleared before stopMatch so that its leaveRoom does not try to leave a room this device
	    // is no longer connected to.
	    mRoomId = null;
	    forceEndOfGame();
	    stopMatch(errorMsg);
	    enableMatchStatControls();
	}
    }

    // Called when some other player(s) have left the room.
    @Override 
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
	// peer left -- see if game was being played
	if ((mRoomId != null) && (!mIsMatchFinished))
	{
	    // Any departure during an unfinished match ends it for everyone left: finished games are
	    // scored, and the room and controller are torn down with a message naming who left.
	    String errorMsg;
	    
	    String playerNameWhoLeft = getListOfPlayerName(peersWhoLeft);
	    
	    // getListOfPlayerName returns " " when no player name is known
	    if (playerNameWhoLeft.compareTo(" ") == 0)
	    {
		playerNameWhoLeft = "One or more players have";
	    }
	    else
	    {
		playerNameWhoLeft = playerNameWhoLeft + " has";
	    }
	    errorMsg = playerNameWhoLeft + " left the game. Match will be abondoned.";
	    
	    forceEndOfGame();
	    stopMatch(errorMsg);
	    enableMatchStatControls();
	}
	
    }
    
    /**
     * Nothing is done here; departures are handled in onPeerLeft and onDisconnectedFromRoom.
     */
    @Override 
    public void onPeersDisconnected(Room room, List<String> peers) {
    }

    @Override 
    public void onP2PConnected(String participantId) {
    }
    @Override 
    public void onP2PDisconnected(String participantId) {
    }

    // Called when an invitation has been removed.
    @Override 
    public void onInvitationRemoved(String invitationId) {
    }
    
    // Start the gameplay phase of the game.
    void startGame(boolean multiplayer) {
	// A controller is created only when none exists. Multiplayer passes the room participants and
	// mMyId, and single-player passes null with the dummy id. Any existing controller is reused,
	// so stopController or finishController must have cleared the previous one.
	mMultiplayer = multiplayer;

	//Create Room should set up game controller
	switchToScreen(R.id.screen_game1);	
	if (mGameController == null)
	{
	    if (mMultiplayer)
	    {
		mGameController = new GameController(mGameSharedObject, mHandler, mParticipants, mMyId, mGamePreferences);
	    }
	    else
	    {
		mGameController = new GameController(mGameSharedObject, mHandler, null, GameConstants.DUMMY_PARTICIPANT_ID, mGamePreferences);
	    }
	    // Starts the thread, which shares mGameSharedObject and mHandler with this activity.
	    mGameController.start();
	}
    }

    // Show the given screen and hides rest.
    void switchToScreen(int screenId) {
	// make the requested screen visible; hide all others.
	for (int id : SCREENS) {
	    // Shows exactly one screen from SCREENS and hides the rest, then recomputes the invitation
	    // popup: in multiplayer only on the main screen, otherwise on the main and game screens,
	    // and never without a pending invitation.
	    findViewById(id).setVisibility(screenId == id ? View.VISIBLE : View.GONE);
	}
	mCurScreen = screenId;
	
	// should we show the invitation popup?
	boolean showInvPopup = mIncomingInvitationId != null;
	if (mIncomingInvitationId == null) {
	    // no invitation, so no popup
	    showInvPopup = false;
	} else if (mMultiplayer) {
	    // if in multiplayer, only show invitation on main screen
	    showInvPopup = (mCurScreen == R.id.screen_main);
	} else {
	    // single-player: show on main screen and gameplay screen
	    showInvPopup = (mCurScreen == R.id.screen_main || mCurScreen == R.id.screen_game1);
	}
	findViewById(R.id.invitation_popup).setVisibility(showInvPopup ? View.VISIBLE : View.GONE);
    }
    
    // Go to the main screen.
    void switchToMainScreen() {
	// Signed-in users go to the main menu, everyone else to the sign-in screen.
	if (isSignedIn()) {
	    switchToScreen(R.id.screen_main);
	} else {
	    switchToScreen(R.id.screen_sign_in);
	}
    }

    // Checks that the package name and the app id are no longer placeholders.
    boolean verifyPlaceholderIdsReplaced() {
	// Returns false when the package name still starts with the sample prefix or app_id equals
	// "ReplaceMe" in any letter case.
	if (getPackageName().startsWith("com.google.example.")) {
	    return false;
	}
	int[] resIds = { R.string.app_id };
	for (int resId : resIds) {
	    if (getString(resId).equalsIgnoreCase("ReplaceMe")) {
		return false;
	    }
	}
	return true;
    }

    // Sets the flag to keep this screen on.
    void keepScreenOn() {
	// Screen-on is requested while waiting for rooms or games, and cleared by leaveRoom and the
	// lifecycle methods.
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Clears the flag that keeps the screen on.
    void stopKeepingScreenOn() {
	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Shows a simple game message with an Ok button.
    void showBmGameError(String errorMsg) {
	// Unlike showError, this dialog leaves the current screen in place; it is used for input
	// mistakes during a turn.
	AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
	alertDialog.setTitle("Bluff!!!");
	alertDialog.setMessage(errorMsg);
	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	    }
	});
	alertDialog.show();
    }

    
    ////////////////////////////////////////////////////
    /////////////// MESSAGE HANDLING ///////////////////
    //////////////////////////////////////////////////// 
  
    // Card rank played by the player
    Card.Rank mPlayRank;
    // Score
    int[] mTotalScore;
    
    /**
     * Runs on the main thread and is the only place controller events reach the UI or the network.
     * Each ID_ value names one event, and msg.obj carries its payload.
     */
    public class UIHandler extends Handler {
	public static final int ID_DEFAULT = -1;
	public static final int ID_INITHUMANPLAYER = 101;
	public static final int ID_PLAYTURN = 103;
	public static final int ID_CHALLENGE = 105;
	public static final int ID_PLAYERPLAYEDCARDS = 108;
	public static final int ID_CHALLENGERESULT = 109;
	public static final int ID_SETUPNEXTGAME = 111;
	public static final int ID_ENDOFGAME = 113;
	public static final int ID_ENDOFROUND = 115;
	public static final int ID_STARTOFROUND = 117;
	public static final int ID_ENDOFMATCH = 119;
	public static final int ID_PLAYIDTURN = 123;
	public static final int ID_ASKED_PLAYER_TURN = 121;
	public static final int ID_CHALLENGEPLAYID = 124;
	public static final int ID_CHALLENGEPLAYID_RESULT = 125;
	public static final int ID_EXCEPTION_OCCURED = 131;
	public static final int ID_PASSCARDS = 107;

	/**
	 * For each event the addressed player is looked up in the controller's GameInfo and cast to
	 * GamePlayerHuman, so the event must target a human seat. If that player is the host, the
	 * event is applied to this screen; otherwise it is encoded and sent reliably to that
	 * participant. Most forwarded messages are stamped with mServerMsgId, then the counter is
	 * incremented, so ids keep rising.
	 */
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case ID_INITHUMANPLAYER: {
		if (msg.obj != null) {
		    GamePlayerHuman pPlayer = (GamePlayerHuman) msg.obj;
		    GameInfo pGameInfo = mGameController.getGameInfo();
		    
		    // Host path: the dealt cards are copied from the controller's player object into
		    // mPlayer. Seat indices are set before initPlayUI draws the hand, and setPlayerInit
		    // then reports the host as ready.
		    if (pPlayer.isHost()) {
			mServerChallengeType = mGamePreferences.getPrefChallengeType();
			mHostId = mMyId;
			LinkedList<Card> pCardList = pPlayer.getCards();
			for (int itr = 0; itr < pCardList.size(); itr++) {
			    Card pCard = pCardList.get(itr);
			    mPlayer.addCard(pCard);
			}
			
			setParticipantPlayerIndex();			
			initPlayUI();
			mGameController.setPlayerInit(mMyId);
		    } else {
			// Client path: the setup message carries the game info, the player's cards and the
			// host's challenge type. The client answers with a confirmation, which ends in
			// setPlayerInit for that sender.
			byte[] message = MessageCreator.getSetupMessage(pGameInfo, pPlayer, mGamePreferences.getPrefChallengeType());
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_PLAYTURN: {
		if (msg.obj != null) {
		    PlayRequest playRequest = (PlayRequest) msg.obj;
		    
		    int playerIndex = playRequest.getPlayerIndex();
		    Card.Rank pRank = playRequest.getRank();
		    
		    // Cards already on the table this round; the count is kept so onPlayClick can add this
		    // player's cards to it.
		    mTotalRoundCards = playRequest.getTotalRoundCards();

		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			setHumanPlayTurn(pRank);
		    } else {
			byte[] message;
			message = MessageCreator.getPlayTurnMessage(pRank, mServerMsgId, mTotalRoundCards);
			// The counter rises after every stamped send, and clients rely on that order to drop
			// older messages.
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    // Play turn with play id
	    case ID_PLAYIDTURN: {
		if (msg.obj != null) {
		    
		    PlayIdRequest playIdRequest;
		    playIdRequest = (PlayIdRequest) msg.obj;

		    int playerIndex = playIdRequest.getPlayerIndex();
		    Card.Rank pRank = playIdRequest.getRank();
		    
		    mTotalRoundCards = playIdRequest.getTotalRoundCards();
		    // Same as ID_PLAYTURN, with the play id of the current first-come play added.
		    mPlayId = playIdRequest.getPlayId();

		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			setHumanPlayTurn(pRank);
		    } else {
			byte[] message;
			message = MessageCreator.getPlayIdTurnMessage(pRank, mServerMsgId, mPlayId, mTotalRoundCards);
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_CHALLENGE: {
		if (msg.obj != null) {
		    ChallengeInfo challengeInfo = (ChallengeInfo) msg.obj;
		    int playerIndex = challengeInfo.getPlayerIndex();
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			enableChallenge(challengeInfo);
		    } else {
			byte[] message;
			message = MessageCreator.getChallengeMessage(challengeInfo, mServerMsgId);
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_CHALLENGEPLAYID: {
		if (msg.obj != null) {
		    ChallengePlayIdInfo challengePlayIdInfo = (ChallengePlayIdInfo) msg.obj;
		    
		    int playerIndex = challengePlayIdInfo.getPlayerIndex();
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    mPlayId = challengePlayIdInfo.getmPlayId();
		    if (pPlayer.isHost()) {
			// Zero cards means the player passed, so the host only shows a notice and offers no
			// challenge.
			if (challengePlayIdInfo.getNumOfCards() > 0)
			{
			    enableChallenge(challengePlayIdInfo);
			}
			else
			{
			    String textDisplay = mGameParticipants.getPlayer(challengePlayIdInfo.getAgainstPlayerIndex()).getPlayerName() + " has passed the turn.";		    
			    mTvBoardInformation.setText(textDisplay);
			}
		    } else {
			byte[] message;
			message = MessageCreator.getChallengePlayIdMessage(mServerMsgId, mPlayId, challengePlayIdInfo);
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }

	    case ID_PASSCARDS:{
		if (msg.obj != null)
		{
		    PassCards passCards = (PassCards) msg.obj;
		    int playerIndex = passCards.getPlayerIndex();
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    ArrayList<Card> pCardList = passCards.getCardList();
		    if (pPlayer.isHost()) {
			// Cards handed to the host are added to its hand, and the controller is woken at once.
			// For a client the wake-up comes later, from PASS_CARDS_CONFIRMATION.
			for (Card pCard : pCardList) {
			    mPlayer.addCard(pCard);						    
			}

			mPlayerView.invalidate();
			String s = mPlayer.getPlayerName() + " (" + Integer.toString(mPlayer.getNumOfCards()) + ")";
			mTvMyName.setText(s);
			synchronized (mGameSharedObject) {
			  mGameSharedObject.setStartProcessing(true);
			  mGameSharedObject.notifyAll();
			}
		    } else {
			byte[] message;
			message = MessageCreator.getPassCardMessage(playerIndex, pCardList, mServerMsgId);
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}		
		break;
	    }
	    case ID_PLAYERPLAYEDCARDS: {
		if (msg.obj != null) {
		    PlayerPlayedCards playerPlayedCards = (PlayerPlayedCards) msg.obj;
		    
		    int playerIndex = playerPlayedCards.getRecipientPlayerIndex();
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			// The host shows the play, then wakes the controller directly.
			setPlayerPlayedCardsInfo(playerPlayedCards);
			synchronized (mGameSharedObject) {
			  mGameSharedObject.setStartProcessing(true);
			  mGameSharedObject.notifyAll();
			}
		    } else {
			byte[] message;		    
			message = MessageCreator.getPlayerPlayedCardsMessage(playerPlayedCards, mServerMsgId);
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_CHALLENGERESULT: {
		if (msg.obj != null) {
		    ChallengeResult challengeResult = (ChallengeResult) msg.obj;
		    
		    int playerIndex = challengeResult.getRecepientPlayerIndex();
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			setChallengeResultInfo(challengeResult);
			// The host reports itself ready, as a client does with its challenge-result
			// confirmation.
			mGameController.setPlayerInit(mMyId);
		    } else {
			byte[] message;		    
			message = MessageCreator.getChallengeResultMessage(challengeResult, mServerMsgId);
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_CHALLENGEPLAYID_RESULT:
	    {
		if (msg.obj != null) {
		    ChallengePlayIdResult challengeIdResult = (ChallengePlayIdResult) msg.obj;
		    
		    mPlayId = challengeIdResult.getPlayId();
		    
		    int playerIndex = challengeIdResult.getRecepientPlayerIndex();
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			setChallengeResultInfo(challengeIdResult);
			mGameController.setPlayerInit(mMyId);
		    } else {
			byte[] message;		    
			message = MessageCreator.getChallengeIdResultMessage(challengeIdResult, mServerMsgId);
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_ASKED_PLAYER_TURN: {
		if (msg.obj != null) {
		    AskedPlayerForTurn askedPlayerTurn = (AskedPlayerForTurn) msg.obj;
		    
		    int playerIndex = askedPlayerTurn.getPlayerIndex();
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			setOtherPlayerTurn(askedPlayerTurn);
			synchronized (mGameSharedObject) {
			    mGameSharedObject.setStartProcessing(true);
			    mGameSharedObject.notifyAll();
			  }
		    } else {
			byte[] message;		    
			message = MessageCreator.getAskedPlayerTurnMessage(askedPlayerTurn, mServerMsgId);
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_SETUPNEXTGAME: {
		if (msg.obj != null) {
		    GamePlayerHuman pPlayer = (GamePlayerHuman) msg.obj;
		    LinkedList<Card> pCardList = pPlayer.getCards();
		    if (pPlayer.isHost()) {
			// The hand is replaced and the host reports ready. The next-game message to a client
			// carries no message id.
			setupNextGame(pCardList);
			mGameController.setPlayerInit(mMyId);
		    } else {
			byte[] message;
			message = MessageCreator.getSetupNextGameMessage(pCardList);
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_ENDOFGAME: {
		if (msg.obj != null) {
		    EndGameInfo endGameInfo = (EndGameInfo) msg.obj;
		    int playerIndex = endGameInfo.getPlayerIndex();
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			// Between games the host reports readiness only when its user presses continue; after
			// the last game it reports it at once.
			endOfGame(endGameInfo);
			if (mIsMatchFinished)
			{
			    mGameController.setPlayerInit(mMyId);
			}
		    } else {
		    	byte[] message;
		    	message = MessageCreator.getEndGameMessage(endGameInfo, mServerMsgId);
		    	mServerMsgId++;
		    	Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_STARTOFROUND: {
		if (msg.obj != null) {
		    StartRoundInfo startRoundInfo = (StartRoundInfo) msg.obj;
		    int playerIndex = startRoundInfo.getPlayerIndex();
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			// Host screen updated, then the host acknowledges just as clients do with their
			// start-of-round confirmation.
			startOfRound (startRoundInfo);
			mGameController.setPlayerInit(mMyId);
		    } else {
			byte[] message;
			message = MessageCreator.getStartRoundMessage(startRoundInfo, mServerMsgId);
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_ENDOFROUND: {
		if (msg.obj != null) {
		    EndRoundInfo endRoundInfo = (EndRoundInfo) msg.obj;
		    int playerIndex = endRoundInfo.getPlayerIndex();
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			// No acknowledgement is sent; the host's round continues through the RoundContinue
			// button or the auto-continue preference.
			showEndofRound(endRoundInfo);
		    } else {
			byte[] message;
			message = MessageCreator.getEndRoundMessage(endRoundInfo, mServerMsgId);
			mServerMsgId++;
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());
		    }
		}
		break;
	    }
	    case ID_ENDOFMATCH: {
		if (msg.obj != null) {
		    
		    // The payload here is just the addressed player's index.
		    Integer playerIndex = (Integer) msg.obj;
		    GamePlayerHuman pPlayer = (GamePlayerHuman) mGameController.getGameInfo().getPlayer(playerIndex);
		    if (pPlayer.isHost()) {
			// Host: the match is finished locally and the stat buttons unlocked. Client: the
			// end-of-match message is sent and the controller is woken at once without waiting for
			// a reply.
			finishMatch();		
			enableMatchStatControls();
		    } else {
			byte[] message;
			message = MessageCreator.getEndOfMatch();
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, pPlayer.getParticipantId());			
			synchronized (mGameSharedObject) {
			  mGameSharedObject.setStartProcessing(true);
			  mGameSharedObject.notifyAll();
			}
		    }
		}
		break;
	    }
	    case ID_EXCEPTION_OCCURED:{
		if (msg.obj != null)
		{
		    // Text of an exception raised in the controller. The controller reference is dropped
		    // before finishMatch, so finishController does not wait on it.
		    String exceptionMSg = (String) msg.obj;
		    String finalMessage = "Please report error to developer.\n" + exceptionMSg;
		    showError("Bluff!!!", finalMessage, true);
		    mGameController = null;
		    finishMatch();
		}
		break;
	    }
	    default:
		break;
	    }
	    super.handleMessage(msg);
	}
    }
    
    /**
     * Clears this player's identity and the message and play counters. mTotalScore is not touched;
     * updateScore overwrites it when game 0 ends. The single-player flag is cleared only outside
     * multiplayer.
     */
    void resetGameVars()
    {
	mMyId = null;
	mGameParticipants = null;
	mPlayer = null;
	
	mLastProcessedMsgId = 0;
	mServerMsgId = 0;
	mPlayId = 0;
	mPlayedGameIndex = -1;
	if (!mMultiplayer)
	{
	    mIsSinglePlayerPlaying = false;
	}
    }
   
    // clear datapoints from the GUI.
    private void clearGameScreen() {
	// Blanks the table and disables all turn controls, leaving the hand view as it is.
	mButtonPlay.setEnabled(false);
	m_spinner.setEnabled(false);
	m_spinner.setVisibility(View.INVISIBLE);
	mButtonPass.setEnabled(false);
	
	mTvBoardInformation.setText("wait..");
	
	int resId = ImagesUtils.getImageResId("NORANK");
	mRankPlayedImageView.setBackgroundResource(resId);
	mTvBoardTotalCards.setText("0");
	
	mTvPlayer1Cards.setText("0");
	mTvPlayer2Cards.setText("0");
	mTvPlayer3Cards.setText("0");
	mTvPlayer1Name.setText("*****");
	mTvPlayer2Name.setText("*****");
	mTvPlayer3Name.setText("*****");
    }

    // Start a single player game
    public void setSinglePlayerGame()
    {
	// Makes this device the host and the only human player, using the dummy participant id for
	// itself and the host.
	mMultiplayer = false;
	mIsMatchFinished = false;
	mIsSinglePlayerPlaying = true;
	mRoomId = null;
	mParticipants = null;
	
	mIsHost = true;
	mMyId = GameConstants.DUMMY_PARTICIPANT_ID;
	mHostId = GameConstants.DUMMY_PARTICIPANT_ID;
	mPlayer = new GamePlayerHuman(mGameSharedObject, mHandler, 0, GameConstants.DUMMY_PLAYER_ID, mGamePreferences.getUserPlayerName(), GameConstants.DUMMY_PARTICIPANT_ID, mIsHost);
	
	TextView arrayTvPlayerCards[] = new TextView[3];
	arrayTvPlayerCards[0] = mTvPlayer1Cards;
	arrayTvPlayerCards[1] = mTvPlayer2Cards;
	arrayTvPlayerCards[2] = mTvPlayer3Cards;
	
	TextView arrayTvPlayerNames[] = new TextView[3];
	arrayTvPlayerNames[0] = mTvPlayer1Name;
	arrayTvPlayerNames[1] = mTvPlayer2Name;
	arrayTvPlayerNames[2] = mTvPlayer3Name;
	
	ImageView arrayIvPlayers[] = new ImageView[3];
	arrayIvPlayers[0] = mIvPlayer1;
	arrayIvPlayers[1] = mIvPlayer2;
	arrayIvPlayers[2] = mIvPlayer3;
	
	CardsView arrayCardView[] = new CardsView[3];
	arrayCardView[0] = mCardsViewWest;
	arrayCardView[1] = mCardsViewNorth;
	arrayCardView[2] = mCardsViewEast;
	
	String[] arrayPlayerNames = new String[GameConstants.NUM_OF_PLAYERS];
	// Seat names in order user, west, north, east, fill indices 0 to 3.
	arrayPlayerNames[0] = mGamePreferences.getUserPlayerName();
	arrayPlayerNames[1] = mGamePreferences.getWestPlayerName();
	arrayPlayerNames[2] = mGamePreferences.getNorthPlayerName();
	arrayPlayerNames[3] = mGamePreferences.getEastPlayerName();
			
	mGameParticipants = new GameParticipants(GameConstants.DUMMY_PARTICIPANT_ID, arrayTvPlayerNames, arrayTvPlayerCards, arrayIvPlayers, mTvMyName, mTvMyCards, arrayCardView, arrayPlayerNames, mImageManager);
	
	// Score cells from any previous match are cleared to "---".
	resetScoreText();
    }

    
    /**
     * Used after a match ends normally, so the thread is only waited for, up to 5 seconds, and not
     * interrupted; an interrupt during the wait is ignored.
     */
    private void finishController() {
	// Wait up to 5 seconds for the controller thread to finish
	if ((mGameController != null) && (mGameController.isAlive())) {
	    try {
		mGameController.join(5000);
	    } catch (InterruptedException e) {
	    }
	}
	mGameController = null;
    }

    /**
     * Sets the controller's interrupt flag and then wakes it, because a thread blocked on the
     * shared object would otherwise never see the flag. It then waits up to 5 seconds for the
     * thread to end.
     */
    private void stopController() {
	// Interrupt the controller thread, wake it up and wait up to 5 seconds for it
	if ((mGameController != null) && (mGameController.isAlive())) {
	    mGameController.setInterrupt(true);
	    synchronized (mGameSharedObject) {
		mGameSharedObject.setStartProcessing(true);
		mGameSharedObject.notifyAll();
		}
	    try {
		mGameController.join(5000);
	    } catch (InterruptedException e) {
	    }
	}
	mGameController = null;
	// Drop what the stopped controller posted and the UI has not handled yet
	mHandler.removeCallbacksAndMessages(null);
    }

    // hide the other players' card views.
    private void resetCardView() {
	// Hides all three opponent card-back views; called whenever a new turn, play or result
	// replaces the previous display.
	mCardsViewEast.setVisibility(View.INVISIBLE);
	mCardsViewWest.setVisibility(View.INVISIBLE);
	mCardsViewNorth.setVisibility(View.INVISIBLE);
    }
    
    // correct UI settings for next play request
    public void initPlayUI() {
	// The name label shows the hand size, e.g. "Name (13)". The hand is sorted before initView
	// draws it. All turn controls stay disabled until a play or challenge phase begins.
	String playerNameWithCards = mPlayer.getPlayerName() + " (" + Integer.toString(mPlayer.getNumOfCards()) + ")";
	mTvMyName.setText(playerNameWithCards);
	mButtonPlay.setEnabled(false);
	
	m_spinner.setEnabled(false);
	m_spinner.setVisibility(View.INVISIBLE);
	mButtonPass.setEnabled(false);
	
	mPlayer.sortCards();
	mPlayerView.initView (mPlayer);
	
	mGameParticipants.resetPlayersNumCardsText();
	
	mTvBoardInformation.setText("wait..");
	
	int resId = ImagesUtils.getImageResId("NORANK");
	mRankPlayedImageView.setBackgroundResource(resId);
	mTvBoardTotalCards.setText("0"); 
	
	resetCardView();
    }
    
    // init UI for next game
    void setupNextGame(LinkedList<Card> pCardList)
    {
	// Replaces the hand with the newly dealt cards rather than merging them, then resets the
	// table.
	switchToScreen(R.id.screen_game1);
	mPlayer.clearCards();
	for (int itr = 0; itr < pCardList.size(); itr++) {
	    Card pCard = pCardList.get(itr);
	    mPlayer.addCard(pCard);
	}
	
	initPlayUI();
    }
    
    // Start of round called. 
    public void startOfRound(StartRoundInfo startRoundInfo)
    {
	resetCardView();
	
	int startPlayerIndex = startRoundInfo.getStartPlayerIndex();

	GamePlayer roundStartPlayer = mGameParticipants.getPlayer(startPlayerIndex);
	String msgInfobar = roundStartPlayer.getPlayerName() + " will start new round.";
	mTvBoardInformation.setText(msgInfobar);
	
	int resId = ImagesUtils.getImageResId("NORANK");
	mRankPlayedImageView.setBackgroundResource(resId);
	mTvBoardTotalCards.setText("0");
	
	// Player indices run from 1 to NUM_OF_PLAYERS; the red and green colours from the last
	// challenge result are reset to white.
	for(int itr = 1; itr <= GameConstants.NUM_OF_PLAYERS; itr++)
	{
	    mGameParticipants.setPlayerNameColor(itr, Color.WHITE);
	}
    }
    
    // It is human's turn to play. So display the cards and ask user to choose the rank (based on first played index)
    void setHumanPlayTurn(Card.Rank pRank) {
	// A null rank means this player opens the round: the spinner is shown to pick a rank, and
	// passing is not allowed. Otherwise the rank is fixed and its image is shown. The phase is set
	// last so that the buttons act only once the screen is ready.
	mPlayRank = pRank;
	
	resetCardView();

	String msgInfobar = "Your turn...";
	mTvBoardInformation.setText(msgInfobar);

	mPlayer.sortCards();
	mPlayerView.startPlaying();
	
	m_spinner.setEnabled(false);
	
	mButtonPlay.setBackgroundResource(R.drawable.play);
	mButtonPlay.setEnabled(true);
	mButtonPass.setVisibility(View.VISIBLE);
	mButtonPass.setBackgroundResource(R.drawable.pass);
	mButtonPass.setEnabled(true);
	if (pRank == null) {
	    m_spinner.setEnabled(true);
	    m_spinner.setVisibility(View.VISIBLE);
	    m_spinner.setSelection(0);
	    
	    // Pass should not be allowed for the first card to be played by this player in that round
	    mButtonPass.setEnabled(false);
	    mButtonPass.setVisibility(View.INVISIBLE);
	} else {
	    int resId = ImagesUtils.getImageResId(pRank.toString());
	    mRankPlayedImageView.setBackgroundResource(resId);
	}
	mGamePlayerPlayingPhase = GamePlayerPlayingPhase.PlayTurn;
	
    }
    
    // User asked to commit to the selected cards and asked to play.
    // Selected cards should be rendered from the cards available.
    // clicked the play button.
    void onPlayClick() {
	// The spinner being enabled marks an opening play, where a rank must be chosen.
	try
	{
	    Card.Rank selRank = mPlayRank;
	    // Decide on the rank to be played
	    if (m_spinner.isEnabled()) {
		String selItem = (String) m_spinner.getSelectedItem();
		// "NONE" is the spinner's no-rank entry.
		if (selItem.compareTo("NONE") == 0) {
		    String msgError = "Select Rank to be played";
		    showBmGameError(msgError);
		    return;
		}

		// Cards are checked before the rank is committed, so the spinner stays visible for another
		// try.
		if (mPlayerView.getSelCards().size() == 0) {
		    String msgError = "Select the cards to play..";
		    showBmGameError(msgError);
		    return;
		}

		selRank = CardUtils.getRank(selItem);

		m_spinner.setVisibility(View.INVISIBLE);
		m_spinner.setEnabled(false);
		mButtonPass.setVisibility(View.VISIBLE);
		int resId = ImagesUtils.getImageResId(selRank.toString());
		mRankPlayedImageView.setBackgroundResource(resId);
	    }

	    // Repeats the card check for plays that follow an already-fixed rank.
	    if (mPlayerView.getSelCards().size() == 0) {
		String msgError = "Select the cards to play..";
		showBmGameError(msgError);
		return;
	    }

	    // All inputs are disabled before anything is sent, so a second tap cannot report the same
	    // play twice.
	    mPlayerView.setClickable(false);
	    mPlayerView.setPlaying(false);
	    mButtonPlay.setEnabled(false);
	    mButtonPlay.setBackgroundResource(R.drawable.nobutton);
	    mButtonPass.setEnabled(false);
	    mButtonPass.setBackgroundResource(R.drawable.nobutton);
	    m_spinner.setEnabled(false);

	    ArrayList<Card> cardList = mPlayerView.getSelCards();
	    // Example: 5 cards already on the table and 3 played give 8.
	    mTotalRoundCards = mTotalRoundCards + cardList.size();
	    // Cards leave the hand before informPlay, because informPlay reports
	    // mPlayer.getNumOfCards() as the player's remaining total.
	    mPlayer.removeCards(cardList);
	    informPlay(selRank, cardList, false);

	    mPlayerView.clearAll();
	    mPlayerView.invalidate();

	    String s = mPlayer.getPlayerName() + " ("
		    + Integer.toString(mPlayer.getNumOfCards()) + ")";
	    mTvMyName.setText(s);

	    String textDisplay;
	    if (mServerChallengeType == ChallengeTypes.singlePlayerChallenge) {
		textDisplay = "Asking next player for challenge...";
	    } else {
		textDisplay = "Asking other players for challenge...";
	    }
	    mTvBoardInformation.setText(textDisplay);
	    mTvBoardTotalCards.setText(Integer.toString(mTotalRoundCards));
	} catch (Exception e) {
	    showError("Bluff!!!", e);
	    stopMatch(null);
	}
    }
    
    // User pressed pass button
    void onPlayPassClick() {
	mButtonPlay.setEnabled(false);
	mButtonPlay.setBackgroundResource(R.drawable.nobutton);
	mButtonPass.setEnabled(false);
	mButtonPass.setBackgroundResource(R.drawable.nobutton);
	m_spinner.setEnabled(false);

	mPlayerView.setClickable(false);
	mPlayerView.setPlaying(false);
	mPlayerView.clearAll();
	mPlayerView.invalidate();
	// A pass sends the current rank with no cards, so numOfCards is 0, which receivers display as
	// having passed.
	informPlay(mPlayRank, null, true);
	String textDisplay = "Waiting...";
	mTvBoardInformation.setText(textDisplay);
    }

    // Inform the host (or the other players) about the rank and cards played.
    private void informPlay(Card.Rank selRank, ArrayList<Card> cardList, boolean isPassed) {
	// In first-come multiplayer the player broadcasts straight to every other participant so
	// anyone can challenge. Otherwise a client reports to the host, and a local host fills the
	// shared object and wakes its controller.
	int numOfCards = 0;
	if (cardList != null) {
	    numOfCards = cardList.size();
	}
	if ((mServerChallengeType == ChallengeTypes.allPlayerFCFS) && (mMultiplayer)) {
	    
	    int messageId;
	    
	    // A client reuses the last host message id it saw; the host uses its own counter and
	    // advances it.
	    messageId = mLastProcessedMsgId;
	    if (mIsHost) {
		messageId = mServerMsgId;
		mServerMsgId++;
	    }
	    for (Participant participant : mParticipants) {
		// Every participant except this device receives the play.
		if (participant.getParticipantId().compareTo(mMyId) != 0) {
		    GamePlayerHuman toPlayer = mGameParticipants.getHumanPlayer(participant.getParticipantId());
		    GamePlayerHuman mePlayer = mGameParticipants.getHumanPlayer(mMyId);
		    ChallengeInfo challengeInfo = new ChallengeInfo(toPlayer.getPlayerIndex(), mePlayer.getPlayerIndex(), 
			    numOfCards, mPlayer.getNumOfCards(), mTotalRoundCards, selRank);
		    byte[] message;
		    // Only the copy sent to the host includes the actual cards, which the controller
		    // needs.
		    if (toPlayer.getParticipantId().compareTo(mHostId) == 0)
		    {
		    	// The host also gets the played cards
		    	message = MessageCreator.getChallengePlayIdWCardsMessage(messageId, mPlayId, challengeInfo, cardList);
		    } else {
		    	message = MessageCreator.getChallengePlayIdMessage(messageId, mPlayId, challengeInfo);
		    }
		    Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, toPlayer.getParticipantId());
		}
	    }
	    
	    // A host that played also fills its own shared object, since it sends nothing to itself.
	    if (mIsHost) {
		// Cleared first so fields from an earlier step cannot leak into this report.
		this.mGameSharedObject.clear();
		this.mGameSharedObject.setRank(selRank);
		this.mGameSharedObject.setPassed(isPassed);
		if (cardList != null){
		  this.mGameSharedObject.addCards(cardList);
		}

		// Wake up the game controller thread.
		synchronized (mGameSharedObject) {
		  this.mGameSharedObject.setStartProcessing(true);
		  mGameSharedObject.notifyAll(); 
		}
	    }
	    
	} else if (!mIsHost) {
	    byte[] message;
	    message = MessageCreator.getPlayedCardMessage(selRank, isPassed, cardList);
	    Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, mHostId);
	} else {
	    this.mGameSharedObject.clear();
	    this.mGameSharedObject.setRank(selRank);
	    this.mGameSharedObject.setPassed(isPassed);
	    if (cardList != null){
	      this.mGameSharedObject.addCards(cardList);
	    }

	    // Wake up the game controller thread.
	    synchronized (mGameSharedObject) {
	      this.mGameSharedObject.setStartProcessing(true);
	      mGameSharedObject.notifyAll(); 
	    }
	}
    }
    
    // Other player's turn set. So reset UI
    void setOtherPlayerTurn(AskedPlayerForTurn askedPlayerForTurn)
    {
	// Clears the card backs and names the player now being asked to play.
	resetCardView();
	
	int askedPlayerIndex = askedPlayerForTurn.getAskPlayerIndex();

	GamePlayer askedPlayer = mGameParticipants.getPlayer(askedPlayerIndex);
	String msgInfobar = askedPlayer.getPlayerName() + "'s Turn...";
	mTvBoardInformation.setText(msgInfobar);
    }
    
    // A player has played. Display message and the card backs if any.
    private void setPlayerPlayedCardsInfo(PlayerPlayedCards playerPlayedCards)
    {
	// Updates the table after a play by someone else, which this device may not challenge at this
	// moment.
	int playerIndex = playerPlayedCards.getPlayerIndex();
	int numOfCards = playerPlayedCards.getNumOfCards();
	int totalPlayerCards = playerPlayedCards.getNumTotalPlayerCards();
	
	GamePlayer player = mGameParticipants.getPlayer(playerIndex);
	String message = player.getPlayerName() + " played " + Integer.toString(numOfCards) + " Cards.";

	// checkNext(mine, player) is true when this seat directly follows the player. In sequential
	// mode every other seat is told to wait its turn to challenge.
	if ((!checkNext(mGameParticipants.getMyPlayerIndex(), playerIndex)) && (mServerChallengeType == ChallengeTypes.allPlayerSequential)){
	    message = message + " Wait your turn for challenge.";
	}
	mTvBoardInformation.setText(message);
	
	resetCardView();
	for(int itr = 1; itr <= GameConstants.NUM_OF_PLAYERS; itr++)
	{
	    mGameParticipants.setPlayerNameColor(itr, Color.WHITE);
	}
	
	// Display total cards for the player.
	mGameParticipants.setPlayerCardTextView(playerIndex, totalPlayerCards);

	// Shows as many card backs as were played.
	mGameParticipants.showCardBack(playerIndex, numOfCards);
	
	Card.Rank pRank = playerPlayedCards.getRank();
	int resId = ImagesUtils.getImageResId(pRank.toString());
	mRankPlayedImageView.setBackgroundResource(resId);
	
	int totalRoundCards = playerPlayedCards.getNumRoundCards();
	mTvBoardTotalCards.setText(Integer.toString(totalRoundCards));
    }

	// Displays card rank and number played. Ask players to choose challenge.
	void enableChallenge(ChallengeInfo challengeInfo)
	{
		// What are the info to be displayed to the challenge requested players
		// Card Rank played
		// Number of cards played
		// challenge against player index
		// Total Cards played so far in the round
		int aPlayerIndex = challengeInfo.getAgainstPlayerIndex();
		// Remembered so that onChallengePassClick can word its waiting text.
		mChallengeAgainstPlayerIndex = aPlayerIndex;
		
		int numOfCards = challengeInfo.getNumOfCards();
		int numAgainstPlayerTotalCard = challengeInfo.getAgainstNumTotalPlayerCards();
		Card.Rank pRank = challengeInfo.getRank();
		int resId = ImagesUtils.getImageResId(pRank.toString());
 		mRankPlayedImageView.setBackgroundResource(resId);

		// Game Board Information
		// Display the information
		GamePlayer aPlayer = mGameParticipants.getPlayer(aPlayerIndex);
		String msgInfobar = aPlayer.getPlayerName() + " played " 
		                     + Integer.toString(numOfCards) 
		                     + " cards. Challenge?";
 		mTvBoardInformation.setText(msgInfobar);
 		
 		// Reset Cards view
 		resetCardView();
 		
 		// Show challenge and pass buttons
 		
 		mButtonPlay.setEnabled(true);
		// The play button becomes the challenge button; the pass button declines.
		mButtonPlay.setBackgroundResource(R.drawable.challenge);
		mButtonPass.setVisibility(View.VISIBLE);
		mButtonPass.setEnabled(true);
		mButtonPass.setBackgroundResource(R.drawable.pass);
 		
 		// Hand selection is switched off while deciding on a challenge.
 		mPlayerView.stopPlaying();
 		// Set against player's card count & card backs for the number played
 		mGameParticipants.setPlayerCardTextView(aPlayerIndex, numAgainstPlayerTotalCard);
 		mGameParticipants.showCardBack(aPlayerIndex, numOfCards);
 		int totalRoundCards = challengeInfo.getNumRoundCards();
 		mTvBoardTotalCards.setText(Integer.toString(totalRoundCards));
 		// Set last so that the buttons act as challenge and decline only once the prompt is shown.
 		mGamePlayerPlayingPhase = GamePlayerPlayingPhase.Challenge;
	}

	// User clicks challenge.
	public void onChallengeClick() {
		// Controls are disabled before informChallenge so a decision is sent only once.
		mButtonPlay.setEnabled(false);
		mButtonPlay.setBackgroundResource(R.drawable.nobutton);
		mButtonPass.setEnabled(false);
		mButtonPass.setBackgroundResource(R.drawable.nobutton);

		informChallenge(true);

		String textDisplay = "Waiting...";
		mTvBoardInformation.setText(textDisplay);
	}

	// User clicks not to challenge
	public void onChallengePassClick() {
		mButtonPlay.setEnabled(false);
		mButtonPlay.setBackgroundResource(R.drawable.nobutton);
		mButtonPass.setEnabled(false);
		mButtonPass.setBackgroundResource(R.drawable.nobutton);

		informChallenge(false);

		String textDisplay = "Wait...";
		// In sequential mode, when the challenged player does not sit directly after this one,
		// later seats are still to be asked. Example with four seats: challenged 2 and me 1 gives
		// checkNext(2,1) true, so "Wait..."; challenged 2 and me 3 gives next 4, not 2, so others
		// are being asked.
		if ((!checkNext(mChallengeAgainstPlayerIndex, mGameParticipants.getMyPlayerIndex())) && (mServerChallengeType == ChallengeTypes.allPlayerSequential))
		{
			textDisplay = "Asking next players for challenge...";
		}
		  
		mTvBoardInformation.setText(textDisplay);
	}

	// user chooses whether to challenge or not.
	void informChallenge(boolean isChallenge) {
	    // First-come mode: the host hands its decision to the controller with the play id and its
	    // own participant id, while a client sends an id-tagged response to the host. Other modes:
	    // a client sends a plain response, and a local host fills the shared object and wakes the
	    // controller.
	    if ((mServerChallengeType == ChallengeTypes.allPlayerFCFS) && (mMultiplayer)) {
		if (mIsHost) {
		    mGameController.setChallenge(mPlayId, mMyId, isChallenge);
		} else {
		    byte[] message;
		    message = MessageCreator.getChallengeIdMessageResponse(mPlayId, isChallenge);
		    Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, mHostId);
		}
	    } else if (!mIsHost) {
		byte[] message;
		message = MessageCreator.getChallengeMessageResponse(isChallenge);
		Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, mHostId);
	    } else {
		mGameSharedObject.clear();
		mGameSharedObject.setHasChallenged(isChallenge);

		// Wake up the game controller thread.
		synchronized (mGameSharedObject) {
		  mGameSharedObject.setStartProcessing(true);
		  mGameSharedObject.notifyAll(); 
		}
	    }
	}

	// setChallenge Results
	private void setChallengeResultInfo(ChallengeResult challengeResult) {
	    // Shows who challenged whom and who won, reveals the challenged player's cards, and leaves
	    // all turn controls disabled.
	    mButtonPlay.setEnabled(false);
	    mButtonPlay.setBackgroundResource(R.drawable.nobutton);
	    mButtonPass.setEnabled(false);
	    mButtonPass.setBackgroundResource(R.drawable.nobutton);

	    // given challengerIndex & AgainstedIndex
	    GamePlayer challengerPlayer = mGameParticipants.getPlayer(challengeResult.getChalleger());
	    GamePlayer challengeAgainst = mGameParticipants.getPlayer(challengeResult.getChallengeAgainst());
	    
	    // Color code these players. Winner to be green and loser should be in red.
	    int challengeLoser = challengeResult.getChallengeLoser();
	    int challengeWinner;
	    // The winner is whoever is not the loser. Example: challenger 2 against 3 with loser 3
	    // gives winner 2.
	    if (challengeLoser == challengerPlayer.getPlayerIndex()) {
		challengeWinner = challengeAgainst.getPlayerIndex();
	    } else {
		challengeWinner = challengerPlayer.getPlayerIndex();
	    }
	    mGameParticipants.setPlayerNameColor(challengeLoser, Color.RED);
	    mGameParticipants.setPlayerNameColor(challengeWinner, Color.GREEN);
	    resetCardView();

	    int numOfCards = challengeResult.getNumOfCards();
	    // reset back & show cards to challenge against
	    String message = challengerPlayer.getPlayerName() + " challenged " + challengeAgainst.getPlayerName();
	    if (challengeLoser == challengerPlayer.getPlayerIndex()) {
		message = message + " & lost.";
		// numOfCards updates only the loser's card count.
		mGameParticipants.setPlayerCardTextView(challengerPlayer.getPlayerIndex(), numOfCards);
	    } else {
		message = message + " & won.";
		mGameParticipants.setPlayerCardTextView(challengeAgainst.getPlayerIndex(), numOfCards);
	    }

	    mTvBoardInformation.setText(message);
	    // Show the played cards to all players
	    mGameParticipants.showCards(challengeResult.getChallengeAgainst(), challengeResult.getCardList());
	}
    
    // Round has ended.
    public void showEndofRound(EndRoundInfo endRoundInfo)
    {
	// Shows why the round ended; end types other than the two shown leave the information text
	// unchanged.
	int endRoundType = endRoundInfo.getRoundEndType();
	int roundWinner = endRoundInfo.getRoundWinner();
	GamePlayer roundWinnerPlayer = mGameParticipants.getPlayer(roundWinner);

	if (endRoundType == GameConstants.ROUND_END_TYPE_PASS) {
	    String msgInfobar = "All have passed round. " + roundWinnerPlayer.getPlayerName() + " was last to play.";
	    mTvBoardInformation.setText(msgInfobar);
	}

	if (endRoundType == GameConstants.ROUND_END_TYPE_PLAYER_CARDS_OVER) {
	    String msgInfobar = roundWinnerPlayer.getPlayerName() + " has finished cards.";	    
	    mTvBoardInformation.setText(msgInfobar);
	}
	
	// Only the host can continue. With auto-continue no button is offered, otherwise the play
	// button becomes continue. Clients go to Waiting.
	if (mIsHost)
	{
	    if (mGamePreferences.isPrefAutoContinue()) {
		mButtonPlay.setEnabled(false);
		mButtonPlay.setBackgroundResource(R.drawable.nobutton);
	    } else {
		mButtonPlay.setEnabled(true);
		mButtonPlay.setBackgroundResource(R.drawable.playcontinue);
	    }
	    mButtonPass.setEnabled(false);
	    mButtonPass.setBackgroundResource(R.drawable.nobutton);
	    mGamePlayerPlayingPhase = GamePlayerPlayingPhase.RoundContinue;
	}
	else
	{
	    mButtonPlay.setEnabled(false);
	    mButtonPlay.setBackgroundResource(R.drawable.nobutton);
	    mButtonPass.setEnabled(false);
	    mButtonPass.setBackgroundResource(R.drawable.nobutton);	    
	    mGamePlayerPlayingPhase = GamePlayerPlayingPhase.Waiting;
	}

    }
    
    // Force end of game
    public void forceEndOfGame()
    {
	// Marks the match finished first so the disconnect handlers do not report it again. With no
	// finished game it just returns to the main screen; otherwise points are saved, the stat
	// buttons are locked, and the score screen shows totals only.
	mIsMatchFinished = true;
	
	if (mPlayedGameIndex == -1)
	{
	    switchToMainScreen();
	}
	else
	{
	    updatePoints();	
	    // Update Controls
	    updateMatchStatControls(mIsMatchFinished);
	    // Actually show score by populating score text view and switch to screen
	    showScore(null);
	}
    }
    
    // End of game -> Wait for continue/showscore/quit -> switch to continue.
    public void endOfGame(EndGameInfo endGameInfo)
    {
	// Adds the game's remaining cards to the totals. Game index 3, the fourth game, ends the match
	// and saves the points.
	updateScore(endGameInfo.getCurrGameIndex(), endGameInfo.getPlayerCards());
	
	// The match is over after the fourth game
	if (mPlayedGameIndex == 3)
	{
	    mIsMatchFinished = true;
	    updatePoints();	
	}
	// Update Controls
	updateMatchStatControls(mIsMatchFinished);	
	// Actually show score by populating score text view and switch to screen
	showScore(endGameInfo.getPlayerCards());
    }

    // Stop the match and leave the room
    public void stopMatch(String errorMsg)
    {
	// Tears down in order: the waiting room, the host's controller, game variables, screen and
	// room. An error message is shown only when given, without changing screen.
	if (mInWaitingRoom)
	{
	    dismissWaitingRoom();
	}
	if (mIsHost)
	{
	    stopController();
	}
	resetGameVars();
	clearGameScreen();
	leaveRoom();
	if (errorMsg !=  null)
	{
	    //Show error message
	    showError("Error", errorMsg, false);
	}
    }
    
    // Finish the match after its end and leave the room
    public void finishMatch()
    {
	// Normal end: the state is cleared and the room left, and the host then waits for its
	// controller thread instead of interrupting it.
	resetGameVars();
	clearGameScreen();
	leaveRoom();
	if (mIsHost)
	{
	    finishController();
	}
    }
    
    // Is targetIndex the player after fromIndex?
    private boolean checkNext(int targetIndex, int fromIndex)
    {
	// Seat indices are 1-based and wrap around. Example: from 4, next is 5, which exceeds
	// NUM_OF_PLAYERS, so 5 % 4 = 1.
	boolean result = false;
    
	int nextPlayerIndex = fromIndex + 1;
	
	if (nextPlayerIndex > GameConstants.NUM_OF_PLAYERS)
	{
	    nextPlayerIndex = nextPlayerIndex % GameConstants.NUM_OF_PLAYERS;
	}
	
	if (nextPlayerIndex == targetIndex)
	{
	    result = true;
	}
	return result;
    }
    
    // Get hold of participant's player index
    private void setParticipantPlayerIndex()
    {
	// Two passes over the controller's players. The first finds this device's own seat; the second
	// then registers the other humans and the bots. In single-player the second pass records the
	// dummy participant's seat again. Any exception only shows a dialog.
	GameInfo pGameInfo = mGameController.getGameInfo();
	int numOfPlayers = pGameInfo.getNumOfPlayers();
	
	try
	{
	    // Add current player as part ParticipantId
	    for(int itr = 1; itr <= numOfPlayers; itr++)
	    {
		GamePlayer player = pGameInfo.getPlayer(itr);
		
		if (player instanceof GamePlayerHuman)
		{
		    GamePlayerHuman hPlayer = (GamePlayerHuman)player;
		    String participantId = hPlayer.getParticipantId();
		    if (mMultiplayer)
		    {
			if (participantId.compareTo(mMyId) == 0)
			{
			    mGameParticipants.setMyIndex(participantId, itr);
			    break;
			}
		    }
		    else
		    {
			if (participantId.compareTo(GameConstants.DUMMY_PARTICIPANT_ID) == 0)
			{
			    mGameParticipants.setMyIndex(participantId, itr);
			    break;
			}
		    }
		}
	    }
	    
	    // Add other players as part of participantId
	    for(int itr = 1; itr <= numOfPlayers; itr++)
	    {
		GamePlayer player = pGameInfo.getPlayer(itr);
		
		if (player instanceof GamePlayerHuman)
		{
		    GamePlayerHuman hPlayer = (GamePlayerHuman)player;
		    String participantId = hPlayer.getParticipantId();
		    if (mMultiplayer)
		    {
			if (participantId.compareTo(mMyId) != 0)
			{
			    mGameParticipants.setHumanPlayerIndex(participantId, itr);
			}
		    }
		    else
		    {
			if (participantId.compareTo(GameConstants.DUMMY_PARTICIPANT_ID) == 0)
			{
			    mGameParticipants.setMyIndex(participantId, itr);
			}
		    }		    
		}
		else if (player instanceof GamePlayerBot)
		{
		    mGameParticipants.setBotPlayerIndex(itr);
		}
	    }
	}
	catch (Exception e)
	{
	    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
	    alertDialog.setTitle("Bluff!!!");
	    alertDialog.setMessage(e.getMessage());
	    alertDialog.show();
	}
    }
    
    // Extract a integer from a byte array at Offset position
    private int getId(byte[] data, int startIndex)
    {
	// Reads the 4 bytes at startIndex as an int, in the byte order of GameBmUtils.byteArrayToInt.
	// Messages put their type in byte 0 and a message id in bytes 1 to 4; play-id messages add a
	// play id in bytes 5 to 8. A buffer that is too short throws, and the caller's catch turns
	// that into a dialog.
	byte bMsgId[] = new byte[4];
	int dataItr = startIndex;
	for(int itr = 0; itr < 4; itr++)
	{
	    bMsgId[itr] = data[dataItr];
	    dataItr++;
	}
	
	return GameBmUtils.byteArrayToInt(bMsgId);
    }
    
    ////// Real time message processing section ////
    // Real-time message received; the first byte is the message type
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm)
    {
	// Handles messages in both directions: host-to-client updates, plus client-to-host plays,
	// challenge responses and confirmations. Each block compares byte 0 with one message code.
	try
	{// Get message
	    byte[] buf = rtm.getMessageData();
	    // Setup message from host
	    if (buf[0] == MessageCodes.PLAYER_SETUP) {
		String sender = rtm.getSenderParticipantId();
		// Clients learn the host's id from the sender of the setup message.
		mHostId = sender;
		GamePlayerHuman hPlayer;
		hPlayer = (GamePlayerHuman) mPlayer;
		mServerChallengeType = MessageInterpreter.processSetupData(buf, hPlayer, mGameParticipants);
		switchToScreen(R.id.screen_game1);
		initPlayUI();
		byte[] sendMessage;
		sendMessage = MessageCreator.getSetupConfirmationMsg();
		// The confirmation makes the host call setPlayerInit for this client.
		Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, sendMessage, mRoomId, sender);
	    }

	    // Setup of next game
	    if (buf[0] == MessageCodes.SETUP_NEXT_GAME) {
		LinkedList<Card> cardList;
		cardList = MessageInterpreter.processSetupNextGame(buf);
		setupNextGame(cardList);
		byte[] sendMessage;
		sendMessage = MessageCreator.getSetupConfirmationMsg();
		Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, sendMessage, mRoomId, mHostId);
	    }

	    // Start of round
	    if (buf[0] == MessageCodes.START_OF_ROUND) {
		int currMsgId;
		// Start-of-round ids are accepted without the staleness check and become the new baseline.
		currMsgId = getId(buf, 1);
		mLastProcessedMsgId = currMsgId;
		StartRoundInfo startRoundInfo;
		startRoundInfo = MessageInterpreter.processStartRound(buf);
		startOfRound(startRoundInfo);
		byte[] sendMessage = MessageCreator.getStartOfRoundConfirmation();
		Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, sendMessage, mRoomId, mHostId);
	    }

	    // Another player was asked to play
	    if (buf[0] == MessageCodes.ASKED_PLAYER_FOR_TURN) {
		int currMsgId = getId(buf, 1);
		// Messages older than the last processed id are dropped. Example: with 12 processed, an id
		// of 11 is ignored.
		if (currMsgId < mLastProcessedMsgId) {
		    return;
		} else {
		    mLastProcessedMsgId = currMsgId;
		    AskedPlayerForTurn askedPlayerTurn = MessageInterpreter.processAskedPlayTurn(buf);
		    setOtherPlayerTurn(askedPlayerTurn);
		}
	    }

	    // Play turn
	    if (buf[0] == MessageCodes.PLAY_TURN) {
		int currMsgId = getId(buf, 1);
		mLastProcessedMsgId = currMsgId;
		// The round card total is the single byte at offset 6.
		mTotalRoundCards = buf[6];
		Card.Rank rank;
		rank = MessageInterpreter.processPlayTurnRequent(buf);
		setHumanPlayTurn(rank);
	    }

	    // Play turn with play id
	    if (buf[0] == MessageCodes.PLAY_ID_TURN) {
		mLastProcessedMsgId = getId(buf, 1);
		mPlayId = getId(buf, 5);
		// Offset 10 follows the type byte, message id and play id.
		mTotalRoundCards = buf[10];
		Card.Rank rank;
		rank = MessageInterpreter.processPlayIdTurnRequent(buf);
		setHumanPlayTurn(rank);
	    }

	    // Cards played
	    if (buf[0] == MessageCodes.PLAYER_PLAYED_CARD_INFO) {
		int currMsgId = getId(buf, 1);
		if (currMsgId < mLastProcessedMsgId) {
		    return;
		} else {
		    mLastProcessedMsgId = currMsgId;
		    PlayerPlayedCards playerPlayedCards = MessageInterpreter.processPlayerPlayedCards(buf);
		    setPlayerPlayedCardsInfo(playerPlayedCards);			
		}
	    }

	    // Challenge
	    if (buf[0] == MessageCodes.CHALLENGE) {
		mLastProcessedMsgId = getId(buf, 1);
		ChallengeInfo challengeInfo = MessageInterpreter.processChallengeData(0, buf);
		enableChallenge(challengeInfo);
	    }

	    // Challenge with play id
	    if (buf[0] == MessageCodes.CHALLENGE_PLAY_ID_INFO) {
		mLastProcessedMsgId = getId(buf, 1);
		
		int currPlayId = getId(buf, 5);
		// A play id lower than the current one belongs to an earlier play, so its prompt is
		// dropped. The message id was already recorded above.
		if (currPlayId < mPlayId)
		{
		    return;
		}
		mPlayId = currPlayId;
		ChallengeInfo challengeInfo;
		// This player's own seat index is passed along with the buffer.
		challengeInfo = MessageInterpreter.processChallengePlayId(mPlayer.getPlayerIndex(), buf);

		if (challengeInfo.getNumOfCards() > 0)
		{
		    enableChallenge(challengeInfo);
		}
		else
		{
		    // Display other player has passed.
		    String textDisplay = mGameParticipants.getPlayer(challengeInfo.getAgainstPlayerIndex()).getPlayerName() + " has passed the turn.";		    
		    mTvBoardInformation.setText(textDisplay);
		}
	    }
	    // Challenge result
	    if (buf[0] == MessageCodes.PLAYER_CHALLENGE_RESULT_INFO) {
		int currMsgId = getId(buf, 1);
		mLastProcessedMsgId = currMsgId;
		ChallengeResult challengeResult = MessageInterpreter.processChallengeResult(buf);
		setChallengeResultInfo(challengeResult);
		byte[] sendMessage;
		sendMessage = MessageCreator.getChallengeResultMsgConfirmation();
		Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, sendMessage, mRoomId, mHostId);
	    }
	    	    
	    // Challenge result with play id
	    if (buf[0] == MessageCodes.CHALLENGE_PLAY_ID_RESULT){
		mLastProcessedMsgId = getId(buf, 1);
		
		mPlayId = getId(buf, 5);
		
		ChallengeResult challengeResult = MessageInterpreter.processChallengeIdResult(buf);
		setChallengeResultInfo(challengeResult);
		byte[] sendMessage;
		sendMessage = MessageCreator.getChallengeResultMsgConfirmation();
		Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, sendMessage, mRoomId, mHostId);
	    }
	    
	    // Cards passed to me.
	    if (buf[0] == MessageCodes.PASS_CARDS) {
		int currMsgId = getId(buf, 1);
		mLastProcessedMsgId = currMsgId;
		ArrayList<Card> cardList = MessageInterpreter.processPassCards(buf);
		for (Card pCard : cardList) {
		    mPlayer.addCard(pCard);
		}

		mPlayerView.invalidate();
		String s = mPlayer.getPlayerName() + " (" + Integer.toString(mPlayer.getNumOfCards()) + ")";
		mTvMyName.setText(s);
		byte[] sendMessage;
		sendMessage = MessageCreator.getPassCardConfirmationMessage();
		// The confirmation lets the host's controller continue through the PASS_CARDS_CONFIRMATION
		// path.
		Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, sendMessage, mRoomId, mHostId);
	    }

	    // End of round
	    if (buf[0] == MessageCodes.END_OF_ROUND) {
		int currMsgId = getId(buf, 1);
		if (currMsgId < mLastProcessedMsgId) {
		    return;
		} else {
		    mLastProcessedMsgId = currMsgId;
		    EndRoundInfo endRoundInfo = MessageInterpreter.processEndRound(buf);
		    showEndofRound(endRoundInfo);
		}
	    }

	    // End of game received
	    if (buf[0] == MessageCodes.END_OF_GAME) {
		int currMsgId = getId(buf, 1);
		mLastProcessedMsgId = currMsgId;
		EndGameInfo endGameInfo;
		endGameInfo = MessageInterpreter.processEndGame(0, buf);
		endOfGame(endGameInfo);
		byte[] sendMessage;
		// The end-of-game confirmation lets the host count this client as ready.
		sendMessage = MessageCreator.getEndOfRoundConfirmation();
		Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, sendMessage,mRoomId, mHostId);
	    }

	    // End of match
	    if (buf[0] == MessageCodes.END_OF_MATCH) {
		// No reply is sent; the host's controller does not wait for one.
		finishMatch();
		enableMatchStatControls();
	    }
	    
	    // Played cards (host side)
	    if (buf[0] == MessageCodes.PLAYED_CARDS) {
		// Host side: a client's play is unpacked into the shared object, which is cleared first,
		// and the controller is woken.
		mGameSharedObject.clear();
		MessageInterpreter.processPlayedCards (buf, mGameSharedObject);
		synchronized (mGameSharedObject) {
		  mGameSharedObject.setStartProcessing(true);
		  mGameSharedObject.notifyAll();
		}
	    }
	    
	    // Challenge with play id and played cards (host side)
	    if (buf[0] == MessageCodes.CHALLENGE_PLAY_ID_WCARDS_INFO) {
		// Host side, first-come mode: the played cards go into the shared object, and the host's
		// user also gets the challenge prompt or pass notice. The controller is woken either way.
		mLastProcessedMsgId = getId(buf, 1);
		mPlayId = getId(buf, 5);
		ChallengeInfo challengeInfo;
		mGameSharedObject.clear();
		challengeInfo = MessageInterpreter.processChallengePlayIdWCards(buf, mPlayer.getPlayerIndex(), mGameSharedObject);

		if (challengeInfo.getNumOfCards() > 0)
		{
		    enableChallenge(challengeInfo);
		}
		else
		{
		    // Display other player has passed.
		    String textDisplay = mGameParticipants.getPlayer(challengeInfo.getAgainstPlayerIndex()).getPlayerName() + " has passed the turn."; 
		    mTvBoardInformation.setText(textDisplay);
		}

		synchronized (mGameSharedObject) {
		    mGameSharedObject.setStartProcessing(true);
		    mGameSharedObject.notifyAll();
		  }
	    }
		
	    // Challenge response
	    if (buf[0] == MessageCodes.CHALLENGE_RESPONSE) {
		boolean challenge = MessageInterpreter.processChallengeResponse(buf);
		mGameSharedObject.clear();
		mGameSharedObject.setHasChallenged(challenge);
		// Wake up the game controller thread.
		synchronized (mGameSharedObject) {
		  mGameSharedObject.setStartProcessing(true);
		  mGameSharedObject.notifyAll(); 
		}
	    }
	    
	    // Challenge response by play id
	    if (buf[0] == MessageCodes.CHALLENGE_PLAY_ID_RESPONSE) {
		// In this message the play id sits at offset 1. The sender's id tells the controller which
		// participant answered for that play.
		int playId = getId(buf, 1);
		boolean challenge = MessageInterpreter.processChallengeIdResponse(buf);
		String sender = rtm.getSenderParticipantId();
		mGameController.setChallenge(playId, sender, challenge);
	    }
	    
	    // Cards passed confirmation
	    if (buf[0] == MessageCodes.PASS_CARDS_CONFIRMATION) {
		synchronized (mGameSharedObject) {
		  mGameSharedObject.setStartProcessing(true);
		  mGameSharedObject.notifyAll();
		}
	    }
	    
	    // Acknowledgments from participants
	    if (buf[0] == MessageCodes.PLAYER_CHALLENGE_RESULT_INFO_CONFIRM
		    || buf[0] == MessageCodes.PLAYER_SETUP_CONFIRMATION
		    || buf[0] == MessageCodes.START_OF_ROUND_CONFIRMATION
		    || buf[0] == MessageCodes.END_OF_ROUND_CONFIRMATION) {
		// These acknowledgements mark the sender as ready, the same call the host makes for itself
		// after handling an event locally.
		String sender = rtm.getSenderParticipantId();
		mGameController.setPlayerInit(sender);	
	    }
	}
	catch (Exception e)
	{
	    // A failing message shows its exception text in a dialog; the rest of that message is
	    // skipped.
	    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
	    alertDialog.setTitle("Bluff!!!");
	    alertDialog.setMessage(e.getMessage());
	    alertDialog.show();
	}
	
    }

    // Spinner events
    @Override
    public void onItemSelected(AdapterView<?> recv, View view, int position, long id) {
	// Recolours the spinner's displayed item, its child 0, to black on every selection.
	switch (recv.getId()) {
	case R.id.spinner1: {
	    TextView hv = (TextView) (recv.getChildAt(0));
	    hv.setTextColor(Color.BLACK);
	    break;
	}
	default:
	    break;
	}
    }

    @Override
    public void onNothingSelected(AdapterView<?> recv) {
    }
    
    /**
     * Keeps m_numOfInvite in step with the radio buttons: three, two, or one for anything else.
     */
    @Override
    public void onCheckedChanged(RadioGroup recv, int checkedId) {
	if (checkedId == R.id.inviteThree) {
	    m_numOfInvite = 3;
	} else if (checkedId == R.id.inviteTwo) {
	    m_numOfInvite = 2;
	} else {
	    m_numOfInvite = 1;
	}
    }
    
    // Scores and Leader Boards////////////////////
    
    private void updateLeaderOfflineScores()
    {
	// Loads the all-time public score asynchronously. In the callback, the local single-player
	// total, stored through EncryptUtils, is replaced only by a higher online score. Example:
	// local 1200 and online 1500 store 1500, while online 900 keeps 1200.
	Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), getString(R.string.singleleaderboard),
		LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
			new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
			    @Override
			    public void onResult(final Leaderboards.LoadPlayerScoreResult scoreResult) {
				if ((scoreResult != null) && (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)) {
				    long score = 0;
				    if (scoreResult.getScore() != null) {
					score = scoreResult.getScore().getRawScore();
				    }

				    // Updating single player score.
				    SharedPreferences sharedPrefs = getSharedPreferences(BLUFF_SCORE, MODE_PRIVATE);
				    SharedPreferences.Editor editor = sharedPrefs.edit();

				    long singlePlayerPoints = 0;
				    String sESinglePlayerPoints = sharedPrefs.getString("prefSPS", "NULL");
				    String sSinglePlayerPoints;
				    if (sESinglePlayerPoints.compareTo("NULL") != 0) {
					sSinglePlayerPoints = EncryptUtils.decrypt(sESinglePlayerPoints);
					singlePlayerPoints = Long.parseLong(sSinglePlayerPoints);
				    }

				    if (score > singlePlayerPoints) {
					String suSinglePlayerPoints = Long.toString(score);
					String suESinglePlayerPoints = EncryptUtils.encrypt(suSinglePlayerPoints);
					editor.putString("prefSPS", suESinglePlayerPoints);
				    }
				    editor.commit();
				}
			    }
			});
    }
    
    /**
     * Same as updateLeaderOfflineScores, for the multiplayer board and the prefMPS key.
     */
    private void updateMultiLeaderOfflineScores()
    {
	Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), getString(R.string.multileaderboard),
		LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
			new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
			    @Override
			    public void onResult(final Leaderboards.LoadPlayerScoreResult scoreResult) {
				if ((scoreResult != null) && (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)) {
				    long score = 0;
				    if (scoreResult.getScore() != null) {
					score = scoreResult.getScore().getRawScore();
				    }

				    // Updating multiplayer score.
				    SharedPreferences sharedPrefs = getSharedPreferences(BLUFF_SCORE, MODE_PRIVATE);
				    SharedPreferences.Editor editor = sharedPrefs.edit();

				    long multiPlayerPoints = 0;
				    String sEMultiPlayerPoints = sharedPrefs.getString("prefMPS", "NULL");
				    String sMultiPlayerPoints;
				    if (sEMultiPlayerPoints.compareTo("NULL") != 0) {
					sMultiPlayerPoints = EncryptUtils.decrypt(sEMultiPlayerPoints);
					multiPlayerPoints = Long.parseLong(sMultiPlayerPoints);
				    }

				    if (score > multiPlayerPoints) {
					String suMultiPlayerPoints = Long.toString(score);
					String suEMultiPlayerPoints = EncryptUtils.encrypt(suMultiPlayerPoints);
					editor.putString("prefMPS", suEMultiPlayerPoints);
				    }
				    editor.commit();
				}
			    }
			});
    }
    
    /**
     * Game 0 restarts the totals, dropping the previous match; later games add to them. Example:
     * remaining cards [3,0,5,2] then [1,4,0,2] give [4,4,5,4]. Lower totals are better, as
     * getPoints shows.
     */
    private void updateScore(int currGame, int[] playersCards) {
	mPlayedGameIndex = currGame;
	if (currGame == 0) {
	    for (int itr = 0; itr < GameConstants.NUM_OF_PLAYERS; itr++) {
		mTotalScore[itr] = playersCards[itr];
	    }
	} else {
	    for (int itr = 0; itr < GameConstants.NUM_OF_PLAYERS; itr++) {
		mTotalScore[itr] += playersCards[itr];
	    }
	}
    }
    
    /**
     * Runs only when a game has finished, and only for non-zero points, so losses change neither
     * the stored total nor the match count. Points are added to the mode's stored total, the new
     * total is submitted when signed in, and a flag records whether it was uploaded.
     */
    private void updatePoints() {
	
	if ((mGameParticipants != null) && (mPlayedGameIndex != -1)) {

	    GamePoints gamePoints = new GamePoints(0, PointType.Loser);
	    getPoints(gamePoints);

	    int points = gamePoints.getPoints();
	    if (points != 0) {
		int singlePlayerPoints = 0;
		int singlePlayerMatches = 0;

		int multiPlayerPoints = 0;
		int multiPlayerMatches = 0;
		// save results to shared preferences: update points, update no. of matchs
		SharedPreferences sharedPrefs = getSharedPreferences(BLUFF_SCORE, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		if (!mMultiplayer) {

		    // Updating single player score.
		    String sESinglePlayerPoints = sharedPrefs.getString("prefSPS", "NULL");
		    String sSinglePlayerPoints;

		    if (sESinglePlayerPoints.compareTo("NULL") != 0) {
			sSinglePlayerPoints = EncryptUtils.decrypt(sESinglePlayerPoints);
			singlePlayerPoints = Integer.parseInt(sSinglePlayerPoints);
		    }

		    singlePlayerPoints = singlePlayerPoints + points;
		    String suSinglePlayerPoints = Integer.toString(singlePlayerPoints);
		    String suESinglePlayerPoints = EncryptUtils.encrypt(suSinglePlayerPoints);
		    editor.putString("prefSPS", suESinglePlayerPoints);

		    if (isSignedIn()) {
			try {
			    Games.Leaderboards.submitScore(getApiClient(), getString(R.string.singleleaderboard),
				    singlePlayerPoints);
			} catch (Exception e) {
			    showError("Bluff!!!", e);
			}
			// prefSPSU (prefMPSU below) records the upload so that updateLeaderBoard can retry it
			// after a later sign-in.
			editor.putBoolean("prefSPSU", true);
		    } else {
			editor.putBoolean("prefSPSU", false);
		    }

		    // Updating no. of single player matches
		    String sSinglePlayerMatches = sharedPrefs.getString("prefSPC", "NULL");
		    if (sSinglePlayerMatches.compareTo("NULL") != 0) {
			singlePlayerMatches = Integer.parseInt(sSinglePlayerMatches);
		    }

		    // The match count is stored as plain text, unlike the points.
		    singlePlayerMatches++;
		    editor.putString("prefSPC", Integer.toString(singlePlayerMatches));
		} else {
		    // Updating multi player score.
		    String sEMultiPlayerPoints = sharedPrefs.getString("prefMPS", "NULL");
		    String sMultiPlayerPoints;
		    if (sEMultiPlayerPoints.compareTo("NULL") != 0) {
			sMultiPlayerPoints = EncryptUtils.decrypt(sEMultiPlayerPoints);
			multiPlayerPoints = Integer.parseInt(sMultiPlayerPoints);
		    }

		    multiPlayerPoints = multiPlayerPoints + points;
		    String suMultiPlayerPoints = Integer.toString(multiPlayerPoints);
		    String suEMultiplayerPoints = EncryptUtils.encrypt(suMultiPlayerPoints);
		    editor.putString("prefMPS", suEMultiplayerPoints);

		    if (isSignedIn()) {
			try
			{
			    Games.Leaderboards.submitScore(getApiClient(), getString(R.string.multileaderboard),
				    multiPlayerPoints);
			}
			catch (Exception e)
			{
			    showError("Bluff!!!", e);
			}
			editor.putBoolean("prefMPSU", true);
		    } else {
			editor.putBoolean("prefMPSU", false);
		    }

		    // Updating no. of multi player matches
		    String sMultiPlayerMatches = sharedPrefs.getString("prefMPC", "NULL");
		    if (sMultiPlayerMatches.compareTo("NULL") != 0) {
			multiPlayerMatches = Integer.parseInt(sMultiPlayerMatches);
		    }

		    multiPlayerMatches++;
		    editor.putString("prefMPC", Integer.toString(multiPlayerMatches));
		}

		editor.commit();

	    }
	}
		
    }
    
    /**
     * When signed in and the last save for the current mode was not uploaded, submits the stored
     * total now and marks it uploaded.
     */
    private void updateLeaderBoard() {
	if (isSignedIn()) {
	    SharedPreferences sharedPrefs = getSharedPreferences(BLUFF_SCORE, MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPrefs.edit();

	    if (!mMultiplayer) {
		boolean prefSPLUpdated = sharedPrefs.getBoolean("prefSPSU", false);
		if (prefSPLUpdated == false) {
		    int singlePlayerPoints = 0;
		    String sESinglePlayerPoints = sharedPrefs.getString("prefSPS", "NULL");
		    String sSinglePlayerPoints;
		    if (sESinglePlayerPoints.compareTo("NULL") != 0) {
			sSinglePlayerPoints = EncryptUtils.decrypt(sESinglePlayerPoints);
			singlePlayerPoints = Integer.parseInt(sSinglePlayerPoints);
		    }

		    try {
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.singleleaderboard),
				singlePlayerPoints);
		    } catch (Exception e) {
		    }

		    editor.putBoolean("prefSPSU", true);
		}
	    } else {
		boolean prefMPLUpdated = sharedPrefs.getBoolean("prefMPSU", false);
		if (prefMPLUpdated == false) {
		    int multiPlayerPoints = 0;
		    String sEMultiPlayerPoints = sharedPrefs.getString("prefMPS", "NULL");
		    String sMultiPlayerPoints;
		    if (sEMultiPlayerPoints.compareTo("NULL") != 0) {
			sMultiPlayerPoints = EncryptUtils.decrypt(sEMultiPlayerPoints);
			multiPlayerPoints = Integer.parseInt(sMultiPlayerPoints);
		    }

		    try {
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.multileaderboard),
				multiPlayerPoints);
		    } catch (Exception e) {
		    }

		    editor.putBoolean("prefMPSU", true);
		}
	    }
	    editor.commit();
	}
    }
    
    /**
     * Shows the stored totals, or "Your score: 000" when nothing is stored yet.
     */
    private void updateScoreStatsBoard() {
	SharedPreferences sharedPrefs = getSharedPreferences(BLUFF_SCORE, MODE_PRIVATE);
	String singlePlayerScoreDisplay = "Your score: 000";
	String sESinglePlayerPoints = sharedPrefs.getString("prefSPS", "NULL");
	String sSinglePlayerPoints;
	if (sESinglePlayerPoints.compareTo("NULL") != 0) {
	    sSinglePlayerPoints = EncryptUtils.decrypt(sESinglePlayerPoints);
	    singlePlayerScoreDisplay = "Your score: " + sSinglePlayerPoints;
	}
	mTvSinglePlayerPoints.setText(singlePlayerScoreDisplay);
	
	String multiPlayerScoreDisplay = "Your score: 000";
	String sEMultiPlayerPoints = sharedPrefs.getString("prefMPS", "NULL");
	String sMultiPlayerPoints;
	if (sEMultiPlayerPoints.compareTo("NULL") != 0) {
	    sMultiPlayerPoints = EncryptUtils.decrypt(sEMultiPlayerPoints);
	    multiPlayerScoreDisplay = "Your score: " + sMultiPlayerPoints; 	
	}
	
	mTvMultiPlayerPoints.setText(multiPlayerScoreDisplay);
    }
    
    /**
     * Scores this player against the sorted totals, where the lowest total wins. A tie for lowest
     * gives each tied player 400 as a winner. A sole winner earns by margin over second place:
     * above 20 gives 1000, 15 to 20 gives 800, 10 to 14 gives 600, and less gives 400. Second
     * place earns 200 as runner-up, and anything else earns 0.
     */
    private void getPoints(GamePoints gamePoints) {
	if ((mGameParticipants != null) && (mPlayedGameIndex != -1)) {
	    int points = 0;
	    PointType ptype = PointType.Loser;
	    int myPlayerIndex = mGameParticipants.getMyPlayerIndex();
	    int myScore = mTotalScore[myPlayerIndex - 1];

	    int[] tempTotalScoreArray = new int[GameConstants.NUM_OF_PLAYERS];
	    System.arraycopy(mTotalScore, 0, tempTotalScoreArray, 0, mTotalScore.length);

	    Arrays.sort(tempTotalScoreArray);

	    if (tempTotalScoreArray[0] == tempTotalScoreArray[1]) {
		if (myScore == tempTotalScoreArray[0]) {
		    points = 400;
		    ptype = PointType.Winner;
		}
	    } else {
		if (myScore == tempTotalScoreArray[0]) {
		    ptype = PointType.Winner;

		    int difference = tempTotalScoreArray[1] - myScore;
		    if (difference > 20) {
			points = 1000;
		    } else if ((difference >= 15) && (difference <= 20)) {
			points = 800;
		    } else if ((difference >= 10) && (difference < 15)) {
			points = 600;
		    } else {
			points = 400;
		    }
		}

		if (myScore == tempTotalScoreArray[1]) {
		    points = 200;
		    ptype = PointType.Runnerup;
		}
	    }

	    // Scales points by the share of games played, with integer division. Example: 1000 points
	    // after two games gives 2*1000/NUM_OF_GAMES_PER_MATCH.
	    int finalpoints = ((mPlayedGameIndex + 1) * points) / GameConstants.NUM_OF_GAMES_PER_MATCH;
	    gamePoints.setPoints(finalpoints);
	    gamePoints.setPointType(ptype);
	}
    }
    
    /**
     * Turns the point type into the end-of-match text; losers get the default message.
     */
    private void showPoints() {
	GamePoints gamePoints = new GamePoints(0, PointType.Loser);
	getPoints(gamePoints);

	String message = "You have lost the match!!!";
	switch (gamePoints.getPointType()) {
	case Winner:
	    message = "Congrats! You are winner and have earned ";
	    message = message + Integer.toString(gamePoints.getPoints()) + " points.";
	    break;
	case Runnerup:
	    message = "Congrats! You are runner-up and have earned ";
	    message = message + Integer.toString(gamePoints.getPoints()) + " points.";
	    break;
	default:
	    break;
	}
	mTvRoundsToGo.setText(message);
    }
    
    
    // Update controls to enable next match or score result
    void enableMatchStatControls() {
	// Unlocks continue, stats and quit once the match has been torn down, and hides the wait text.
	mButtonContinue.setImageResource(R.drawable.gamecontinue);
	mButtonContinue.setEnabled(true);
	
	mButtonScoreToStats.setImageResource(R.drawable.scoresmatch);
	mButtonScoreToStats.setEnabled(true);
	
	mButtonQuit.setImageResource(R.drawable.quit);
	mButtonQuit.setEnabled(true);
	
	mTvWaitMatchFinish.setVisibility(View.INVISIBLE);
	
    }

    /**
     * At the end of a match all three buttons stay visible but locked, with the wait text, until
     * enableMatchStatControls runs. Between games only the host sees continue. Example: after game
     * index 0 it shows "3 more rounds to go...".
     */
    void updateMatchStatControls(boolean endofMatch) {
	if (endofMatch) {
	    mButtonContinue.setVisibility(View.VISIBLE);
	    mButtonContinue.setImageResource(R.drawable.nobutton);
	    mButtonContinue.setEnabled(false);
	    
	    mButtonScoreToStats.setVisibility(View.VISIBLE);
	    mButtonScoreToStats.setImageResource (R.drawable.nobutton);
	    mButtonScoreToStats.setEnabled(false);
	    
	    mButtonQuit.setVisibility(View.VISIBLE);
	    mButtonQuit.setImageResource(R.drawable.nobutton);
	    mButtonQuit.setEnabled(false);
	    
	    mTvWaitMatchFinish.setVisibility(View.VISIBLE);
	} else {
	    if (mIsHost) {
		mButtonContinue.setVisibility(View.VISIBLE);
		mButtonContinue.setEnabled(true);
		mButtonContinue.setImageResource(R.drawable.gamecontinue);
	    } else {
		mButtonContinue.setVisibility(View.INVISIBLE);
	    }
	    mButtonScoreToStats.setVisibility(View.INVISIBLE);
	    mButtonQuit.setVisibility(View.INVISIBLE);
	    mTvWaitMatchFinish.setVisibility(View.INVISIBLE);	    
	}

	if (endofMatch) {
	    showPoints();
	} else {
	    int numOfRoundstoGo = 3 - mPlayedGameIndex;
	    String sNumOfRounds = Integer.toString(numOfRoundstoGo) + " more rounds to go...";
	    mTvRoundsToGo.setText(sNumOfRounds);
	}
    }
    
    // Scores View
    void showScore(int[] playersCards) {
	// Rows are inflated on first use. Player names fill the header after the first game. Row
	// offset is 5 times the game index: index 1 uses keys 5 to 9, with key 5 showing "2". With
	// null cards only the row label and totals are written.
	switchToScreen(R.id.screen_score);
	LinearLayout pchildLayout = (LinearLayout) findViewById(R.id.scorechildLayout);
	
	if (!mIsScoreTextAdded) {
	    addHeader(pchildLayout);
	    addScoreTextViews(pchildLayout);
	    addTotalScoreTextViews(pchildLayout);
	    mIsScoreTextAdded = true;
	}

	int itr;
	if (mPlayedGameIndex == 0) {
	    for (itr = 0; itr < GameConstants.NUM_OF_PLAYERS; itr++) {
		TextView tvPlayerName = mScoreHeaderTextMap.get(itr);
		tvPlayerName.setText(mGameParticipants.getPlayer((itr + 1)).getPlayerName());
	    }
	}
	
	int numCards;
	int textCounter = 5 * mPlayedGameIndex;
	TextView tView;
	tView = mScoreTextMap.get(textCounter);
	tView.setText(Integer.toString(mPlayedGameIndex + 1));
	textCounter++;

	if (playersCards != null)
	{
	    for (itr = 0; itr < GameConstants.NUM_OF_PLAYERS; itr++) {
		numCards = playersCards[itr];
		TextView tView1;
		tView1 = mScoreTextMap.get(textCounter);
		tView1.setText(Integer.toString(numCards));
		textCounter++;
	    }
	}

	for (itr = 0; itr < GameConstants.NUM_OF_PLAYERS; itr++) {
	    TextView tTotalView;
	    tTotalView = mTotalScoreTextMap.get(itr);
	    tTotalView.setText(Integer.toString(mTotalScore[itr]));
	}
    }
    
    /**
     * Creates NUM_OF_GAMES_PER_MATCH rows of five cells, keyed consecutively from 0, which
     * showScore addresses by offset.
     */
    private void addScoreTextViews(LinearLayout pchildLayout) {
	 
	int itrScoreText = 0;
	for (int itr = 0; itr < GameConstants.NUM_OF_GAMES_PER_MATCH; itr++) {
	    TableRow pRow = (TableRow) getLayoutInflater().inflate(R.layout.scorerow, null);
	    TextView text = (TextView) pRow.findViewById(R.id.tvScoreHead);
	    mScoreTextMap.put(itrScoreText, text);
	    itrScoreText += 1;

	    TextView text1 = (TextView) pRow.findViewById(R.id.tvScore1);
	    mScoreTextMap.put(itrScoreText, text1);
	    itrScoreText += 1;

	    TextView text2 = (TextView) pRow.findViewById(R.id.tvScore2);
	    mScoreTextMap.put(itrScoreText, text2);
	    itrScoreText += 1;

	    TextView text3 = (TextView) pRow.findViewById(R.id.tvScore3);
	    mScoreTextMap.put(itrScoreText, text3);
	    itrScoreText += 1;

	    TextView text4 = (TextView) pRow.findViewById(R.id.tvScore4);
	    mScoreTextMap.put(itrScoreText, text4);
	    itrScoreText += 1;

	    pchildLayout.addView(pRow);
	}
    }
    
    /**
     * Total cells are keyed 0 to 3 in seat order, matching mTotalScore.
     */
    private void addTotalScoreTextViews(LinearLayout pchildLayout) {
	
	int itrScoreTotalText = 0;
	TableRow pRow = (TableRow) getLayoutInflater().inflate(R.layout.scoretotalrow, null);

	((TextView) pRow.findViewById(R.id.tvTotalScoreHead)).setText("Total");
	
	TextView text1 = (TextView) pRow.findViewById(R.id.tvTotalScore1);
	mTotalScoreTextMap.put(itrScoreTotalText, text1);
	itrScoreTotalText += 1;

	TextView text2 = (TextView) pRow.findViewById(R.id.tvTotalScore2);
	mTotalScoreTextMap.put(itrScoreTotalText, text2);
	itrScoreTotalText += 1;

	TextView text3 = (TextView) pRow.findViewById(R.id.tvTotalScore3);
	mTotalScoreTextMap.put(itrScoreTotalText, text3);
	itrScoreTotalText += 1;

	TextView text4 = (TextView) pRow.findViewById(R.id.tvTotalScore4);
	mTotalScoreTextMap.put(itrScoreTotalText, text4);
	itrScoreTotalText += 1;

	pchildLayout.addView(pRow);
    }
    
    /**
     * Header cells are keyed 0 to 3 and get player names from showScore.
     */
    private void addHeader(LinearLayout pchildLayout) {
	int itrScoreHeaderText = 0;
	TableRow pRow = (TableRow) getLayoutInflater().inflate(R.layout.scorerowheader, null);

	((TextView) pRow.findViewById(R.id.tvScoreHeaderHead)).setText("Round");

	TextView text1 = (TextView) pRow.findViewById(R.id.tvScoreHeader1);
	mScoreHeaderTextMap.put(itrScoreHeaderText, text1);
	itrScoreHeaderText += 1;

	TextView text2 = (TextView) pRow.findViewById(R.id.tvScoreHeader2);
	mScoreHeaderTextMap.put(itrScoreHeaderText, text2);
	itrScoreHeaderText += 1;

	TextView text3 = (TextView) pRow.findViewById(R.id.tvScoreHeader3);
	mScoreHeaderTextMap.put(itrScoreHeaderText, text3);
	itrScoreHeaderText += 1;

	TextView text4 = (TextView) pRow.findViewById(R.id.tvScoreHeader4);
	mScoreHeaderTextMap.put(itrScoreHeaderText, text4);
	itrScoreHeaderText += 1;

	pchildLayout.addView(pRow);
    }
    
    /**
     * Resets the 20 per-game cells to "---", skipping missing keys; the header and total rows are
     * not touched.
     */
    private void resetScoreText() {
	TextView tvScoreText;
	int totalItr;
	if (mIsScoreTextAdded) {
	    totalItr = 20;
	    for (int itr = 0; itr < totalItr; itr++) {
		tvScoreText = mScoreTextMap.get(itr);
		if (tvScoreText != null) {
		    tvScoreText.setText("---");
		}
	    }
	}
    }




    /**
     * Ids that onCreate wires to onClick.
     */
    static final int[] CLICKABLES = {
	R.id.button_accept_popup_invitation,
	R.id.button_invite_players,
	R.id.button_see_invitations, 
	R.id.button_sign_in,
	R.id.button_sign_out,
	R.id.button_single_player,
	R.id.button_single_player_2,
	R.id.continuebutton,
	R.id.buttonBotSelContinue,
	R.id.button_game_settings,
	R.id.button_help,
	R.id.tv_help_introduction,
	R.id.tv_help_multiplayer_req,
	R.id.tv_help_how_bluff,
	R.id.tv_help_rule_cust,
	R.id.tv_help_how_bluff_app,
	R.id.tv_help_score_points,
	R.id.tv_help_leaderboard,
	R.id.button_scores,
	R.id.button_scores_2,
	R.id.button_score_to_scorestats,
	R.id.button_quit,
	R.id.buttonlboardsingle,
	R.id.buttonlboardmulti
    };

    /**
     * switchToScreen hides every id here except its target, so a screen missing from this list
     * would stay visible alongside others.
     */
    static final int[] SCREENS = {
	R.id.screen_game1, R.id.screen_main, R.id.screen_sign_in,
	R.id.screen_wait, R.id.screen_score, R.id.screen_bot_selection,
	R.id.screen_help, R.id.screen_scoreStats
    };
}
