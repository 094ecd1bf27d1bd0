/*
 * Declares an empty event class with no fields or methods, so only its type distinguishes it.
 */
package app.card.event;

public class FindingTabClickEvent {
}
