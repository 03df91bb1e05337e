// Stand-in for Aliyun's device-risk SDK, which can't be had here: init answers 10000 for a
// non-empty key and 10002 otherwise; getSession gives 10000 and a fresh session string.
package net.security.device.api;

import android.content.Context;

import java.util.UUID;

public class SecurityDevice {

    private static final SecurityDevice instance = new SecurityDevice();

    public static SecurityDevice getInstance() {
        return instance;
    }

    public void init(Context context, String key, SecurityInitListener listener) {
        listener.onInitFinish(key == null || key.isEmpty() ? 10002 : 10000);
    }

    public SecuritySession getSession() {
        SecuritySession session = new SecuritySession();
        session.code = 10000;
        session.session = UUID.randomUUID().toString();
        return session;
    }
}
