/*
 * Builds and shows themed message dialogs with up to three buttons, shows centered error toasts,
 * fills numbered placeholders in strings, and reads or writes typed values in the KSPrefs
 * preferences. The resource-id and flag-less showMessage overloads resolve their text and pass it
 * to the String overload that takes a flag. That overload checks the stored flag first and may
 * return without showing anything. When a flag is given, a checkbox lets each button press store
 * whether the message stays suppressed. The grid overload builds rows of labels instead and has no
 * flag, and every button handler dismisses the dialog before calling its listener.
 */
package VelleLor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elletor.wordsearch.R;

public class KSDialog {

	public interface Action {
        public void doAction(int i);
    }
        
    /**
     * Result codes start above RT_BASE, so RT_USER_DISAGREE is 101.
     */
    static final int RT_BASE = 100;
	static final int RT_USER_DISAGREE = RT_BASE + 1;


	/**
	 * This is the same file name as KSFeature.PREFS_NAME, so flags and features written by either
	 * class live in one preferences file and share one key space.
	 */
	static final String PREFS_NAME = "KSPrefs";
    static final String FONT_NAME = "fonts/Roboto-Regular.ttf";
    /**
     * FONT_SIZE is applied in dip units to message text, while CHECKBOX_FONT_SIZE goes through the
     * one-argument setTextSize, which Android reads as sp.
     */
    static final int FONT_SIZE = 30;
    static final int CHECKBOX_FONT_SIZE = 22;
    
    /**
     * Resolves the string resource and shows the dialog with no suppression flag, so it always
     * appears.
     */
    public static void showMessage(Context context, int id, int btn1, final DialogInterface.OnClickListener listener1, int btn2, final DialogInterface.OnClickListener listener2, int btn3, final DialogInterface.OnClickListener listener3) {
        String txt = getStr(context, id);
        showMessage(context, txt, btn1, listener1, btn2, listener2, btn3, listener3);

    }
    
    /**
     * Resolves the string resource, then follows the flag rules of the String overload: if the
     * flag is already stored as true, nothing is shown.
     */
    public static void showMessage(Context context, int id, final String dontshowagain_flag, 
    						int btn1, final DialogInterface.OnClickListener listener1, 
    						int btn2, final DialogInterface.OnClickListener listener2, 
    						int btn3, final DialogInterface.OnClickListener listener3) {
        String txt = getStr(context, id);
        showMessage(context, txt, dontshowagain_flag, btn1, listener1, btn2, listener2, btn3, listener3);

    }

    public static void showMessage(Context context, String txt, 
    						int btn1, final DialogInterface.OnClickListener listener1, 
    						int btn2, final DialogInterface.OnClickListener listener2, 
    						int btn3, final DialogInterface.OnClickListener listener3) {
        // A null flag skips the preference check and turns every button's preference write into a
        // no-op.
        showMessage(context, txt, null, btn1, listener1, btn2, listener2, btn3, listener3);

    }
    
    /**
     * commit() writes synchronously, so the value is stored before the button handler goes on to
     * dismiss and call the listener. A message without a flag stores nothing.
     */
    private static void updateFirstTimeState(Context context, String flag, boolean value) {
        if (flag == null) return;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(flag, value);
        editor.commit();
    }

    public static void showMessage(final Context context, String txt, final String dontshowagain_flag, 
    						int btn1, final DialogInterface.OnClickListener listener1, 
    						int btn2, final DialogInterface.OnClickListener listener2, 
    						int btn3, final DialogInterface.OnClickListener listener3) {
    	// A stored true returns before any view is built, so no dialog appears and none of the
    	// three listeners is called. A caller that continues its flow only from a listener will
    	// not continue.
    	if (dontshowagain_flag != null) {
    		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            boolean neverShowFirstTimeMsgAgain = settings.getBoolean(dontshowagain_flag, false);
            if (neverShowFirstTimeMsgAgain) return;
    	}
    	
    	// The font is loaded from assets on every call.
    	Typeface mediumTypeFace = Typeface.createFromAsset(context.getAssets(), FONT_NAME);
    	// The dialog is final because each button handler captures it to dismiss it and to pass it
    	// to the listener.
    	final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.customdialog);
        
