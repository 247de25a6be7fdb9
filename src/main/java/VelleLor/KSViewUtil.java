/*
 * Static helpers that resize and position Android views and turn dimension text into pixels.
 * registerScaling waits for the first global layout, when views have real sizes, then passes
 * R.id.top_layout to scaleView, which walks the tree sending nested groups back to itself and
 * leaves to scaleSimpleView. Both scale edges and margins by the KSScreenMetrics factors and share
 * one piece of state, the view tag, where a leading '*' marks a view as done so a repeat pass
 * skips it. The remaining methods are standalone conversions, lookups and bulk setters.
 */
package VelleLor;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elletor.wordsearch.R;

public class KSViewUtil {

	/**
	 * Gives the center in density-independent units divided by the screen scale, from margins plus
	 * half the size when the params carry margins, else from the laid-out position; e.g.
	 * leftMargin 100, width 200, density 2, scaleX 1.25 gives (100+100)/2/1.25 = 80.
	 */
	static public KSPoint centerForView(View view) {
		float scale_width = KSScreenMetrics.scaleX();
		float scale_height = KSScreenMetrics.scaleY();
		KSPoint layouted;
		float dens = KSScreenMetrics.density();

		if (view!=null && view.getLayoutParams()!=null && view.getLayoutParams() instanceof MarginLayoutParams)
		{
			 MarginLayoutParams lp = (MarginLayoutParams)view.getLayoutParams();
			 layouted = new KSPoint( (lp.leftMargin + lp.width/2)/dens/scale_width,(lp.topMargin + lp.height/2)/dens/scale_height);	
			
		}
		else
		{	
			layouted = new KSPoint( (view.getLeft() + view.getWidth()/2)/dens/scale_width,
				(view.getTop() + view.getHeight()/2)/dens/scale_height);
		}
		
		return layouted;
	}
	
	static public void scaleView(Activity activity, int resid) {
		KSViewUtil.scaleView(activity, activity.findViewById(resid));
	}
	
	static public void scaleView(Activity activity, View view) {
		ViewGroup vg = (ViewGroup)view;
		int cc;
		String tag = "";
		// The view must be a ViewGroup; if its params carry no margins the method returns before
		// reaching its children, so that whole subtree stays unscaled.
		LayoutParams vlp = vg.getLayoutParams(); 
		if (!(vlp instanceof ViewGroup.MarginLayoutParams))
					return;
		
		// Children are handled first and each is guarded by its own tag, so a repeat pass skips
		// them before the group's own check.
		for (cc=0; cc<vg.getChildCount(); cc++) {
			View temp = vg.getChildAt(cc);
			
			if (temp instanceof android.view.ViewGroup) {
				KSViewUtil.scaleView(activity, temp);
			}
			else {
				KSViewUtil.scaleSimpleView(activity, temp);
			}
		}
		MarginLayoutParams lp;
		// a leading '*' in the tag marks a view that has already been scaled
		if (view.getTag()!=null) {
			tag= (String)view.getTag();
			if (tag.charAt(0) == '*')
				return;
			
			tag = "*"+tag;
			view.setTag(tag);
		}
		else {
			view.setTag("*");
		}
		if (view instanceof FrameLayout)
			Log.v("KSViewUtil", "FrameLayout");
		
		lp = (MarginLayoutParams)vg.getLayoutParams();
		int width = vg.getWidth();
		int height = vg.getHeight();
		int left = vg.getLeft();
		int top = vg.getTop();
		int marginLeft = lp.leftMargin;
		int marginTop = lp.topMargin;

		float dens = KSScreenMetrics.density();
		// The group was marked above even if it has no size yet, so a zero-size group is never
		// scaled by a later pass.
		if (  (width>0.0f) && (height>0.0f) ) {
			float fX = KSScreenMetrics.scaleX();
			float fY = KSScreenMetrics.scaleY();
			// Sizes are the difference of rounded scaled edges rather than a rounded width*fX;
			// e.g. left 10, width 100, fX 1.5 gives l 15, r 165, width 150.
			int l = (int)(left*fX+0.5);
			int t = (int)(top*fY+0.5);
			int r = (int)((left+width)*fX + 0.5);
			int b = (int)((top+height)*fY +0.5 );
			lp.width = r - l;
			lp.height = b - t;
			lp.leftMargin = (int)(marginLeft*fX + 0.5);
			lp.topMargin = (int)(marginTop*fY + 0.5);

			// Reassigning the params makes the view lay out again with the changed values.
			vg.setLayoutParams(lp);
			
			Log.v("KSViewUtil", "tag="+tag + "\n" + 
					" FinalWidth="+Integer.toString(lp.width)+
					" FinalHeight="+Integer.toString(lp.height)+
					" fX="+Float.toString(fX)+
					" fY="+Float.toString(fY)+
					" top="+Integer.toString(top)+
					" height="+Integer.toString(height)+
					" left="+Integer.toString(left)+
					" width="+Integer.toString(width));
		}
	}
	
