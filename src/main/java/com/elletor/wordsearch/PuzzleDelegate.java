package com.elletor.wordsearch;

/**
 * Interface for communication between the primary
 * View object and the controlling Activity object.
 */
public interface PuzzleDelegate
{
  /**
   * When a word is found.
   * @param word - the word that was found.
   */
  public void foundWord(String word);

  /**
   * When the puzzle is finished. No implementation details
   * are made as it is up to the application controller
   * to implement the scoring and acknowledgement.
   */
  public void gameFinished();
}
