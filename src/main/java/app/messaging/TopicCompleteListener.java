/*
 * Handles the end of a topic task: mode 0 for unsubscribe, any other mode for subscribe. On
 * success it updates the topic list kept in FcmStore while holding the store's lock, then replies
 * {success: true, topic}. On failure it replies with error code 7 or 6 and the task's message. The
 * stored list changes only after the task succeeds, so a failed request leaves it as it was.
 */
package app.messaging;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.core.JsCallbackRunnable;

import app.lists.ListUtils;

import app.resources.DrawableResources;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import app.checks.ContextKeyMatcher;

import app.core.ActivityHost;

public final class TopicCompleteListener implements OnCompleteListener {
    public final int mode;
    public final String topic;
    public final Activity activity;
    public final MessagingManager plugin;
    public final String callbackId;

    public TopicCompleteListener(MessagingManager plugin, String topic, Activity activity, String callbackId, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.topic = topic;
        this.activity = activity;
        this.callbackId = callbackId;
    }

    @Override
    public final void onComplete(Task result) {
        try {
            MessagingManager plugin;
            String topic;
            Activity activity;
            String callbackId;
            switch (this.mode) {
                case 0:
                    plugin = this.plugin;
                    topic = this.topic;
                    activity = this.activity;
                    callbackId = this.callbackId;
                    // This getClass() call only checks that the task is not null.
                    result.getClass();
                    if (result.isSuccessful()) {
                        FcmStore store = FcmStore.instance;
                        Context ctx = plugin.context;
                        // Holding the store lock makes the read, filter and saveTopics one step
                        // against other topic edits; getTopics locks the same monitor again, which
                        // Java allows for the thread already holding it.
                        synchronized (store) {
                            ArrayList topics = store.getTopics(ctx);
                            // When the topic was not stored nothing is written, yet success is
                            // still reported.
                            if (topics.contains(topic)) {
                                // Copy of the list without the first occurrence of the topic.
                                ArrayList newTopics = new ArrayList(ListUtils.sizeOrDefault(topics));
                                boolean removed = false;
                                Iterator iterator = topics.iterator();

                                while (iterator.hasNext()) {
                                    Object item = iterator.next();
                                    boolean keep;
                                    // Only the first match is dropped and later duplicates stay;
                                    // for example, [a, b, a] without a becomes [b, a].
                                    if (!removed && ContextKeyMatcher.areEqual(item, topic)) {
                                        removed = true;
                                        keep = false;
                                    } else {
                                        keep = true;
                                    }

                                    if (keep) {
                                        newTopics.add(item);
                                    }
                                }

                                // saveTopics uses apply, so the disk write may finish after the
                                // reply is posted.
                                FcmStore.saveTopics(ctx, newTopics);
                            }
                        }

                        JSONObject response = new JSONObject().put("success", true).put("topic", topic);
                        response.getClass();
                        activity.getClass();
                        // The reply is posted only for a non-empty callbackId and an ActivityHost
                        // activity, and it runs on the UI thread.
                        if (callbackId != null && callbackId.length() != 0) {
                            String script = DrawableResources.buildCallbackScript(callbackId, response);
                            if (activity instanceof ActivityHost) {
                                activity.runOnUiThread(new JsCallbackRunnable(activity, script, 1));
                            }
                        }
                    } else {
                        Exception exception = result.getException();
                        String message;
                        // Falls back to a fixed text when the task has no exception or the
                        // exception has no message.
                        if (exception == null || (message = exception.getMessage()) == null) {
                            message = "Topic unsubscription failed.";
                        }

                        // Unsubscribe failures use code 7.
                        FcmStore.sendErrorCallback(activity, callbackId, 7, message);
                    }

                    return;
                default:
                    plugin = this.plugin;
                    topic = this.topic;
                    activity = this.activity;
                    callbackId = this.callbackId;
                    result.getClass();
                    if (result.isSuccessful()) {
                        FcmStore store = FcmStore.instance;
                        Context ctx = plugin.context;
                        synchronized (store) {
                            ArrayList topics = store.getTopics(ctx);
                            // The contains check keeps topics unique, so for lists built here
                            // removing one occurrence on unsubscribe is enough.
                            if (!topics.contains(topic)) {
                                // A new list one larger is built and saved, keeping the old order
                                // with the new topic last.
                                ArrayList newTopics = new ArrayList(topics.size() + 1);
                                newTopics.addAll(topics);
                                newTopics.add(topic);
                                FcmStore.saveTopics(ctx, newTopics);
                            }
                        }

                        JSONObject response = new JSONObject().put("success", true).put("topic", topic);
                        response.getClass();
                        activity.getClass();
                        if (callbackId != null && callbackId.length() != 0) {
                            String script = DrawableResources.buildCallbackScript(callbackId, response);
                            if (activity instanceof ActivityHost) {
                                activity.runOnUiThread(new JsCallbackRunnable(activity, script, 1));
                            }
                        }
                    } else {
                        Exception exception = result.getException();
                        String message;
                        if (exception == null || (message = exception.getMessage()) == null) {
                            message = "Topic subscription failed.";
                        }

                        // Subscribe failures use code 6, apart from unsubscribe's 7.
                        FcmStore.sendErrorCallback(activity, callbackId, 6, message);
                    }
            }
        } catch (Throwable thrown) {
            // Rethrows a checked JSONException from building the reply without wrapping, since
            // onComplete declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
