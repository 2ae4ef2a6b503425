/*
 * A callback interface whose one method receives four string results together.
 */
package com.fennotro.data;

public interface QuadStringCallback {
    public void onResult(String first, String second, String third, String fourth);
}
