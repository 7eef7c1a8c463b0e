package controller;

import java.io.IOException;

import jdk.jshell.spi.ExecutionControl;

import model.ImageOperationsBasicPlus;

import view.AppView;

/**
 * Represents a command on a model, passed by the controller.
 * ImageCommand encapsulates a certain operation corresponding to a user-input.
 */
interface ImageCommand {

  /**
   * Executes an operation on a model, depending on the implementing class.
   *
   * @param model The model associated with the controller.
   * @param view  The view associated with the controller.
   * @throws IOException                    If the transmission of the log fails.
   * @throws ExecutionControl.NotImplementedException  If the method is undefined.
   */
  void execute(ImageOperationsBasicPlus model, AppView view) throws IOException,
          ExecutionControl.NotImplementedException;

}
