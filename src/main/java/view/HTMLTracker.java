package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Closes the popup HTML editor dialog and tells whether it was closed by
 * saving.
 */
public class HTMLTracker implements ActionListener {
	private JDialog dialog;

	private boolean saved = false;

	public HTMLTracker(JDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		saved = true;
		dialog.dispose();
	}

	public boolean isSaved() {
		return saved;
	}
}
