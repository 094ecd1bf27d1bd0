package app.lib.core.event;

import app.event.ListGoToTopEvent;

/**
 * A second tap on the play tab; a ListGoToTopEvent, so the lists scroll to their top.
 */
public class PlayTabClickEvent extends ListGoToTopEvent {
}