	static public void scaleSimpleView(Activity activity, View view) {
		// Unlike scaleView this accepts any params: size is scaled always, margins only when the
		// params carry them.
		LayoutParams vlp = view.getLayoutParams(); 
		String tag;
		
		// a leading '*' in the tag marks a view that has already been scaled
		if (view.getTag()!=null) {
			tag= (String)view.getTag();
			if (tag.charAt(0) == '*') {
				Log.v("KSViewUtil", "Tag " + tag + " Already scaled!");
				return;
			}
			tag = "*"+tag;
			view.setTag(tag);
		}
		else {
			view.setTag("*");
		}
		
		MarginLayoutParams lp;
		boolean marginLayout = false;
		if (vlp instanceof ViewGroup.MarginLayoutParams)
		{
			marginLayout = true;
		}
					
		int width = view.getWidth();
		int height = view.getHeight();
		if (height > 1200)
			Log.v("KSViewUtil", ">1200");
		int left = view.getLeft();
		int top = view.getTop();
		// These placeholders are read only for margin params, and then they are overwritten first.
		int marginLeft = -10;
		int marginTop = -10;
		if (marginLayout) {
			lp = (MarginLayoutParams)vlp;
			marginLeft = lp.leftMargin;
			marginTop = lp.topMargin;
		}

		// As with groups, the view is already marked, so a zero-size view is never scaled later.
		if (  (width>0.0f) && (height>0.0f) ) {
			float fX = KSScreenMetrics.scaleX();
			float fY = KSScreenMetrics.scaleY();
			int l = (int)(left*fX+0.5);
			int t = (int)(top*fY+0.5);
			int r = (int)((left+width)*fX + 0.5);
			int b = (int)((top+height)*fY +0.5 );
			vlp.width = r - l;
			vlp.height = b - t;
			
			if (marginLayout) {
				lp = (MarginLayoutParams)vlp;
				lp.leftMargin = (int)(marginLeft*fX + 0.5);
				lp.topMargin = (int)(marginTop*fY + 0.5);
			}
		
			Object tg = view.getTag();
			if (tg!=null) {
				Log.v("KSViewUtil","tag="+tg+ "\n" + 
					" FinalWidth="+Integer.toString(vlp.width)+
					" FinalHeight="+Integer.toString(vlp.height)+
					" fX="+Float.toString(fX)+
					" fY="+Float.toString(fY)+
					" top="+Integer.toString(top)+
					" height="+Integer.toString(height)+
					" left="+Integer.toString(left)+
					" width="+Integer.toString(width));
			}

			view.setLayoutParams(vlp);
		}
	}
	

	static public void setFrameForView(Rect frame, View view) {
		// Expects RelativeLayout params or none; the frame is in density-independent units, so
		// left 10, width 50 at density 2 gives leftMargin 20 and width 100, and a frame without
		// positive width and height leaves the view unchanged.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
	
		if (  (frame.width()>0.0f) && (frame.height()>0.0f) ) {
			float fX = KSScreenMetrics.density();
			float fY = KSScreenMetrics.density();
			int l = (int)(frame.left*fX+0.5);
			int t = (int)(frame.top*fY+0.5);
			int r = (int)((frame.left+frame.width())*fX + 0.5);
			int b = (int)((frame.top+frame.height())*fY +0.5 );
			
			if (params!=null) {
				params.width = r - l;
				params.height = b - t;
			}
			else {
				params = new RelativeLayout.LayoutParams(r-l,b-t);
			}
			
			if (params instanceof MarginLayoutParams) {
				params.leftMargin = l;
				params.topMargin = t;
			}
			view.setLayoutParams(params);
		}
	}
	
