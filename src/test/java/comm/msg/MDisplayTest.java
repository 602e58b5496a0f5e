package comm.msg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import doc.Globals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

public class MDisplayTest {

    @Test
    void readsFlagsRowsAndWidgets() throws Exception {
	Globals.getCurrentGlobals();
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	DataOutputStream out = new DataOutputStream(bytes);
	out.writeByte(0x84);
	out.writeInt(30);
	out.writeInt(2);
	MArgBlock.writeString(out, "first row");
	MArgBlock.writeString(out, "");
	out.writeInt(1);
	MArgBlock.writeString(out, "type=html\u0004row=3\u0004col=4\u0004visible=false\u0004option2=9\u0004text=<a href=x>a=b</a>");
	MDisplay d = new MDisplay(true, new MButton());
	d.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

	assertEquals((byte) 0x84, d.flags);
	assertEquals(30, d.timeout);
	assertArrayEquals(new String[] { "first row", "" }, d.rows);
	MWidget w = d.widgets[0];
	assertEquals("html", w.wType);
	assertEquals(3, w.wPosY);
	assertEquals(4, w.wPosX);
	assertEquals(false, w.wVisible);
	assertEquals(9, w.wOption2);
	assertEquals("<a href=x>a=b</a>", w.wText);
	assertNull(w.wSizeW);
	assertNull(w.wOption);
    }

    @Test
    void writesOptionAndValuesByWidgetIndex() throws Exception {
	Globals.getCurrentGlobals();
	MDisplay d = new MDisplay(true, new MButton());
	d.button.option = -1;
	d.values.put(2, "k1\u0002k2");
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	d.write(new DataOutputStream(bytes));

	DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	assertEquals(-1, in.readInt());
	assertEquals(1, in.readInt());
	assertEquals(2, in.readInt());
	assertEquals("k1\u0002k2", MArgBlock.readString(in));
	assertEquals(0, in.available());
    }
}
