package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static view.AppxTableTest.edt;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class AppxLabelTest {

	AppxTableTest.Screen screen;

	@BeforeEach
	void setUp() throws Exception {
		screen = new AppxTableTest.Screen();
	}

	@AfterEach
	void tearDown() throws Exception {
		screen.close();
	}

	@Test
	void ovalBorderIsDrawnAsAnOval() throws Exception {
		AppxLabel label = (AppxLabel) screen.show("type=label\u0004row=3\u0004col=4\u0004width=12\u0004height=2"
				+ "\u0004border=oval\u0004text=Oval");
		edt(() -> {
			int w = label.getWidth(), h = label.getHeight();
			BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.fillRect(0, 0, w, h);
			label.paint(g);
			int white = image.getRGB(0, 0);
			assertEquals(white, image.getRGB(1, 1)); // the corners stay empty
			assertNotEquals(white, image.getRGB(1, h / 2)); // the round ends
			assertNotEquals(white, image.getRGB(w / 2, h - 1));
		});
	}
}
