/*
 * Risk levels whose ordinal selects a strategy list in StrategyManager.
 */
package com.game.bm.strategy;

public enum EStrategyRiskLevel {
	Low,
	Medium,
	High,
	StartWithTrue,
	MostlyStartWithTrue
	
}
