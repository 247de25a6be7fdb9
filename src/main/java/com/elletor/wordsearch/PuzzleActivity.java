/*
 * Runs one round of a word search: it reads a subject id and a pack id from the launching intent,
 * builds a Puzzle sized for the screen, places a GridView that reports back through the
 * PuzzleDelegate callbacks, and lists the words below the grid. Each found word is struck through
 * and moved to the end of the list. A handler refreshes the elapsed time and the found/total count
 * once a second. Time spent paused is subtracted, so only time in the foreground counts. At the
 * end the time is offered to RecordsManager, and a dialog either returns a GAME_FINISHED_RESULT
 * intent or rebuilds the round through resetPuzzle.
 */
package com.elletor.wordsearch;

import VelleLor.KSDialog;
import VelleLor.KSDimension;
import VelleLor.KSFeature;
import VelleLor.KSScreenMetrics;
import VelleLor.KSSound;
import VelleLor.KSTextView;
import VelleLor.KSTime;
import VelleLor.KSViewUtil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PuzzleActivity extends Activity implements View.OnClickListener, PuzzleDelegate
{
    /**
     * Result code set by returnToMenu, together with the "time" and "foundNum" extras.
     */
    final int GAME_FINISHED_RESULT = 900;
    
    /**
     * Both are looked up once in onCreate and reused by every reset, so a retry replays the same
     * subject.
     */
    private Pack m_selectedPack;
    private Subj m_selectedSubject;
    
    /**
     * The Puzzle business logic
     */
    private Puzzle m_puzzle;

    
    private AdView adView;
    /**
     * Shared managers fetched in onCreate: the records manager keeps best times, and the sound
     * manager plays effects and holds the sound setting.
     */
    VocabManager m_vocabController;
    RecordsManager m_recordsManager;
    KSSound m_soundManager;

    
    @SuppressWarnings("deprecation")
	@Override protected void onCreate(Bundle p_savedInstanceState)
    {
    	try
    	{
	        super.onCreate(p_savedInstanceState);
	        
	     	// get screen size parameters
	        KSScreenMetrics.setupScreenMetrics(this);

		      
	        m_vocabController = VocabManager.instance(this);
	        m_recordsManager = RecordsManager.instance(this);
	        m_soundManager = KSSound.instance(this); 
	        
	        // Get passed parameters
	        Intent i = getIntent();
	        // The launching intent must carry both ids as extras. The pack is resolved first
	        // because the subject is looked up through its pack.
	        int selectedSubjectID = i.getExtras().getInt("selectedSubjectID");
	        int selectedPackID = i.getExtras().getInt("selectedPackID");
	        m_selectedPack = m_vocabController.getPackByID(selectedPackID);
	        m_selectedSubject = m_selectedPack.getSubjectByID(selectedSubjectID);
	        
	        resetPuzzle();	        	      
	        
	        
	        String tipStr = getResources().getString(R.string.tip_words_info);
	        KSDialog.showMessage(this, tipStr, "tip_words_info_ftm", R.string.gotit, null, 0, null, 0, null);
	        
    	}
    	catch (Exception err)
    	{
    		Log.v("PuzzleActivity", "error");
    	}
    }
    
    
    @Override
    public void onDestroy() {
    	// The ads flag is set by initAds; when ads were turned off, no banner was built and there
    	// is nothing to release.
    	if (ads && adView != null)
      adView.destroy();
    	
      super.onDestroy();

    }
    
    @Override
    public void onStart()
    {
        super.onStart();

    }
    
    @Override
    public void onStop()
    {
        super.onStop();

    }
      
    private void addTestUI()
    {
          RelativeLayout selectedWordView = (RelativeLayout) findViewById(R.id.selected_word_view);

          Button testBut = new Button(this);
          
          testBut.setText("TEST");
          testBut.setClickable(true);
          testBut.setOnClickListener(new View.OnClickListener()
          {
            @Override public void onClick(View v)
            {
            	gameFinished();
            }
          });
          selectedWordView.addView(testBut);
    }
    
    /**
     * The grid is 9x9 for TINY_RESOLUTION, 10x10 for SMALL_RESOLUTION, and 11x11 for every other
     * type.
     */
    private KSDimension getBestPuzzleSize()
    {
    	KSDimension result = new KSDimension();
    	
    	// just reassure the default value
    	result.width(11);
    	result.height(11);

		switch (KSScreenMetrics.getResolutionType())
		{
	    	case KSScreenMetrics.TINY_RESOLUTION:
	    		result.width(9);
	    		result.height(9);
	    		break;

	    	case KSScreenMetrics.SMALL_RESOLUTION:
	    		result.width(10);
	    		result.height(10);
	    		break;
	    		
			default:

				break;
		}      
    	
    	
    	return result;
    }
    
    /**
     * Asks KSFeature for "boardX" and "boardY", passing the screen-based size from
     * getBestPuzzleSize as the default value for each.
     */
    private KSDimension getPuzzleSize()
    {
    	KSDimension result = new KSDimension();

    	KSDimension best = getBestPuzzleSize();
    	
    	result.width(KSFeature.getFeature(this, "boardX", best.width()));
    	result.height(KSFeature.getFeature(this, "boardY", best.height()));
    	
      return result;
    }

  
    
    /**
     * Return to the parent and return some result
     */
    private void getOut(int p_res)    
    {
      // Used with RC_NO_WORDS when the subject produces no words, so the caller learns why the
      // round ended at once.
      setResult(p_res, null);
      finish();
    }
    

    
  	/**
  	 * Starts or restarts a round. It zeroes the found count and creates a new Puzzle, then either
  	 * leaves with RC_NO_WORDS or rebuilds the whole screen and restarts the clock. Views are
  	 * looked up only after initUI, because setContentView there replaces the layout on each call.
  	 */
  	private void resetPuzzle()
  	{    	
  		
        m_foundWords = 0;

        KSDimension puzzleSize = getPuzzleSize();
        
        m_puzzle= new Puzzle(this, m_selectedSubject, puzzleSize);
        
        int wordsNum = m_puzzle.getWordsWithSpaces().size();
        // An empty word list leaves nothing to play, so the activity finishes with RC_NO_WORDS
        // before any UI is built.
        if (wordsNum == 0)
        {
      	  getOut(RC_NO_WORDS);
        }
        else
        {
      	  initUI();
      	  
          // initialize the controls            
            
          boolean isSoundOn = m_soundManager.isSoundOn();
      	  
          // Listeners are attached again on every reset, because initUI created fresh views.
          soundCB = (CheckBox)findViewById(R.id.sound_icon);
          
          soundCB.setChecked(isSoundOn);
          soundCB.setOnClickListener(this);

          View backBut = findViewById(R.id.back_button);
          backBut.setOnClickListener(this);          

          
          timerTextView = (TextView)findViewById(R.id.timerTextView);
          wordsFoundView = (TextView)findViewById(R.id.wordsFound);

          TextView selectedSubjectView = (TextView)findViewById(R.id.selectedSubject);
          selectedSubjectView.setText(m_selectedSubject.getName());


          TextView recordTimeView = (TextView)findViewById(R.id.recordTime);
          long bestTime = m_selectedSubject.getBestTime();
          // A subject with no stored record still holds the NO_BEST_TIME sentinel, so it shows
          // "--:--" instead of being formatted as a time.
          if (bestTime == Subj.NO_BEST_TIME)
          {
        	  recordTimeView.setText("--:--");
          }
          else
          {
              KSTime time = new KSTime(bestTime);
	          String timeStr =  time.getClockFormat();
	          recordTimeView.setText(timeStr);
          }

          
          // initializeTimer resets the start time and the paused offset, so a retry counts from
          // zero.
          initializeTimer(); 
        }            	
  	}
  	
  	private void restartPuzzle()
  	{
  		resetPuzzle();
  	}
  	
  	/**
  	 * Starts true, but initAds overwrites it; onDestroy reads it to decide whether the banner must
  	 * be destroyed.
  	 */
  	private boolean ads = true;
  	
  	private void initAds()
  	{
  		// Ads are turned off either by KSScreenMetrics.ads() or when Google Play services report
  		// anything other than SUCCESS; both checks must pass before a banner is built.
  		ads = KSScreenMetrics.ads();
  		if (ads)
  		{
	      int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
	      if (resultCode != ConnectionResult.SUCCESS)
	      {
	      	ads = false;
	      }
  		}
  		
		if (ads)
		{
			// Initiate AdMob Ad; a retry replaces the previous one
			if (adView != null)
				adView.destroy();
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			// The banner goes into adlayout_main, which is made visible only here.
			LinearLayout layout = (LinearLayout)findViewById(R.id.adlayout_main);
			layout.addView(adView);
			layout.setVisibility(View.VISIBLE);
			
		  // Create an ad request.
		  AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		  // Start loading the ad.
		  AdRequest adRequest = adRequestBuilder.build();
		  adView.loadAd(adRequest);
		}  		
  	}
  	
    /**
     * setContentView must come first, because ads, grid and word list all find their containers in
     * the new layout, and registerScaling is called on it before they are added.
     */
    private void initUI()
  	{
	  setContentView(R.layout.puzzle);
	  
	  KSViewUtil.registerScaling(this);	  
  
  		initAds();
  		
  		createGridView();

        layoutWords();
  	}
    
    /**
     * The grid gets the Puzzle to draw and this activity as its PuzzleDelegate, which is how found
     * words and the end of the round reach foundWord and gameFinished.
     */
    private void createGridView()
    {
  	  // create UI
  	  final RelativeLayout puzzleView = (RelativeLayout) findViewById(R.id.puzzle_view);

      final GridView gv= new GridView(this);
              

      gv.setPuzzle(m_puzzle);
              
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                      ViewGroup.LayoutParams.MATCH_PARENT,
                      ViewGroup.LayoutParams.MATCH_PARENT);
          
      gv.setLayoutParams(params);
              
      gv.setDelegate(this);
              
      // add the grid on the UI thread
      runOnUiThread(new Runnable()
      {
          @Override public void run()
          {
              puzzleView.addView(gv);
          }
      });
    }
    
    
    
    /////////////
    
    static final int RC_NO_WORDS = 1; 
    /**
     * ACT_ACTIVITY is 101, the request code used when InfoView is opened from a long-pressed word.
     */
    static final int ACT_BASE = 100;
    static final int ACT_ACTIVITY = ACT_BASE + 1; 
        
    
    /////////////
    
    private String prepareWord(String word)
    {
    	String retStr = "";
    	
    	// clean it
    	String removeRegEx = "[^a-z^A-Z^\u00C0-\u024f]";
		retStr = word.replaceAll(removeRegEx, "");

	    // normalize to uppercase
	    retStr = retStr.toUpperCase(Locale.ENGLISH);
    	
    	return retStr;
    }
    
    
    /**
     * This is needed, because when user finds a word,
     * we move the word to the bottom.
     * The found-words should be those moved to the end of the list.
     */
    private List<String> m_existingWordsList;
    /**
     * Holds words exactly as they were passed to foundWord; refreshWordsStorage compares them with
     * prepareWord of each listed word.
     */
    private List<String> m_foundWordsList;
    
    

    CheckBox soundCB;
    TextView wordsFoundView;
    
    /**
     * Rebuilds the word list from scratch, three words per row, in cells 106 wide and 22 high that
     * are scaled by KSScreenMetrics only when dynamic is true. Unscaled, the fifth word (index 4)
     * wraps to row 1, column 1, and is framed at (106, 22) to (212, 44). The first layout passes
     * false, and refreshes after a find pass true.
     */
    private void refreshWordsStorage(boolean dynamic)
    {
                // add them to UI
                
                // clean it first
        			ViewGroup wordsLayout = (ViewGroup) findViewById(R.id.word_list);
              wordsLayout.removeAllViews();

              // defaults
              int maxPerLine = 3;
              int textHeight = 22;
              
                int xOff = 0;
                int yOff = 0;
                
                
                for (String word : m_existingWordsList)
                {
              	  // if found - strike through
              	  boolean needStrike = m_foundWordsList.contains(prepareWord(word));
              	
              	  // The wrap check runs before a word is placed, so yOff advances only when a
              	  // fourth word needs a cell.
              	  if (xOff > (maxPerLine - 1))
              	  {
              		  yOff++;
              		  xOff = 0;
              	  }
                  KSTextView wordView = new KSTextView(this);
                  wordView.setText(word);
                  wordView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                  wordView.setTextColor(Color.BLUE);
                  wordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (17 * KSScreenMetrics.scaleY()));
                  
                  float fX = 1f;
                  float fY = 1f;
                  if (dynamic)
                  {
                	  fX = KSScreenMetrics.scaleX();
                	  fY = KSScreenMetrics.scaleY();
                  }
                  
                  KSViewUtil.setFrameForView(new Rect((int)(xOff*106*fX), (int)(yOff*textHeight*fY), (int)((xOff+1)*106*fX), (int)((yOff+1)*textHeight*fY)), wordView);

                  if (needStrike)
                  {
 	                 wordView.setPaintFlags(wordView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
                  }
                  
                  wordView.setClickable(true);
                  
                  // On press the word turns red and fake-bold; a release, cancel or outside touch
                  // restores blue and clears the bold. Returning false leaves the event
                  // unconsumed, so the long-click listener below can still fire.
                  wordView.setOnTouchListener(new View.OnTouchListener()
                          {
                                  @Override public boolean onTouch(View v, MotionEvent p_event)
                                  {
                                	  // change color
                                	  KSTextView wordV = (KSTextView)v;
                                	  switch (p_event.getAction())
                                	  {
                                	  case MotionEvent.ACTION_UP:
                                	  case MotionEvent.ACTION_CANCEL:
                                	  case MotionEvent.ACTION_OUTSIDE:
                                		  wordV.setTextColor(Color.BLUE);
                                       	  wordV.setPaintFlags(wordV.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
                                		  break;
                                		  
                                	  case MotionEvent.ACTION_DOWN:
                                		  wordV.setTextColor(Color.RED);
                                    	  wordV.setPaintFlags(wordV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                                		  break;
                                	  }
                                	  
                                	  v.performClick();
                                	  return false;
                                  }
                          });
                  
                  // A long press opens InfoView for the word, and returning true consumes it. The
                  // bold set here is cleared by the touch listener when the finger lifts.
                  wordView.setOnLongClickListener(new View.OnLongClickListener()
            		  {

							@Override
							public boolean onLongClick(View v) {
	                              KSTextView wordV = (KSTextView)v;
	                        	  wordV.setPaintFlags(wordV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG); 
		                          showInfo(wordV.getText().toString());
								return true;
							}
            			  
            		  }
            			  );
                  
                  
                  wordsLayout.addView(wordView);
                  
                  xOff++;
                }
    }
    
    private void showInfo(String word)
    {
    	// Opens the word details screen with the displayed word and the subject name as extras.
    	Intent i = new Intent(this, InfoView.class);
    	i.putExtra("word", word);
    	i.putExtra("category", m_selectedSubject.getName());
    	startActivityForResult(i, ACT_ACTIVITY);
    }
    
    /**
     * Called from initUI on every reset. It takes the puzzle's word list, empties the found list
     * and sets the total that the header and onResume use.
     */
    private void layoutWords()
    {
            m_existingWordsList = m_puzzle.getWordsWithSpaces();
            
            m_foundWordsList = new ArrayList<String>();
            
            m_existingWords = m_existingWordsList.size();
            
            refreshWordsStorage(false);
    }
        
    /**
     * On finding a word, we want to cross-it-off.
     * @param foundWord word that was found.
     */
    private void moveFoundWordToEnd(String foundWord)
    {
      // Find the string with changes in it.
      String wordFoundActual = null;

      // The found word arrives in normalized form, so each entry is normalized before comparing,
      // and the first match wins. If nothing matches, the order stays as it is but the view is
      // still refreshed.
      for (String s : m_existingWordsList)
      {
        if(foundWord.equals(prepareWord(s)))
        {
          wordFoundActual = s;
          break;
        }
      }

      if(wordFoundActual != null)
      {
        // Remove the change from the list and add it to the back of the list
        // Then refresh the list box
        m_existingWordsList.remove(wordFoundActual);
        m_existingWordsList.add(wordFoundActual);
      }
      
      refreshWordsStorage(true);
      
    }
    
    /**
     * Totals for the "found/total" header. m_foundWords is zeroed in resetPuzzle and also decides
     * in onResume whether the clock resumes.
     */
    private int m_existingWords = 0;
    private int m_foundWords = 0;
    
    /**
     * The PuzzleDelegate callback implementation for
     * when a word is found.
     */
    @Override public void foundWord(String word)
    {
      // Play the found-word sound
      m_soundManager.play(R.raw.blop);
      // The new count appears on the next header tick, not at once.
      m_foundWords++;      
      // Mark away the word in the list
      m_foundWordsList.add(word);      
      moveFoundWordToEnd(word);      
    }
    
    /**
     * The PuzzleDelegate callback implementation for
     * when the puzzle is finished.
     */
    @Override public void gameFinished()
    {      
      // kill the time handler
      stopTimer();
      // The timer is stopped first so no tick overwrites the final time. This call then fixes
      // m_passedTime, which both updateTime and the finish text read.
      updateTopHeader();
      
      // RecordsManager stores the time only if it beats the subject's current best.
      m_recordsManager.updateTime(m_selectedSubject, m_passedTime);      

      // Play the finish sound and show the result
      m_soundManager.play(R.raw.tada);
      
      String finishStr = getFinishText();
      // Exit ends the activity through returnToMenu; retry rebuilds the round in place.
      KSDialog.showMessage(this, finishStr, R.string.endofround_exit, new DialogInterface.OnClickListener()
      {
		@Override
		public void onClick(DialogInterface dialog, int which) {
        	returnToMenu();
		}
      }, R.string.endofround_retry, new DialogInterface.OnClickListener()
          {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				restartPuzzle();
			}
          }, 0, null);
    }
    
    /**
     * Names only the two largest units. Example: 3725 s (1 h 2 m 5 s) gives the singular hour
     * string, the "and" string, then "2" and the minutes string. 65 s gives the singular minute
     * string, "and", then "5" and the seconds string. A count of 1 uses the singular resource
     * without a number, and a lower unit of 0 is left out with its "and".
     */
    private String getFinishText()
    {
    	String retStr = "";
    	
    	final String SPACE = " ";
    	KSTime time = new KSTime(m_passedTime);
    	retStr = getString(R.string.well_done);
    	retStr += getString(R.string.finished_in) + SPACE;
    	String hoursStr = "";
    	if (time.hours > 1)
    	{
          hoursStr = time.hoursStr() + SPACE + getString(R.string.hours);
    	}
    	else if (time.hours == 1)
    	{
        hoursStr = getString(R.string.hour); 
    	}

    	String minutesStr = "";
    	if (time.minutes > 1)
    	{
          minutesStr = time.minutesStr() + SPACE + getString(R.string.minutes);
    	}
    	else if (time.minutes == 1)
    	{
       minutesStr = getString(R.string.minute); 
    	}

    	String secondsStr = "";
    	if (time.seconds > 1)
    	{
          secondsStr = time.secondsStr() + SPACE + getString(R.string.seconds);
    	}
    	else if (time.seconds == 1)
    	{
       secondsStr = getString(R.string.second); 
    	}

    	String AND = SPACE + getString(R.string.and) + SPACE;
    	// The highest non-zero unit picks the branch, so seconds never appear once there is an
    	// hour: 3605 s (1 h 0 m 5 s) gives only the singular hour string.
    	if (time.hours > 0)
    	{
    		retStr += hoursStr + (time.minutes > 0 ? AND + minutesStr : "");
    	}
    	else if (time.minutes > 0)
    	{  
      	retStr += minutesStr + (time.seconds > 0 ? AND + secondsStr : "");
    	}
    	else
    	{	
    		// At 0 seconds secondsStr is empty, so only the surrounding phrases remain.
    		retStr += secondsStr;
    	}   	
    	retStr += getString(R.string.improve_result);
    	
    	return retStr;
    }
    
    private void returnToMenu()
    {      
    	Intent output = new Intent();
    	// The caller gets the elapsed whole seconds and the number of words found.
    	output.putExtra("time", m_passedTime);
    	output.putExtra("foundNum", m_foundWords);
        setResult(GAME_FINISHED_RESULT, output);
        finish();
    }

	@Override
	public void onClick(View v) {
		
		// The sound checkbox saves its new checked state as the sound setting. The back button
		// goes through onBackPressed, so leaving still needs confirmation.
		if (v.getId() == R.id.sound_icon)
		{
			boolean isSoundOn = ((CheckBox)v).isChecked();

      m_soundManager.setSoundState(isSoundOn);
		}
		else if (v.getId() == R.id.back_button)
		{
			onBackPressed();
		}
	}
	
	/**
	 * Returns the number of seconds that have passed from game start
	 * @return
	 */
	private long getSecondsPassed()
	{
		long currentTimeMillis = System.currentTimeMillis();
		// Subtracts the paused time, then divides by 1000 and truncates. Started at 0 ms, paused
		// for 20000 ms, now at 95500 ms: (95500 - 0 - 20000) / 1000 = 75.
		long secondsPassed = (currentTimeMillis - m_startTime - m_offTime)/1000;
  	
		return secondsPassed;
	}
	
	
	// Timer stuff
	TextView timerTextView;
	Handler timerHandler = null;
	Runnable timerRunnable = null;
	/**
	 * m_startTime is a wall-clock millisecond value from System.currentTimeMillis; m_passedTime
	 * holds whole seconds, last set by updateTopHeader.
	 */
	long m_startTime = 0;
	long m_passedTime = 0;
	
	// when application going to background
	long m_offTime  = 0;
	/**
	 * m_offTime sums the paused milliseconds; m_startOffTime is when the last pause began, or 0
	 * when not paused.
	 */
	long m_startOffTime = 0;
	
    final int HEADER_REFRESH_TIME_MS = 1000;
	/**
	 * Records the start, clears the paused total, and builds a runnable that refreshes the header
	 * and reposts itself every HEADER_REFRESH_TIME_MS; startTimer posts the first run at once. The
	 * handler is tied to the thread that runs this method, the UI thread here, so the runnable may
	 * update views.
	 */
	private void initializeTimer()
	{		
		m_startTime = System.currentTimeMillis();
		m_offTime  = 0;
		
		timerHandler = new Handler();
		
		// Need Runnable object, for the callback
	    timerRunnable = new Runnable()
	    {
	        @Override
	        public void run()
	        {
	        	updateTopHeader();
	        
	        	// Repeat this runnable code block again every ...
	        	timerHandler.postDelayed(this, HEADER_REFRESH_TIME_MS);
	        }
	    };

	    
	    startTimer();
	}

	private void updateTopHeader()
	{
            // Side effect: m_passedTime is stored here, so the finish text and the record use the
            // value from the last call.
            m_passedTime = getSecondsPassed();

            String timeStr = formatTime(m_passedTime);
                                               
            timerTextView.setText(timeStr);           
            
            // For example, 3 of 10 words found shows "3/10".
            String wordsFoundStr = Integer.toString(m_foundWords) + "/" + Integer.toString(m_existingWords);
            
            wordsFoundView.setText(wordsFoundStr);
	}
	
	
	
	
	
	@Override
	public void onBackPressed()
	{
        // Only the yes button calls the inherited onBackPressed, which finishes the activity; the
        // no button has no listener.
        KSDialog.showMessage(this, R.string.leaving_txt, R.string.leaving_yes, new DialogInterface.OnClickListener()
        {
  		@Override
  		public void onClick(DialogInterface dialog, int which) {
  			// back anyway
  			PuzzleActivity.super.onBackPressed();
  		}
        }, R.string.leaving_no, null, 0, null);		
	}
	
	/**
	 * Under an hour the header shows minutes:seconds, otherwise hours:minutes. So 3725 s shows the
	 * hour and 2-minute fields, dropping the seconds, while 65 s shows 1 minute and 5 seconds.
	 */
	private String formatTime(long secondsPassed)
	{
		String returnStr;
    KSTime t = new KSTime(secondsPassed);
    if (t.hours > 0)
    {
    	returnStr = t.hoursStrFormatted() + ":" + t.minutesStrFormatted();
    }
    else
    {
      returnStr = t.minutesStrFormatted() + ":" + t.secondsStrFormatted(); 
    }
          
        return returnStr;
	}
	
	private void startTimer() {
	    if (timerHandler != null && timerRunnable != null)
	    {
		    // Clearing pending runs before posting keeps at most one copy of the runnable queued,
		    // so the onResume call right after initializeTimer does not double the tick rate.
		    timerHandler.removeCallbacks(timerRunnable);
		    timerHandler.postDelayed(timerRunnable, 0);
	    }
	}

	private void stopTimer() {
	    if (timerHandler != null && timerRunnable != null)
	    {
	    	timerHandler.removeCallbacks(timerRunnable);
	    }
	}
	
	@Override   
	public void onPause()  {
	  super.onPause();  // Always call the superclass method first

	  // Marks when the pause began; onResume turns the gap into m_offTime.
	  m_startOffTime = System.currentTimeMillis();
	  
	  stopTimer();
	}

	@Override   
	public void onResume() {
		super.onResume();  // Always call the superclass method first
		// m_startOffTime is 0 on the first resume after onCreate, so nothing is added then.
		// Resetting it to 0 stops one pause from being counted twice.
		if (m_startOffTime > 0)
		{
	    	long endOffTime = System.currentTimeMillis();
	    	m_offTime += (endOffTime - m_startOffTime); 
			m_startOffTime = 0;
		}
		
		// start timer, when back in a round that is still being played
		if (m_foundWords < m_existingWords)
    		startTimer();
	}

	
}
