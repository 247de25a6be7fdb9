/*
 * Runs a screen flow that creates or edits a user word-search subject and stores it as a record in
 * the "privateSubjects" feature string. Step 1 asks for the subject name, step 2 builds an
 * editable list of at least five words, and step 3 joins them into "name@w1;w2...". That record
 * goes at the front of the stored string, ending in '%'. doStep shows each step and rebinds the
 * back arrow, and m_words carries the word list between steps. The caller learns the outcome
 * through one of the RC_ result codes.
 */
package com.elletor.wordsearch;

import VelleLor.KSDialog;
import VelleLor.KSFeature;
import VelleLor.KSImageButton;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.regex.Pattern;

public class AddNewSubject extends Activity {
	Context m_context;
	String m_subjName = null;
	/**
	 * Word list handed between steps; it is filled from the "subjectWords" extra, from the rows
	 * when leaving step 2, and it may hold trailing nulls for skipped empty rows.
	 */
	String[] m_words;
	/**
	 * Set only when non-empty words were passed in; saveChanges then also removes the record
	 * stored under the original "subjectName".
	 */
	boolean m_editMode = false;
	/**
	 * Current step (1 to 3); -1 until onCreate calls doStep.
	 */
	int m_step=-1;
	
	/**
	 * Result codes passed to setResult by getOut.
	 */
	final static int RC_SUBJECT_ADDED = 1;
	final static int RC_CANCEL = 2;
	final static int RC_DELETE_ME = 3;
	
