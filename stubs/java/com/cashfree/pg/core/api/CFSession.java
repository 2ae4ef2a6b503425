// Stand-in for the Cashfree PG SDK (not served): the order session (environment, order token, order id).
package com.cashfree.pg.core.api;

public class CFSession {
    public enum Environment {
        SANDBOX,
        PRODUCTION
    }

    private final Environment environment;
    private final String orderToken;
    private final String orderId;

    private CFSession(Environment environment, String orderToken, String orderId) {
        this.environment = environment;
        this.orderToken = orderToken;
        this.orderId = orderId;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public static class CFSessionBuilder {
        private Environment environment = Environment.SANDBOX;
        private String orderToken;
        private String orderId;

        public CFSessionBuilder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public CFSessionBuilder setOrderToken(String orderToken) {
            this.orderToken = orderToken;
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public CFSession build() {
            return new CFSession(environment, orderToken, orderId);
        }
    }
}
