/*
 * Keeps the best completion time of each subject, stored under the "TIMES" feature key as a
 * serialized name-to-time map. loadRecords reads that map and copies it onto every subject of
 * every pack from VocabManager, and saveRecords goes the other way. updateTime uses both: it
 * loads, compares, and saves only on a new record.
 */
package com.elletor.wordsearch;

import VelleLor.KSFeature;
import VelleLor.KSMap;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordsManager
{
	static RecordsManager _instance = null;
	
	/**
	 * One shared instance. Each call replaces its context with the one passed, so storage and
	 * VocabManager use the last caller's context.
	 */
	public static RecordsManager instance(Context context)
	{
		if (_instance == null)
		{
			_instance = new RecordsManager();
		}
		_instance.setContext(context);
		
		return _instance;
	}
	
	private void setContext(Context context)
	{
		m_context = context;
	}	
	
	Context m_context;
	boolean m_initialized = false;

	
	Map<String, Long> m_records = new HashMap<String, Long>();
	
	/**
	 * Rebuilds the map from the subjects that hold a best time. Entries are keyed by subject name,
	 * so two subjects with the same name share one record.
	 */
	private void updateRecordsMap()
	{
		m_records.clear();
		
		List<Pack> packs = VocabManager.instance(m_context).getPacks();
		for (Pack p : packs)
		{
			for (Subj s : p.getSubjects())
			{
				if (s.hasBestTime())
				{
					String name = s.getName();
					Long time = s.getBestTime();

					m_records.put(name, time);
				}
			}
		}
	}
	
	private void updateSubjectsFromMap()
	{
		List<Pack> packs = VocabManager.instance(m_context).getPacks();
		for (Pack p : packs)
		{
			for (Subj s : p.getSubjects())
			{
				// Clearing first means a subject missing from the stored map ends up with no
				// record instead of keeping an old one.
				s.clearBestTime();
				
				Long time = m_records.get(s.getName()); 
						
				if (time != null)
				{
					s.setBestTime(time);
				}
			}
		}		
	}
	
	
	
	public void saveRecords()
	{
		try
		{
			updateRecordsMap();
			String codedString = KSMap.serialize(m_records);
			KSFeature.setFeature(m_context, "TIMES", codedString);
		}
		catch (Exception err)
		{
		}
	}		
	
	public void loadRecords()
	{
		try
		{
			m_records.clear();
			String codedString = KSFeature.getFeature(m_context, "TIMES", "");
			// An empty stored string leaves the map empty and the subjects untouched.
			if (codedString.length() > 0)
			{
				m_records = (Map<String, Long>)KSMap.deserialize(codedString); 
			
				updateSubjectsFromMap();
			}
		}
		catch (Exception err)
		{
		}
	}

	
	/**
	 * Function updates time for a given subject
	 * @param subject
	 * @param seconds
	 */
	public boolean updateTime(Subj subject, long seconds)
	{
		boolean isNewRecord = false;
		
		// A time of 0 is never a record. Otherwise, because a subject without a record holds
		// NO_BEST_TIME (3,600,000), any smaller time becomes its first record.
		if (seconds == 0)
		{
			isNewRecord = false;
		}
		else
		{
			// first load records
			loadRecords();

			// Get record time
		    long bestTime = subject.getBestTime();
		    if (seconds < bestTime)
		    {
		    	isNewRecord = true;
		    	subject.setBestTime(seconds);
		    	m_records.put(subject.getName(), seconds);
		    	
		    	// then save them
		    	saveRecords();
		    }
		}
		
		return isNewRecord;
	}

	
}
