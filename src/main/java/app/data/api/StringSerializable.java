/*
 * Implemented by enums. fromString is called on any constant to get the matching one.
 */
package app.data.api;

/**
 * An enum that travels as its own text value (its number) rather than its name.
 */
public interface StringSerializable<E> {
    String serialize();

    E fromString(String s);
}
