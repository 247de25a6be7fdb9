/*
 * Shows the subjects of one pack, picked by the "selectedPackID" extra, as a vertical list of
 * SubjectView rows, and routes taps from them. A normal subject starts PuzzleActivity, the special
 * create entry starts AddNewSubject, and a row's edit or delete button edits or deletes that row's
 * subject. When a launched activity returns, onActivityResult may reload the private subjects from
 * VocabManager and always rebuilds the list through refreshViews. m_selectedSubject is set before
 * an edit or a puzzle starts, so a later result knows which subject it refers to. A banner ad is
 * added only when screen metrics allow ads and Play Services is available.
 */
package com.elletor.wordsearch;

import VelleLor.KSDialog;
import VelleLor.KSPromo;
import VelleLor.KSScreenMetrics;
import VelleLor.KSSound;
import VelleLor.KSViewUtil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

public class SubjectsActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Shared singleton from VocabManager.instance, so every activity sees the same packs and
	 * subjects.
	 */
	VocabManager m_vocabController ;
	private Pack m_selectedPack;
	private Subj m_selectedSubject;
	
	/**
	 * Request codes tell onActivityResult which child activity returned.
	 */
	final int START_PUZZLE_REQ = 11;
	final int START_NEW_SUBJECT_REQ = 12;
	final int EDIT_SUBJECT_REQ = 13;
	

	private AdView adView;
	/**
	 * Starts true; onCreate may clear it, and onDestroy destroys the ad only while it is still
	 * true.
	 */
	private boolean ads = true;
	KSSound m_soundManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
        // An exception at any step stops the rest of the setup with no message.
        try {
            super.onCreate(savedInstanceState);

            // set our initialized vocabulary database
            // to be managed in this activity
            m_vocabController = VocabManager.instance(this);            
            m_soundManager = KSSound.instance(this);            
            KSScreenMetrics.setupScreenMetrics(this);

            Intent intent = getIntent();

            // get the selected pack ID from the extra parameters
            // use it to get the pack in the vocabulary dictionary
            Bundle b = intent.getExtras();
            // getInt gives 0 when the key is absent, and getPackByID returns null when no pack has
            // the ID.
            int selectedPackID = b.getInt("selectedPackID");
            m_selectedPack = m_vocabController.getPackByID(selectedPackID);

            // The layout must be set before the findViewById calls below.
            setContentView(R.layout.subjects);


            // configure the pack icon
            ImageView iv = (ImageView)findViewById(R.id.pack_icon);
            iv.setImageResource(m_selectedPack.getIcon(this));
            iv.setColorFilter(Color.argb(160, 0, 170, 255));

            iv = (ImageView)findViewById(R.id.back_button);
            iv.setColorFilter(Color.argb(160, 0, 170, 255));

            // Taps on the back button reach onClick, which checks for R.id.back_button.
            iv.setOnClickListener(this);


            // set the subjects into the layout
            List <Subj> subjects = m_selectedPack.getSubjects();

            // setSubjects also writes the pack name into the title.
            this.setSubjects(subjects);

            // scale the contents if needed
            KSViewUtil.registerScaling(this);

            // init ads:
            ads = KSScreenMetrics.ads();

            if (ads) {
                // skip the ads when Google Play Services isn't available
                int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
                if (resultCode != ConnectionResult.SUCCESS) {
                    ads = false;
                }
            }

            // Checked again because the Play Services test above may have cleared the flag.
            if (ads) {
                adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout_main);
                adLayout.addView(adView);
                adLayout.setVisibility(View.VISIBLE);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }catch(Exception e) {

        }
	}
	
	 @Override
	  public void onDestroy() {
		 if (ads && adView != null) adView.destroy();
		 super.onDestroy();
	  }

	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	

	@Override
	public void onClick(View v) {
		// The click sound plays for every tap, including back, edit and delete.
		m_soundManager.play(R.raw.click);

		// Whole rows are matched first; edit and delete buttons sit inside a row and reach their
		// subject through an ancestor lookup.
		if (v instanceof SubjectView) {
			Subj selectedSubj = ((SubjectView)v).getSubject();
			subjectSelected(selectedSubj);
		}else if (v.getId() == R.id.edit_button) {
			// The result is cast to SubjectView, so the ancestor matched with LINE_VIEW_ID must
			// be a subject row.
			View line = KSViewUtil.findParentRecursively(v, LineView.LINE_VIEW_ID);
			
			if (line != null) {
				// Kept so an EDIT_SUBJECT_REQ result of RC_DELETE_ME knows which subject to delete.
				m_selectedSubject = ((SubjectView)line).getSubject();
				startEditSubject(line);
			}
		}else if (v.getId() == R.id.delete_button) {
			// deleteSubject only asks for confirmation; the delete itself runs when the user
			// answers yes.
			View line = KSViewUtil.findParentRecursively(v, LineView.LINE_VIEW_ID);
			if (line != null) deleteSubject(((SubjectView)line).getSubject());
		}
		
		// Checked separately from the chain above, so it runs whatever the earlier branches did.
		if (v.getId() == R.id.back_button) {
			goBack(); 
		}
	}
	
	
	private void goBack() {
		finish();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes: RC_NO_WORDS from a puzzle shows the build error, and RC_DELETE_ME from
		// editing asks to delete the edited subject. Every case redraws the list.
		switch (requestCode) {
		case START_PUZZLE_REQ:
			if (resultCode == PuzzleActivity.RC_NO_WORDS) {
				KSDialog.showError(this, R.string.build_puzzle_failed);
			}
			refreshViews();
			// Runs after every puzzle return, whatever the result code.
			KSPromo.instance(this).handlePromoByTimes(5);
			break;
		case START_NEW_SUBJECT_REQ:
			// Reloads the private pack from the stored subject string so a newly saved subject
			// shows up.
			m_vocabController.refreshPrivate();
			refreshViews();
			break;
		case EDIT_SUBJECT_REQ: 
			if (resultCode == AddNewSubject.RC_DELETE_ME) {
				// The list is redrawn right below before the user answers the dialog;
				// deleteSubjectHelper redraws it again after a yes.
				deleteSubject(m_selectedSubject);
			}
			m_vocabController.refreshPrivate();
			refreshViews();
			break;
		}
	}
	
	private void deleteSubject(final Subj subject) {
		if (subject != null) {
			String msg = KSDialog.useParams(this, R.string.delete_txt, subject.getName());
			// Only the yes button has a listener; the no button closes the dialog and leaves the
			// subject in place.
			KSDialog.showMessage(this, msg, R.string.delete_yes, new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface dialog, int which) {
				         deleteSubjectHelper(subject);
				     }
				 }, R.string.delete_no, null, 0, null);
		}
	}
	

	/**
	 * The subject is removed from the stored string first, then refreshPrivate rebuilds the
	 * private pack from that string, and the list is redrawn.
	 */
	private void deleteSubjectHelper(Subj subject) {
		m_vocabController.deleteSubject(subject);
		m_vocabController.refreshPrivate();
		refreshViews();
	}
	

	private void subjectSelected(Subj selectedSubj) {
		m_selectedSubject = selectedSubj;
		
		// Special subjects never start a puzzle; only the one named ADD_PRIVATE_SUBJECT opens
		// AddNewSubject, and other special names do nothing.
		if (m_selectedSubject.isSpecial()) {
			if (m_selectedSubject.getName().equals(VocabManager.ADD_PRIVATE_SUBJECT))
				startAddNewSubject();
		}else {
			Intent intent = new Intent(this, PuzzleActivity.class);
			
			// pass the selected subject and pack IDs to the puzzle activity
			intent.putExtra("selectedSubjectID", m_selectedSubject.getID());
			intent.putExtra("selectedPackID", m_selectedPack.getID());
						
			// start the puzzle activity: 
			startActivityForResult(intent, START_PUZZLE_REQ);
		}
	}
	
	
	private void startAddNewSubject() {
		Intent intent = new Intent(this, AddNewSubject.class);
		startActivityForResult(intent, START_NEW_SUBJECT_REQ);
	}


	private void startEditSubject(View subjectLine) {
		SubjectView subjView = (SubjectView)subjectLine;
		Subj subj = subjView.getSubject();
		Intent intent = new Intent(this, AddNewSubject.class);
		// Edit mode passes the subject's name, ID and words, while startAddNewSubject passes no
		// extras.
		intent.putExtra("subjectName", subj.getName());
		intent.putExtra("subjectID", subj.getID());
		intent.putExtra("subjectWords", subj.getWordsAsString());
		startActivityForResult(intent, EDIT_SUBJECT_REQ);
	}

	
	public void updateTitle() {
		TextView title = (TextView)findViewById(R.id.pack_name_label);
		title.setText(m_selectedPack.getName());
		title.invalidate();
	}
	
	public void setSubjects(List <Subj> subjects) {
		for(Subj subj:subjects) {
			this.addSubject(subj);
		}
		
		updateTitle();
	}
	
	/**
	 * The child count is read before addView, so it is the new row's zero-based position; the
	 * third row gets 2.
	 */
	public void addSubject(Subj subj) {	
		LinearLayout parent = (LinearLayout)findViewById(R.id.subjects_list_layout);
		int childCount = parent.getChildCount();
		SubjectView sv = new SubjectView(this, subj);
		sv.setClickable(true);
		sv.setOnClickListener(this);
		// Makes the activity handle the row's edit and delete taps in onClick.
		sv.setOnEdit(this);
		parent.addView(sv);
		
		sv.initialize(childCount);
	}

	private void refreshViews() {
		ViewGroup listLayout = (ViewGroup)findViewById(R.id.subjects_list_layout);
		// All rows are dropped and rebuilt from the pack's current subjects; m_selectedPack stays
		// valid because refreshPrivate refills the same Pack object.
		listLayout.removeAllViews();
		
		List <Subj> subjects = m_selectedPack.getSubjects();
		this.setSubjects(subjects);

		// invalidate the views
		for(int i = 0; i < listLayout.getChildCount(); i++) {
			View v = listLayout.getChildAt(i);
			if (v instanceof LineView) {
				LineView lv = (LineView)v;
				lv.updateView();
				lv.invalidate();
			}
		}
		
		// Scaling is registered again because every row above is new.
		KSViewUtil.registerScaling(this);
	}

}
