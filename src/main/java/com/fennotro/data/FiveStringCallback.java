/*
 * Callback that delivers a submitted prefix together with the device manufacturer, model, screen
 * resolution and battery.
 */
package com.fennotro.data;

public interface FiveStringCallback {
    void onSubmit(String prefix,String manufacturer,String model,String screenResolution,String battery);
}
