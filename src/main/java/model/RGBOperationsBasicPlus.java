/*
 * Stores each image as a [row][column][channel] int array under a string identifier, and runs each
 * operation by putting a new image under a target identifier. Most operations go through apply,
 * which evaluates a per-pixel function over the source and rounds and clamps each result to 0-255.
 * grey and filter build such functions for single-value and neighbourhood operations. Dither first
 * stores its greyscale result and then edits that stored array in place. Images load from plain
 * PPM text or from any format ImageIO reads, and getImage converts them back to a BufferedImage.
 */
package model;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.DoubleBinaryOperator;
import java.util.function.ToDoubleFunction;

import javax.imageio.ImageIO;

import jdk.jshell.spi.ExecutionControl;

/**
 * Represents a model that keeps RGB images by identifier and runs every operation on them.
 */
public class RGBOperationsBasicPlus implements ImageOperationsBasicPlus {
  /**
   * The weights sum to 1, so a grey pixel keeps its value. For (10, 20, 30) the result is 18.596,
   * which is stored as 19.
   */
  private static final ToDoubleFunction<int[]> LUMA =
      p -> 0.2126 * p[0] + 0.7152 * p[1] + 0.0722 * p[2];
  /**
   * Loading or writing to an identifier that already exists replaces its image.
   */
  private final Map<String, RGBImage> images = new HashMap<>();

  /** An image as red, green and blue values (0-255), indexed [row][column][channel]. */
  private record RGBImage(int[][][] pixels) implements Image {
    /**
     * A record's default equality compares array references; these methods compare the contents at
     * every depth.
     */
    @Override
    public int hashCode() {
      return Arrays.deepHashCode(pixels);
    }

    @Override
    public boolean equals(Object obj) {
      return obj instanceof RGBImage o && Arrays.deepEquals(pixels, o.pixels);
    }
  }

  /** Computes one pixel of a result from the source pixels, unrounded. */
  private interface PixelOp {
    double[] at(int[][][] src, int row, int col);
  }

  @Override
  public void loadImage(InputStream in, String filepath, String identifier) throws IOException {
    int[][][] px;
    if (filepath.toLowerCase().endsWith(".ppm")) {
      // Text from # to the end of a line is dropped before splitting on whitespace, so the header
      // and samples may be laid out over lines in any way. t[3], the maximum value, is skipped and
      // not used.
      String[] t = new String(in.readAllBytes()).replaceAll("#.*", "").trim().split("\\s+");
      try {
        if (!t[0].equals("P3")) {
          throw new IllegalArgumentException();
        }
        int w = Integer.parseInt(t[1]);
        px = new int[Integer.parseInt(t[2])][w][3];
        // Sample i goes to row i/3/w, column i/3%w and channel i%3. With w = 2, i = 7 lands in row
        // 1, column 0, green.
        for (int i = 0; i < px.length * w * 3; i++) {
          px[i / 3 / w][i / 3 % w][i % 3] = Integer.parseInt(t[4 + i]);
        }
      } catch (RuntimeException e) {
        throw new IOException("Not a plain PPM image: " + filepath);
      }
    } else {
      BufferedImage img = ImageIO.read(in);
      // ImageIO.read returns null when no installed reader recognises the stream.
      if (img == null) {
        throw new IOException("Not a readable image: " + filepath);
      }
      int w = img.getWidth();
      px = new int[img.getHeight()][w][3];
      int[] rgb = img.getRGB(0, 0, w, px.length, null, 0, w);
      for (int i = 0; i < px.length * w * 3; i++) {
        // Shifts of 16, 8 and 0 pick red, green and blue out of the packed ARGB int. Subtraction
        // binds tighter than >>, and & applies last.
        px[i / 3 / w][i / 3 % w][i % 3] = rgb[i / 3] >> 16 - 8 * (i % 3) & 255;
      }
    }
    images.put(identifier, new RGBImage(px));
  }

