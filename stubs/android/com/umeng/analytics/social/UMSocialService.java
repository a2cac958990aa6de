package com.umeng.analytics.social;

/**
 * Stand-in for Umeng's social service type, which can't be had here; the app only names it.
 */
public interface UMSocialService {
}
