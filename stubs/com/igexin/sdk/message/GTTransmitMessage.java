// Stand-in for the Getui push SDK (com.getui:gtsdk, not served): called members only.
package com.igexin.sdk.message;

// A pass-through ("transmission") message: the payload as the sender gave it, with its ids.
public class GTTransmitMessage {
    private final byte[] payload;
    private final String payloadId;
    private final String taskId;
    private final String messageId;

    public GTTransmitMessage(byte[] payload, String payloadId, String taskId, String messageId) {
        this.payload = payload;
        this.payloadId = payloadId;
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
