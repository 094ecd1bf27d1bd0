package app.client.core.event;

/**
 * Posted when the device has not connected within the connect timeout.
 */
public class BleDeviceConnectTimeoutEvent {
}