	/**
	 * When extras exist, "subjectWords" must be present, because its length is read without a null
	 * check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_context=this;
		
		// retrieve parameters, if present
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			m_subjName = extras.getString("subjectName");
			String subjWords = extras.getString("subjectWords");
			int rows = 0;
			if (subjWords.length() > 0){
				// Row count is the number of ';' separators plus one, e.g. "cat;dog;owl" has 2
				// separators, giving 3 rows.
				rows = subjWords.length() - subjWords.replace(";","").length() +1;
				m_editMode = true;	
			}
				
			if (rows > 0){
				m_words = new String[rows];
				
				// Splits on ';'; the i<rows guard keeps the array index in range.
				TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(';');
				splitter.setString(subjWords);
				int i=0;
				for (String word : splitter) {
					if (i<rows){
						m_words[i++] = word;
					}else break;
				}
					
			}
			extras.getInt("subjectID");
		}
		doStep(1);
	}
	
	/**
	 * Shows the step's screen and then rebinds the back arrow, so both step layouts must contain
	 * R.id.imageBack.
	 */
	private void doStep(final int step) {
		
		m_step=step;
		
		switch(step){
		case 1:// Edit mode: subject name editable
			displayCreateSubject(step);
			break;
		case 2: // create mode: insert words
			displayInsertWords(step);
			break;
		case 3: // save the subject
			saveChanges();
			break;
		}
		
		ImageView iv = (ImageView)findViewById(R.id.imageBack);
		iv.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Before going back a step, the current rows are copied into m_words so step 2 can
				// rebuild them, with empty rows dropped; on step 1 back cancels.
				if (step>1){
					LinearLayout layout = (LinearLayout)findViewById(R.id.layoutWords);
					int listCount = layout.getChildCount();
					m_words = new String[listCount];
					int count=0;
					for(int i=0 ; i<listCount ; i++){
						RelativeLayout rl = (RelativeLayout)layout.getChildAt(i);
						EditText etWord = (EditText)rl.getChildAt(0);
						String word = etWord.getText().toString();
						word = word.trim();
						if (word.length() >=1){// skip empty words
							m_words[count++] = word;
						}
					}				
					
					doStep(step -1);
					
				}else{
					getOut(RC_CANCEL);
				}
			}});
	}
	

	/* ----- STEP(1): Create Subject  -------*/
	void displayCreateSubject(int step){
		setContentView(R.layout.newsubj1);

		float textSize=20.8f;

		TextView tv = (TextView)findViewById(R.id.subjNameText);
		tv.setTextColor(Color.BLUE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

		EditText subjET = (EditText)findViewById(R.id.editSubjName);
		if (m_subjName != null)	subjET.setText(m_subjName);
		subjET.setTextColor(Color.BLUE);
		subjET.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		subjET.requestFocus();
		subjET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		subjET.setOnEditorActionListener(new OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {				
				boolean dismiss=false;
				// The action is masked so both DONE and NEXT from the keyboard behave like the
				// next arrow, and returning true consumes the event.
				switch(actionId & EditorInfo.IME_MASK_ACTION){
				case EditorInfo.IME_ACTION_DONE:
				case EditorInfo.IME_ACTION_NEXT:
					handleNext();
					dismiss=true;
				}
				return dismiss;
			}
		});
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		ImageView iv = (ImageView)findViewById(R.id.imageNext);
		iv.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {		
				handleNext();								
			}});
	}
	
	/**
	 * Reads the name untrimmed; names of one character or fewer are rejected, e.g. "A" shows
	 * no_subject while "AB" advances.
	 */
	void handleNext(){
		EditText subjET = (EditText)findViewById(R.id.editSubjName);
		m_subjName = subjET.getText().toString();
		if (m_subjName == null || m_subjName.length() <=1){
			KSDialog.showError(m_context, R.string.no_subject);
		}else{
			doStep(m_step +1);
		}		
	}
	
	void deleteThisSubject(){
		getOut(RC_DELETE_ME);
	}
	

	/* ----- STEP(2): INSERT WORDS  -------*/
	void displayInsertWords(final int step){
		setContentView(R.layout.newsubj2);		

		// Rebuilds the rows from m_words; each row is inserted at the top.
		if ( m_words != null && m_words.length>0){
			for (int i=0; i<m_words.length ; i++){
				createNewWord(m_words[i]);
			}
		}
		displayInfo();
		
		float textSize=20.8f;
		
		TextView insertWordsText = (TextView)findViewById(R.id.insertWordsText);
		insertWordsText.setTextColor(Color.BLUE);
		insertWordsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		insertWordsText.requestFocus();
		
		EditText newWordET = (EditText)findViewById(R.id.editNewWord);
		newWordET.requestFocus();
		
		newWordET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// A typed word longer than one character becomes a new row, the input box is cleared and
		// the hint text is refreshed.
		newWordET.setOnEditorActionListener(new OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {				
				boolean dismiss=false;
				// on done/next add the typed word to the list
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					String newWord = newWordET.getText().toString();
					if (newWord.length() > 1){
						createNewWord(newWord);
						newWordET.setText("");
						displayInfo();
						dismiss=true;
					}
				} 

				return dismiss;
			}
		});
		
		// Adds the typed word the same way, with the same length rule, but leaves the hint text as
		// it is.
		KSImageButton plusBut = (KSImageButton)findViewById(R.id.plusButton);
		plusBut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {				
				String newWord = newWordET.getText().toString();
				if (newWord.length() > 1){
					createNewWord(newWord);
					newWordET.setText("");
				}
			}});
		
		ImageView iv = (ImageView)findViewById(R.id.imageNext);		
		iv.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {	

				// Text still in the input box counts as a word before the list is read.
				String newWord = newWordET.getText().toString();
				if (newWord !=null && newWord.length() > 1){
					createNewWord(newWord);
					newWordET.setText("");
				}
				
				// Child 0 of each row is its EditText, as built by createNewWord; words are
				// trimmed and empty ones are skipped.
				LinearLayout layout = (LinearLayout)findViewById(R.id.layoutWords);
				int listCount = layout.getChildCount();
				m_words = new String[listCount];
				int count=0;
				for(int i=0 ; i<listCount ; i++){
					RelativeLayout rl = (RelativeLayout)layout.getChildAt(i);
					EditText etWord = (EditText)rl.getChildAt(0);
					newWord = etWord.getText().toString();
					newWord=newWord.trim();
					if (newWord.length() >=1){// skip empty words
						m_words[count++] = newWord;
					}
				}

				// Saving needs at least five non-empty words, e.g. four words show
				// not_enough_words and five go on to step 3.
				if (count==0){
					KSDialog.showError(m_context, R.string.no_words);
				}else if (count<5){
					KSDialog.showError(m_context, R.string.not_enough_words);
				}else{
					doStep(step +1);
				}
			}});
	}
	
	/**
	 * Builds a horizontal row holding a blue label followed by a radio button, both wrap-content,
	 * and returns it without attaching it.
	 */
	LinearLayout addRadioButtonLine(String text) {
		LinearLayout rl = new LinearLayout(this);
		rl.setOrientation(LinearLayout.HORIZONTAL);

		RadioButton rb = new RadioButton(this);
		LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rb.setLayoutParams(radioParams);
		
		TextView tv = new TextView(this);
		tv.setLayoutParams(radioParams);
		tv.setTextColor(Color.BLUE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.f);
		tv.setText(text);
		
		rl.addView(tv);
		rl.addView(rb);
		return rl;
	}
	
	/*
	 * Add a row to the list view
	 */
	void createNewWord(String string) {
		final LinearLayout layout = (LinearLayout)findViewById(R.id.layoutWords);
		if (layout != null){	
			// Every row reuses this id; the trash button's rules resolve it among its own row's
			// children only.
			final int wordId = 3483;
			
			EditText et = (EditText)findViewById(R.id.editNewWord);
			// Copies the input box's measured size; before the first layout pass it is 0, so the
			// row falls back to wrap-content.
			int etWidth = et.getWidth();
			int etHeight = et.getHeight();
			
			final RelativeLayout line = new RelativeLayout(this);
			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			line.setLayoutParams(layParams);
			
			final EditText etNew = new EditText(this);
			etNew.setId(wordId);
			etNew.setText(string);
			etNew.setTextColor(Color.BLUE);
			float textSize=20.8f;
			etNew.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			etNew.setGravity(Gravity.CENTER);
			etNew.setHint(R.string.insert_word);
			etNew.setSingleLine();
			RelativeLayout.LayoutParams etParams;			
			if (etWidth == 0){
				etParams = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}else{
				etParams = new RelativeLayout.LayoutParams(etWidth,etHeight);
			}
			// -1 is RelativeLayout.TRUE, which turns the rule on.
			etParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			etNew.setLayoutParams(etParams);
			line.addView(etNew);

			final KSImageButton trashBut = new KSImageButton(this,false);
			trashBut.setImageResource(R.drawable.trash);
			trashBut.setScaleType(ImageView.ScaleType.FIT_XY);			
			RelativeLayout.LayoutParams butParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			butParams.addRule(RelativeLayout.ALIGN_TOP, wordId);
			butParams.addRule(RelativeLayout.RIGHT_OF, wordId);
			trashBut.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					layout.removeView(line);
					displayInfo();
				}});
			trashBut.setLayoutParams(butParams);
			line.addView(trashBut);
			
			// Index 0 puts the newest row at the top of the list.
			layout.addView(line , 0);
		}	
	}
	
	/**
	 * The hint switches at five rows, the same minimum enforced before saving.
	 */
	private void displayInfo() {
		TextView info = (TextView)findViewById(R.id.insertWordsText);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layoutWords);
		if (layout.getChildCount() < 5){
			info.setText(getString(R.string.newsub_info1));
		}else{
			info.setText(getString(R.string.newsub_info2));
		}
	}
	
	/* 
	 * Store the subject and its words in the private subjects feature,
	 * replacing an existing subject with the same name.
	 */
	private void saveChanges(){		

		// 0. retrieve words:
		int wordCount=0;
		// Words of one character or fewer and nulls are skipped; the rest are cleaned by fixWord
		// and joined with ';'.
		String allWords ="";
		for (int i=0; i<m_words.length ; i++){
			String word = m_words[i];
			if (word == null || word.length() <=1){
			}else{
				if (allWords.length() > 0){
					allWords += ";"; // separator
				}
				allWords += fixWord(word);
				wordCount++;
			}
		}
		if (wordCount==0 || allWords.length() == 0){
			KSDialog.showError(this, R.string.no_words);
			return;	
		}
		
		// The name is cleaned with fixWord, so separators in it cannot break the stored record
		// format.
		final String new_subject = fixWord(m_subjName);
		
		String subj = KSFeature.getFeature(this, "privateSubjects", "");
		// remove the edited subject and any subject of the same name, matching whole records only:
		if (m_editMode)
			subj = subj.replaceFirst("(?<=^|%)" + Pattern.quote(getIntent().getStringExtra("subjectName")) + "@.*?(%|$)", "");
		// The lookbehind anchors the match at a record start and the lazy ".*?" stops at the next
		// '%', so only one whole record goes, e.g. saving Birds on "Fruit@apple%Birds@owl;hen"
		// leaves "Fruit@apple%".
		subj = subj.replaceFirst("(?<=^|%)" + Pattern.quote(new_subject) + "@.*?(%|$)", "");
		// The new record is prepended, e.g. giving "Birds@crow;wren%Fruit@apple%".
		subj = new_subject + "@" + allWords + "%" + subj;

		KSFeature.setFeature(this, "privateSubjects", subj);
		
		KSDialog.showError(this, R.string.subj_created);
		getOut(RC_SUBJECT_ADDED);
	}
	
	/*
	 *  Trim a name or word and replace the reserved separators
	 */
	private String fixWord(String word) {
		// ';', '@' and '%' are the word, name and record separators in the stored string, so they
		// must not appear in a name or a word.
		word = word.trim(); 
		// reserved ; $ % @ are not accepted here...
		word = word.replaceAll("[;$%@]", ":");
		return word;
	}

	/**
	 * No result data is sent; the caller gets only the code.
	 */
	private void getOut(int resultCode){
		setResult(resultCode, null);
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard that the steps set to visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
	}

}
