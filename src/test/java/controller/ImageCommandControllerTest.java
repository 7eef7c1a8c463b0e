/*
 * Runs a script through the controller into a text log. It checks which commands succeeded from
 * the first letter of each log line, then checks the saved PPM and PNG files.
 */
package controller;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import model.RGBOperationsBasicPlus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import view.ImageLogView;

public class ImageCommandControllerTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void runsScriptUntilQuitLoggingFailures() throws IOException {
    // A folder name with a space exercises paths that hold spaces.
    String d = dir.newFolder("a b").getPath();
    Files.writeString(Path.of(d, "in.ppm"), "P3\n1 2\n255\n10 20 30\n200 100 50\n");
    // The load succeeds. The unknown command, bad number, unknown image, missing file and missing
    // word each fail, and the blank line is skipped. The next five lines succeed, and quit stops
    // before the last blur. The missing script adds the final failure.
    Files.writeString(Path.of(d, "script"), "load " + d + "/in.ppm a\nfrob a b\n"
        + "brighten ten a b\nblur nope b\nload " + d + "/no.ppm c\nbrighten 5 a\n\n"
        + "red-component a r\ngreyscale a g\nvertical-flip r b\nsave " + d + "/b.ppm b\n"
        + "save " + d + "/b.png b\nquit\nblur a b\n");
    StringBuilder log = new StringBuilder();
    AppController controller =
        new ImageCommandController(new RGBOperationsBasicPlus(), new ImageLogView(log));
    controller.processScriptCommands(d + "/script");
    controller.processScriptCommands(d + "/none");
    // S for each success, F for each failure.
    assertEquals("SFFFFFSSSSSF", log.toString().replaceAll("(?m)^(.).*\\R", "$1"));
    // The red components of the two pixels, 10 and 200, flipped vertically.
    assertEquals("P3\n1 2\n255\n200 200 200\n10 10 10\n", Files.readString(Path.of(d, "b.ppm")));
    assertEquals(0xffc8c8c8, ImageIO.read(new File(d, "b.png")).getRGB(0, 0));
  }
}
