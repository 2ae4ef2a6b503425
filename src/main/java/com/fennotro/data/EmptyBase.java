/*
 * An abstract class with no members, serving as an empty base type.
 */
package com.fennotro.data;

public abstract class EmptyBase {
}
