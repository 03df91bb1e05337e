// Stand-in for Aliyun's device-risk SDK session, which can't be had here.
package net.security.device.api;

public class SecuritySession {
    public int code;
    public String session;
}
