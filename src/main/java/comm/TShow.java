/*
 * Carries a screen display in either direction. An instance without a display reads one from the
 * input and marks the current IOHandler as having received a reply. One built with a display
 * writes it, followed by a success byte, and clears that mark.
 */
package comm;

import comm.msg.MButton;
import comm.msg.MDisplay;

import java.io.IOException;

public class TShow extends Transaction {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/TShow.java,v 1.1.2.3 2015/05/13 17:03:16 dev1 Exp $";

    /**
     * The message types
     */
    public static final byte type = 12;
    /**
     * Each M_ flag is a distinct single bit, so several can be combined with bitwise OR in one
     * byte.
     */
    public static final byte M_CHECK = 0x01;
    public static final byte M_SHOW = 0x02;
    public static final byte M_ALARM = 0x04;
    public static final byte M_WAIT = 0x08;

    public static final byte M_PAINT = 0x10;
    public static final byte M_COMPARE = 0x20;
    public static final byte M_SAVE = 0x40;

    /**
     * The cast is needed because 0x80 is 128, above the byte maximum of 127, so the stored value
     * is -128.
     */
    public static final byte M_TIMEOUT = (byte) 0x80;

    public MButton button;
    public MDisplay display;
    public boolean success = true;

    private boolean readBoxWidgets = false;

    public TShow(MDisplay disp, boolean succeeded) {
        this(false, null);
	display = disp;
	success = succeeded;
    }


    public void start() throws IOException {
	if ( display == null ) {
	    // The box-widget setting and button given to the two-argument constructor are passed into
	    // the display that is read.
	    display = new MDisplay(readBoxWidgets, button);
	    display.read(in);
	    IOHandler.currentHandler.receivedReply = true;
	} else {
	    IOHandler.currentHandler.receivedReply = false;
	    display.write(out);
	    // Success is sent as one byte, 1 or 0.
	    out.writeByte(success ? 1 : 0);
	}
    }

    public TShow(boolean boxwidgets, MButton btn) {
        readBoxWidgets = boxwidgets;
	button = btn;
    }

}