	static public void registerScaling(final Activity activity) {
		final View parentView = activity.getWindow().getDecorView().getRootView();
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
			@Override
            public void onGlobalLayout() { 
            	// Removing the listener first makes scaling run once, on the first layout pass,
            	// when views already have sizes and positions.
            	parentView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
            	View temp = activity.findViewById(R.id.top_layout);
            	if (temp!=null) {
            		KSViewUtil.scaleView(activity, temp);
            	}
       		} 
        });
	}
	
	static public int getPixels(String dimen, Context context) {
		String dimension;
		// A leading '@' means the rest is a decimal resource id whose string value is used.
		if (dimen.charAt(0)=='@') {
			int id=Integer.parseInt(dimen.substring(1, dimen.length()));
			dimension = context.getResources().getString(id);
		}
		else
			dimension = dimen;
		// All but digits and '.' is dropped before parsing, so "16dp" at density 1.5 gives 24; a
		// minus sign is dropped too, text without digits makes parseFloat throw
		// NumberFormatException, and the product is truncated.
		return (int) (Float.parseFloat(KSViewUtil.removeNonDigits(dimension)) * context.getResources().getDisplayMetrics().density);
	}
	
	private static String removeNonDigits (String str) {
		int length = str.length();
		StringBuffer buf = new StringBuffer (length);

		for (int i = 0; i < length; i ++) {
			char c = str.charAt(i);
			if (Character.isDigit(c) || (c == '.')) {
				buf.append (c);
			}
		}
		return buf.toString();
	}

	
	static public void setColorFilter(ImageView view, int color) {
		// MULTIPLY multiplies the color into the image, so white areas take the color and black
		// stays black.
		view.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	static public void setTypeFace(Typeface typeface, Activity activity, int[] viewsIds) {
		int len = viewsIds.length;
		int index = 0;
		
		for (index=0; index<len; index++) {
			// Ids not found are skipped; a found view must be a TextView for the cast to succeed.
			TextView tv = (TextView)activity.findViewById(viewsIds[index]);
			if (tv!=null)
				tv.setTypeface(typeface);
		}
	}

	public static View findParentRecursively(View current, int id) {
		
		// The start view is checked before its ancestors; the walk ends with null once a parent is
		// not a View, as at the top of the hierarchy.
		if (current.getId()==id)
			return current;
		
		ViewParent temp = current.getParent();
		if (!(temp instanceof View))
			return null;
		else
			return KSViewUtil.findParentRecursively((View)temp, id);
	}
	
	public static void setWrittenFont(Activity activity, int[] viewsIds) {
    }
    
    public static void setTextViewUpperCase(Activity activity, int[] textViews) {
    	int index = 0;
    	int len = textViews.length;
    	
    	for (index=0; index<len; index++) {
    		// Each id must resolve to a TextView; its text becomes a plain String upper-cased with
    		// the default locale.
    		TextView tv = (TextView)activity.findViewById(textViews[index]);
    		String s = tv.getText().toString();
    		tv.setText(s.toUpperCase());
    	}
    }

    public static void setToNull(Object[] objects) {
    	int i = 0;
    	int len = objects.length;
    	
    	// Entries are cleared in place, so the caller's array holds nulls afterwards.
    	for (i=0; i<len; i++)
    		objects[i] = null;
    }

    public static void setMarginTop(View view, int value) {
    	// Requires RelativeLayout params; left, right and bottom margins are kept.
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
    	params.setMargins(params.leftMargin, value, params.rightMargin, params.bottomMargin);
    	view.setLayoutParams(params);
    }
    
    public static void setHeight(View view, int height) {
    	LayoutParams params = view.getLayoutParams();
    	// Params are reassigned only on a real change, so an unchanged height triggers no new
    	// layout.
    	if (params.height!=height) {
    		params.height = height;
    		view.setLayoutParams(params);
    	}
    }

    public static void setWidth(View view, int width) {
    	LayoutParams params = view.getLayoutParams();
    	// Unlike setHeight, this reassigns the params even when the width is unchanged.
    	params.width = width;
    	view.setLayoutParams(params);
    }

    public static void setVisibility(int visibility, View[] views) {
    	int len = views.length;
    	int i = 0;
    	
    	for (i=0; i<len; i++) {
      		View view = views[i];
      		view.setVisibility(visibility);
    	}
    }
    
    public static void setWidths(int width, View[] views) {
    	int len = views.length;
    	int i = 0;
    	
    	for (i=0; i<len; i++) {
      		View view = views[i];
      		KSViewUtil.setWidth(view,width);
    	}
    }
}
