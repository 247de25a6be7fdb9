/*
 * Holds one subject: an id, a name, a word list, an icon name, private and special flags, and a
 * best time that uses NO_BEST_TIME as its empty value. The records code reads and writes the best
 * time, and views read the rest.
 */
package com.elletor.wordsearch;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class Subj {

	//Fields
	protected int m_id;
	protected String m_name;
	protected List<String> m_words;
	private String m_iconName;
	private boolean m_isPrivate;
	private boolean m_isSpecial;
	private long m_bestTime;
	
	/**
	 * 60 * 60 * 1000 = 3,600,000; hasBestTime and the views treat this value as "no record".
	 */
	public static final long NO_BEST_TIME = 60 * 60 * 1000;
	
	// Constructors
	public Subj()
	{
		m_isPrivate = false;
		m_isSpecial = false;
		m_bestTime = NO_BEST_TIME;
		m_id = 0;
		m_name = "";
		m_words = new ArrayList<String>();
	}
	
	public Subj(int id, String name, boolean isSpecial, boolean isPrivate)
	{
		// Flags get defaults and are then overwritten by the arguments; setDetails also updates
		// the shared highestID.
		m_isPrivate = false;
		m_isSpecial = false;
		m_bestTime = NO_BEST_TIME;
		m_isPrivate = isPrivate;
		m_isSpecial = isSpecial;

		setDetails(id, name);
		m_words = new ArrayList<String>();
	}
	
	// Methods
	static int highestID = -1;
	
	public void setDetails(int id, String name)
	{
		m_id = id;
		m_name = name;
		
		if (m_id > highestID)
		{
			highestID = m_id;
		}
	}
	
	public void setWords(List<String> words)
	{
		// Stores the caller's list itself, so later addWord calls change that same list.
		m_words = words;
	}
	
	public void addWord(String word)
	{
		m_words.add(word);
	}
	
	public void setIconName(String name)
	{
		m_iconName = name;
	}
	
	/**
	 * Falls back to icon_animals when no icon name is set. Otherwise the name is looked up as a
	 * drawable in the app package, and Resources.getIdentifier returns 0 for an unknown name.
	 */
	public int getIcon(Context context)
	{
		int resID = R.drawable.icon_animals;
		if (m_iconName != null && m_iconName.length() > 0)
		{
			Resources res = context.getResources();
			resID=res.getIdentifier(m_iconName , "drawable", context.getPackageName());
		}

		return resID;
	}
	
	public String getWordsAsString()
	{
		// Joins the words with ";": ["CAT", "DOG"] gives "CAT;DOG", and an empty list gives an
		// empty string.
		String result = "";
		
		for (String w : m_words)
		{
			if (result.length() > 0)
				result += ";";

			result += w;
		}
		
		return result;
	}
	
	public boolean isPrivate()
	{
		return m_isPrivate;
	}
	
	public boolean isSpecial()
	{
		return m_isSpecial;
	}
	
	// Getters
	public int getID()
	{
		return m_id;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public List<String> getWords()
	{
		return m_words;
	}
	
	public boolean hasBestTime()
	{
		return m_bestTime != NO_BEST_TIME; 
	}
	
	public long getBestTime()
	{
		return m_bestTime;
	}

	// Setter
	public void setBestTime(long seconds)
	{
		m_bestTime = seconds;
	}

	public void clearBestTime()
	{
		m_bestTime = NO_BEST_TIME;
	}
}
