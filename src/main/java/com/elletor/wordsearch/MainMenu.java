/*
 * Activity that registers as a click listener but ignores every click.
 */
package com.elletor.wordsearch;

import android.app.Activity;
import android.view.View;

public class MainMenu extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

}
