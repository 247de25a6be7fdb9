package com.elletor.wordsearch;

import VelleLor.KSDimension;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Puzzle
{
	public static int ROWS=11;
	public static int COLS=11;
	
	List<String> m_leftWords;
	List<String> m_selectedWords;
	char[][] m_board;
	List<String> m_wordsContainer;
	
	Context m_context;
	
	final String LETTERS;
	
	public Puzzle(Context context, Subj subject, KSDimension newDimensions)
	{
		m_context = context;
		
		LETTERS = m_context.getString(R.string.letters);
		
		initBoard(newDimensions);
		
		m_wordsContainer = subject.getWords();
		m_wordsContainer = removeDuplicates(m_wordsContainer);	
		buildGrid();
	}
	
	private void initBoard(KSDimension newDimensions) {
		if(newDimensions.initialized()) {
			// ROWS and COLS are static, so new dimensions apply to every Puzzle; without them the
			// previous values are kept.
			Puzzle.ROWS = newDimensions.rows();
			Puzzle.COLS = newDimensions.columns();
		}
		// The board is indexed [x][y], i.e. [column][row].
		m_board = new char[COLS][ROWS];
		// load 'm_board' with '\0' values to indicate that does not have any character
		for (int i = 0; i < COLS; i++)
		{
			for (int j = 0; j < ROWS; j++)
			{
				m_board[i][j] = '\0';
			}
		}
	}
	
	/**
	 * Keeps the first of each exact duplicate and keeps the order; words differing only in case or
	 * spacing stay distinct.
	 */
	private List<String> removeDuplicates(List<String> words) {
		// build a list with unique words
		List<String> tmp = new ArrayList<String>(words);
		List<String> result = new ArrayList<String>();
		while(tmp.size() > 0)
		{
			String word = tmp.remove(0);

			if(result.contains(word) == false)
			{
				result.add(word);
			}
		}
		return result;
	}
	
	public char getCharOnBoardXY(int x, int y)
	{
		return m_board[x][y];
	}
	
	/**
	 * The word must already be normalized, as it is compared with normalized stored words. It
	 * matches read in either direction. Returns the stored word and removes it, or "" if none
	 * matches.
	 */
	public String foundWord(String word)
	{
		String origWord;
		String rWord = new StringBuilder(word).reverse().toString();
		
		for (int i = 0; i < m_leftWords.size(); i++)
		{
			origWord = m_leftWords.get(i);
			
			String e = normalizeWord(origWord);
			if(e.equals(word) || e.equals(rWord) ) {
				m_leftWords.remove(i);				
				return origWord;
			}
		}
		
		return "";
	}
	
	public boolean isFinished()
	{
		return m_leftWords.size() == 0;
	}
	
	public List<String> getWordsWithSpaces() {
		return m_selectedWords;
	}
	
/***********************************************************************************************************************************************************************/

	class WordObject
	{
		public String word;
		public String word_with_spaces;
		public int dir;
		public int score;
		public int startX;
		public int startY;

		WordObject(String w, String ws, int d, int s, int x, int y)
		{
			word = w;
			word_with_spaces = ws;
			dir = d;
			score = s;
			startX = x;
			startY = y;
		}
	}

	class Position
	{
		public int x;
		public int y;
	}

	private void buildGrid()
	{
		buildGrid(m_wordsContainer, COLS, ROWS, m_wordsContainer.size());
	}

	private void fillRemainderBoard()
	{
		// fill '\0' places in 'm_board' with random letters
		for (int i = 0; i < ROWS; i++)
		{
			for (int j = 0; j < COLS; j++)
			{
				if(m_board[j][i] == '\0') {
					m_board[j][i] = LETTERS.charAt((int) (Math.random() * LETTERS.length()));
				}
			}
		}
	}

	private void advanceInDirection(int dir, Position p)
	{
		switch(dir)
		{
		case 0: // south
			p.y++;
			break;

		case 1: // southwest
			p.y++;
			p.x--;
			break;

		case 2: // southeast
			p.y++;
			p.x++;
			break;

		case 3: // north
			p.y--;
			break;

		case 4: // northwest
			p.y--;
			p.x--;
			break;

		case 5: // northeast
			p.y--;
			p.x++;
			break;

		case 6: // east
			p.x++;
			break;

		case 7: // west
			p.x--;
			break;
		}
	}

	private boolean isLackOfSpaceInDir(int len, int x, int y, int dir)
	{
		boolean lacking = true;
		switch(dir)
		{
		case 0: // south
			// The word covers y to y+len-1, so y+len may equal ROWS; the other bounds follow the
			// same pattern.
			if(y + len <= ROWS) lacking = false;
			break;

		case 1: // southwest
			if(y + len <= ROWS && x - len >= 0) lacking = false;
			break;

		case 2: // southeast
			if(y + len <= ROWS && x + len <= COLS) lacking = false;
			break;

		case 3: // north
			if(y - len >= 0) lacking = false;
			break;

		case 4: // northwest
			if(y - len >= 0 && x - len >= 0) lacking = false;
			break;

		case 5: // northeast
			if(y - len >= 0 && x + len <= COLS) lacking = false;
			break;

		case 6: // east
			if(x + len <= COLS) lacking = false;
			break;

		case 7: // west
			if(x - len >= 0) lacking = false;
			break;

		default:
			lacking = false;
			break;
		}

		return lacking;
	}

	private int tryToPlaceWord(int dir, String word, int startX, int startY)
	{

		int wordLen = word.length();  // save on computations
		// check to see if there is room for word going in direction of dir
		if(isLackOfSpaceInDir(wordLen, startX, startY, dir) == false)
		{
			// copy 'm_board' into 'tmpBoard'
			char[][] tmpBoard = new char[COLS][ROWS];
			for (int i = 0; i < ROWS; i++)
			{
				for (int j = 0; j < COLS; j++)
				{
					tmpBoard[j][i] = m_board[j][i];
				}
			}

			// try to place word in 'tmpBoard'
			int locX = startX;
			int locY = startY;
			// Score is one per letter plus one per reused cell: a 5-letter word crossing 2
			// existing letters scores 7. Zero means it cannot be placed.
			int score = 0;
			char ch;
			for (int h = 0; h < wordLen; h++)
			{
				ch = word.charAt(h);
				// A cell conflicts only when it already holds a different letter; a matching
				// letter lets words cross.
				if(tmpBoard[locX][locY] != '\0' && tmpBoard[locX][locY] != ch)
				{
					return 0;
				}
				else
				{
					if(tmpBoard[locX][locY] != '\0')
					{
						score++;
					}

					tmpBoard[locX][locY] = ch;
					score++;

					// advance in the direction of 'dir'
					Position p = new Position();
					p.x = locX;
					p.y = locY;
					advanceInDirection(dir, p);
					locX = p.x;
					locY = p.y;
				}
			}
			// successfully found a spot for word
			return score;
		}

		return 0;
	}

	private void putWord(WordObject word)
	{
		// place word in 'm_board'
		String text = word.word;
		int x = word.startX;
		int y = word.startY;
		int dir = word.dir;

		for (int i = 0; i < text.length(); i++)
		{
			m_board[x][y] = text.charAt(i);

			switch(dir)
			{
			case 0: // south
				y++;
				break;

			case 1: // southwest
				y++;
				x--;
				break;

			case 2: // southeast
				y++;
				x++;
				break;

			case 3: // north
				y--;
				break;

			case 4: // northwest
				y--;
				x--;
				break;

			case 5: // northeast
				y--;
				x++;
				break;

			case 6: // east
				x++;
				break;

			case 7: // west
				x--;
				break;
			}
		}
	}

	// normalize all words to be saved to a common format (all caps, letters only, no spaces)
	private String normalizeWord(String word)
	{
		String removeRegEx = "[^a-z^A-Z^\u00c0-\u024f]";
		String result = word.replaceAll(removeRegEx, "");
		// A fixed locale keeps case mapping the same on every device.
		return result.toUpperCase(Locale.ENGLISH);
	}
	
	

	private void buildGrid(List<String> wordsArray, int cols, int rows, int wordsNum)
	{
		int boardWordsNum = 0;
		int startX, startY;
		int direction;

		int minSize = Math.min(cols, rows);
		// Caps the word count at twice the shorter side, e.g. 22 words on an 11x11 board.
		if (wordsNum >= minSize * 2)
		{
			wordsNum = minSize * 2;
		}

		Date currentDate;
		Date startDate = new Date();
		currentDate = startDate;
		long startTime = startDate.getTime();

		// get all words without spaces
		ArrayList<String> localWordsArray = new ArrayList<String>();
		ArrayList<String> localWordsArrayWithSpace = new ArrayList<String>();
		for(String w : wordsArray) {
			localWordsArrayWithSpace.add(w);
			String e = normalizeWord(w);
			localWordsArray.add(e);
		}
		
		m_selectedWords = new ArrayList<String>();
		
		// Generation also stops after about 1500 ms, so fewer words than requested may be placed.
		while(wordsArray.size() > 0 && boardWordsNum < wordsNum && currentDate.getTime() - startTime < 1500)
		{
			int score;
			HashMap<String, WordObject> candidates = new HashMap<String, WordObject>();

			for (int attempt = 0; attempt < 50; attempt++)
			{
				// The factor is cols-1, so a start is never drawn in the last column or row.
				startX = (int) (Math.random() * (cols - 1));
				startY = (int) (Math.random() * (rows - 1));

				// get a new word from 'localWordsArray'
				int randWordIndex = (int) (Math.random() * localWordsArray.size());
				String wordI = localWordsArray.get(randWordIndex);
								
				// get a new random direction to traverse
				direction = (int) (Math.random() * 8);

				score = tryToPlaceWord(direction, wordI, startX, startY);
				// Keeps the best attempt per normalized word; on equal scores the later attempt
				// replaces the earlier.
				if(candidates.containsKey(wordI) == false || (candidates.containsKey(wordI) == true && candidates.get(wordI).score <= score))
				{
					if(score != 0) {
						candidates.put(wordI, new WordObject(wordI, localWordsArrayWithSpace.get(randWordIndex), direction, score, startX, startY));
					}
				}
			}

			// get the best scoring 'word' in 'candidates'
			String selectedWord = "";
			int maxScore = 0;
			WordObject selectedWordObj = new WordObject("", "", 0, 0, 0, 0);
			Iterator<Map.Entry<String, WordObject>> it = candidates.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<String, WordObject> pairs = it.next();
				WordObject wordObj = pairs.getValue();
				// Strictly greater, so among equal scores the entry seen first in HashMap order
				// wins.
				if(wordObj.score > maxScore)
				{
					maxScore = wordObj.score;
					selectedWord = pairs.getKey();
					selectedWordObj = wordObj;
				}
			}

			// ensure a word was selected
			if(selectedWord.length() > 0)
			{
				// put this word in the grid
				// remove 'selectedWord' from 'localWordsArray'
				m_selectedWords.add(selectedWordObj.word_with_spaces);
				
				for (int x = 0; x < localWordsArray.size(); x++)
				{
					if(localWordsArray.get(x).equals(selectedWord))
					{
						// Both lists are removed at the same index to keep them parallel; the
						// index picked above relies on this.
						localWordsArray.remove(x);
						localWordsArrayWithSpace.remove(x);
						break;
					}
				}

				putWord(selectedWordObj);
				boardWordsNum++;
			}
			currentDate = new Date();
		}

		// create a list to be saved in the left words to find, because we need them normalized without spaces to compare with the found word in the game
		m_leftWords = new ArrayList<String>();
		// Comparison in foundWord needs normalized forms, while m_selectedWords keeps the original
		// text for display.
		for(String w : m_selectedWords) {
			w = normalizeWord(w);
			m_leftWords.add(w);
		}
		
		// Must run last so only cells left empty by placed words get random letters.
		fillRemainderBoard();
	}
}
