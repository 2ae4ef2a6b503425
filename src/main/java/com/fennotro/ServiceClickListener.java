/*
 * Click listener that opens a service through AllServices.openServiceScreen, passing the
 * AllServices activity and the ServiceStatus captured at construction. Every type value takes this
 * same path.
 */
package com.fennotro;

import android.view.View;

import com.fennotro.data.ServiceStatus;

public final class ServiceClickListener implements View.OnClickListener {
    public final int type;
    public final AllServices s;
    /**
     * Fixed per listener, so each view opens the status it was built with.
     */
    public final ServiceStatus serviceStatus;

    // Constructor for handling multiple cases based on `type`
    public ServiceClickListener(AllServices s, ServiceStatus serviceStatus, int type) {
        this.type = type;
        this.s = s;
        this.serviceStatus = serviceStatus;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            default:
                AllServices.openServiceScreen(s, serviceStatus);
                break;
        }
    }
}
