/*
 * Three ordered challenge risk levels: Low, Medium and High.
 */
package com.game.bm.challenge;

public enum EchallengeRiskLevel {
	Low,
	Medium,
	High
}
