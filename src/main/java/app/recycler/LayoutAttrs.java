/*
 * Holds a zero default and a single-entry int array.
 */
package app.recycler;

public final class LayoutAttrs {
  public static final int defaultPosition = 0;
  public static final int[] attrIds = new int[]{2130968993};
}
