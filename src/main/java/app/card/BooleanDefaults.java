package app.card;

/**
 * Boxed false constants. falseValue is the same instance as defaultFalse.
 */
public final class BooleanDefaults {
  public static final Boolean defaultFalse = Boolean.FALSE;

  public static final Boolean falseValue = BooleanDefaults.defaultFalse;

  /** Gates LogUtil's debug, info, error, warn and verbose output; off in this build. */
  public static final boolean DEBUG = false;
}