  @Override
  public BufferedImage getImage(String identifier) {
    int[][][] px = get(identifier);
    // A new image is built on each call; it does not share the stored arrays.
    BufferedImage img = new BufferedImage(px[0].length, px.length, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < px.length; y++) {
      for (int x = 0; x < px[0].length; x++) {
        img.getRaster().setPixel(x, y, px[y][x]);
      }
    }
    return img;
  }

  @Override
  public void brighten(int incrementValue, String identifier, String brightenedIdentifier) {
    apply(get(identifier), brightenedIdentifier,
        (s, y, x) -> Arrays.stream(s[y][x]).mapToDouble(c -> c + incrementValue).toArray());
  }

  @Override
  public void flip(String axis, String identifier, String identifierTarget) {
    boolean horizontal = axis.equals("horizontal");
    if (!horizontal && !axis.equals("vertical")) {
      throw new IllegalArgumentException("Unknown axis: " + axis);
    }
    // Horizontal mirrors the column and vertical mirrors the row.
    apply(get(identifier), identifierTarget, (s, y, x) -> Arrays.stream(horizontal
        ? s[y][s[0].length - 1 - x] : s[s.length - 1 - y][x]).asDoubleStream().toArray());
  }

  @Override
  public void greyscale(String method, String identifier, String identifierTarget)
          throws ExecutionControl.NotImplementedException {
    grey(switch (method) {
      case "red" -> p -> p[0];
      case "green" -> p -> p[1];
      case "blue" -> p -> p[2];
      case "value" -> p -> Math.max(p[0], Math.max(p[1], p[2]));
      // Dividing by 3.0 keeps the fraction for rounding: (200 + 100 + 50) / 3 = 116.67 becomes
      // 117.
      case "intensity" -> p -> (p[0] + p[1] + p[2]) / 3.0;
      case "luma" -> LUMA;
      default -> throw new ExecutionControl.NotImplementedException(
          "Unknown greyscale method: " + method);
    }, get(identifier), identifierTarget);
  }

  @Override
  public void rgbSplit(String identifier, String redIdentifier, String greenIdentifier,
          String blueIdentifier) {
    int[][][] src = get(identifier);
    // Each part repeats one channel in all three, so rgbCombine can read that channel back from
    // any position.
    grey(p -> p[0], src, redIdentifier);
    grey(p -> p[1], src, greenIdentifier);
    grey(p -> p[2], src, blueIdentifier);
  }

  @Override
  public void rgbCombine(String finalTargetIdentifier, String redComponent, String greenComponent,
          String blueComponent) {
    int[][][] r = get(redComponent);
    int[][][] g = get(greenComponent);
    int[][][] b = get(blueComponent);
    // Only r is passed to apply as the source, and only for its size. This check keeps the g and b
    // indexes in range.
    if (r.length != g.length || r.length != b.length || r[0].length != g[0].length
        || r[0].length != b[0].length) {
      throw new IllegalArgumentException("Components differ in size");
    }
    apply(r, finalTargetIdentifier,
        (s, y, x) -> new double[] {r[y][x][0], g[y][x][1], b[y][x][2]});
  }

  @Override
  public void blur(String identifier, String identifierTarget) {
    // The weights are 4/16 at the centre, 2/16 on the edges and 1/16 at the corners. Neighbours
    // outside the image are dropped without rescaling. A corner of 80 beside 90, 20 and 40 gives
    // 20 + 11.25 + 2.5 + 2.5 = 36.25, stored as 36.
    filter(1, (i, j) -> (2 - Math.abs(i)) * (2 - Math.abs(j)) / 16, get(identifier),
        identifierTarget);
  }

  @Override
  public void sharpen(String identifier, String identifierTarget) {
    // This is a 5 by 5 kernel: 1 at the centre, 1/4 on the inner ring and -1/8 on the outer ring.
    // For the row 100, 0, 80, the last pixel gets 80 + 0 - 12.5 = 67.5, which rounds to 68.
    filter(2, (i, j) -> Math.max(Math.abs(i), Math.abs(j)) == 2 ? -0.125 : i == 0 && j == 0 ? 1
        : 0.25, get(identifier), identifierTarget);
  }

