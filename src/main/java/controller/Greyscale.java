/*
 * Greyscale command: keeps a source identifier, a target identifier and an optional component, and
 * on execute has the model greyscale the source into the target, then shows the target image in
 * the view.
 */
package controller;

import java.io.IOException;

import jdk.jshell.spi.ExecutionControl;

import model.ImageOperationsBasicPlus;

import view.AppView;

/**
 * Represents the greyscaling feature for a controller on an image.
 */
class Greyscale implements ImageCommand {
  private final String component;
  private final String identifier;
  private final String greyScaleIdentifier;

  public Greyscale(String component, String identifier, String greyScaleIdentifier) {
    this.component = component;
    this.identifier = identifier;
    this.greyScaleIdentifier = greyScaleIdentifier;
  }

  /**
   * Leaves component null, so execute uses the model's two-argument greyscale.
   */
  public Greyscale(String identifier, String greyScaleIdentifier) {
    this.component = null;
    this.identifier = identifier;
    this.greyScaleIdentifier = greyScaleIdentifier;
  }

  @Override
  public void execute(ImageOperationsBasicPlus model, AppView view) throws IOException,
          ExecutionControl.NotImplementedException {
    if (this.component == null) {
      model.greyscale(identifier, greyScaleIdentifier);
    } else {
      model.greyscale(component, identifier, greyScaleIdentifier);
    }
    // Must follow the greyscale call, which stores the image under greyScaleIdentifier.
    view.setImage(model.getImage(greyScaleIdentifier));
  }
}
