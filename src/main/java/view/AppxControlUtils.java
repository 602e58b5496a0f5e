package view;

import debug.AppxDebug;

import doc.Globals;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Common static utility procedures for all Appx controls.
 * <br>
 * Static utilities:<br>
 * keyFix(ke) -- Supply a key code for key events that lack one.<br>
 * setMargin(comp,i) -- Set a JComponent margin
 * @see view.AppxControlLabel
 * @see view.AppxControl
 * @see AppxIntensityBar
 * @see AppxIntensityBarButtons
 * @see AppxControlUtils
 * @see AppxControlItem
 * @see AppxTextItem
 */

public abstract class AppxControlUtils {
    /**
	 * Zero offset for temp use (Do not set).
	 */
    public static Rectangle nullOffset = new Rectangle(0, 0, 0, 0);

    /**
	 * Process an interactive session entering a control, but the control
	 * object is not known.  Set the display's default button.
	 */
    public static void focusGained(Display display) {
	// With a null control, only the default button is set.
	focusGained(display, null);
    }

    /**
	 * Process an interactive session entering a control.
	 * Set the display's default button.  Set the background color of the control.
	 */
    public static void focusGained(Display display, AppxControl ctrl) {
	// Set the default button.
	display.getView().setDefaultButton(display.getDefaultButton());
	// Set the background color if necessary.
	if (ctrl != null) {
	    // Only AppxControlItem with a non-empty colorFocusedFieldBg option gets a pushed color.
	    if (ctrl instanceof AppxControlItem &&
		Globals.
		getOptionValueString("colorFocusedFieldBg") !=
		null &&
		Globals.getOptionValueString("colorFocusedFieldBg").
		length() > 0) {
		((AppxControlItem) ctrl).pushBgColor(CharView.xlateColor(Globals.
		   getOptionValueString("colorFocusedFieldBg")));
	    }
	}
    }

    /**
	 * Process an interactive session leaving a control.
	 * Restore the original background color of the control.
	 */
    public static void focusLost(Display display, AppxControl ctrl) {
	// Restore the background color if necessary.
	if (ctrl != null) {
	    // This repeats the focusGained test so that every push has a matching pop.
	    if (ctrl instanceof AppxControlItem &&
		Globals.
		getOptionValueString("colorFocusedFieldBg") !=
		null &&
		Globals.getOptionValueString("colorFocusedFieldBg").
		length() > 0) {
		((AppxControlItem) ctrl).popBgColor();
	    }
	}
    }

    /**
	 * A fix to Java's inconsistent handling of the keyChar/keyCode/KEY_TYPED issue.
	 * 
	 * @param ke KeyEvent
	 * @see java.awt.event.KeyAdapter
	 * @see java.awt.event.KeyListener
	 * @see KeyEvent
	 */
    public static void keyFix(KeyEvent ke) {
	// Derive a key code from the key char when none is set;
	// lower case letters take the upper case key code, upper case
	// letters also get the shift modifier.
	if (ke.getKeyCode() == 0) {
	    char ch = ke.getKeyChar();
	    if (ch >= 'a' && ch <= 'z') {
		// Lower case is shifted to upper case because letter key codes equal the upper case char,
		// so 'q' (113) minus 32 gives 'Q' (81), the code for the Q key.
		ch -= ('a' - 'A');
	    } else if (ch >= 'A' && ch <= 'Z') {
		// Upper case letters keep their char as the code and get the shift modifier, which
		// replaces any modifiers already on the event.
		ke.setModifiers(KeyEvent.SHIFT_MASK);
	    }
	    // Digits and other chars are used unchanged as the key code.
	    ke.setKeyCode(ch);
	    AppxDebug.log("keyFix 0->" + ch);
	}
    }

    /**
     * This is shared by all controls and displays; -1 means no key has been pressed yet.
     */
    private static int lastKeyPressedCode = -1;

    /**
	 * Handle key pressed for control elements.
	 * Option and special keys are buffered and consumed.
	 * 
	 * @return True if keytyped should be called.
	 */
    public static boolean keyPressed(java.awt.event.KeyEvent keyevent,
				     Display display) {
	boolean ret = true;
	// The code is recorded before any buffering so that keyTyped can match it against the special
	// key even when this press was buffered.
	lastKeyPressedCode = keyevent.getKeyCode();
	// AppxKeyEvent instances are excluded so that events replayed from the buffer are not buffered
	// a second time.
	if (display.getView().bufferEvents() &&
	    !(keyevent instanceof AppxKeyEvent)) {
	    display.getView().bufferAppxEvent(keyevent);
	    ret = false;
	    keyevent.consume();
	} else if ((CharView.view.optionKey != KeyEvent.CHAR_UNDEFINED &&
		    keyevent.getKeyChar() == CharView.view.optionKey) ||
		   (CharView.view.optionSpecialKeyId != 0 &&
		    (keyevent.getKeyCode() != 0) &&
		    CharView.view.optionSpecialKeyId ==
		    keyevent.getKeyCode()) ||
		   (CharView.view.optionSpecialKey != null &&
		    CharView.view.optionSpecialKey.length() != 0 &&
		    keyevent.getKeyChar() ==
		    CharView.view.optionSpecialKey.charAt(0))) {
	    display.getView().bufferAppxEvent(keyevent);
	    ret = false;
	    keyevent.consume();
	} else {
	    display.getView().keyPressed(keyevent);
	}
	return ret;
    }

