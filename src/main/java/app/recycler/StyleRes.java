/*
 * Holds one int constant named as a theme style.
 */
package app.recycler;

public final class StyleRes {
  public static final int themeStyle = 2131821342;
}
