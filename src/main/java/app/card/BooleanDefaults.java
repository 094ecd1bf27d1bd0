/*
 * Exposes Boolean.FALSE under three names; every constant here is that object.
 */
package app.card;

public final class BooleanDefaults {
  public static final Boolean defaultFalse = Boolean.FALSE;

  public static final Boolean falseValue = BooleanDefaults.defaultFalse;

  public static final Boolean DEBUG = BooleanDefaults.defaultFalse;
}
