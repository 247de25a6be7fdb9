/*
 * Declares a flag recording whether a view's font size was already scaled.
 */
package VelleLor;

public interface KSView {
	void setFontSizeHasBeenAdjustedForScale(boolean scaled);
	boolean isFontSizeHasBeenAdjustedForScale();
}