  @Override
  public void sepia(String identifier, String identifierTarget) {
    apply(get(identifier), identifierTarget, (s, y, x) -> {
      int[] p = s[y][x];
      return new double[] {0.393 * p[0] + 0.769 * p[1] + 0.189 * p[2],
          0.349 * p[0] + 0.686 * p[1] + 0.168 * p[2], 0.272 * p[0] + 0.534 * p[1] + 0.131 * p[2]};
    });
  }

  @Override
  public void greyscale(String identifier, String identifierTarget) {
    grey(LUMA, get(identifier), identifierTarget);
  }

  @Override
  public void dither(String identifier, String identifierTarget) {
    // The target now holds a fresh luma array, so the in-place edits below never reach the source,
    // even when both identifiers are the same.
    greyscale(identifier, identifierTarget);
    // get returns the stored array itself, so writing to px changes the stored target image.
    int[][][] px = get(identifierTarget);
    // Column x + 1 holds the error carried to pixel x.
    double[][] err = new double[px.length + 1][px[0].length + 2];
    for (int y = 0; y < px.length; y++) {
      for (int x = 0; x < px[0].length; x++) {
        double old = px[y][x][0] + err[y][x + 1];
        // Each pixel becomes black or white at the midpoint of 0-255.
        int now = old < 127.5 ? 0 : 255;
        Arrays.fill(px[y][x], now);
        // The error spreads as 7/16 to the right pixel, 3/16 below-left, 5/16 below and 1/16
        // below-right. The extra row and the two extra columns absorb error aimed past the edges.
        err[y][x + 2] += (old - now) * 7 / 16;
        err[y + 1][x] += (old - now) * 3 / 16;
        err[y + 1][x + 1] += (old - now) * 5 / 16;
        err[y + 1][x + 2] += (old - now) / 16;
      }
    }
  }

  /**
   * Returns the stored array, not a copy.
   */
  private int[][][] get(String identifier) {
    RGBImage img = images.get(identifier);
    if (img == null) {
      throw new IllegalArgumentException("Unknown image: " + identifier);
    }
    return img.pixels;
  }

  private void apply(int[][][] src, String identifierTarget, PixelOp op) {
    // Results go to a new array that is stored only after every pixel is computed, so a target
    // equal to the source still reads the original pixels throughout.
    int[][][] out = new int[src.length][src[0].length][3];
    for (int y = 0; y < src.length; y++) {
      for (int x = 0; x < src[0].length; x++) {
        double[] v = op.at(src, y, x);
        for (int c = 0; c < 3; c++) {
          // Rounds half up, then clamps: 67.5 gives 68 and -12.5 gives 0.
          out[y][x][c] = (int) Math.max(0, Math.min(255, Math.round(v[c])));
        }
      }
    }
    images.put(identifierTarget, new RGBImage(out));
  }

  private void grey(ToDoubleFunction<int[]> value, int[][][] src, String identifierTarget) {
    apply(src, identifierTarget, (s, y, x) -> {
      double v = value.applyAsDouble(s[y][x]);
      return new double[] {v, v, v};
    });
  }

  private void filter(int radius, DoubleBinaryOperator weight, int[][][] src,
          String identifierTarget) {
    apply(src, identifierTarget, (s, y, x) -> {
      double[] v = new double[3];
      // The start and stop bounds keep y + i and x + j inside the image, so edge pixels sum fewer
      // neighbours.
      for (int i = Math.max(-radius, -y); i <= radius && y + i < s.length; i++) {
        for (int j = Math.max(-radius, -x); j <= radius && x + j < s[0].length; j++) {
          for (int c = 0; c < 3; c++) {
            v[c] += weight.applyAsDouble(i, j) * s[y + i][x + j][c];
          }
        }
      }
      return v;
    });
  }
}
