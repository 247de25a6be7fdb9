/*
 * Shows one pack as a row with its name, puzzle count, finished-over-total count and tinted icon,
 * using pack_row as the layout and its own mask and texture sets. initialize picks the special
 * background for the pack named Your Subjects and otherwise one chosen by the row's index.
 */
package com.elletor.wordsearch;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

public class PackView extends LineView {

	// Set on LineView's own fields, which its setBackground reads.
	{
		maskStyles = new int[] { R.drawable.mask1, R.drawable.mask2, R.drawable.mask3 };
		textureStyles = new int[] { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4 };
	}

	Context m_context;
	Pack m_pack;

	public PackView(Context context, Pack pack) {
		super(context);
		m_context = context;
		m_pack = pack;
	}

	protected int getViewID() {
		return R.layout.pack_row;
	}

	protected void initialize(int myIndexInParent) {
		super.initialize(myIndexInParent);

		if (m_pack.getName().equals("Your Subjects")) {
			setSpecialBackground();
		} else {
			setBackground(myIndexInParent);
		}

	}

	protected void updateView() {
		TextView tvName = ((TextView) m_layout.findViewById(R.id.pack_name));
		tvName.setTextColor(Color.BLACK);
		tvName.setText(m_pack.getName());

		TextView tvDetails = ((TextView) m_layout
				.findViewById(R.id.pack_details));

		int puzzlesCount = m_pack.getSubjectsCount();
		int finishedPuzzlesCount = m_pack.getFinishedSubjectsCount();

		String detailsStr = "";

		// No puzzles leave the details empty, and one uses the one_puzzle string. More than one
		// puts the count in place of %1 in num_puzzles, so 12 puts 12 there.
		if (puzzlesCount > 0) {
			if (puzzlesCount == 1)
				detailsStr = m_context.getString(R.string.one_puzzle);

			else {
				detailsStr = m_context.getString(R.string.num_puzzles);

				detailsStr = detailsStr.replace("%1", Integer
						.toString(puzzlesCount));
			}
		}
		tvDetails.setTextColor(Color.BLACK);
		tvDetails.setText(detailsStr);

		TextView finishedTxt = ((TextView) m_layout
				.findViewById(R.id.puzzles_finished));
		finishedTxt.setTextColor(Color.BLACK);

		String finishedStr = Integer.toString(finishedPuzzlesCount);
		String countStr = Integer.toString(puzzlesCount);
		// Shown as finished over total, e.g. 3/12.
		String totalStr = finishedStr+"/"+countStr;

		finishedTxt.setText(totalStr);

		ImageView iconView = (ImageView) m_layout.findViewById(R.id.pack_icon);
		if (iconView != null) {
			iconView.setImageResource(m_pack.getIcon(m_context));
			// A black filter at alpha 160 darkens the icon.
			iconView.setColorFilter(Color.argb(160, 0, 0, 0));
		}

	}

	public Pack getPack() {
		return m_pack;
	}
}
