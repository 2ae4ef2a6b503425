/*
 * Builds, once per instance, one of two fixed three-adapter chains wrapped in a CompositeAdapter,
 * and hands that same composite out from getAdapter. Only value 1 selects the LeadingAdapter,
 * MiddleAdapter, TrailingAdapter chain; any other value, such as 0 or 2, selects
 * CancelClickListener, PaymentModeAdapter, DefaultAdapter.
 */
package app.adapters;

import app.base.Adapter;
import app.base.AdapterProvider;
import app.composite.CompositeAdapter;
import app.variants.LeadingAdapter;
import app.variants.MiddleAdapter;
import app.variants.TrailingAdapter;

import java.util.Arrays;

public final class CombinedAdapter extends AdapterProvider {
    public final CompositeAdapter adapter;

    public CombinedAdapter(int value) {
        // The superclass always receives 0, whatever value is; value only chooses which chain is
        // built.
        super(0);
        if (value != 1) {
            Adapter[] adapters = new Adapter[3];
            adapters[0] = new CancelClickListener();
            adapters[1] = new PaymentModeAdapter();
            adapters[2] = new DefaultAdapter();
            CompositeAdapter delegate = new CompositeAdapter(Arrays.asList(adapters));
            this.adapter = delegate;
        } else {
            Adapter[] adapters2 = new Adapter[3];
            adapters2[0] = new LeadingAdapter();
            adapters2[1] = new MiddleAdapter();
            adapters2[2] = new TrailingAdapter();
            CompositeAdapter delegate2 = new CompositeAdapter(Arrays.asList(adapters2));
            this.adapter = delegate2;
        }
    }

    @Override
    public final Adapter getAdapter() {
        return this.adapter;
    }
}
