package model;

/**
 * An interface representing an image.
 */
public interface Image {

  /**
   * Images that are equal must return equal hash codes.
   */
  public int hashCode();

  public boolean equals(Object obj);
}
