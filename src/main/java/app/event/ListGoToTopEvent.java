package app.event;

/**
 * Asks the showing list to scroll back to its top.
 */
public class ListGoToTopEvent {
}
