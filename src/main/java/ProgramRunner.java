import controller.AppController;
import controller.ImageCommandController;

import java.io.IOException;
import java.io.InputStreamReader;

import model.ImageOperationsBasicPlus;
import model.RGBOperationsBasicPlus;

import view.AppView;
import view.ImageGUIView;
import view.ImageLogView;

/**
 * Represents an entry class for the Image program.
 */
public class ProgramRunner {
  public static void main(String[] args) throws IOException {
    ImageOperationsBasicPlus model = new RGBOperationsBasicPlus();
    AppView view;
    //If the first argument is -text/-script, text-viewer should be used.
    if ((args.length > 0) && (args[0].equals("-text") || args[0].equals("-script"))) {
      view = new ImageLogView(System.out);
    } else {
      view = new ImageGUIView(System.out);
    }
    AppController controller = new ImageCommandController(model, view);

    //If the first argument is -script, the program should only process the script, then exit.
    if (args.length > 0 && args[0].equals("-script")) {
      if (args.length > 1) {
        controller.processScriptCommands(args[1]);
      } else {
        view.log("-script needs a script file", false);
      }
      // Exits so a script run never falls through to reading commands from standard input.
      System.exit(0);
    }
    controller.run(new InputStreamReader(System.in));
  }
}
