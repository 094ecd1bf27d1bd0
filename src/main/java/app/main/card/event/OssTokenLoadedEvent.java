package app.main.card.event;

/**
 * Posted when a stored OSS token is found still valid; the profile tab rebinds on it.
 */
public class OssTokenLoadedEvent {
}
