package model;

import java.io.IOException;

/**
 * Represents basic image manipulation strategies, as well as additional operations
 * (blur, sharpen, sepia tone, greyscale and dither).
 */
public interface ImageOperationsBasicPlus extends ImageOperations {

  /**
   * Blurs an image along every RGB Value of the image.
   *
   * @param identifier  The image component's identifier.
   * @param identifierTarget The resulting blurred image component's identifier.
   * @throws IOException If transmission of the output image to the Appendable fails.
   */
  void blur(String identifier, String identifierTarget) throws IOException;

  /**
   * Sharpens an image along every RGB Value of the image.
   *
   * @param identifier  The image component's identifier.
   * @param identifierTarget The resulting sharpened image component's identifier.
   * @throws IOException If transmission of the output image to the Appendable fails.
   */
  void sharpen(String identifier, String identifierTarget) throws IOException;

  /**
   * Transforms every pixel in an image to have a sepia color tone.
   *
   * @param identifier  The image component's identifier.
   * @param identifierTarget The resulting sepia-toned image component's identifier.
   * @throws IOException If transmission of the output image to the Appendable fails.
   */
  void sepia(String identifier, String identifierTarget) throws IOException;

  /**
   * Transforms every pixel in an image to resemble a greyscale color of the original image.
   *
   * @param identifier  The image component's identifier.
   * @param identifierTarget The resulting modified image component's identifier.
   * @throws IOException If transmission of the output image to the Appendable fails.
   */
  void greyscale(String identifier, String identifierTarget) throws IOException;

  /**
   * Transforms every pixel in an image to be dithered from its original state.
   *
   * @param identifier  The image component's identifier.
   * @param identifierTarget The resulting modified image component's identifier.
   * @throws IOException If transmission of the output image to the Appendable fails.
   */
  void dither(String identifier, String identifierTarget) throws IOException;
}
