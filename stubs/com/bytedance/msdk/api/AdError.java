// Stand-in for the GroMore ad SDK's error, which can't be had here: the stand-in ad never fails.
package com.bytedance.msdk.api;

public class AdError {
}
