/*
 * Edits a stored order in place while holding the backend's lock, walking the customer's orders
 * for the matching id and stopping at the first one found.
 */
package backend;

/**
 * Store tests' way to an order the server has moved on: its stored status and payment type set
 * to the codes the server would then send.
 */
public final class EcommerceFixture {
    private EcommerceFixture() {
    }

    /** Sets a customer's stored order's status code and payment type. */
    public static void setOrderCodes(Backend backend, String customerId, String orderId, String status, String paymentType) {
        synchronized (backend) {
            for (EcommerceApi.Order order : EcommerceApi.state(backend).customers.get(customerId).orders) {
                if (order.id.equals(orderId)) {
                    order.status = status;
                    order.paymentType = paymentType;
                    return;
                }
            }
        }
        // Reached only when the loop found no order with that id, after the lock has been
        // released.
        throw new AssertionError("no order " + orderId + " of " + customerId);
    }
}
