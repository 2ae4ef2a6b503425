/*
 * Marker interface adding nothing to Future; its methods are exactly Future's.
 */
package com.google.common.util.concurrent;

/**
 * Listenable future (guava internals) used by merged library code; no app path reaches it.
 */
import java.util.concurrent.Future;

public interface i0_2 extends Future {
}
