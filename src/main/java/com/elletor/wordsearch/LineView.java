/*
 * Builds a row view: initialize inflates the layout id from getViewID into a TableLayout, lets
 * updateView fill the fresh views, then attaches the table to this RelativeLayout. Backgrounds are
 * applied afterwards to the inflated top_layout view, either as a texture cut to a mask shape or
 * as a flat grey. setBackgroundStyle does nothing while m_layout is still null.
 */
package com.elletor.wordsearch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

public class LineView extends RelativeLayout {

	ViewGroup m_layout;
	Context m_context;

	int maskStyles[] = { R.drawable.msk1, R.drawable.msk2, R.drawable.msk3, R.drawable.msk3, R.drawable.msk4 };

	int textureStyles[] = { 
			R.drawable.ppr2, 
			R.drawable.ppr3, 
			R.drawable.ppr4, 
			R.drawable.ppr5,
	};

	int specialMaskStyles[] = { R.drawable.msk1, R.drawable.msk2,
			R.drawable.msk3, R.drawable.msk3, R.drawable.msk4 };

	int specialTextureStyles[] = { R.drawable.ppr1 };

	static final int LINE_VIEW_ID = 6767;

	public LineView(Context context) {
		super(context);
		m_context = context;
		setId(LINE_VIEW_ID);
	}

	protected int getViewID() {
		return 0;
	}

	protected void initialize(int myIndexInParent) {
		createFromResource(getViewID());
	}

	protected void createFromResource(int resource) {
		m_layout = new TableLayout(m_context);

		// Inflating into m_layout lets updateView find the new views through m_layout before the
		// table is attached.
		LayoutInflater.from(m_context).inflate(resource, m_layout);

		TableLayout.LayoutParams rp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		rp.gravity = Gravity.NO_GRAVITY;

		updateView();

		addView(m_layout, rp);
	}

	protected void updateView() {
	}

	protected void setSpecialBackground() {
		setBackgroundStyle(specialMaskStyles[0], specialTextureStyles[0]);
	}

	protected void setBackground(int index) {
		// Math.random() is below 1, so the mask index runs from 0 to length minus 1. The texture
		// follows the row index instead: index 5 with four textures uses entry 1.
		int maskRnd = (int) (Math.random() * (maskStyles.length));

		setBackgroundStyle(maskStyles[maskRnd],
				textureStyles[index % textureStyles.length]);
	}

	protected void setBackgroundStyle(int maskStyle, int texStyle) {
		View v = findViewById(R.id.top_layout);

		if (m_layout != null) {
			Resources r = m_context.getResources();
			Bitmap background = BitmapFactory.decodeResource(r, texStyle);
			Bitmap mask = BitmapFactory.decodeResource(r, maskStyle);

			int bWidth = mask.getWidth();
			int bHeight = mask.getHeight();

			Bitmap result = Bitmap.createBitmap(bWidth + 2, bHeight + 2,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// DST_IN keeps the texture only where the mask is opaque, cutting it to the mask's
			// shape.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(background, 0, 0, null);
			canvas.drawBitmap(mask, 0, 0, paint);

			// DST_OVER draws under the existing pixels, so mostly the red shadow, offset 2 pixels
			// with radius 10, shows around the shape.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
			paint.setShadowLayer(10f, 2f, 2f, 0xFFFF0000);
			canvas.drawBitmap(mask, 0, 0, paint);

			paint.setXfermode(null);

			BitmapDrawable bd = new BitmapDrawable(result);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			v.setBackgroundDrawable(bd);

		}
	}

	protected void setColorStyle(int index) {
		View v = findViewById(R.id.top_layout);
		// Even indexes get a lighter grey than odd ones, both at alpha 224, so consecutive rows
		// alternate.
		if (index % 2 == 0) {
			v.setBackgroundColor(Color.argb(224, 0xE0, 0xE0,
					0xE0));
		} else {
			v.setBackgroundColor(Color.argb(224, 0xC0, 0xC0,
					0xC0));
		}

	}

}
