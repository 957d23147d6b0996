/*
 * Immutable value holding one FCM message: its display fields, target URL, notification id, badge
 * and string data map. toJson builds the JSON object sent to the page, while equals, hashCode and
 * toString cover all twelve fields, so two payloads match only when every field does.
 */
package app.messaging;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.checks.ContextKeyMatcher;

/**
 * The display fields and data of a single FCM message.
 */
public final class FcmPayload {
    public final String messageId;
    public final String title;
    public final String body;
    public final String imageUrl;
    public final String bigText;
    public final String style;
    public final String channelId;
    public final String targetUrl;
    public final int notificationId;
    public final Integer badge;
    /**
     * Keys and values must be Strings, because toJson casts both and would throw
     * ClassCastException otherwise.
     */
    public final Map data;
    public final boolean suppressDisplay;

    public FcmPayload(String messageId, String title, String body, String imageUrl, String bigText, String style, String channelId, String targetUrl, int notificationId, Integer badge, Map data, boolean suppressDisplay) {
        // messageId must be non-null; this getClass() call throws NullPointerException at
        // construction instead of later in hashCode.
        messageId.getClass();
        this.messageId = messageId;
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
        this.bigText = bigText;
        this.style = style;
        this.channelId = channelId;
        this.targetUrl = targetUrl;
        this.notificationId = notificationId;
        this.badge = badge;
        this.data = data;
        this.suppressDisplay = suppressDisplay;
    }

    /** Serializes the payload to JSON; imageUrl, bigText, style, badge and suppressDisplay are left out. */
    public final JSONObject toJson() throws JSONException {
        // The data map is copied entry by entry into a fresh JSONObject so it can nest under the
        // data key.
        JSONObject dataJson = new JSONObject();
        Iterator iterator = this.data.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            dataJson.put((String)entry.getKey(), (String)entry.getValue());
        }

        // Null title, body and targetUrl become JSONObject.NULL so their keys stay present with a
        // JSON null; channelId and notificationId are written as they are.
        JSONObject json = new JSONObject()
                .put("messageId", this.messageId)
                .put("title", this.title != null ? this.title : JSONObject.NULL)
                .put("body", this.body != null ? this.body : JSONObject.NULL)
                .put("targetUrl", this.targetUrl != null ? this.targetUrl : JSONObject.NULL)
                .put("channelId", this.channelId)
                .put("notificationId", this.notificationId)
                .put("data", dataJson);
        json.getClass();
        return json;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FcmPayload) {
                FcmPayload payload = (FcmPayload) other;
                // Nullable fields go through ContextKeyMatcher.areEqual, while channelId and data
                // call equals directly and would throw NullPointerException if null on this side.
                if (ContextKeyMatcher.areEqual(this.messageId, payload.messageId) && ContextKeyMatcher.areEqual(this.title, payload.title) && ContextKeyMatcher.areEqual(this.body, payload.body) && ContextKeyMatcher.areEqual(this.imageUrl, payload.imageUrl) && ContextKeyMatcher.areEqual(this.bigText, payload.bigText) && ContextKeyMatcher.areEqual(this.style, payload.style) && this.channelId.equals(payload.channelId) && ContextKeyMatcher.areEqual(this.targetUrl, payload.targetUrl) && this.notificationId == payload.notificationId && ContextKeyMatcher.areEqual(this.badge, payload.badge) && this.data.equals(payload.data) && this.suppressDisplay == payload.suppressDisplay) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain in field order, with 0 for each null nullable field, over the same
        // fields equals compares, so equal payloads hash alike.
        int result = this.messageId.hashCode() * 31;
        result = (result + (this.title != null ? this.title.hashCode() : 0)) * 31;
        result = (result + (this.body != null ? this.body.hashCode() : 0)) * 31;
        result = (result + (this.imageUrl != null ? this.imageUrl.hashCode() : 0)) * 31;
        result = (result + (this.bigText != null ? this.bigText.hashCode() : 0)) * 31;
        result = (result + (this.style != null ? this.style.hashCode() : 0)) * 31;
        result = (result + this.channelId.hashCode()) * 31;
        result = (result + (this.targetUrl != null ? this.targetUrl.hashCode() : 0)) * 31;
        result = (result + Integer.hashCode(this.notificationId)) * 31;
        result = (result + (this.badge != null ? this.badge.hashCode() : 0)) * 31;
        result = (result + this.data.hashCode()) * 31;
        return result + Boolean.hashCode(this.suppressDisplay);
    }

    @Override
    public final String toString() {
        // Lists every field, data map included, so a logged payload shows the full message
        // content.
        return "FcmPayload(messageId=" + this.messageId + ", title=" + this.title + ", body=" + this.body + ", imageUrl=" + this.imageUrl + ", bigText=" + this.bigText + ", style=" + this.style + ", channelId=" + this.channelId + ", targetUrl=" + this.targetUrl + ", notificationId=" + this.notificationId + ", badge=" + this.badge + ", data=" + this.data + ", suppressDisplay=" + this.suppressDisplay + ")";
    }
}
