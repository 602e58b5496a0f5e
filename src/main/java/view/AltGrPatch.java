package view;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * AltGr arrives as Ctrl+Alt on some systems, so a character typed with AltGr
 * (e.g. '@' or '{' on European keyboards) looks like a Ctrl/Alt shortcut.
 * When a key event with Ctrl+Alt carries a printable character, this passes
 * it on with AltGr instead of Ctrl+Alt.
 */
public class AltGrPatch implements KeyEventDispatcher {

	private static final int CTRL_ALT = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK;

	public AltGrPatch() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		char ch = e.getKeyChar();
		if ((e.getModifiersEx() & CTRL_ALT) != CTRL_ALT || ch == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(ch))
			return false;

		KeyEvent fixed = new KeyEvent(e.getComponent(), e.getID(), e.getWhen(),
				(e.getModifiersEx() & ~CTRL_ALT) | InputEvent.ALT_GRAPH_DOWN_MASK,
				e.getKeyCode(), ch, e.getKeyLocation());
		e.consume();
		KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(e.getComponent(), fixed);
		return true;
	}
}
