package com.fennotro.data;

import java.util.ArrayList;

public final class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * True if any entry has exactly this name and a trimmed value equal to the given value. Only
     * the stored value is trimmed, and every entry is scanned.
     */
    public static Boolean containsEntry(String key, String value, ArrayList options) {
        Boolean alreadyExists = false;
        for(int i = 0; i < options.size(); i++){
            NameValuePair option = (NameValuePair) options.get(i);
            if(option.value.trim().equals(value) && option.name.equals(key)){
                alreadyExists = true;
            }
        }
        return alreadyExists;
    }

    /**
     * Same test as containsEntry: true if any entry has exactly this name and a trimmed value
     * equal to the given value.
     */
    public static Boolean exists(String key, String value, ArrayList options) {
        return containsEntry(key, value, options);
    }

    @Override
    public String toString(){
        return value;
    }
}
