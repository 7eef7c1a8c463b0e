/*
 * Shows a Swing window whose buttons build command text and pass it to the controller's
 * processCommands. Every log is also written as a text line through an ImageLogView. The
 * controller fills the control grid by calling addFeatures. Each successful log moves current to
 * the logged identifier, and the operation buttons apply their command in place to that image.
 * setImage shows whatever image the controller last displayed.
 */
package view;

import controller.AppController;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Represents a Swing window that shows the current image, its controls and the last log.
 */
public class ImageGUIView extends JFrame implements AppView {
  private final AppView textLog;
  private final JLabel image = new JLabel();
  private final JLabel status = new JLabel(" ");
  /**
   * Zero rows lets the grid grow as needed, with six controls per row.
   */
  private final JPanel controls = new JPanel(new GridLayout(0, 6));
  // The image that the buttons work on.
  private String current;

  public ImageGUIView(Appendable out) {
    super("Image Processing");
    textLog = new ImageLogView(out);
    add(controls, BorderLayout.NORTH);
    add(new JScrollPane(image));
    add(status, BorderLayout.SOUTH);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(1000, 700);
    setVisible(true);
  }

  @Override
  public void log(String log, String imgIdentifier, boolean success) throws IOException {
    if (success) {
      // Only a success moves current, so after a failed command the buttons stay on the last good
      // image.
      current = imgIdentifier;
    }
    log(log + " -> " + imgIdentifier, success);
  }

  @Override
  public void log(String log, boolean success) throws IOException {
    textLog.log(log, success);
    status.setText((success ? "" : "Failure: ") + log);
  }

  @Override
  public void addFeatures(AppController controller) {
    JFileChooser chooser = new JFileChooser(".");
    // On cancel the command is empty text, which runs nothing. The identifier is the file name
    // with spaces turned to underscores, because the controller takes the last word as the
    // identifier while the path may hold spaces.
    button("Load...", controller, () -> chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION
        ? "" : "load " + chooser.getSelectedFile() + " "
        + chooser.getSelectedFile().getName().replace(' ', '_'));
    button("Save...", controller, () -> chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION
        ? "" : "save " + chooser.getSelectedFile() + " " + current);
    for (String op : ("blur sharpen sepia greyscale dither horizontal-flip vertical-flip "
        + "red-component green-component blue-component value-component luma-component "
        + "intensity-component").split(" ")) {
      // Before any load, current is null, so the command names an image "null" and is logged as a
      // failure.
      button(op, controller, () -> op + " " + current + " " + current);
    }
    JTextField amount = new JTextField("10");
    controls.add(amount);
    button("brighten", controller, () -> "brighten " + amount.getText() + " " + current + " "
        + current);
    JTextField command = new JTextField();
    controls.add(command);
    button("Run command", controller, command::getText);
    // Controls are added after the frame is already visible, so the layout must be redone.
    controls.revalidate();
  }

  @Override
  public void setImage(BufferedImage image) {
    this.image.setIcon(new ImageIcon(image));
  }

  private void button(String label, AppController controller, Supplier<String> command) {
    JButton button = new JButton(label);
    button.addActionListener(e -> {
      try {
        controller.processCommands(command.get());
      } catch (IOException ex) {
        // Only an error from writing the log reaches here; the controller catches and logs failing
        // commands itself.
        status.setText("Failure: " + ex.getMessage());
      }
    });
    controls.add(button);
  }
}
