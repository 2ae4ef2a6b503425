/*
 * Three callbacks, each naming the ProductList and the affected positions: a range inserted, one
 * item changed and a range removed.
 */
package observable;

import app.paging.ProductList;

/** Told about changes of a ProductList (the observable item list behind a paged adapter). */
public interface ItemRangeListener {

    void onItemsInserted(ProductList items, int positionStart, int itemCount);

    void onItemChanged(ProductList items, int position);

    void onItemsRemoved(ProductList items, int positionStart, int itemCount);
}
