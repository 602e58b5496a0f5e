/*
 * Checks that NativeLinux.displayFile starts a viewer command with the file placed among its
 * arguments. A shell script in the temporary directory acts as the viewer and appends its argument
 * count and arguments as one line to a file. The test polls that file because the viewer runs
 * apart from the test.
 */
package doc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NativeLinuxTest {

	@TempDir
	File dir;

	// The engine's viewer gets the file where its %1 (or $1) stands, else after it
	@Test
	void displayFilePutsFileInViewer() throws Exception {
		File out = new File(dir, "args");
		File viewer = new File(dir, "viewer");
		Files.write(viewer.toPath(), List.of("#!/bin/sh", "echo \"$#\" \"$@\" >> " + out));
		viewer.setExecutable(true);
		Native nat = new NativeLinux();

		// The quotes keep "a b.txt" as one argument, so the script sees two.
		assertTrue(nat.displayFile("\"/tmp/a b.txt\"", viewer + " %1 --flag", false, false));
		// Waiting here keeps the two lines in call order.
		waitForLines(out, 1);
		assertTrue(nat.displayFile("/tmp/c.txt", viewer + " --flag", false, false));
		assertEquals(List.of("2 /tmp/a b.txt --flag", "2 --flag /tmp/c.txt"), waitForLines(out, 2));
	}

	/**
	 * Polls up to 100 times at 50 ms, then reads whatever is there.
	 */
	static List<String> waitForLines(File file, int count) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (file.exists() && Files.readAllLines(file.toPath()).size() >= count)
				break;
			Thread.sleep(50);
		}
		return Files.readAllLines(file.toPath());
	}
}
