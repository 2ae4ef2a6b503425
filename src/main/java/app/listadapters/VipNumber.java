/*
 * Keeps the number, price and discount as strings, so any arithmetic on price or discount needs
 * parsing by the caller.
 */
package app.listadapters;

/**
 * One VIP number of SelectVIPNumber: the number, its price and its discount.
 */
public class VipNumber {
    public String number;
    public String price;
    public String discount;

    public VipNumber(String number, String price, String discount) {
        this.number = number;
        this.price = price;
        this.discount = discount;
    }
}
