/*
 * Immutable holder for a title, a subtitle and a raw list of entries belonging to them.
 */
package app.listadapters;

import java.util.ArrayList;

public final class ParsedEntry {
	public final String title, subtitle;
	public final ArrayList entries;

	public ParsedEntry(final String title, final String subtitle, ArrayList entries) {
		this.title = title;
		this.subtitle = subtitle;
		this.entries = entries;
	}
}