        // The checkbox is looked up even without a flag, because the handlers read isChecked();
        // with a null flag, updateFirstTimeState ignores that value.
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.cb_firsttime);
        if (dontshowagain_flag != null) {
        	checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(R.string.never_show_again);
            // The checkbox starts checked, so pressing any button without unchecking stores true
            // under the flag, and the next call with that flag returns at the check above.
            checkBox.setChecked(true);
            checkBox.setTextSize(CHECKBOX_FONT_SIZE);
            checkBox.setTextColor(Color.BLUE);
        }
        
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FONT_SIZE);
        text.setText(txt);
        text.setTypeface(mediumTypeFace);
        
        // Each btn value is a string resource id, and 0 or below leaves that button as the layout
        // defines it with no handler. btn1 fills the negative slot, btn2 the positive and btn3 the
        // neutral.
        if (btn1 > 0) {
        	Button btnNegative = (Button) dialog.findViewById(R.id.btnNegative);
        	btnNegative.setVisibility(View.VISIBLE);
        	btnNegative.setText(btn1);
        	btnNegative.setSingleLine();
        	btnNegative.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// Each handler passes 0 as the which argument, so a caller tells the buttons
                	// apart only by which listener it supplied for each slot.
                	updateFirstTimeState(context, dontshowagain_flag, checkBox.isChecked());
                    dialog.dismiss();
                    if (listener1 != null)
                    	listener1.onClick(dialog, 0);
                }
            });
        }
        
        if (btn2 > 0) {
        	Button btnPositive = (Button) dialog.findViewById(R.id.btnPositive);
        	btnPositive.setVisibility(View.VISIBLE);
        	btnPositive.setText(btn2);
        	btnPositive.setSingleLine();
        	btnPositive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	updateFirstTimeState(context, dontshowagain_flag, checkBox.isChecked());
                    dialog.dismiss();
                    if (listener2 != null)
                    	listener2.onClick(dialog, 0);
                }
            });
        }

        if (btn3 > 0) {
        	Button btnNeutral = (Button) dialog.findViewById(R.id.btnNeutral);
        	btnNeutral.setVisibility(View.VISIBLE);
        	btnNeutral.setText(btn3);
        	btnNeutral.setSingleLine();
        	btnNeutral.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	updateFirstTimeState(context, dontshowagain_flag, checkBox.isChecked());
                    dialog.dismiss();
                    if (listener3 != null)
                    	listener3.onClick(dialog, 0);
                }
            });
        }

        dialog.show();
    }
    
    /**
     * Each inner array of txts becomes one horizontal row, and the rows are added in order to the
     * textArea of customdialog2. For example, {{"A","B"},{"C"}} gives a row of two labels above a
     * row of one. An empty txts gives no rows, and a null inner array throws NullPointerException
     * when its length is read.
     */
    public static void showMessage(final Context context, String[][] txts, 
    						int btn1, final DialogInterface.OnClickListener listener1, 
    						int btn2, final DialogInterface.OnClickListener listener2, 
    						int btn3, final DialogInterface.OnClickListener listener3) {
    	Typeface mediumTypeFace = Typeface.createFromAsset(context.getAssets(), FONT_NAME);
    	final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.customdialog2);
        
        LinearLayout textarea = (LinearLayout) dialog.findViewById(R.id.textArea);
        for (int i = 0; i < txts.length; ++i) {
        	// Views are created from the dialog's context so they take the dialog theme.
        	LinearLayout linearLayout = new LinearLayout(dialog.getContext()); 
        	linearLayout.setOrientation(LinearLayout.HORIZONTAL); 
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	linearLayout.setLayoutParams(lp);
        	
        	for (int j = 0; j < txts[i].length; ++j) {
	        	TextView text = new TextView(dialog.getContext());
	        	text.setGravity(Gravity.CENTER);
	            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FONT_SIZE);
	            text.setText(txts[i][j]);
	            text.setTypeface(mediumTypeFace);
	            linearLayout.addView(text);
        	}
        	textarea.addView(linearLayout);
        }
        
        // These buttons follow the same slot and id rules as the single-text overload, but there
        // is no flag here, so the handlers only dismiss and call their listener.
        if (btn1 > 0) {
        	Button btnNegative = (Button) dialog.findViewById(R.id.btnNegative);
        	btnNegative.setVisibility(View.VISIBLE);
        	btnNegative.setText(btn1);
        	btnNegative.setSingleLine();
        	btnNegative.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener1 != null)
                    	listener1.onClick(dialog, 0);
                }
            });
        }
        
        if (btn2 > 0) {
        	Button btnPositive = (Button) dialog.findViewById(R.id.btnPositive);
        	btnPositive.setVisibility(View.VISIBLE);
        	btnPositive.setText(btn2);
        	btnPositive.setSingleLine();
        	btnPositive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener2 != null)
                    	listener2.onClick(dialog, 0);
                }
            });
        }

        if (btn3 > 0) {
        	Button btnNeutral = (Button) dialog.findViewById(R.id.btnNeutral);
        	btnNeutral.setVisibility(View.VISIBLE);
        	btnNeutral.setText(btn3);
        	btnNeutral.setSingleLine();
        	btnNeutral.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener3 != null)
                    	listener3.onClick(dialog, 0);
                }
            });
        }

        dialog.show();
    }
    
    public static void showError(final Context context, final int error) {
    	// Resolves the string resource and shows it as a long toast, which needs no button and
    	// does not block.
    	String err = context.getResources().getString(error);
        showError(context, err);
    }

    public static void showError(final Context context, final String errStr) {
        Toast errorMsg = Toast.makeText(context, errStr, Toast.LENGTH_LONG);                            
        errorMsg.setGravity(Gravity.CENTER, 0, 0);                            
        errorMsg.show();
    }

    
    private static String getStr(Context context, int id) {
        return context.getResources().getString(id);
    }
	
    public static String useParams(Context context, int id, String ...args) {
        String source = getStr(context, id);
        return useParams(source, args);
    }

    /**
     * Replaces every "%1" with args[0], every "%2" with args[1] and so on, in that order. For
     * example, "Found %1 of %2" with "3" and "10" gives "Found 3 of 10". Placeholders with no
     * matching argument stay in the text, and with no args fmt comes back unchanged.
     */
    public static String useParams(String fmt, String ...args) {
        for (int i = 0; i < args.length; ++ i) {
            fmt = fmt.replace("%" + Integer.toString(i+1), args[i]);
        }
        return fmt;
    }
    
    /**
     * Returns defaultValue when the key is absent. As with SharedPreferences in general, a key
     * stored under another type makes the typed getter throw ClassCastException.
     */
    public static long getFeature(Context context, String key, long defaultValue) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    public static int getFeature(Context context, String key, int defaultValue) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }
    
    public static String getFeature(Context context, String key, String defaultValue) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }
    
    public static boolean getFeature(Context context, String key, boolean defaultValue) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * commit() writes synchronously, so the value is stored when this returns; the same holds for
     * every setFeature overload.
     */
    public static void setFeature(Context context, String key, String value) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    public static void setFeature(Context context, String key, int value) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static void setFeature(Context context, String key, long value) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    
    public static void setFeature(Context context, String key, boolean value) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
}
