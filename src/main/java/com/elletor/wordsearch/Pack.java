/*
 * Holds a pack's id, name, icon name and subjects, counting ordinary and finished subjects and
 * resolving the icon to a drawable id.
 */
package com.elletor.wordsearch;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class Pack {
	protected int m_id;
	protected String m_name;
	protected String m_iconName;
	protected List<Subj> m_subjects;

	public Pack() {
		m_id = 0;
		m_name = "";
		m_subjects = new ArrayList<Subj>();
	}
	public Pack(int id, String name, String icon) {
		setDetails(id, name);
		m_subjects = new ArrayList<Subj>();
		setIconName(icon);
	}

	public void setDetails(int id, String name) {
		m_id = id;
		m_name = name;
	}
	public void clearSubjects() {
		m_subjects.clear();
	}

	public void addSubject(Subj subj) {
		// Subjects take the icon name that is current when they are added.
		subj.setIconName(m_iconName);
		m_subjects.add(subj);
	}

	public Subj getSubjectByID(int subjectID) {
		for (Subj s : m_subjects) {
			if (s.getID() == subjectID)
				return s;
		}
		return null;
	}

	/**
	 * Special subjects are never counted; the finished count adds only those with a best time.
	 */
	public int getSubjectsCount() {
		if (m_subjects != null) {
			int i=0; 
			for (Subj s : m_subjects) {
				if (s.isSpecial() == false)
					i++;
			}
			return i;
		}
		return 0;
	}

	public int getFinishedSubjectsCount() {
		if (m_subjects != null) {
			int i=0; 
			for (Subj s : m_subjects) {
				if (s.isSpecial() == false && s.hasBestTime())
					i++;
			}
			return i;
		}
		return 0;
	}
	
	public void setIconName(String name) {
		// Adds the icon_ prefix, so animals becomes icon_animals.
		m_iconName = "icon_"+name;
	}
	public int getIcon(Context context) {
		int iconID = R.drawable.icon_animals;
		if (m_iconName != null &&
				m_iconName.length() > 0) {

			
			Resources res = context.getResources();
			// getIdentifier returns 0 when no drawable has this name; the animals icon is the
			// result only when no name is set.
			iconID = res.getIdentifier(m_iconName, "drawable", context.getPackageName());
			
		}
		return iconID;
	}
	public int getID() {
		return m_id;
	}
	public String getName() {
		return m_name;
	}
	public List<Subj> getSubjects() {
		return m_subjects;
	}

}
