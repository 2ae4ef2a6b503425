/*
 * Holds one shared constant, a service id that callers compare against.
 */
package com.fennotro.data;

/**
 * Service id of the one service whose amount the user may edit on the confirm screen.
 */
public abstract class ServiceType {
    public static final Integer EDITABLE_AMOUNT = 101;
}
