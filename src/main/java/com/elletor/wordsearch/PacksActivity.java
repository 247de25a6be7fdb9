/*
 * Runs the pack list screen: it loads records, adds one clickable PackView per pack, shows a
 * banner ad when ads are enabled and Google Play services are available, and handles the sound
 * toggle and promo button. Choosing a pack starts SubjectsActivity with the pack's id; when that
 * returns, the list is rebuilt. Every view listens through this activity's onClick, which
 * dispatches on the view's id or type.
 */
package com.elletor.wordsearch;

import VelleLor.KSScreenMetrics;
import VelleLor.KSSound;
import VelleLor.KSViewUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;


public class PacksActivity extends Activity implements View.OnClickListener {

	VocabManager m_vocabController;
	KSSound m_soundManager;
	private Pack m_selectedPack;

	CheckBox soundCB;

	final int SELECT_SUBJECT_REQ = 1;
	final int PROMO_REQ = 2;
	private boolean ads = true;
	
	// The ad view
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only logged, leaving the screen as far as it got.
		try {
			super.onCreate(savedInstanceState);
			KSScreenMetrics.setupScreenMetrics(this);
			m_vocabController = VocabManager.instance(this);
			m_soundManager = KSSound.instance(this);

			setContentView(R.layout.packs);

			boolean isSoundOn = m_soundManager.isSoundOn();
			
			soundCB = (CheckBox) findViewById(R.id.sound_icon);
			soundCB.setChecked(isSoundOn);
			soundCB.setOnClickListener(this);

			View promoBut = findViewById(R.id.krembo_icon);
			promoBut.setOnClickListener(this);

			RecordsManager rm = RecordsManager.instance(this);
			rm.loadRecords();

			List<Pack> packs = m_vocabController.getPacks();
			setPacks(packs);

			// Ads show only if KSScreenMetrics.ads() allows them and Google Play services report
			// SUCCESS; otherwise ads stays false and no AdView is made.
			ads = KSScreenMetrics.ads();
			if (ads) {
				int resultCode = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(getApplicationContext());
				if (resultCode != ConnectionResult.SUCCESS) {
					ads = false;
				}
			}

			if (ads) {

				adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

				LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout_main);

				layout.addView(adView);
				layout.setVisibility(View.VISIBLE);

				AdRequest adRequest = new AdRequest.Builder()
				.build();
				adView.loadAd(adRequest);
			}
			
			KSViewUtil.registerScaling(this);		

		} catch (Exception e) {
			Log.v("PacksActivity", "Error upon create");
		}

	}

	@Override
	public void onDestroy() {
		// adView exists only when ads stayed true through onCreate.
		if (ads && adView != null)
			adView.destroy();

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

	public void onClick(View view) {
		if (view.getId() == R.id.sound_icon) {
			boolean isChecked = ((CheckBox) view).isChecked();
			m_soundManager.setSoundState(isChecked);
		} 
		
		else if (view.getId() == R.id.krembo_icon) {
			showPromo();
		} else if (view instanceof PackView) {
			// Pack rows are recognised by type and carry their own Pack.
			m_soundManager.play(R.raw.click);
			packSelected(((PackView) view).getPack());
		}		
	}

	private void showPromo() {
		Intent intent = new Intent(this, PromoActivity.class);
		startActivityForResult(intent, PROMO_REQ);		
	}

	private void packSelected(Pack selectedPack) {

		m_selectedPack = selectedPack;

		Intent intent = new Intent(this, SubjectsActivity.class);

		// SubjectsActivity receives the pack id under the key selectedPackID.
		intent.putExtra("selectedPackID", m_selectedPack.getID());
		startActivityForResult(intent, SELECT_SUBJECT_REQ);

	}

	public void setPacks(List<Pack> packs) {
		for (Pack p : packs) {
			addPack(p);
		}
	}

	public void addPack(Pack pack) {
		LinearLayout parent = (LinearLayout) findViewById(R.id.packs_list_layout);
		PackView pv = new PackView(this, pack);
		pv.setClickable(true);
		// The count taken before addView is the new row's zero-based position, which initialize
		// uses to choose its background, so the first pack gets 0.
		int childCount = parent.getChildCount();
		pv.setOnClickListener(this);
		parent.addView(pv);
		pv.initialize(childCount);

	}

	private void refreshViews() {
		ViewGroup vv = (ViewGroup) findViewById(R.id.packs_list_layout);
		// Rows are removed and built again from the current getPacks data.
		vv.removeAllViews();
		
		List<Pack> packs = m_vocabController.getPacks();
		setPacks(packs);		
		
		for (int i=0; i<vv.getChildCount(); i++) {
			View v = vv.getChildAt(i);
			if (v instanceof LineView) {
				LineView lv = (LineView)v;
				lv.updateView();
				lv.invalidate();
			}
			
		}		
		KSViewUtil.registerScaling(this);		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only a return from the subject screen refreshes; the promo result is ignored.
		case SELECT_SUBJECT_REQ:
			refreshViews();					
			break;
		default:
			;
		}

	}

}
