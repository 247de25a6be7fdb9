/*
 * Shows one subject as a row from the subject_row layout, which getViewID hands to the LineView
 * base. initialize picks the background, and updateView fills in the icon, name, best time and the
 * edit and delete buttons from the Subj. Both buttons share the single listener passed to
 * setOnEdit.
 */
package com.elletor.wordsearch;

import VelleLor.KSTime;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SubjectView extends LineView
{
	Context m_context;
	Subj m_subject;

	public SubjectView(Context context, Subj subject)
	{
		super(context);
		
		m_context = context;
		m_subject = subject;
	}	
	
	@Override
	protected void initialize(int myIndexInParent)
	{
		super.initialize(myIndexInParent);
		
	      // Special subjects get their own background; the others get one chosen by their position
	      // in the parent.
	      if (m_subject.isSpecial())
	      {
	    	  setSpecialBackground();
	      }
	      else
	      {
		      setBackground(myIndexInParent);
	      }

	}
	
	@Override protected void updateView()
	{
        ImageView iconView = (ImageView)m_layout.findViewById(R.id.subject_icon);
        iconView.setImageResource(m_subject.getIcon(m_context));
        
  		// Tints the icon with black at alpha 160 out of 255.
  		iconView.setColorFilter(Color.argb(160, 0, 0, 0));     
        
        View editButton = m_layout.findViewById(R.id.edit_button);
        // Only private subjects show edit and delete, and INVISIBLE hides the buttons but keeps
        // their space in the row. The listener is attached only if setOnEdit was called before
        // this update.
        if (m_subject.isPrivate())
        {
        	editButton.setVisibility(View.VISIBLE);
        	if (m_lineListener != null)
        		editButton.setOnClickListener(m_lineListener);
        }
        else
        {
        	editButton.setVisibility(View.INVISIBLE);
        }
        View deleteButton = m_layout.findViewById(R.id.delete_button);
        if (m_subject.isPrivate())
        {
        	deleteButton.setVisibility(View.VISIBLE);
        	if (m_lineListener != null)
        		deleteButton.setOnClickListener(m_lineListener);
        }
        else
        {
        	deleteButton.setVisibility(View.INVISIBLE);
        }

        
	    TextView tv = ((TextView)m_layout.findViewById(R.id.subject_name));
	    tv.setTextColor(Color.BLACK);
	    tv.setText(m_subject.getName());
	    
	    TextView bestTimeView = (TextView)m_layout.findViewById(R.id.bestTime);
	    bestTimeView.setTextColor(Color.BLACK);
	    long bestTime = m_subject.getBestTime(); 
	    // A recorded time is shown in clock form. Without one, normal subjects show the
	    // no_record_yet text and special ones show nothing.
	    if (bestTime != Subj.NO_BEST_TIME)
	    {
            KSTime time = new KSTime(bestTime);
            bestTimeView.setText(time.getClockFormat());
	    }
	    else if (!m_subject.isSpecial())
	    {
	    	bestTimeView.setText(m_context.getString(R.string.no_record_yet));
	    }
	    else
	    {
	    	bestTimeView.setText("");
	    }
	}

	@Override protected int getViewID()
	{
		return R.layout.subject_row;
	}

    /**
     * Shared by both buttons; the listener receives the clicked view and can tell the two apart by
     * its id.
     */
    View.OnClickListener m_lineListener;

	public void setOnEdit(View.OnClickListener lineListener) {
		this.m_lineListener = lineListener;
	}

	public Subj getSubject() {
		return m_subject;
	}
	
	
	
}
