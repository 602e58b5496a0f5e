/*
 * Copies a key event's source, id, time, extended modifiers, key code, character and location into
 * a new event. The source must be a Component, or the cast fails.
 */
package view;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * A KeyEvent replayed from the event buffer.
 */
public class AppxKeyEvent extends KeyEvent {
	private static final long serialVersionUID = 1L;

	public AppxKeyEvent(KeyEvent e) {
		super((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(),
				e.getKeyChar(), e.getKeyLocation());
	}
}
