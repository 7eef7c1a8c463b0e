/*
 * Reads commands one line at a time from a Readable, a script file or a string, stopping at q or
 * quit and skipping blank lines. Each line is split into words, and the first word selects an
 * ImageCommand built from the other words. After that command runs on the model, the image under
 * the target identifier is shown and the line is logged as a success. Missing words, bad numbers,
 * unknown commands or images and failed file access are caught and logged as failures, so later
 * lines still run. Saving writes plain PPM text itself and leaves other formats to ImageIO.
 */
package controller;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import javax.imageio.ImageIO;

import jdk.jshell.spi.ExecutionControl;

import model.ImageOperationsBasicPlus;

import view.AppView;

/**
 * Represents a controller that runs text commands, one to a line, on the model.
 */
public class ImageCommandController implements AppController {
  private final ImageOperationsBasicPlus model;
  private final AppView view;

  public ImageCommandController(ImageOperationsBasicPlus model, AppView view) {
    this.model = model;
    this.view = view;
    // Registering here lets a view's controls send command text back through processCommands.
    view.addFeatures(this);
  }

  @Override
  public void run(Readable rd) throws IOException {
    Scanner in = new Scanner(rd);
    while (in.hasNextLine()) {
      String line = in.nextLine().trim();
      // A quit line ends the whole input; lines after it are never read.
      if (line.equals("q") || line.equals("quit")) {
        return;
      }
      if (!line.isEmpty()) {
        execute(line);
      }
    }
  }

  @Override
  public void processScriptCommands(String path) throws IOException {
    try {
      processCommands(Files.readString(Path.of(path)));
    } catch (IOException e) {
      // A script that cannot be read is logged as a failure rather than thrown to the caller.
      view.log("Cannot read script " + path, false);
    }
  }

  @Override
  public void processCommands(String text) throws IOException {
    run(new StringReader(text));
  }

  private void execute(String line) throws IOException {
    String[] w = line.split("\\s+");
    try {
      // This is the identifier whose image is shown afterwards. It is word 1 for rgb-combine,
      // whose target comes first, and otherwise the last word, so "rgb-split a r g b" shows b.
      String id = w[w[0].equals("rgb-combine") ? 1 : w.length - 1];
      command(line, w, id).execute(model, view);
      view.setImage(model.getImage(id));
      view.log(line, id, true);
    } catch (ArrayIndexOutOfBoundsException e) {
      view.log(line + ": missing words", false);
    } catch (IOException | RuntimeException | ExecutionControl.NotImplementedException e) {
      view.log(line + ": " + e.getMessage(), false);
    }
  }

  /**
   * The path is the text between the command word and the last space, so "load my pics/a.ppm a"
   * gives "my pics/a.ppm". Math.max keeps the end from falling before the start when the line has
   * no space. Only load and save use the path.
   */
  private ImageCommand command(String line, String[] w, String id) {
    // A path may hold spaces.
    String path = line.substring(w[0].length(), Math.max(w[0].length(), line.lastIndexOf(' ')))
        .trim();
    return switch (w[0]) {
      case "load" -> (m, v) -> {
        try (FileInputStream in = new FileInputStream(path)) {
          m.loadImage(in, path, id);
        }
      };
      case "save" -> (m, v) -> save(m.getImage(id), path);
      case "brighten" -> (m, v) -> m.brighten(Integer.parseInt(w[1]), w[2], w[3]);
      // The axis is the text before the first hyphen, so "horizontal-flip" gives "horizontal"; the
      // component names are cut the same way.
      case "horizontal-flip", "vertical-flip" -> (m, v) -> m.flip(w[0].split("-")[0], w[1], w[2]);
      case "red-component", "green-component", "blue-component", "value-component",
          "luma-component", "intensity-component" -> new Greyscale(w[0].split("-")[0], w[1], w[2]);
      case "greyscale" -> new Greyscale(w[1], w[2]);
      case "blur" -> (m, v) -> m.blur(w[1], w[2]);
      case "sharpen" -> (m, v) -> m.sharpen(w[1], w[2]);
      case "sepia" -> (m, v) -> m.sepia(w[1], w[2]);
      case "dither" -> (m, v) -> m.dither(w[1], w[2]);
      case "rgb-split" -> (m, v) -> m.rgbSplit(w[1], w[2], w[3], w[4]);
      case "rgb-combine" -> (m, v) -> m.rgbCombine(w[1], w[2], w[3], w[4]);
      // This is thrown while the command is built, inside execute's try, so it is logged as a
      // failure.
      default -> throw new IllegalArgumentException("unknown command");
    };
  }

  /**
   * The whole file content is built in memory first, so an unsupported format throws before the
   * file is opened or truncated.
   */
  private static void save(BufferedImage img, String path) throws IOException {
    // With no dot in the path, lastIndexOf gives -1 and the whole path becomes the extension.
    String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    if (ext.equals("ppm")) {
      // The model's images hold three samples per pixel, row by row, so a newline after every
      // third sample puts one pixel on each line. A 1 by 2 image gives "P3\n1 2\n255\n200 200
      // 200\n10 10 10\n".
      int[] s = img.getRaster().getPixels(0, 0, img.getWidth(), img.getHeight(), (int[]) null);
      StringBuilder ppm = new StringBuilder("P3\n" + img.getWidth() + " " + img.getHeight()
          + "\n255\n");
      for (int i = 0; i < s.length; i++) {
        ppm.append(s[i]).append(i % 3 == 2 ? '\n' : ' ');
      }
      data.writeBytes(ppm.toString().getBytes());
    } else if (!ImageIO.write(img, ext, data)) {
      throw new IOException("cannot write " + ext + " files");
    }
    try (FileOutputStream out = new FileOutputStream(path)) {
      data.writeTo(out);
    }
  }
}
