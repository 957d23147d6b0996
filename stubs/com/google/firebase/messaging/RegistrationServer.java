// Stand-in for the messaging registration server: issues a random token per app and sender, keeps it.
package com.google.firebase.messaging;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class RegistrationServer {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static synchronized String token(String appId, String senderId) {
        String key = appId + "/" + senderId;
        String token = tokens.get(key);
        if (token == null) {
            byte[] bytes = new byte[48];
            random.nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            tokens.put(key, token);
        }
        return token;
    }
}
