/*
 * Holds per-cycle plans, a card count and whether to play correctly, indexed by cycle number.
 */
package com.game.bm.strategy;

public class Strategy {
	
	int Listlength;
	int numberOfCards[];
	boolean playCorrect[];
	
	public Strategy(int length){
		Listlength = length;
		numberOfCards = new int[Listlength];
		playCorrect = new boolean[Listlength];
	}
	
	public int getListlength(){
		return Listlength;
	}
	
	/**
	 * The index must lie between 0 and length minus 1, otherwise an ArrayIndexOutOfBoundsException
	 * is thrown.
	 */
	public int getNumberOfCards(int nCycleNumber){
		return numberOfCards[nCycleNumber];
	}
	
	public void setNumberOfCards(int numberOfCards,int nCycleNumber){
		this.numberOfCards[nCycleNumber] = numberOfCards;
	}
	
	public boolean getPlayCorrect(int nCycleNumber){
		return playCorrect[nCycleNumber];
	}

}
