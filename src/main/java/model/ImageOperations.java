package model;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import jdk.jshell.spi.ExecutionControl;

/**
 * Represents basic image manipulation strategies.
 */
public interface ImageOperations {

  /**
   * Loads an input image into the class.
   *
   * @param in         The input stream for an image file.
   * @param filepath   The image file path (with extension as .<extension>).
   * @param identifier The given identifier for the stored image component.
   * @throws IOException        If transmission of the output image to the Appendable fails.
   */
  void loadImage(InputStream in, String filepath, String identifier) throws IOException;

  /**
   * Exports an images work table as a BufferedImage.
   *
   * @param identifier The image component's identifier.
   * @return a BufferedImage representing the image
   */
  BufferedImage getImage(String identifier) throws IOException;

  /**
   * Increases every color pixel value in an input image by a constant (incrementValue).
   *
   * @param incrementValue   A positive or negative pixel RGB value by which every pixel will be
   *                         changed.
   * @param identifier      The image component's identifier.
   * @param brightenedIdentifier The resulting brightened image component's identifier.
   * @throws IOException If transmission of the output image to the Appendable fails.
   */
  void brighten(int incrementValue, String identifier, String brightenedIdentifier) throws
          IOException;

  /**
   * Flips an image along a certain axis based on the 'axis' value.
   *
   * @param axis The axis on which the image is flipped on.
   * @param identifier  The image component's identifier.
   * @param identifierTarget The resulting flipped image component's identifier.
   * @throws IOException        If transmission of the output image to the Appendable fails.
   */
  void flip(String axis, String identifier, String identifierTarget) throws IOException;

  /**
   * Greyscales an input image using a specific weighted transformation.
   *
   * @param method     A weighting method for the greyscaling transformation.
   * @param identifier  The image component's identifier.
   * @param identifierTarget The resulting greyscaled image component's identifier.
   * @throws IOException        If transmission of the output image to the Appendable fails.
   */
  void greyscale(String method, String identifier, String identifierTarget)
          throws IOException, ExecutionControl.NotImplementedException;

  /**
   * Splits the input image into its red, green, and blue components for further manipulations.
   *
   * @param identifier       The image component's identifier.
   * @param redIdentifier    The resulting red component's identifier.
   * @param greenIdentifier  The resulting green component's identifier.
   * @param blueIdentifier   The resulting blue component's identifier.
   * @throws IOException        If transmission of the output image to the Appendable fails.
   */
  void rgbSplit(String identifier, String redIdentifier, String greenIdentifier,
          String blueIdentifier) throws IOException,
          ExecutionControl.NotImplementedException;

  /**
   * Combines the virtually changed red, green, and blue components into a full image.
   *
   * @param finalTargetIdentifier The resulting full image component's identifier.
   * @param redComponent     The image component's identifier for the red color component.
   * @param greenComponent   The image component's identifier for the green color component.
   * @param blueComponent    The image component's identifier for the blue color component.
   */
  void rgbCombine(String finalTargetIdentifier, String redComponent, String greenComponent
          , String blueComponent) throws IOException;

}
