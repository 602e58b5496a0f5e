package comm.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * A display (screen) sent by the engine: flags, timeout, text rows and widgets;
 * written back as the user's answer: option and widget values.
 */
public class MDisplay {

    public byte flags;
    public int timeout;
    public String[] rows = new String[0];
    public MWidget[] widgets = new MWidget[0];

    public boolean readBoxWidgets;
    public MButton button;

    /**
     * The values to answer, by widget index.
     */
    public Map<Integer, String> values = new TreeMap<Integer, String>();

    public MDisplay(boolean boxwidgets, MButton btn) {
	readBoxWidgets = boxwidgets;
	button = btn;
    }

    public void read(DataInputStream in) throws IOException {
	flags = in.readByte();
	timeout = in.readInt();
	rows = new String[in.readInt()];
	for ( int i = 0; i < rows.length; i++ )
	    rows[i] = MArgBlock.readString(in);
	widgets = new MWidget[in.readInt()];
	for ( int i = 0; i < widgets.length; i++ ) {
	    widgets[i] = new MWidget();
	    widgets[i].setData(MArgBlock.readString(in));
	}
    }

    public void write(DataOutputStream out) throws IOException {
	out.writeInt(button.option);
	out.writeInt(values.size());
	for ( Map.Entry<Integer, String> value : values.entrySet() ) {
	    out.writeInt(value.getKey());
	    MArgBlock.writeString(out, value.getValue());
	}
    }

}
