/*
 * Mutable chat message whose getters do not match its field names: getMemberId reads senderId,
 * getImageUrl reads senderImg, getTime reads sendDateTime and getStatus reads chatType.
 */
package com.dravano.dravano_live.model;

public class ChatMessage {
    private String senderName, senderId, senderImg, message, sendDateTime;
    /**
     * Defaults to "0", so getStatus returns "0" until setChatType runs; setting it to null makes
     * getStatus return null.
     */
    private String chatType = "0";

    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }

    public String getMemberId() { return senderId; }
    public void setSenderId(String senderId) { this.senderId = senderId; }

    public String getImageUrl() { return senderImg; }
    public void setSenderImg(String senderImg) { this.senderImg = senderImg; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public String getTime() { return sendDateTime; }
    public void setSendDateTime(String sendDateTime) { this.sendDateTime = sendDateTime; }

    public String getStatus() { return chatType; }
    public void setChatType(String chatType) { this.chatType = chatType; }

    @Override
    public String toString() {
        // Prints every field except senderImg, and unset fields appear as null.
        return "ChatMessage{senderName=" + senderName + ", senderId=" + senderId + ", message=" + message
                + ", sendDateTime=" + sendDateTime + ", chatType=" + chatType + "}";
    }
}
