// Stand-in for Aliyun's device-risk SDK listener, which can't be had here.
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
