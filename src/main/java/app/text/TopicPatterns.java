package app.text;

import java.util.regex.Pattern;

/** The names a messaging topic may have. */
public final class TopicPatterns {
    public final Pattern pattern = Pattern.compile("[a-zA-Z0-9-_.~%]+");
}
