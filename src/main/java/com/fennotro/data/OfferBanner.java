/*
 * Public fields filled once by the constructor, read directly with no getters; several constructor
 * arguments land in fields of another name.
 */
package com.fennotro.data;

/**
 * One offer card of HomeFragment5. url is the thumbnail image path, heading the message and
 * subHeading the description. type is the offer_type (ONE opens add money, TWO a service). For a
 * service offer the card builds a ServiceStatus from serviceId (the service name), title (the
 * service_id) and imageUrl (the service type).
 */
public class OfferBanner {
    public String url;
    public String heading;
    public String subHeading;
    public String title;
    public String serviceId;
    public String imageUrl;
    public String type;

    /**
     * Arguments map by position to url, heading, subHeading, title, serviceId, imageUrl and type,
     * so the field name does not match the argument name for the last four.
     */
    public OfferBanner(String url, String heading, String subHeading, String serviceId, String serviceName,
                       String serviceType, String offerType) {
        this.url = url;
        this.heading = heading;
        this.subHeading = subHeading;
        this.title = serviceId;
        this.serviceId = serviceName;
        this.imageUrl = serviceType;
        this.type = offerType;
    }
}
