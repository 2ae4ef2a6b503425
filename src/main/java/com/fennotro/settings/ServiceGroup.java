/*
 * Pairs a service status with its mutable list of packages, which PackageListSubmitter reads as
 * PackageDetails.
 */
package com.fennotro.settings;

import com.fennotro.data.ServiceStatus;

import java.util.ArrayList;

public final class ServiceGroup {
    public final ServiceStatus status;
    public ArrayList packages;

    public ServiceGroup(ServiceStatus status, ArrayList packages) {
        super();
        this.status = status;
        this.packages = packages;
    }
}
