/*
 * Holds the word-search dictionary as a list of packs, each holding subjects, built once per
 * process behind a lazily created singleton. Subjects come from two sources: user subjects stored
 * as one '%'-separated string under the "privateSubjects" feature key, and asset files under
 * "packs/" whose first line is the pack name and whose later lines are subjects. Each subject line
 * has the form name@word;word;..., and lines that do not split into exactly two parts are skipped.
 * refreshPrivate rebuilds the private pack from the stored string after it changes, as
 * deleteSubject does.
 */
package com.elletor.wordsearch;

import VelleLor.KSFeature;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class VocabManager {
	/**
	 * A pack's ID is the list size when it was created, and this class never removes packs, so
	 * each ID equals its index.
	 */
	List <Pack> m_packs = new ArrayList <Pack>();
	boolean m_initialized;
	Context m_context;
	
	// private data constants
	final static String PRIVATE_PACK = "Your Subjects";
	final static String ADD_PRIVATE_SUBJECT = "** Create New Subject **";
	
	public VocabManager() {
		m_initialized = false;
	}
	
	static VocabManager s_instance = null;
	
	/**
	 * The first call builds the dictionary; later calls only swap in the caller's context.
	 */
	static public VocabManager instance(Context context) {
		if (s_instance == null) {
			s_instance = new VocabManager();
			s_instance.setContext(context);
			s_instance.initialize();
		}else {
			s_instance.setContext(context);
		}
		
		return s_instance;
	}
	
	private void setContext(Context context) {
		m_context = context;
	}
	
	/**
	 * Looks up the pack by name, and the icon is used only when a new pack is created, so later
	 * subjects keep the first icon.
	 */
	private Pack addSubjectToPack(String packName, String subjectName, List <String> words, String icon, boolean isSpecial, boolean isPrivate) {
		boolean packExists = false;
		Pack pack = null;
		for(Pack p:m_packs) {
			if (p.getName().equals(packName)) {
				pack = p;
				packExists = true;
				break;
			}
		}
		
		// create a new pack if it doesn't already exists
		if (!packExists) {
			int index = m_packs.size();
			pack = new Pack(index, packName, icon);
			m_packs.add(pack);
		}
		
		// create the subject for the pack
		Subj s = new Subj(Subj.highestID+1, subjectName, isSpecial, isPrivate);
		s.setWords(words);
		
		if (pack!=null) pack.addSubject(s);
		
		return pack;
	}

	public void initialize() {
		// build the dictionary only the first time it is requested
		if (!m_initialized) {
			// build private subjects
			buildPrivateDict();
			
			// Private subjects are built first, so the private pack gets index and ID 0.
			buildDictFromAssets();
			
			m_initialized = true;
		}
	}

	
	public Pack getPackByID(int id) {
		for(Pack p:m_packs) {
			if (p.getID() == id)
				return p;
		}
		return null;
	}

	public List<Pack> getPacks() {
		return m_packs;
	}

	public void buildDictFromAssets() {
		AssetManager assetManager = m_context.getAssets();
		try {
		    String[] files = assetManager.list("packs");
		    for (String file : files) {
		    	InputStream istr = assetManager.open("packs/" + file);
		    	BufferedReader br = new BufferedReader(new InputStreamReader(istr, "UTF-8"));
		    	// The first line is the pack name; an empty file yields null here, and the loop
		    	// below then adds nothing.
		    	String pack = br.readLine(); 
		    	String subject;
		    	while ((subject=br.readLine()) != null) {
		    		try {
		    			// The asset file name is passed as the pack icon.
		    			addSubject(file, pack, subject, false, false);
		    		}catch (Exception e) {
		    		}
		    	}
		    	br.close();
		    }
		}	catch (Exception e) {
		}			
	}
	
	
	private void buildPrivateDict() {
		String privateSubjects = KSFeature.getFeature(m_context, "privateSubjects", "");
		TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter('%');
		splitter.setString(privateSubjects);

		// The create entry splits into its name and the single word "*", and it is added first so
		// it heads the private list.
		addSubject("private", PRIVATE_PACK, ADD_PRIVATE_SUBJECT + "@*", true, false);
		
		for(String subject:splitter) {
			addSubject("private", PRIVATE_PACK, subject, false, true);
		}
			
	}
	
	
	public void deleteSubject(Subj subjToDelete) {
		String oldSubjects = KSFeature.getFeature(m_context, "privateSubjects", "");
		TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter('%');
		splitter.setString(oldSubjects);

		String newSubjects = "";
		for(String subject:splitter) {
			// index > 0 keeps only entries with a non-empty name before '@'; entries with no '@'
			// or a leading '@' are dropped.
			int index = subject.indexOf('@');
			if (index > 0) {
				String name = subject.substring(0, index);
				if (name.equals(subjToDelete.getName())) continue;
				// Rejoins the kept entries with '%': "A@x%B@y%C@z" with B deleted becomes
				// "A@x%C@z".
				if (newSubjects.length()>0) newSubjects+="%";
				newSubjects+=subject;
			}
		}
		
		KSFeature.setFeature(m_context, "privateSubjects", newSubjects);
	}


	private void addSubject(String file, String pack, String subject, boolean isSpecial, boolean isPrivate) {
		String[] list = subject.split("@");
		
		// split drops trailing empty parts, so "name@" gives length 1 and is skipped, as is any
		// line with two '@'.
		if (list.length == 2) {
			String name = list[0], words = list[1];
			
			// split the ';' separated words and add the subject
			// to its pack
			List <String> wordsList = new ArrayList <String> ();
			TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(';');
			splitter.setString(words);
			for(String word:splitter) {
				// Trimming can leave empty strings, for example from "a;;b", and they are added as
				// they are.
				word = word.trim();
				wordsList.add(word);
			}

			addSubjectToPack(pack, name, wordsList, file, isSpecial, isPrivate);
		}			
		
	}
	
	public Pack refreshPrivate() {
		// try to get the pack containing the subject
		// and clear old subject
		for(Pack p:m_packs) {
			if (p.getName().equals(PRIVATE_PACK)) {
				// The pack object and its ID stay the same because buildPrivateDict below adds to
				// the existing pack by name; if no private pack exists, buildPrivateDict creates
				// one.
				p.clearSubjects();
				break;
			}
		}

		// add the new subjects back into the pack
		buildPrivateDict();
		
		// return the pack to the caller
		for(Pack p:m_packs) {
			if (p.getName().equals(PRIVATE_PACK)) {
				return p;
			}
		}

		return null;
	}

}
