package app.filter;

/**
 * Suggestions adapter (appcompat SearchView suggestions internals) of app.filter.SearchFilter2 kind 0; no app path reaches it.
 */
public class SearchSuggestionAdapter extends BaseCursorAdapter {
}
