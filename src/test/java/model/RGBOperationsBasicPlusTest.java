/*
 * Checks the model's results through getImage by loading small PPM images and comparing their
 * samples, row by row, as text. Each test starts with image a, which is one pixel wide and two
 * high.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import jdk.jshell.spi.ExecutionControl;

import org.junit.Before;
import org.junit.Test;

public class RGBOperationsBasicPlusTest {
  /**
   * Image a holds (10, 20, 30) above (200, 100, 50).
   */
  private static final String A = "[10, 20, 30, 200, 100, 50]";
  private final RGBOperationsBasicPlus model = new RGBOperationsBasicPlus();

  @Before
  public void loadA() throws IOException {
    // The comment after P3 must be stripped when loading.
    load("P3 # 1 by 2\n1 2 255\n10 20 30\n200 100 50", "a.ppm", "a");
  }

  private void load(String data, String path, String id) throws IOException {
    model.loadImage(new ByteArrayInputStream(data.getBytes()), path, id);
  }

  private String pixels(String id) throws IOException {
    BufferedImage img = model.getImage(id);
    return Arrays.toString(img.getRaster().getPixels(0, 0, img.getWidth(), img.getHeight(),
        (int[]) null));
  }

  @Test
  public void pixelOperationsKeepTheSource() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(model.getImage("a"), "png", png);
    // A PNG copy of a must load back with the same samples.
    model.loadImage(new ByteArrayInputStream(png.toByteArray()), "a.png", "png");
    model.brighten(100, "a", "brighten");
    model.flip("vertical", "a", "vertical");
    model.greyscale("value", "a", "value");
    model.greyscale("intensity", "a", "intensity");
    model.greyscale("a", "luma");
    model.rgbSplit("a", "r", "g", "b");
    // Red comes from b's blue, green from g and blue from r's red, so the channels end up swapped.
    model.rgbCombine("combine", "b", "g", "r");
    model.sepia("a", "sepia");
    assertEquals(A, pixels("a"));
    assertEquals(A, pixels("png"));
    assertEquals("[110, 120, 130, 255, 200, 150]", pixels("brighten"));
    assertEquals("[200, 100, 50, 10, 20, 30]", pixels("vertical"));
    assertEquals("[30, 30, 30, 200, 200, 200]", pixels("value"));
    assertEquals("[20, 20, 20, 117, 117, 117]", pixels("intensity"));
    // Luma of (10, 20, 30) is 18.596, which rounds to 19.
    assertEquals("[19, 19, 19, 118, 118, 118]", pixels("luma"));
    assertEquals("[30, 20, 10, 50, 100, 200]", pixels("combine"));
    // Sepia red for (10, 20, 30) is 3.93 + 15.38 + 5.67 = 24.98, which rounds to 25.
    assertEquals("[25, 22, 17, 165, 147, 114]", pixels("sepia"));
  }

  @Test
  public void neighbourOperations() throws IOException {
    load("P3 3 1 255 100 100 100 0 0 0 80 80 80", "s.ppm", "s");
    model.flip("horizontal", "s", "h");
    // Source and target share an identifier, yet the result is still computed from the original
    // pixels.
    model.sharpen("s", "s");
    assertEquals("[80, 80, 80, 0, 0, 0, 100, 100, 100]", pixels("h"));
    assertEquals("[90, 90, 90, 45, 45, 45, 68, 68, 68]", pixels("s"));
    // Image a is 1 by 2 and s is 3 by 1.
    assertThrows(IllegalArgumentException.class, () -> model.rgbCombine("c", "a", "a", "s"));
    load("P3 3 2 255 80 80 80 90 90 90 20 20 20 20 20 20 40 40 40 150 150 150", "g.ppm", "g");
    model.blur("g", "b");
    // The luma values equal the grey inputs. The error carried from the first row and from its
    // left neighbour lifts the 40 to about 128, above 127.5, so only that pixel turns white.
    model.dither("g", "g");
    assertEquals(0xff242424, model.getImage("b").getRGB(0, 0));
    assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 255, 255, 255, 0, 0, 0]", pixels("g"));
  }

  @Test
  public void rejectsBadInput() throws IOException {
    assertThrows(IllegalArgumentException.class, () -> model.blur("nope", "b"));
    // The header asks for 2 by 2 pixels but gives only two samples.
    assertThrows(IOException.class, () -> load("P3 2 2 255 1 2", "b.ppm", "b"));
    // No image reader recognises these bytes.
    assertThrows(IOException.class, () -> load("no image", "b.png", "b"));
    assertThrows(IllegalArgumentException.class, () -> model.flip("diagonal", "a", "b"));
    assertThrows(ExecutionControl.NotImplementedException.class,
        () -> model.greyscale("hue", "a", "b"));
  }
}
