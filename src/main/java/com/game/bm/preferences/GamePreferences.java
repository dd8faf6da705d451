/*
 * Holds the user's game settings in plain fields with getter and setter pairs. The constructor
 * fills in defaults: ten rounds, first-come-first-served challenges, auto-continue off with a time
 * value of 2, and fast transitions. The fields are package-private, so classes in this package can
 * read or change them without going through the accessors. The setters store values exactly as
 * given, with no range or null checks.
 */
package com.game.bm.preferences;

public class GamePreferences {
	
	int mPrefNumOfRounds;
	ChallengeTypes mPrefChallengeType;
	/**
	 * The time value below is stored independently, so it keeps its setting even while
	 * auto-continue is off.
	 */
	boolean mPrefAutoContinue;
	int mPrefAutoContinueTime;
	TransitionSpeed mTransitionSpeed;
	
	//player names
    String mUserPlayerName;
    /**
     * One name per seat besides the user, used with the user's own name for a table of four.
     */
    String mEastPlayerName;
    String mNorthPlayerName;
    String mWestPlayerName;
    
    // Default values
    public GamePreferences(){
    	mPrefNumOfRounds = 10;
    	mPrefChallengeType = ChallengeTypes.allPlayerFCFS;
    	mPrefAutoContinue = false;
    	mPrefAutoContinueTime = 2;
    	mTransitionSpeed = TransitionSpeed.fast;
    	
    	// Default names for the user and the three other seats.
    	mUserPlayerName = "Player";
    	mEastPlayerName = "Dorin";
    	mNorthPlayerName = "Velka";
    	mWestPlayerName = "Tamsin";
    }
	
	public int getPrefNumOfRounds() {
		return mPrefNumOfRounds;
	}
	/**
	 * A zero or negative count is stored unchanged; any check belongs to the caller.
	 */
	public void setPrefNumOfRounds(int prefNumOfRounds) {
		this.mPrefNumOfRounds = prefNumOfRounds;
	}
	public ChallengeTypes getPrefChallengeType() {
		return mPrefChallengeType;
	}
	public void setPrefChallengeType(ChallengeTypes prefChallengeType) {
		this.mPrefChallengeType = prefChallengeType;
	}
	public boolean isPrefAutoContinue() {
		return mPrefAutoContinue;
	}
	public void setPrefAutoContinue(boolean prefAutoContinue) {
		this.mPrefAutoContinue = prefAutoContinue;
	}
	public int getPrefAutoContinueTime() {
		return mPrefAutoContinueTime;
	}
	/**
	 * No range check here; the stored number is returned unchanged by the getter.
	 */
	public void setPrefAutoContinueTime(int prefAutoContinueTime) {
		this.mPrefAutoContinueTime = prefAutoContinueTime;
	}
	public TransitionSpeed getTransitionSpeed() {
		return mTransitionSpeed;
	}
	public void setTransitionSpeed(TransitionSpeed transitionSpeed) {
		this.mTransitionSpeed = transitionSpeed;
	}
	public String getUserPlayerName() {
		return mUserPlayerName;
	}
	public void setUserPlayerName(String userPlayerName) {
		this.mUserPlayerName = userPlayerName;
	}
	public String getEastPlayerName() {
		return mEastPlayerName;
	}
	public void setEastPlayerName(String eastPlayerName) {
		this.mEastPlayerName = eastPlayerName;
	}
	public String getNorthPlayerName() {
		return mNorthPlayerName;
	}
	public void setNorthPlayerName(String northPlayerName) {
		this.mNorthPlayerName = northPlayerName;
	}
	public String getWestPlayerName() {
		return mWestPlayerName;
	}
	public void setWestPlayerName(String westPlayerName) {
		this.mWestPlayerName = westPlayerName;
	}
}
