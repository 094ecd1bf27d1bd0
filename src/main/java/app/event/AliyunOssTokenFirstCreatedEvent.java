package app.event;

/**
 * Posted when an OSS token is first loaded.
 */
public class AliyunOssTokenFirstCreatedEvent {
}
