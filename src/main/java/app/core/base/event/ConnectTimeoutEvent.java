package app.core.base.event;

/**
 * Posted when a device connection times out; the play tab shows its timeout tip on it.
 */
public class ConnectTimeoutEvent {
}
