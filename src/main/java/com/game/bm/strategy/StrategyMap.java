/*
 * Builds a lookup from game risk, player risk and card bucket to a list of Strategy objects, each
 * parsed from the fixed string table in m_StaticStrategyArray. The constructor visits every index
 * triple within NUM_GAMERISK, NUM_PLAYERRISK and NUM_CARDS. For each triple, populate turns that
 * cell's strings into Strategy objects through parseNPopulate, which fills playCorrect and
 * numberOfCards one letter-digit pair at a time. The results are stored in three nested HashMaps
 * keyed by those same indices, so getStrategy is a chain of three map lookups. The string table is
 * read only during construction.
 */
package com.game.bm.strategy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance parses the whole table in its constructor, so every new StrategyMap builds its own
 * Strategy objects, and no further setup call is needed before getStrategy.
 */
public class StrategyMap {
	
	
	// Dimensions
	// #GameRisk - #PlayerRisk - #NumCards
	// Each entry is a sequence of (T|F)<digit> pairs: play correct or not, and the number of cards
	String[][][][] m_StaticStrategyArray =
	// Game Risk = 0
	{
		// Player Risk = 0
		{	// Num Cards = 0%
			{{"F1"}, 
			 // Num Cards = 10%
			 {"T1","F1T1","T1F1"},
			 // Num Cards = 20%
			 {"T2","F2T2","T2F2","F1T2","T1F1T1","F1T1T1"}, 
			 // Num Cards = 30%
			 {"T3","F3T3","T3F3","F2T3","F1T3",
			 "T2T1","T2F1T1","T2F2T1","T2F1F1T1","F2T2T1","F2T2F1T1",
			 "T1T1T1","T1F1T1T1","F1T1T1T1"}, 
			 // Num Cards = 40%
			 {"T4",
			 "F2T4","F3T4","F4T4","T4F4",	
			 "T3T1","T3F1T1","T3F3T1",
			 "F3T2T2","F3T2T1T1","F3T2F1T1T1","F3T2T1F1T1","F2T3T1","F2T2T2","F2T2T1T1",
			 "T2T1T1","T2F2T2","T2F2T1T1","T2F1T1T1","F1T2T1T1",
			 "T1T1T1T1","T1F1T1T1T1","F1T1T1T1T1"}, 
			 // Num Cards = 50% 
			 {"T5", 
			 "F4T5","F5T5","T5F5",			 
			 "T4T1","T4F1T1","T4F2T1","T4F3T1","T4F4T1","F2T4T1","F2T4F1T1",
			 "F3T4T1","F3T4F1T1","F3T4F2T1","F4T4T1","F4T4F1T1", 
			 
			 "F4T3T2","F4T3F2T2","F4T2T2T1","F4T2F2T2T1","F4T2F2T3","F4T3F1T1T1",				 
			 "T3F3T2","T3F3T1T1","T3F3T1F1T1","T3F2T2","T3F2T1T1","T3F2T1F1T1",
			 "T3T1F1T1","F3T3T2","F3T3T1T1","F3T3F2T2","F3T3F2T1T1",
			 "F3T2T3","F3T2T2T1","F3T2F2T2T1","F2T3T2","F2T3F2T2","F2T2T2T1"},
			 // Num Cards = 60%
			 {"T6","T6F6","F6T6","F5T6","F4T6",
					"F6T5T1",
					"F6T4T2",
					"F6T3T3",
					
					"T5F5T1","T5F4T1","T5F3T1",
					"F5T5T1","F5T5F1T1","F5T4T2","F5T4T1T1","F5T4F2T2","F5T4F1T1T1",
					"F4T5T1","F4T5F1T1","F3T5T1","F3T5F1T1","F2T5T1","F2T5F1T1",
					"T4T2","T4F4T2","T4F4T1T1","T4F4T1F1T1","T4F3T2","T4F3T1T1","T4F3T1F1T1",
					"T4F2T2","T4F2T1T1","T4T1T1",
					"F4T4T2","F4T4F2T2","F4T4T1T1","F4T4T1F1T1","F4T3T3","F4T3F3T3","F4T3F3T2T1",
					"F4T3F3T2F1T1","F4T2T2T2","F4T2F2T2T2",
					"T3T3","T3F3T3","T3F3T2T1","T3F3T2F2T1","T3F3T2F1T1","T3T2F2T1","T3T2F3T1",
					"F3T3T3","F3T3F3T3","F3F3T3T3","F3T3T2T1","F3T3T2F1T1",
					"F3T3F2T3","F3T3F2T2T1","F3T3F2T2F2T1","F3T3F2T2F1T1",
					"T2T2T2","T2F2T2T2","T2F2T2F2T2",
					"F2T2T2T2","F2T2F2T2T2","F2T2F2T2F2T2" },
				 // Num Cards = 70%
				{"T7","T7F7","F7T7","F6T7","F5T7",
						"F7T6T1",
						"F7T5T2","F7T5F2T2",
						"T6F6T1","T6F5T1","T6F4T1",
						"F6T6T1","F6T6F1T1","F6T5T2","F6T5F2T2","F6T4T3","F6T4F3T3",
						"T5T2","T5F5T2","T5F5T1T1","T5F5T2F2",
						"T5F4T2","T5F3T2","T5F3T1T1",
						"T2F2T5","T2F4T5",
						"F4T5T2","F4T5F2T2","F4T5F3T2",
						"F5T5F3T2","F5T5F2T2","F5T5F1T1T1",
						"F5T4F3T3","F5T4F3T2T1","F5T4F3T2F2T1","F5T4F2T3","F5T4F2T2T1",
						"F5T3F3T4","F5T3F3T2T2","F5T3F2T4","F5T3F2T3T1",
						"F5T2F3T3T2","F5T2F3T5",
						
						"T4T2T1",
						"T4F4T3","T4F3T2T1","T4F3T2F2T1","T4F2T2T1","T4F2T3",
						"T3F4T4","T3F3T4","T3F2T4","T2F4T4T3","F3T3T4","F3T4T3","F2T4T3",
						"F4T4F3T3","F4T4F3T2T1","F4T4F3T2F2T1",
						"F4T4F2T3","F4T4F2T2T1",
						"F4T4F1T3","F4T3F3T2T2","F4T3F3T3T1",
						"F4T3F2T3T1","F4T2T2T2T1", 
						
						"T3T3T1","T3F3T3T1","T3T3F3T1","T3T3F1T1","T3F3T2T2","T3F3T2F2T2","T3T2F1T1T1",
						"F3T3T3T1","F3T3F3T3T1","F3T3F2T2T2","F3T3F2T2F2T2","F3T2T3T2","F3T2F2T3T2" },
				// Num Cards = 80%
				{"T8",
					"T4F4T4"}},			
			// Player Risk = 1
			{{"F1"}, 
				 // Num Cards = 10%
				 {"F1T1","T1F1","F1T1F1","F1F1T1"},
				 // Num Cards = 20%
				 {"F2T2","T2F2","F2T1T1","F2T1F1T1","T1F2T1","F1T2F1","F1T2","T1F1T1","T1F1F1T1","F1T1T1","F1T1F1T1"}, 
				 // Num Cards = 30%
				 {"T3F3","F3T3","F3T2T1","F3T2F1T1","F3T2F1F1T1", 
			     "F2T3","F1T3","T2F1T1","T2F2T1","T2F1T1F1","F2T2F1T1","F2T1T1F1T1",
				 "F2T2F1T1","F2T2T1","T1F1T1T1","F1T1T1T1","T1F1F1T1T1"},
				 // Num Cards = 40%
				 {"F2T4","F3T4","F4T4","T4F4",
			     "T3F3T1","T3F2T1","T3F2F1T1","T3T1F1","T3F1T1",
			     "F3T2T2","F3T2T1T1","F3T2F1T1T1","F3T2T1F1T1","F2T3T1","F2T2T2","F2T2T1T1",
				 "T2T1T1","T2F2T2","T2F2T1T1","T2F1T1T1","F1T2T1T1",
				 "T1T1T1T1","T1F1T1T1T1","F1T1T1T1T1"}, 
				 // Num Cards = 50% 
				 {"T5", 
					 "F4T5","F5T5","T5F5",			 
					 "T4T1","T4F1T1","T4F2T1","T4F3T1","T4F4T1","F2T4T1","F2T4F1T1",
					 "F3T4T1","F3T4F1T1","F3T4F2T1","F4T4T1","F4T4F1T1", 
					 
					 "F4T3T2","F4T3F2T2","F4T2T2T1","F4T2F2T2T1","F4T2F2T3","F4T3F1T1T1",				 
					 "T3F3T2","T3F3T1T1","T3F3T1F1T1","T3F2T2","T3F2T1T1","T3F2T1F1T1",
					 "T3T1F1T1","F3T3T2","F3T3T1T1","F3T3F2T2","F3T3F2T1T1",
					 "F3T2T3","F3T2T2T1","F3T2F2T2T1","F2T3T2","F2T3F2T2","F2T2T2T1"},
				 // Num Cards = 60%
				 {"T6","T6F6","F6T6","F5T6","F4T6",
					 "F6T5T1",
					 "F6T4T2",
					 "F6T3T3",
					 
					 "T5F5T1","T5F4T1","T5F3T1",
					 "F5T5T1","F5T5F1T1","F5T4T2","F5T4T1T1","F5T4F2T2","F5T4F1T1T1",
					 "F4T5T1","F4T5F1T1","F3T5T1","F3T5F1T1","F2T5T1","F2T5F1T1",
					 "T4T2","T4F4T2","T4F4T1T1","T4F4T1F1T1","T4F3T2","T4F3T1T1","T4F3T1F1T1",
					 "T4F2T2","T4F2T1T1","T4T1T1",
					 "F4T4T2","F4T4F2T2","F4T4T1T1","F4T4T1F1T1","F4T3T3","F4T3F3T3","F4T3F3T2T1",
					 "F4T3F3T2F1T1","F4T2T2T2","F4T2F2T2T2",
					 "T3T3","T3F3T3","T3F3T2T1","T3F3T2F2T1","T3F3T2F1T1","T3T2F2T1","T3T2F3T1",
					 "F3T3T3","F3T3F3T3","F3F3T3T3","F3T3T2T1","F3T3T2F1T1",
					 "F3T3F2T3","F3T3F2T2T1","F3T3F2T2F2T1","F3T3F2T2F1T1",
					 "T2T2T2","T2F2T2T2","T2F2T2F2T2",
					 "F2T2T2T2","F2T2F2T2T2","F2T2F2T2F2T2" },
				 // Num Cards = 70%
				 {"T7"},		
				 // Num Cards = 80%
				 {"T8"}},
			// Player Risk = 2
			{
			 {"F1"}, 
			 // Num Cards = 10%
			 {"F2T1","F2T1F1","F1T1","T1F1","F1T1F1","F1F1T1"},
			 // Num Cards = 20%
			 {"F3T2F1","F3T1T1","T1F3T1","F2T2","T2F2","F2T1T1","F2T1F1T1",
			  "F2F1T1T1","T1F2T1","F1T2F1","F1T2","T1F1T1","T1F1F1T1","F1T1T1","F1T1F1T1"},
			  // Num Cards = 30%
			  {"F4T2T1","F4T2F1T1","F4T1F1T1T1","T2F4T1",
			     "T3F3","F3T3","F3T2T1","F3T2F1T1","F3T2F1F1T1", 
			     "F2T3","F1T3","T2F1T1","T2F2T1","T2F1T1F1","F2T2F1T1","F2T1T1F1T1",
				 "F2T2F1T1","F2T2T1","F2F2T2T1","F2T2F2T1","T2F2F2T1","T1F1T1T1",
				 "F1T1T1T1","T1F1F1T1T1"},
				 // Num Cards = 40%
				 {"F2T4","F3T4","F4T4","T4F4",
				     "T3F3T1","T3F2T1","T3F2F1T1","T3T1F1","T3F1T1",
				     "F3T2T2","F3T2T1T1","F3T2F1T1T1","F3T2T1F1T1","F2T3T1","F2T2T2","F2T2T1T1",
					 "T2T1T1","T2F2T2","T2F2T1T1","T2F1T1T1","F1T2T1T1",
					 "T1T1T1T1","T1F1T1T1T1","F1T1T1T1T1"}, 
				// Num Cards = 50% 
				 {"T5", 
					 "F4T5","F5T5","T5F5",			 
					 "T4T1","T4F1T1","T4F2T1","T4F3T1","T4F4T1","F2T4T1","F2T4F1T1",
					 "F3T4T1","F3T4F1T1","F3T4F2T1","F4T4T1","F4T4F1T1", 
					 
					 "F4T3T2","F4T3F2T2","F4T2T2T1","F4T2F2T2T1","F4T2F2T3","F4T3F1T1T1",				 
					 "T3F3T2","T3F3T1T1","T3F3T1F1T1","T3F2T2","T3F2T1T1","T3F2T1F1T1",
					 "T3T1F1T1","F3T3T2","F3T3T1T1","F3T3F2T2","F3T3F2T1T1",
					 "F3T2T3","F3T2T2T1","F3T2F2T2T1","F2T3T2","F2T3F2T2","F2T2T2T1"},
				 // Num Cards = 60%
				 {"T6","T6F6","F6T6","F5T6","F4T6",
					 "F6T5T1",
					 "F6T4T2",
					 "F6T3T3",
					 
					 "T5F5T1","T5F4T1","T5F3T1",
					 "F5T5T1","F5T5F1T1","F5T4T2","F5T4T1T1","F5T4F2T2","F5T4F1T1T1",
					 "F4T5T1","F4T5F1T1","F3T5T1","F3T5F1T1","F2T5T1","F2T5F1T1",
					 "T4T2","T4F4T2","T4F4T1T1","T4F4T1F1T1","T4F3T2","T4F3T1T1","T4F3T1F1T1",
					 "T4F2T2","T4F2T1T1","T4T1T1",
					 "F4T4T2","F4T4F2T2","F4T4T1T1","F4T4T1F1T1","F4T3T3","F4T3F3T3","F4T3F3T2T1",
					 "F4T3F3T2F1T1","F4T2T2T2","F4T2F2T2T2",
					 "T3T3","T3F3T3","T3F3T2T1","T3F3T2F2T1","T3F3T2F1T1","T3T2F2T1","T3T2F3T1",
					 "F3T3T3","F3T3F3T3","F3F3T3T3","F3T3T2T1","F3T3T2F1T1",
					 "F3T3F2T3","F3T3F2T2T1","F3T3F2T2F2T1","F3T3F2T2F1T1",
					 "T2T2T2","T2F2T2T2","T2F2T2F2T2",
					 "F2T2T2T2","F2T2F2T2T2","F2T2F2T2F2T2" },
				 // Num Cards = 70%
				 {"T7"},		
				 // Num Cards = 80%
				 {"T8"}},
			// Player Risk = 3, Number of Cards = i*10%
			{
			 {"F1"}, 
			// Num Cards = 10%
			 {"T1","T1F1","T1F1F1"},
			 // Num Cards = 20%
			 {"T2","T2F2","T2F1F1","T1T1","T1T1F1","T1F2T1","T1F1T1"},
			 // Num Cards = 30%
			 {"T3","T3F3","T3F2","T3F2F1","T2T1","T2T1F1","T2T1F2","T2F3T1","T2F3T1F1",
				  "T2F1T1","T2F2T1","T2F2F1T1","T2F1F1T1","T1T1T1","T1F1T1T1"},
			  // Num Cards = 40%
			  {"T4","T4F4","T4F2","T4F3","T3F3T1","T3F3F2T1","T3F3T1F1","T3F2T1","T3T1","T3F1T1","T3T1F1",
				  "T3F2T1","T2T1T1","T2F2T2","T2T2F2","T2T2F1","T2F2T1T1","T2F1T1T1","T1T1T1T1","T1F1T1T1T1"},
			  // Num Cards = 50%
			  {"T5","T5F5","T5F4","T5F1F1","T4T1F3","T4T1F2","T4F4T1","T4F3T1","T4F1T1","T4F2T1",
				  "T3F3T2","T3F3T1T1","T3F3T1F1T1","T3T2F3","T3T2F2F1","T3T2F2","T3T2F1", 
					 "T3F2T2","T3F2T2F1","T3F2T2F2","T3F2T1T1","T3F1T1T1","T3F2T1F1T1","T3T1F1T1"},
			  // Num Cards = 60%
				 {"T6","T6F6","T5F5T1","T5F4T1","T5F3T1",
					 "T4T2","T4F4T2","T4F4T1T1","T4F4T1F1T1","T4F3T2","T4F3T1T1","T4F3T1F1T1",
					 "T4F2T2","T4F2T1T1","T4T1T1",
					 "T3T3","T3F3T3","T3F3T2T1","T3F3T2F2T1","T3F3T2F1T1","T3T2F2T1","T3T2F3T1",
					 "T2T2T2","T2F2T2T2","T2F2T2F2T2"},
				 // Num Cards = 70%
				 {"T7","T7F7","T6F6T1","T6F5T1","T6F4T1","T5T2","T5F5T2","T5F5T1T1","T5F5T2F2",
					 "T5F4T2","T5F3T2","T5F3T1T1","T2F2T5","T2F4T5","T4T2T1","T4F4T3","T4F3T2T1","T4F3T2F2T1",
					 "T4F2T2T1","T4F2T3","T3F4T4","T3F3T4","T3F2T4","T2F4T4T3","T3T3T1","T3F3T3T1","T3T3F3T1",
					 "T3T3F1T1","T3F3T2T2","T3F3T2F2T2","T3T2F1T1T1"},
				 // Num Cards = 80%
				 {"T8","T4F4T4"}},
			// Player Risk = 4
			{
			 {"F1"}, 
			// Num Cards = 10%
			 {"T1","T1F1","T1F1F1","F1T1"},
			 // Num Cards = 20%
			 {"T2","T2F2","T2F1F1","T1T1","T1T1F1","T1F2T1","T1F1T1","F2T2","F2T1T1"},
			 // Num Cards = 30%
			 {"T3","T3F3","T3F2","T3F2F1","T2T1","T2T1F1","T2T1F2","T2F3T1","T2F3T1F1",
				  "T2F1T1","T2F2T1","T2F2F1T1","T2F1F1T1","T1T1T1","T1F1T1T1",
				  "F3T3","F3T2F1T1","F2T2F1T1","F2T2T1","F2F1T3"},
			  // Num Cards = 40%
			  {"T4","T4F4","T4F2","T4F3","T3F3T1","T3F3F2T1","T3F3T1F1","T3F2T1","T3T1","T3F1T1","T3T1F1",
				  "T3F2T1","T2T1T1","T2F2T2","T2T2F2","T2T2F1","T2F2T1T1","T2F1T1T1","T1T1T1T1","T1F1T1T1T1",
				  "F4T3T1","F4T4","F4T3F2T1","F3T3T1","F3T2T2","F2T3F1T1","F2T2F2T2"},
			  // Num Cards = 50%
			  {"T5","T5F5","T5F4","T5F1F1","T4T1F3","T4T1F2","T4F4T1","T4F3T1","T4F1T1","T4F2T1",
				  "T3F3T2","T3F3T1T1","T3F3T1F1T1","T3T2F3","T3T2F2F1","T3T2F2","T3T2F1", 
					 "T3F2T2","T3F2T2F1","T3F2T2F2","T3F2T1T1","T3F1T1T1","T3F2T1F1T1","T3T1F1T1",
					 "F5T5","F5T3T2","F5T3F2T2","F4T4T1","F4T3T2","F3T3T2","F3T2T2T1","F3T3F2T2"},
			  // Num Cards = 60%
				 {"T6","T6F6","T5F5T1","T5F4T1","T5F3T1",
					 "T4T2","T4F4T2","T4F4T1T1","T4F4T1F1T1","T4F3T2","T4F3T1T1","T4F3T1F1T1",
					 "T4F2T2","T4F2T1T1","T4T1T1",
					 "T3T3","T3F3T3","T3F3T2T1","T3F3T2F2T1","T3F3T2F1T1","T3T2F2T1","T3T2F3T1",
					 "T2T2T2","T2F2T2T2","T2F2T2F2T2"},
				 // Num Cards = 70%
				 {"T7","T7F7","T6F6T1","T6F5T1","T6F4T1","T5T2","T5F5T2","T5F5T1T1","T5F5T2F2",
					 "T5F4T2","T5F3T2","T5F3T1T1","T2F2T5","T2F4T5","T4T2T1","T4F4T3","T4F3T2T1","T4F3T2F2T1",
					 "T4F2T2T1","T4F2T3","T3F4T4","T3F3T4","T3F2T4","T2F4T4T3","T3T3T1","T3F3T3T1","T3T3F3T1",
					 "T3T3F1T1","T3F3T2T2","T3F3T2F2T2","T3T2F1T1T1"},
				 // Num Cards = 80%
				 {"T8","T4F4T4"}}
			},
		  // Game Risk = 1	
		  { // Player Risk = 0
			{{"F1"},
			 {"F1T1","F1F1T1"},
			 {"F2T2","T1F1T1"},
			 {"T3","T2T1"},
			 {"T4"},{"T5"},{"T6"},{"T7"},{"T8"}},
			// Player Risk = 1
			{{"F1"},
					 {"F1T1", "F1F1T1"},
					 {"F2T2", "T1F1T1"},
					 {"T3","T2T1"},	{"T4"},{"T5"},{"T6"},{"T7"},{"T8"}
			}, 
			// Player Risk = 2
			{{"F1"},
					 {"F1T1", "F1F1T1"},
					 {"F2T2", "T1F1T1"},
					 {"T3","T2T1"},	{"T4"},{"T5"},{"T6"},{"T7"},{"T8"}
			}, 
			// Player Risk = 3
			{{"F1"},
					 {"F1T1", "F1F1T1"},
					 {"F2T2", "T1F1T1"},
					 {"T3","T2T1"},	{"T4"},{"T5"},{"T6"},{"T7"},{"T8"}
			},
			// Player Risk = 4
			{{"F1"},
					 {"F1T1", "F1F1T1"},
					 {"F2T2", "T1F1T1"},
					 {"T3","T2T1"},	{"T4"},{"T5"},{"T6"},{"T7"},{"T8"}
			} 
		  }
		};

	
	/**
	 * Filled only by the constructor. The outer key is game risk (0 to NUM_GAMERISK-1), then
	 * player risk (0 to NUM_PLAYERRISK-1), then card bucket (0 to NUM_CARDS-1). Each key is the
	 * array index of that cell in m_StaticStrategyArray, so bucket 3 holds the strings under the
	 * 30% heading.
	 */
	HashMap<Integer, HashMap<Integer, HashMap<Integer, ArrayList<Strategy>>>> m_StrategyMap;
	