    public static boolean keyReleased(java.awt.event.KeyEvent keyevent,
				      Display display) {
	boolean ret = true;
	// The timer restarts before the buffering test, so buffered releases also restart it.
	display.getView().startInteractiveTimer();
	if (display.getView().bufferEvents() &&
	    !(keyevent instanceof AppxKeyEvent)) {
	    display.getView().bufferAppxEvent(keyevent);
	    ret = false;
	    keyevent.consume();
	} else {
	    display.getView().keyReleased(keyevent);
	}
	return ret;
    }

    /**
	 * Handle a key typed event for control elements.
	 * Option keys, special keys and digits during a key sequence are buffered.
	 */
    public static boolean keyTyped(java.awt.event.KeyEvent keyevent,
				   Display display) {
	boolean ret = true;
	if (display.getView().bufferEvents() &&
	    !(keyevent instanceof AppxKeyEvent)) {
	    display.getView().bufferAppxEvent(keyevent);
	    ret = false;
	    keyevent.consume();
	    return ret;
	}
	// A typed event after the special key press is consumed, but it still goes on to the option
	// checks below.
	if (lastKeyPressedCode == CharView.view.optionSpecialKeyId) {
	    keyevent.consume();
	}
	if ((CharView.view.optionKey != KeyEvent.CHAR_UNDEFINED &&
		    keyevent.getKeyChar() == CharView.view.optionKey) ||
		   (CharView.view.optionSpecialKeyId != 0 &&
		    (keyevent.getKeyCode() != 0) &&
		    CharView.view.optionSpecialKeyId ==
		    keyevent.getKeyCode()) ||
		   (CharView.view.optionSpecialKey != null &&
		    CharView.view.optionSpecialKey.length() != 0 &&
		    keyevent.getKeyChar() ==
		    CharView.view.optionSpecialKey.charAt(0))) {
	    display.getView().bufferAppxEvent(keyevent);
	    keyevent.consume();
	} else if (display.getView().seqIdx > 0 &&
		   (keyevent.getKeyChar() >= '0' &&
		    keyevent.getKeyChar() <= '9')) {
	    display.getView().bufferAppxEvent(keyevent);
	    keyevent.consume();
	}
	// Only the bufferEvents path returns false; option and digit matches are consumed but still
	// return true.
	return ret;
    }

    /**
	 * Set the Component margin.
	 * The margin is added inside any existing border.
	 * 
	 * @param comp     The component for which the margins are set.
	 * @param margins  Empty space at top, left, bottom, and right sides.
	 */
    public static void setMargin(JComponent comp, Insets margins) {
	Border b, m;
	m =
	BorderFactory.createEmptyBorder(margins.top, margins.left, margins.bottom,
					margins.right);

	b = comp.getBorder();
	// An existing border stays outside and the margin goes inside it.
	if (b == null)
	    comp.setBorder(m);
	else
	    comp.setBorder(BorderFactory.createCompoundBorder(b, m));

    }

    /**
	 * Paints a Swing control.
	 * Fills the background of an Oval 3D border when the control is transparent.
	 */
    public static void paintUiComponent(JComponent comp, Graphics g,
					boolean transparent) {
	// If transparent and using an Oval 3D border,
	// color the inside of the oval.
	if (!comp.isOpaque() &&
	    transparent) {
	    if (comp.getBorder() instanceof AppxOval3DBorder) {
		AppxOval3DBorder b = (AppxOval3DBorder) comp.getBorder();
		b.fillBackground(g,
				 0,
				 0,
				 comp.getPreferredSize().width,
				 comp.getPreferredSize().height,
				 comp.getBackground());
	    }

	}
    }

    /**
	 * Fills the background inside the component's AppxBorder.
	 */

    public static void fillComponent(JComponent comp, Graphics g) {
	// The border must be an AppxBorder; a null or other border throws here.
	AppxBorder b = (AppxBorder) comp.getBorder();
	b.fillBackground(g,
			 0,
			 0,
			 comp.getPreferredSize().width,
			 comp.getPreferredSize().height,
			 comp.getBackground());
    }

    /** 
	 * Show or hide "Touched" indicator.
     *
	 * @param touched True to turn indicator on. False to turn off.
	 */
    public static void setTouched(boolean touched) {
	CharView.view.setTouched(touched);
    }
    
}
