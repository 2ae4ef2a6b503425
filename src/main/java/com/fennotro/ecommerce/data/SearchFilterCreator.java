/*
 * Parcelable creator that rebuilds each SearchFilter through its Parcel constructor and sizes
 * typed arrays for unparcelling.
 */
package com.fennotro.ecommerce.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchFilterCreator implements Parcelable.Creator<SearchFilter> {
    @Override
    public SearchFilter createFromParcel(final Parcel source) {
        return new SearchFilter(source);
    }

    @Override
    public SearchFilter[] newArray(final int size) {
        return new SearchFilter[size];
    }
}