	/**
	 * Builds the innermost bucket map for each player risk, fills it through populate, then
	 * attaches it to its player-risk map, which is in turn attached under its game risk.
	 */
	public StrategyMap()
	{
		m_StrategyMap = new HashMap<Integer, HashMap<Integer,HashMap<Integer,ArrayList<Strategy>>>>();
		// Iterate through GameRisk
		for (int itrGameRisk = 0; itrGameRisk < NUM_GAMERISK; itrGameRisk++)
		{
			// A new map per game risk; reusing one map across iterations would make both game
			// risks share the same player-risk entries.
			HashMap<Integer, HashMap<Integer, ArrayList<Strategy>>> pPlayerRiskMap = new HashMap<Integer, HashMap<Integer,ArrayList<Strategy>>>();
			// Iterate through PlayerRisk
			for (int itrPlayerRisk = 0; itrPlayerRisk < NUM_PLAYERRISK; itrPlayerRisk++)
			{
				// A new map per player risk, for the same reason: populate writes into whichever
				// map it is given.
				HashMap<Integer, ArrayList<Strategy>> pNumCardRiskMap = new HashMap<Integer, ArrayList<Strategy>>();
				// Iterate through Number of cards
				for (int itrNumCards = 0; itrNumCards < NUM_CARDS; itrNumCards++)
				{
					// Populate the value of this item
					populate(itrGameRisk, itrPlayerRisk, itrNumCards, pNumCardRiskMap);
				}
				// Keys are autoboxed ints. Integer equality compares values, so getStrategy finds
				// them whether the caller passes an int or an Integer.
				pPlayerRiskMap.put(itrPlayerRisk, pNumCardRiskMap);
			}
			// After this loop every game risk from 0 to NUM_GAMERISK-1 is present, so lookups
			// within those ranges never meet a missing intermediate map.
			m_StrategyMap.put(itrGameRisk, pPlayerRiskMap);
		}
	}
	
