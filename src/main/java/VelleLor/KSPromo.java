/*
 * Decides when to show a rate-the-app prompt. It keeps a counter, a first-run time and a one-shot
 * flag through KSFeature, using the current activity. One shared instance exists, and each
 * instance call points it at the latest activity. Both trigger methods first check that the
 * triedPromo flag is unset and set it before showing the dialog, so the prompt appears at most
 * once. Answering yes opens the store page with an ACTION_VIEW intent.
 */
package VelleLor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.elletor.wordsearch.R;

import java.util.Calendar;

public class KSPromo {
	private static KSPromo _instance = null;
	Activity m_activity = null;

	static final String MARKET_URI = "market://details?id=com.elletor.wordsearch";

	public KSPromo(Activity act) {
		m_activity = act;
	}

	public static KSPromo instance(Activity act) {

		if (_instance == null) {
			_instance = new KSPromo(act);
		} else {
			_instance.setActivity(act);
		}

		return _instance;
	}

	public void setActivity(Activity act) {
		m_activity = act;
	}

	/**
	 * The first call only stores the start time. Later calls show the prompt once the given number
	 * of whole hours have passed: with 4, 4.5 hours truncates to 4, which shows it.
	 */
	public void handlePromoByHours(int hours) {
		Calendar rightNow = Calendar.getInstance();
		long millisNow = rightNow.getTimeInMillis();

		if (isPromoAllowed()) {
			long firstTime = KSFeature.getFeature(m_activity, "firstTimeMS",
					0L);
			if (firstTime == 0) {
				KSFeature.setFeature(m_activity, "firstTimeMS", millisNow);
			} else {
				long diff = millisNow - firstTime;

				// Milliseconds divide down to whole hours, truncating any fraction.
				diff = diff / (1000 * 60L * 60L);

				if (diff >= hours) {
					// The flag is saved before the dialog is shown, so dismissing it still ends
					// further prompts.
					KSFeature.setFeature(m_activity, "triedPromo", true);

					tryPromo();
				}
			}
		}

	}

	/**
	 * Each call adds one to a stored counter. With times 3, the first two calls store 1 and 2, and
	 * the third reaches 3 and shows the prompt. Any exception is logged and ignored.
	 */
	public void handlePromoByTimes(int times) {
		try {
			if (isPromoAllowed()) {
				long count = 1 + KSFeature.getFeature(m_activity, "counter", 0L);
				if (count < times) {
					// not yet promo
					KSFeature.setFeature(m_activity, "counter", count);
				} else {
					setPromoShowed();
					tryPromo();
				}
			}
		} catch (Exception e) {
			Log.v("KSPromo", "Error");
		}
	}

	private boolean isPromoAllowed() {
		boolean triedPromo = KSFeature.getFeature(m_activity, "triedPromo",
				false);
		return !triedPromo;
	}

	private void setPromoShowed() {
		KSFeature.setFeature(m_activity, "triedPromo", true);
	}

	/**
	 * Failures to start the activity are swallowed, so an unhandled store URI does nothing.
	 */
	private void goURI(String uri) {
		try {
			if (m_activity != null) {
				Uri marketUri = Uri.parse(uri);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				m_activity.startActivity(marketIntent);
			}
		} catch (Exception e) {
		}
	}

	private void tryPromo() {
		// The no button only closes the dialog.
		KSDialog.showMessage(m_activity, R.string.rateme_text,
				R.string.rateme_yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goURI(MARKET_URI);

					}
				}, R.string.rateme_no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, 0, null);
	}

}
