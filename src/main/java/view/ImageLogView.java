package view;

import controller.AppController;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Represents a text view that writes each log as a line to an Appendable.
 */
public class ImageLogView implements AppView {
  private final Appendable out;

  public ImageLogView(Appendable out) {
    this.out = out;
  }

  @Override
  public void log(String log, String imgIdentifier, boolean success) throws IOException {
    log(log + " -> " + imgIdentifier, success);
  }

  @Override
  public void log(String log, boolean success) throws IOException {
    out.append(success ? "Success: " : "Failure: ").append(log).append('\n');
  }

  @Override
  public void addFeatures(AppController controller) {
    // A text view has no controls.
  }

  @Override
  public void setImage(BufferedImage image) {
    // A text view shows no image.
  }
}