	/**
	 * Arguments must lie inside the built ranges. An unknown game or player risk makes a get
	 * return null, and the next chained get then throws NullPointerException. An unknown card
	 * bucket makes the method return null instead.
	 */
	public ArrayList<Strategy> getStrategy(int nGameRisk, Integer nPlayerRisk,
			int nNumCards) 
	{
		// Returns the stored list itself, not a copy, so a caller who adds or removes entries
		// changes what later calls for the same triple receive.
		return m_StrategyMap.get(nGameRisk).get(nPlayerRisk).get(nNumCards);
	}
	
	
	/**
	 * Converts one table cell, the string array at [game][player][bucket], into an ArrayList of
	 * Strategy objects and stores it under the bucket index.
	 */
	private void populate(int itrGameRisk, int itrPlayerRisk, int itrNumCards,
			HashMap<Integer, ArrayList<Strategy>> pNumCardRiskMap) 
	{
		// The NUM_* loop bounds must not exceed the table's sizes at any level, or this throws
		// ArrayIndexOutOfBoundsException. In the current table each game risk has five player-risk
		// rows of nine buckets, which matches the bounds.
		String[] staticList = m_StaticStrategyArray[itrGameRisk][itrPlayerRisk][itrNumCards];
		ArrayList<Strategy> pStrategyList = new ArrayList<Strategy>();
		// Keeps the table's order, so the list returned by getStrategy lists strategies in the
		// order they are written in the cell.
		for(int itr = 0; itr < staticList.length; itr++)
		{
			String strategyString = staticList[itr];
			// Each step is one letter plus one digit, so the step count is half the length;
			// "F2T4F1T1" has length 8 and gives 4 steps. Strings must therefore have even length.
			int strategyLength = strategyString.length()/2;
			// parseNPopulate writes indices 0 to strategyLength-1 of playCorrect and
			// numberOfCards, so the object built here must hold that many entries.
			Strategy objStrategy = new Strategy(strategyLength);
			parseNPopulate(strategyString,objStrategy);
			pStrategyList.add(objStrategy);
		}		
		// Stored under the bucket index, replacing nothing because each bucket is visited once per
		// player-risk map.
		pNumCardRiskMap.put(itrNumCards, pStrategyList);
	}


