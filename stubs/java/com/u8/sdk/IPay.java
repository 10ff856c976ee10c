// Stand-in for the aggregation framework: the pay plug-in interface.
package com.u8.sdk;

/**
 * Channel pay plug-in.
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayParams data);
}
