// Stand-in for the aggregation framework: the application listener named by U8_APPLICATION_LISTENER.
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Receives the proxy application's events.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
