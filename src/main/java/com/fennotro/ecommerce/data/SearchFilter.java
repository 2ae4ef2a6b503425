/*
 * Search suggestion that can be flattened into a Parcel and rebuilt: writeToParcel writes id, name
 * and type, and the Parcel constructor reads them back.
 */
package com.fennotro.ecommerce.data;

import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

/**
 * One search suggestion of SearchActivity: the id and type sent with the product search, and the
 * name the suggestion list shows (getBody()). Parcelable, as the search view requires; CREATOR
 * rebuilds it through the Parcel constructor.
 */
public class SearchFilter implements SearchSuggestion {
    public static final SearchFilterCreator CREATOR = new SearchFilterCreator();

    String id;
    String name;
    String type;

    public SearchFilter(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /**
     * Reads in the same order writeToParcel writes; reordering either side swaps the values on
     * restore.
     */
    public SearchFilter(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.type = source.readString();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getBody() {
        return name;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
    }
}
