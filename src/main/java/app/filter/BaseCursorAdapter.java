/*
 * Holds one public, mutable Cursor field and no methods; it stays null until assigned.
 */
package app.filter;

/**
 * Cursor adapter base (cursor: the current cursor) (appcompat SearchView suggestions internals) of app.filter.SearchFilter2 kind 0; no app path reaches it.
 */
import android.database.Cursor;

public class BaseCursorAdapter {
    public Cursor cursor;
}
