/*
 * Immutable pair of an amount string and its label; the constructor's title becomes label.
 */
package app.listadapters;

public final class AmountInput {
	public final String amount;
	public final String label;

	public AmountInput(String amount, String title) {
		this.amount = amount;
		this.label = title;
	}
}
