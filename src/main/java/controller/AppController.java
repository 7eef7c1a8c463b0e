package controller;

import java.io.IOException;

/**
 * Represents a controller for the MVC pattern.
 * AppController is responsible for passing user-input to the model and updating the view.
 */
public interface AppController {

  /**
   * Runs the controller based on the user-input.
   *
   * @param rd The user-input.
   * @throws IOException If the transmission of the log failed.
   */
  void run(Readable rd) throws IOException;

  /**
   * Processes all commands in a specified text-file script.
   *
   * @param path The path to the script file.
   * @throws IOException              If the transmission of the log failed.
   */
  void processScriptCommands(String path) throws IOException;

  /**
   * Processes command(s) passed through a button-click defined in AppView.
   *
   * @param text The text passed in the button's command.
   * @throws IOException If the transmission of the log failed.
   */
  void processCommands(String text) throws IOException;

}
