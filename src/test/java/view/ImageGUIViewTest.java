/*
 * Drives the window as a user would: it loads an image through the controller, clicks the blur
 * button in the control panel, then checks the model and the log.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import controller.ImageCommandController;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;

import model.RGBOperationsBasicPlus;

import org.junit.Test;

public class ImageGUIViewTest {
  @Test
  public void blurButtonBlursTheLoadedImage() throws Exception {
    Path file = Files.writeString(Files.createTempFile("image", ".ppm"),
        "P3 2 1 255 0 0 0 160 160 160");
    StringBuilder log = new StringBuilder();
    ImageGUIView view = new ImageGUIView(log);
    RGBOperationsBasicPlus model = new RGBOperationsBasicPlus();
    new ImageCommandController(model, view).processCommands("load " + file + " img");
    // The control panel is the first component added to the content pane.
    for (Component c : ((Container) view.getContentPane().getComponent(0)).getComponents()) {
      if (c instanceof JButton button && button.getText().equals("blur")) {
        button.doClick();
      }
    }
    view.dispose();
    // Pixel (0,0) is 0 next to 160, so blur gives 0 + 160 * 2/16 = 20, which is 0x14.
    assertEquals(0xff141414, model.getImage("img").getRGB(0, 0));
    assertTrue(log.toString().endsWith("Success: blur img img -> img\n"));
  }
}
