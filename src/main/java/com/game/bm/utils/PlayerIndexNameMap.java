/*
 * Keeps an insertion-ordered list of server index and user name pairs and looks names up by index
 * with a linear scan.
 */
package com.game.bm.utils;

import java.util.ArrayList;

public class PlayerIndexNameMap {
	class PlayerIndexName {
		String mName;
		int mServerIndex;
		public PlayerIndexName(String userName, int serverIndex) {
			mName = userName;
			mServerIndex = serverIndex;
		}
		
		public String getName(){
			return mName;
		}
		public int getServerIndex(){
			return mServerIndex;
		}
	}
	
	ArrayList<PlayerIndexName> mIndexNameList = new ArrayList<PlayerIndexName>();
	
	/**
	 * There is no duplicate check: a repeated index is stored again, and getName returns the
	 * earliest entry added for it.
	 */
	public void addEntry(int serverIndex, String userName){
		PlayerIndexName indexName = new PlayerIndexName(userName, serverIndex);
		mIndexNameList.add(indexName);
	}
	
	public String getName(int serverIndex){
		String name = null;
		for(PlayerIndexName nameServerIndex : mIndexNameList){
			int storedServerIndex = nameServerIndex.getServerIndex();
			if(serverIndex == storedServerIndex)
			{
				name = nameServerIndex.getName();
				return name;
			}
		}
		// Reached when no entry matches, including on an empty list, so the result is null.
		return name;
	}
}