	/**
	 * Walks the string one character at a time, sending even positions to playCorrect and odd
	 * positions to numberOfCards at the same step index. For "F2T4F1T1": i=0 'F' sets
	 * playCorrect[0]=false, i=1 '2' sets numberOfCards[0]=2, i=2 'T' sets playCorrect[1]=true, i=3
	 * '4' sets numberOfCards[1]=4, ending with playCorrect[3]=true and numberOfCards[3]=1.
	 */
	private void parseNPopulate(String strategyString, Strategy objStrategy) 
	{
		int strategyIndex;
		for(int i = 0; i < strategyString.length(); i++)
		{
			// Even positions hold the letter of a pair and odd positions hold its digit, so the
			// parse depends on strict letter-digit alternation with no separators.
			if(i%2 == 0)
			{
				strategyIndex = i/2; // Expecting the correct guess, convert this to the strategy index
				// Only uppercase 'T' records true; any other character, including lowercase 't',
				// records false.
				if(strategyString.charAt(i) == 'T')	objStrategy.playCorrect[strategyIndex] = true;
				else								objStrategy.playCorrect[strategyIndex] = false;
			}
			else
			{
				// Maps an odd position back to the step of the letter just before it, for example
				// i=3 gives (3-1)/2 = 1.
				strategyIndex = (i-1)/2;
				// Only one character is read, so a card count is limited to 0 through 9 and a
				// two-digit count cannot be written in the table.
				String sNumCard = strategyString.substring(i, i+1); 
  				// Integer.parseInt throws NumberFormatException if this character is not a digit,
  				// which aborts the constructor.
  				int numCards = Integer.parseInt(sNumCard);
				objStrategy.numberOfCards[strategyIndex] = numCards;
			}
		}		
	}
	
	/**
	 * Number of game-risk levels the constructor builds, indices 0 and 1; it must not exceed the
	 * outer length of m_StaticStrategyArray.
	 */
	static final int NUM_GAMERISK = 2;
	/**
	 * Number of player-risk rows per game risk, indices 0 to 4; every game risk in the table must
	 * provide at least this many.
	 */
	static final int NUM_PLAYERRISK = 5;
	/**
	 * Number of card buckets per player risk, indices 0 to 8, matching the 0% to 80% headings in
	 * the table.
	 */
	static final int NUM_CARDS = 9;
}
