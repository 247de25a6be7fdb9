/*
 * A TextView that shrinks its own pixel text size, one step at a time, before each measure so the
 * text fits the width without an ellipsis. It never grows the size back.
 */
package VelleLor;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class KSTextView extends TextView {

	public KSTextView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);

			CharSequence txt = this.getText();

			float textSize = this.getTextSize();
			float lowestTextSize = textSize * 0.5f;

			// shrink the text until it fits without ellipsizing, down to half size
			while (txt != TextUtils.ellipsize(txt, this.getPaint(), width - 4,
					TextUtils.TruncateAt.END)) {
				TextUtils.ellipsize(txt, this.getPaint(), width - 4,
						TextUtils.TruncateAt.END);
				textSize--;
				if (textSize < lowestTextSize) {
					break;
				}

				this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		} catch (Exception e) {

		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
