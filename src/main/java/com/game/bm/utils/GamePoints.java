package com.game.bm.utils;

/**
 * Mutable pair of a point count and the PointType it belongs to; neither constructor nor setters
 * check their values.
 */
public class GamePoints {

	/** Points that the player scored in this game. */
	private int mPoints;
	/** Kind of result these points belong to. */
	private PointType mPointType;
	
	public GamePoints(int points, PointType pointType){ 
		this.mPoints = points;
		this.mPointType = pointType;
	}
	
	public int getPoints() {
		return mPoints;
	}
	public void setPoints(int mPoints) {
		this.mPoints = mPoints;
	}
	public PointType getPointType() {
		return mPointType;
	}
	public void setPointType(PointType mPointType) {
		this.mPointType = mPointType;
	}
}
