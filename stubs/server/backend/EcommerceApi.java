// Stand-in for the app's backend server: the e-commerce store's endpoints (sliders, catalogue,
// search, reviews, wishlist, cart, delivery addresses, checkout and orders).
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EcommerceApi {
    /** Key of this area's state in Backend.areas. */
    static final String AREA = "ecommerce";
    /** The app's logout code, for a request without a valid session. */
    private static final String LOGGED_OUT = "-5";
    /** Products and orders per page of the paged lists. */
    static final int PAGE = 10;
    /** Order status codes (the app's OrderStatus). */
    static final String PROCESSING = "1", DELIVERED = "4", CANCELLED = "5", RETURNED = "6";

    /** One customer's store data. */
    static final class Customer {
        JSONObject defaultAddress;
        /** Saved addresses by address_id. */
        final Map<String, JSONObject> addresses = new LinkedHashMap<>();
        /** Cart quantities by product_details_id, in the order they were added. */
        final Map<String, Integer> cart = new LinkedHashMap<>();
        /** Wishlisted product ids. */
        final List<String> wishlist = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        /** The order last opened (ORDER_DETAILS_URL): the cancel dialog asks its charges without naming it. */
        Order opened;
    }

    /** A placed order. */
    static final class Order {
        String id, number, paymentType, paymentStatus, status;
        Date date, expectedDelivery, deliveredAt;
        BigDecimal deliveryCharges, productAmount, discount, total;
        JSONObject address;
        /** {order_details_id, product_details_id, quantity, unit_price, discount_rate, discount_amount, is_returned}. */
        final List<JSONObject> items = new ArrayList<>();
        /** Tracking steps {status, date, remark}, oldest first. */
        final List<JSONObject> tracking = new ArrayList<>();
    }

    /** The store's state: the catalogue (stock and reviews change) and the customers' data. */
    static final class State {
        final Map<String, JSONObject> products = new LinkedHashMap<>();
        /** Variant by product_details_id, with its product's id under "product_id". */
        final Map<String, JSONObject> variants = new LinkedHashMap<>();
        final List<JSONObject> reviews = new ArrayList<>();
        final Map<String, Customer> customers = new LinkedHashMap<>();
    }

    private final Backend backend;

    EcommerceApi(Backend backend) {
        this.backend = backend;
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("GET_SLIDERS", signedIn(this::sliders));
        endpoints.put("GET_CATEGORIES", signedIn(r -> seed().getJSONArray("categories").toString()));
        endpoints.put("categoriesUrl", signedIn(r -> seed().getJSONArray("categories").toString()));
        endpoints.put("SUB_CATEGORIES", signedIn(this::subCategories));
        endpoints.put("subCategoriesUrl", signedIn(this::subCategories));
        endpoints.put("SUB_CATEGORY_BRANDS_URL", signedIn(this::subCategoryBrands));
        endpoints.put("GET_PRODUCTS", signedIn(this::section));
        for (String name : new String[]{"productListUrl", "productsUrl", "PRODUCTS_URL", "PRODUCTS_BY_BRAND_URL"}) {
            endpoints.put(name, signedIn(this::productPage));
        }
        endpoints.put("PRODUCT_COUNT", signedIn(this::productCount));
        endpoints.put("searchUrl", signedIn(this::search));
        endpoints.put("reviewListUrl", signedIn(this::reviews));
        endpoints.put("customerReviewUrl", signedIn(this::customerReview));
        endpoints.put("REQUEST_KIND_11", signedIn(this::reviewCount));
        endpoints.put("RATE_PRODUCT", signedIn(this::rate));
        endpoints.put("WISHLIST_URL", signedIn(this::wishlist));
        for (String name : new String[]{"UPDATE_WISHLIST", "UPDATE_WISHLIST_URL", "updateWishlistUrl"}) {
            endpoints.put(name, signedIn(this::updateWishlist));
        }
        endpoints.put("cartCount", signedIn(this::cartCount));
        endpoints.put("CART_LIST_URL", signedIn(this::cartList));
        for (String name : new String[]{"CART_UPDATE", "UPDATE_CART", "UPDATE_CART_URL", "updateCartUrl"}) {
            endpoints.put(name, signedIn(this::updateCart));
        }
        endpoints.put("CART_REMOVE", signedIn(this::removeFromCart));
        endpoints.put("addressesUrl", signedIn(this::addresses));
        endpoints.put("SAVE_ADDRESS_URL", signedIn(this::saveAddress));
        endpoints.put("ADDRESS_ACTION", signedIn(this::deleteAddress));
        endpoints.put("DEFAULT_ADDRESS_URL", signedIn(this::defaultAddress));
        endpoints.put("DELIVERY_CHARGES_URL", signedIn(this::deliveryChargesReply));
        endpoints.put("PLACE_ORDER_URL", signedIn(this::placeOrder));
        endpoints.put("ordersUrl", signedIn(this::orders));
        endpoints.put("ORDER_DETAILS_URL", signedIn(this::orderDetails));
        endpoints.put("TRACK_ORDER_URL", signedIn(this::track));
        endpoints.put("cancellationChargesUrl", signedIn(this::cancellationCharges));
        endpoints.put("ORDER_ACTION", signedIn(this::orderAction));
        endpoints.put("RETURN_ORDER_URL", signedIn(this::returnItem));
    }

    private JSONObject seed() {
        return backend.seed(AREA);
    }

    private Backend.Endpoint signedIn(Backend.Endpoint endpoint) {
        return request -> backend.session(request) == null ? LOGGED_OUT : endpoint.handle(request);
    }

    /** This area's state in the backend, made from the seed on first use after a reset. */
    static State state(Backend backend) {
        synchronized (backend) {
            return (State) backend.areas.computeIfAbsent(AREA, name -> new EcommerceApi(backend).load());
        }
    }

    private State state() {
        return state(backend);
    }

    private State load() {
        try {
            State state = new State();
            JSONObject seed = seed();
            JSONArray products = seed.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = new JSONObject(products.getJSONObject(i).toString());
                state.products.put(product.getString("product_id"), product);
                JSONArray variants = product.getJSONArray("varients");
                for (int j = 0; j < variants.length(); j++) {
                    JSONObject variant = variants.getJSONObject(j);
                    variant.put("product_id", product.getString("product_id"));
                    state.variants.put(variant.getString("product_details_id"), variant);
                }
            }
            JSONArray reviews = seed.getJSONArray("reviews");
            for (int i = 0; i < reviews.length(); i++) {
                state.reviews.add(new JSONObject(reviews.getJSONObject(i).toString()));
            }
            JSONObject customers = seed.getJSONObject("customers");
            for (Iterator<String> ids = customers.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject c = customers.getJSONObject(id);
                Customer customer = new Customer();
                customer.defaultAddress = c.getJSONObject("default_address");
                JSONArray addresses = c.getJSONArray("addresses");
                for (int i = 0; i < addresses.length(); i++) {
                    customer.addresses.put(addresses.getJSONObject(i).getString("address_id"), addresses.getJSONObject(i));
                }
                JSONArray orders = c.getJSONArray("orders");
                for (int i = 0; i < orders.length(); i++) {
                    customer.orders.add(seededOrder(state, orders.getJSONObject(i)));
                }
                state.customers.put(id, customer);
            }
            return state;
        } catch (Exception e) {
            throw new IllegalStateException("ecommerce seed", e);
        }
    }

    /**
     * An order of the seed: delivered the given days back (delivered_days_ago), or placed the
     * given hours back (placed_hours_ago, else now) and still in the status it names (status).
     */
    private Order seededOrder(State state, JSONObject seed) throws Exception {
        long day = 24L * 3600 * 1000;
        boolean delivered = seed.has("delivered_days_ago");
        Date deliveredAt = delivered ? new Date(System.currentTimeMillis() - seed.getInt("delivered_days_ago") * day) : null;
        Order order = new Order();
        order.id = seed.getString("order_id");
        order.number = seed.getString("order_number");
        order.paymentType = paymentType(seed.getString("payment_mode"));
        order.paymentStatus = "1";
        order.date = new Date(delivered ? deliveredAt.getTime() - 3 * day : System.currentTimeMillis() - seed.optLong("placed_hours_ago") * 3600_000);
        order.expectedDelivery = delivered ? deliveredAt : new Date(order.date.getTime() + 5 * day);
        order.deliveredAt = deliveredAt;
        order.address = seed.getJSONObject("address");
        order.deliveryCharges = new BigDecimal(seed.getString("delivery_charges"));
        JSONArray items = seed.getJSONArray("items");
        Map<String, Integer> lines = new LinkedHashMap<>();
        for (int i = 0; i < items.length(); i++) {
            lines.put(items.getJSONObject(i).getString("product_details_id"), Integer.parseInt(items.getJSONObject(i).getString("quantity")));
        }
        fillItems(state, order, lines);
        order.status = delivered ? DELIVERED : seed.getString("status");
        order.tracking.add(step("Order placed", order.date, "Paid from wallet"));
        if (delivered) {
            order.tracking.add(step("Delivered", deliveredAt, "Delivered to " + order.address.getString("name")));
        }
        return order;
    }

    private Customer customer(JSONObject request) {
        Backend.User user = backend.session(request);
        return state().customers.computeIfAbsent(user.customerId, id -> {
            Customer customer = new Customer();
            String[] names = user.name.split(" ", 2);
            try {
                customer.defaultAddress = new JSONObject().put("first_name", names[0]).put("last_name", names.length > 1 ? names[1] : "")
                        .put("address", "").put("village", "").put("taluka", "").put("district", "").put("state", "")
                        .put("pincode", "").put("mobile", user.mobile);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return customer;
        });
    }

    // ---- catalogue ----

    private String sliders(JSONObject request) throws Exception {
        JSONArray sliders = new JSONArray();
        JSONArray images = seed().getJSONArray("sliders");
        for (int i = 0; i < images.length(); i++) {
            sliders.put(new JSONObject().put("slider_image", images.getString(i)));
        }
        return sliders.toString();
    }

    private JSONObject category(String id) throws Exception {
        JSONArray categories = seed().getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("category_id").equals(id)) {
                return categories.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject subCategory(String id) throws Exception {
        JSONArray subs = seed().getJSONArray("sub_categories");
        for (int i = 0; i < subs.length(); i++) {
            if (subs.getJSONObject(i).getString("sub_category_id").equals(id)) {
                return subs.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject brand(String id) throws Exception {
        JSONArray brands = seed().getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            if (brands.getJSONObject(i).getString("brand_id").equals(id)) {
                return brands.getJSONObject(i);
            }
        }
        return null;
    }

    /** The sub-categories of a category: [{sub_category_id, sub_category_name, sub_category_img, category_id, category_name}]. */
    private String subCategories(JSONObject request) throws Exception {
        String categoryId = request.optString("category_id");
        JSONObject category = category(categoryId);
        JSONArray reply = new JSONArray();
        JSONArray subs = seed().getJSONArray("sub_categories");
        for (int i = 0; i < subs.length() && category != null; i++) {
            JSONObject sub = subs.getJSONObject(i);
            if (sub.getString("category_id").equals(categoryId)) {
                reply.put(new JSONObject(sub.toString()).put("category_name", category.getString("category_name")));
            }
        }
        return reply.toString();
    }

    /** The brands that have products in a sub-category: [{brand_id, brand_name, brand_img}]. */
    private String subCategoryBrands(JSONObject request) throws Exception {
        String subCategoryId = request.optString("sub_category_id");
        List<String> ids = new ArrayList<>();
        for (JSONObject product : state().products.values()) {
            if (product.getString("sub_category_id").equals(subCategoryId) && !ids.contains(product.getString("brand_id"))) {
                ids.add(product.getString("brand_id"));
            }
        }
        JSONArray reply = new JSONArray();
        for (String id : ids) {
            reply.put(brand(id));
        }
        return reply.toString();
    }

    /**
     * The products a listing names: type 1 a category, 2 a sub-category, 3 a brand, 4 a product
     * (the category screen lists its category under type 4 too: an id that is no product's is
     * taken as a category's).
     */
    private List<JSONObject> listing(String type, String id) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        State state = state();
        if (type.equals("4") && state.products.containsKey(id)) {
            list.add(state.products.get(id));
            return list;
        }
        for (JSONObject product : state.products.values()) {
            String subCategoryId = product.getString("sub_category_id");
            JSONObject sub = subCategory(subCategoryId);
            boolean match;
            switch (type) {
                case "1":
                case "4":
                    match = sub != null && sub.getString("category_id").equals(id);
                    break;
                case "2":
                    match = subCategoryId.equals(id);
                    break;
                case "3":
                    match = product.getString("brand_id").equals(id);
                    break;
                default:
                    match = false;
            }
            if (match) {
                list.add(product);
            }
        }
        return list;
    }

    /** A product as the app reads it, with this customer's cart quantities and wishlist mark. */
    private JSONObject productJson(Customer customer, JSONObject product) throws Exception {
        JSONObject brand = brand(product.getString("brand_id"));
        JSONArray variants = new JSONArray();
        JSONArray seeded = product.getJSONArray("varients");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject v = seeded.getJSONObject(i);
            Integer inCart = customer.cart.get(v.getString("product_details_id"));
            variants.put(new JSONObject().put("product_details_id", v.getString("product_details_id"))
                    .put("size", v.getString("size")).put("measurement_unit", v.getString("measurement_unit"))
                    .put("unit_name", v.getString("unit_name")).put("unit_price", v.getString("unit_price"))
                    .put("discount", v.getString("discount")).put("cart_quantity", inCart == null ? "0" : inCart.toString()));
        }
        return new JSONObject().put("product_id", product.getString("product_id"))
                .put("product_name", product.getString("product_name"))
                .put("description", product.getString("description"))
                .put("brand_id", product.getString("brand_id"))
                .put("brand_name", brand == null ? "" : brand.getString("brand_name"))
                .put("image", product.getString("image"))
                .put("in_wishlist", customer.wishlist.contains(product.getString("product_id")) ? "1" : "0")
                .put("rating", rating(product.getString("product_id")))
                .put("varients", variants);
    }

    private JSONObject products(Customer customer, List<JSONObject> list) throws Exception {
        JSONArray products = new JSONArray();
        for (JSONObject product : list) {
            products.put(productJson(customer, product));
        }
        return new JSONObject().put("products", products);
    }

    /** A store home section (type: FLASH_SALE, TOP_PRODUCTS, BEST_SELLERS, FEATURED_PRODUCTS). */
    private String section(JSONObject request) throws Exception {
        String type = request.optString("type");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject product : state().products.values()) {
            JSONArray sections = product.getJSONArray("sections");
            for (int i = 0; i < sections.length(); i++) {
                if (sections.getString(i).equals(type)) {
                    list.add(product);
                }
            }
        }
        JSONObject reply = products(customer(request), list);
        if (type.equals("FLASH_SALE")) {
            long hours = Long.parseLong(seed().getString("flash_sale_hours"));
            reply.put("end_time", Backend.date(new Date(System.currentTimeMillis() + hours * 3600 * 1000)));
        }
        return reply.toString();
    }

    /** A page of a listing: {id, type, offset} gives {products}. */
    private String productPage(JSONObject request) throws Exception {
        List<JSONObject> list = listing(request.optString("type"), request.optString("id"));
        int offset = parseInt(request.optString("offset"));
        List<JSONObject> page = list.subList(Math.min(offset, list.size()), Math.min(offset + PAGE, list.size()));
        return products(customer(request), page).toString();
    }

    private String productCount(JSONObject request) throws Exception {
        return new JSONObject().put("count", String.valueOf(listing(request.optString("type"), request.optString("id")).size())).toString();
    }

    /** Suggestions for a typed text: categories, sub-categories, brands and products whose name holds it. */
    private String search(JSONObject request) throws Exception {
        String text = request.optString("string").trim().toLowerCase(Locale.ROOT);
        JSONArray reply = new JSONArray();
        JSONObject seed = seed();
        String[][] kinds = {{"categories", "category_id", "category_name", "CATEGORY"},
                {"sub_categories", "sub_category_id", "sub_category_name", "SUBCATEGORY"},
                {"brands", "brand_id", "brand_name", "BRAND"}};
        for (String[] kind : kinds) {
            JSONArray items = seed.getJSONArray(kind[0]);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.getString(kind[2]).toLowerCase(Locale.ROOT).contains(text)) {
                    reply.put(new JSONObject().put("id", item.getString(kind[1])).put("name", item.getString(kind[2])).put("type", kind[3]));
                }
            }
        }
        for (JSONObject product : state().products.values()) {
            if (product.getString("product_name").toLowerCase(Locale.ROOT).contains(text)) {
                reply.put(new JSONObject().put("id", product.getString("product_id")).put("name", product.getString("product_name")).put("type", "PRODUCT"));
            }
        }
        return reply.toString();
    }

    // ---- reviews ----

    private String rating(String productId) {
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        for (JSONObject review : state().reviews) {
            if (review.optString("product_id").equals(productId)) {
                sum = sum.add(new BigDecimal(review.optString("rating", "0")));
                count++;
            }
        }
        return count == 0 ? "0" : sum.divide(new BigDecimal(count), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A page of a product's reviews, newest first: [{customer_name, review, rating, review_date}]. */
    private String reviews(JSONObject request) throws Exception {
        String productId = request.optString("product_id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject review : state().reviews) {
            if (review.getString("product_id").equals(productId)) {
                list.add(0, review);
            }
        }
        int offset = parseInt(request.optString("offset"));
        JSONArray reply = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + PAGE; i++) {
            JSONObject review = list.get(i);
            reply.put(new JSONObject().put("customer_name", review.getString("customer_name")).put("review", review.getString("review"))
                    .put("rating", review.getString("rating")).put("review_date", review.getString("review_date")));
        }
        return reply.toString();
    }

    /** How many reviews a product (id) has: {review_count}. */
    private String reviewCount(JSONObject request) throws Exception {
        int count = 0;
        for (JSONObject review : state().reviews) {
            if (review.optString("product_id").equals(request.optString("id"))) {
                count++;
            }
        }
        return new JSONObject().put("review_count", count).toString();
    }

    /** The signed-in customer's review of a product (id), or {} when there is none. */
    private String customerReview(JSONObject request) throws Exception {
        String customerId = backend.session(request).customerId;
        for (JSONObject review : state().reviews) {
            if (review.getString("product_id").equals(request.optString("id")) && review.getString("customer_id").equals(customerId)) {
                return new JSONObject().put("review_id", review.getString("review_id")).put("rating", review.getString("rating"))
                        .put("review", review.getString("review")).put("action", "edit").toString();
            }
        }
        return new JSONObject().toString();
    }

    /** Adds or updates (review_id) the customer's review: a rating from 1 to 5 is needed. */
    private String rate(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        String productId = request.optString("product_id");
        BigDecimal rating;
        try {
            rating = new BigDecimal(request.optString("rating"));
        } catch (NumberFormatException e) {
            rating = BigDecimal.ZERO;
        }
        if (!state().products.containsKey(productId) || rating.compareTo(BigDecimal.ONE) < 0 || rating.compareTo(new BigDecimal(5)) > 0) {
            return Backend.failed("Please give a rating from 1 to 5");
        }
        JSONObject review = null;
        for (JSONObject r : state().reviews) {
            if (r.getString("product_id").equals(productId) && r.getString("customer_id").equals(user.customerId)) {
                review = r;
            }
        }
        if (review == null) {
            review = new JSONObject().put("review_id", backend.newId()).put("product_id", productId).put("customer_id", user.customerId)
                    .put("customer_name", user.name);
            state().reviews.add(review);
        }
        review.put("rating", rating.stripTrailingZeros().toPlainString()).put("review", request.optString("review"))
                .put("review_date", Backend.date(new Date()));
        return Backend.ok("Review submitted").toString();
    }

    // ---- wishlist ----

    private String wishlist(JSONObject request) throws Exception {
        Customer customer = customer(request);
        List<JSONObject> list = new ArrayList<>();
        for (String id : customer.wishlist) {
            list.add(state().products.get(id));
        }
        return products(customer, list).toString();
    }

    /** type 1 adds, 2 removes: "1" done, "2" failed (unknown or not in the list), "3" already in, "4" other type. */
    private String updateWishlist(JSONObject request) {
        Customer customer = customer(request);
        String productId = request.optString("product_id");
        if (!state().products.containsKey(productId)) {
            return "2";
        }
        switch (request.optString("type")) {
            case "1":
                if (customer.wishlist.contains(productId)) {
                    return "3";
                }
                customer.wishlist.add(productId);
                return "1";
            case "2":
                return customer.wishlist.remove(productId) ? "1" : "2";
            default:
                return "4";
        }
    }

    // ---- cart ----

    private String cartCount(JSONObject request) throws Exception {
        return new JSONObject().put("count", String.valueOf(customer(request).cart.size())).toString();
    }

    /** The cart: [{product_details_id, quantity, product_id, product_name, image, size, ..., unit_price, discount, gst rates}]. */
    private String cartList(JSONObject request) throws Exception {
        JSONArray reply = new JSONArray();
        for (Map.Entry<String, Integer> line : customer(request).cart.entrySet()) {
            JSONObject v = state().variants.get(line.getKey());
            JSONObject product = state().products.get(v.getString("product_id"));
            reply.put(new JSONObject().put("product_details_id", line.getKey()).put("quantity", line.getValue().toString())
                    .put("product_id", product.getString("product_id")).put("product_name", product.getString("product_name"))
                    .put("image", product.getString("image")).put("size", v.getString("size"))
                    .put("measurement_unit", v.getString("measurement_unit")).put("unit_name", v.getString("unit_name"))
                    .put("unit_price", v.getString("unit_price")).put("discount", v.getString("discount"))
                    .put("igst_rate", v.getString("igst_rate")).put("cgst_rate", v.getString("cgst_rate"))
                    .put("sgst_rate", v.getString("sgst_rate")));
        }
        return reply.toString();
    }

    /** Sets a variant's quantity in the cart: "1" done, "2" refused (unknown variant, below one, over the stock). */
    private String updateCart(JSONObject request) {
        Customer customer = customer(request);
        JSONObject variant = state().variants.get(request.optString("product_details_id"));
        int quantity = parseInt(request.optString("quantity"));
        if (variant == null || quantity < 1 || quantity > parseInt(variant.optString("stock"))) {
            return "2";
        }
        customer.cart.put(request.optString("product_details_id"), quantity);
        return "1";
    }

    private String removeFromCart(JSONObject request) {
        return customer(request).cart.remove(request.optString("product_details_id")) != null ? "1" : "2";
    }

    /** A cart line's price after its percentage discount, rounded to the rupee as the cart shows it. */
    static BigDecimal linePrice(JSONObject variant) {
        BigDecimal price = new BigDecimal(variant.optString("unit_price"));
        BigDecimal discount = new BigDecimal(variant.optString("discount", "0"));
        if (discount.signum() > 0) {
            return price.subtract(price.multiply(discount).divide(new BigDecimal(100))).setScale(0, RoundingMode.HALF_UP);
        }
        return price.stripTrailingZeros();
    }

    // ---- addresses ----

    /** {default_address: the profile's, address: [saved ones]}. */
    private String addresses(JSONObject request) throws Exception {
        Customer customer = customer(request);
        JSONArray saved = new JSONArray();
        for (JSONObject address : customer.addresses.values()) {
            saved.put(address);
        }
        return new JSONObject().put("default_address", customer.defaultAddress).put("address", saved).toString();
    }

    /** Adds an address, or updates the one address_id names: "1" saved, "2" a field missing or unknown id. */
    private String saveAddress(JSONObject request) throws Exception {
        Customer customer = customer(request);
        String[] fields = {"name", "mobile_number", "address", "city", "district", "state", "pincode"};
        JSONObject address = new JSONObject();
        for (String field : fields) {
            String value = request.optString(field).trim();
            if (value.isEmpty()) {
                return "2";
            }
            address.put(field, value);
        }
        if (request.optString("pincode").trim().length() != 6 || request.optString("mobile_number").trim().length() != 10) {
            return "2";
        }
        String id = request.optString("address_id");
        if (!id.isEmpty() && !customer.addresses.containsKey(id)) {
            return "2";
        }
        if (id.isEmpty()) {
            id = backend.newId();
        }
        customer.addresses.put(id, address.put("address_id", id));
        return "1";
    }

    private String deleteAddress(JSONObject request) {
        return customer(request).addresses.remove(request.optString("address_id")) != null ? "1" : "2";
    }

    /** The address with id "-1" (the profile's, as the address list shows it) or a saved one; null when unknown. */
    private JSONObject address(Customer customer, String id) throws Exception {
        if (id.equals("-1")) {
            JSONObject d = customer.defaultAddress;
            String street = d.getString("address") + (d.getString("village").isEmpty() ? "" : ", " + d.getString("village"));
            return new JSONObject().put("address_id", "-1").put("name", (d.getString("first_name") + " " + d.getString("last_name")).trim())
                    .put("mobile_number", d.getString("mobile")).put("address", street).put("city", d.getString("taluka"))
                    .put("district", d.getString("district")).put("state", d.getString("state")).put("pincode", d.getString("pincode"));
        }
        return customer.addresses.get(id);
    }

    private String defaultAddress(JSONObject request) throws Exception {
        return address(customer(request), "-1").toString();
    }

    /** The delivery charge for an amount: free from the seed's free_above, else its charge. */
    private BigDecimal deliveryCharges(BigDecimal amount) throws Exception {
        JSONObject delivery = seed().getJSONObject("delivery");
        return amount.compareTo(new BigDecimal(delivery.getString("free_above"))) >= 0 ? BigDecimal.ZERO : new BigDecimal(delivery.getString("charge"));
    }

    /** A bare charge for {amount}, or "2" when the amount is not a positive number. */
    private String deliveryChargesReply(JSONObject request) throws Exception {
        try {
            BigDecimal amount = new BigDecimal(request.optString("amount"));
            return amount.signum() > 0 ? deliveryCharges(amount).toPlainString() : "2";
        } catch (NumberFormatException e) {
            return "2";
        }
    }

    // ---- orders ----

    private static String paymentType(String mode) {
        switch (mode) {
            case "online":
                return "1";
            case "wallet":
                return "2";
            case "cod":
                return "3";
            default:
                return "";
        }
    }

    private static JSONObject step(String status, Date date, String remark) {
        try {
            return new JSONObject().put("status", status).put("date", Backend.date(date)).put("remark", remark);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prices an order's lines from the catalogue (discounted price per unit, as the cart shows it). */
    private void fillItems(State state, Order order, Map<String, Integer> lines) throws Exception {
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            JSONObject v = state.variants.get(line.getKey());
            BigDecimal quantity = new BigDecimal(line.getValue());
            BigDecimal price = new BigDecimal(v.getString("unit_price"));
            BigDecimal paid = linePrice(v).multiply(quantity);
            BigDecimal off = price.multiply(quantity).subtract(paid);
            amount = amount.add(paid);
            discount = discount.add(off);
            order.items.add(new JSONObject().put("order_details_id", order.id + "-" + (order.items.size() + 1))
                    .put("product_details_id", line.getKey()).put("quantity", line.getValue().toString())
                    .put("unit_price", v.getString("unit_price")).put("discount_rate", v.getString("discount"))
                    .put("discount_amount", off.setScale(2, RoundingMode.HALF_UP).toPlainString())
                    .put("total_amount", paid.setScale(2, RoundingMode.HALF_UP).toPlainString()).put("is_returned", "0"));
        }
        order.productAmount = amount;
        order.discount = discount;
        order.total = amount.add(order.deliveryCharges);
    }

    /**
     * Orders the cart for an address: "1" placed (paid from the main wallet, or cash on delivery),
     * "2" failed (empty cart, unknown address, stock gone), "3" payment mode not served here, "4"
     * wallet balance too low. The total is the cart's plus the delivery charge for it.
     */
    private String placeOrder(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        Customer customer = customer(request);
        State state = state();
        String mode = request.optString("payment_mode");
        if (!mode.equals("wallet") && !mode.equals("cod")) {
            return "3";
        }
        JSONObject address = address(customer, request.optString("address_id"));
        if (customer.cart.isEmpty() || address == null) {
            return "2";
        }
        for (Map.Entry<String, Integer> line : customer.cart.entrySet()) {
            if (line.getValue() > parseInt(state.variants.get(line.getKey()).optString("stock"))) {
                return "2";
            }
        }
        Order order = new Order();
        order.id = backend.newId();
        order.number = "ORD" + order.id;
        order.date = new Date();
        order.expectedDelivery = new Date(order.date.getTime() + 5L * 24 * 3600 * 1000);
        order.address = address;
        order.paymentType = paymentType(mode);
        order.status = PROCESSING;
        order.deliveryCharges = BigDecimal.ZERO;
        fillItems(state, order, customer.cart);
        order.deliveryCharges = deliveryCharges(order.productAmount);
        order.total = order.productAmount.add(order.deliveryCharges);
        if (mode.equals("wallet")) {
            if (!backend.post(user, Backend.MAIN, order.total.negate(), "Debit", "Store order " + order.number)) {
                return "4";
            }
            order.paymentStatus = "1";
        } else {
            order.paymentStatus = "0";
        }
        for (Map.Entry<String, Integer> line : customer.cart.entrySet()) {
            JSONObject v = state.variants.get(line.getKey());
            v.put("stock", String.valueOf(parseInt(v.optString("stock")) - line.getValue()));
        }
        customer.cart.clear();
        order.tracking.add(step("Order placed", order.date, mode.equals("wallet") ? "Paid from wallet" : "Cash on delivery"));
        customer.orders.add(order);
        return "1";
    }

    /** The chip a status belongs to: 1 pending (processing, packaged, picked up), 2 delivered (and returned), 3 cancelled. */
    private static String chip(String status) {
        switch (status) {
            case DELIVERED:
            case RETURNED:
                return "2";
            case CANCELLED:
                return "3";
            default:
                return "1";
        }
    }

    /** A page of the customer's orders of one chip, newest first. */
    private String orders(JSONObject request) throws Exception {
        List<Order> list = new ArrayList<>();
        for (Order order : customer(request).orders) {
            if (chip(order.status).equals(request.optString("status"))) {
                list.add(0, order);
            }
        }
        int offset = parseInt(request.optString("offset"));
        JSONArray reply = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + PAGE; i++) {
            Order order = list.get(i);
            reply.put(new JSONObject().put("order_id", order.id).put("order_number", order.number).put("order_date", Backend.date(order.date))
                    .put("order_status", order.status).put("total_amount", order.total.setScale(2, RoundingMode.HALF_UP).toPlainString()));
        }
        return reply.toString();
    }

    private Order order(Customer customer, String id) {
        for (Order order : customer.orders) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        return null;
    }

    private String orderDetails(JSONObject request) throws Exception {
        Customer customer = customer(request);
        Order order = order(customer, request.optString("order_id"));
        if (order == null) {
            return "2";
        }
        customer.opened = order;
        JSONObject a = order.address;
        JSONObject o = new JSONObject().put("order_id", order.id).put("order_number", order.number)
                .put("order_date", Backend.date(order.date)).put("expected_delivery_date", Backend.date(order.expectedDelivery).substring(0, 10))
                .put("payment_type", order.paymentType).put("order_type", "1").put("order_status", order.status)
                .put("total_product_amount", order.productAmount.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("delivery_charges", order.deliveryCharges.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("total_amount", order.total.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("payment_status", order.paymentStatus).put("total_discount", order.discount.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("name", a.getString("name")).put("mobile_number", a.getString("mobile_number")).put("address", a.getString("address"))
                .put("city", a.getString("city")).put("district", a.getString("district")).put("state", a.getString("state"))
                .put("pincode", a.getString("pincode"));
        JSONArray details = new JSONArray();
        for (JSONObject item : order.items) {
            JSONObject v = state().variants.get(item.getString("product_details_id"));
            JSONObject product = state().products.get(v.getString("product_id"));
            BigDecimal taxable = new BigDecimal(item.getString("total_amount"));
            JSONObject d = new JSONObject(item.toString()).put("product_name", product.getString("product_name"))
                    .put("product_id", product.getString("product_id")).put("image", product.getString("image"))
                    .put("size", v.getString("size")).put("measurement_unit", v.getString("measurement_unit"))
                    .put("unit_name", v.getString("unit_name")).put("is_product_returnable", product.getString("returnable"));
            for (String tax : new String[]{"cgst", "sgst", "igst"}) {
                BigDecimal rate = new BigDecimal(v.getString(tax + "_rate"));
                d.put(tax + "_rate", v.getString(tax + "_rate"))
                        .put(tax + "_amount", taxable.multiply(rate).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString());
            }
            details.put(d);
        }
        return new JSONObject().put("order", o).put("order_details", details).toString();
    }

    private String track(JSONObject request) throws Exception {
        Order order = order(customer(request), request.optString("order_id"));
        return order == null ? "2" : new JSONArray(order.tracking).toString();
    }

    /**
     * The charges for cancelling the order the customer has open (the app's request names none):
     * "1" when none applies, else the seed's rule {charges, is_flat_percent}; "2" when no open
     * order can be cancelled.
     */
    private String cancellationCharges(JSONObject request) throws Exception {
        Order order = customer(request).opened;
        if (order == null || !order.status.equals(PROCESSING)) {
            return "2";
        }
        JSONObject rule = seed().getJSONObject("cancellation");
        return cancellationCharge(order).signum() == 0 ? "1" : new JSONObject().put("charges", rule.getString("charges"))
                .put("is_flat_percent", rule.getString("is_flat_percent")).toString();
    }

    /**
     * What cancelling an order keeps back by the seed's rule: nothing when it is unpaid or placed
     * within free_within_minutes, else charges (a percentage of the total when is_flat_percent is "1", else rupees).
     */
    private BigDecimal cancellationCharge(Order order) throws Exception {
        JSONObject rule = seed().getJSONObject("cancellation");
        if (!order.paymentStatus.equals("1") || System.currentTimeMillis() - order.date.getTime() <= rule.getLong("free_within_minutes") * 60_000) {
            return BigDecimal.ZERO;
        }
        BigDecimal charges = new BigDecimal(rule.getString("charges"));
        return rule.getString("is_flat_percent").equals("1") ? order.total.multiply(charges).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP) : charges.min(order.total);
    }

    /**
     * Cancels an order (order_id) while it is processing, refunding a wallet payment less the
     * cancellation charge: "1" done, "2" refused. With an order_details_id it is an item's return
     * (as RETURN_ORDER_URL).
     */
    private String orderAction(JSONObject request) throws Exception {
        if (!request.optString("order_details_id").isEmpty()) {
            return returnItem(request.put("product_id", request.optString("order_details_id")));
        }
        Backend.User user = backend.session(request);
        Order order = order(customer(request), request.optString("order_id"));
        if (order == null || !order.status.equals(PROCESSING)) {
            return "2";
        }
        BigDecimal charge = cancellationCharge(order);
        order.status = CANCELLED;
        if (order.paymentStatus.equals("1")) {
            backend.post(user, Backend.MAIN, order.total.subtract(charge), "Credit", "Refund of store order " + order.number
                    + (charge.signum() > 0 ? " less cancellation charges " + charge.toPlainString() : ""));
            order.paymentStatus = "2";
        }
        for (JSONObject item : order.items) {
            JSONObject v = state().variants.get(item.getString("product_details_id"));
            v.put("stock", String.valueOf(parseInt(v.optString("stock")) + parseInt(item.getString("quantity"))));
        }
        order.tracking.add(step("Cancelled", new Date(), "Cancelled by the customer"));
        return "1";
    }

    /**
     * Returns one delivered item (product_id: its product_details_id) with a reason: "1" done (the
     * item's amount back to the wallet for a wallet payment), "2" unknown or not returnable, "3"
     * already returned, "4" more than 7 days after delivery, "5" not delivered.
     */
    private String returnItem(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        Order order = order(customer(request), request.optString("order_id"));
        if (order == null || request.optString("reason").trim().isEmpty()) {
            return "2";
        }
        JSONObject item = null;
        for (JSONObject i : order.items) {
            if (i.getString("product_details_id").equals(request.optString("product_id")) || i.getString("order_details_id").equals(request.optString("product_id"))) {
                item = i;
            }
        }
        if (item == null) {
            return "2";
        }
        JSONObject product = state().products.get(state().variants.get(item.getString("product_details_id")).getString("product_id"));
        if (!product.getString("returnable").equals("1")) {
            return "2";
        }
        if (item.getString("is_returned").equals("1")) {
            return "3";
        }
        if (!order.status.equals(DELIVERED) || order.deliveredAt == null) {
            return "5";
        }
        if (System.currentTimeMillis() - order.deliveredAt.getTime() > 7L * 24 * 3600 * 1000) {
            return "4";
        }
        item.put("is_returned", "1").put("return_reason", request.optString("reason").trim());
        if (order.paymentStatus.equals("1")) {
            backend.post(user, Backend.MAIN, new BigDecimal(item.getString("total_amount")), "Credit", "Return of " + product.getString("product_name") + " (" + order.number + ")");
        }
        order.tracking.add(step("Return requested", new Date(), product.getString("product_name") + ": " + request.optString("reason").trim()));
        return "1";
    }

    // ---- helpers ----

    private static int parseInt(String text) {
        try {
            return new BigDecimal(text.trim()).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- the state as tests read it ----

    private static Customer customerOf(Backend backend, String customerId) {
        Customer customer = state(backend).customers.get(customerId);
        return customer == null ? new Customer() : customer;
    }

    /** A customer's cart: quantity by product_details_id. */
    public static Map<String, Integer> cart(Backend backend, String customerId) {
        return customerOf(backend, customerId).cart;
    }

    /** A customer's wishlisted product ids. */
    public static List<String> wishlist(Backend backend, String customerId) {
        return customerOf(backend, customerId).wishlist;
    }

    /** A customer's saved addresses, as the app saved them. */
    public static List<JSONObject> addresses(Backend backend, String customerId) {
        return new ArrayList<>(customerOf(backend, customerId).addresses.values());
    }

    /** A customer's orders, oldest first: {order_id, order_number, order_status, total_amount, payment_status}. */
    public static List<JSONObject> orders(Backend backend, String customerId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (Order order : customerOf(backend, customerId).orders) {
            list.add(new JSONObject().put("order_id", order.id).put("order_number", order.number).put("order_status", order.status)
                    .put("total_amount", order.total.setScale(2, RoundingMode.HALF_UP).toPlainString()).put("payment_status", order.paymentStatus));
        }
        return list;
    }

    /** A variant's stock left. */
    public static int stock(Backend backend, String productDetailsId) {
        return parseInt(state(backend).variants.get(productDetailsId).optString("stock"));
    }

    /** The reviews of a product as stored: {review_id, customer_id, rating, review}. */
    public static List<JSONObject> reviews(Backend backend, String productId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject review : state(backend).reviews) {
            if (review.getString("product_id").equals(productId)) {
                list.add(review);
            }
        }
        return list;
    }
}
