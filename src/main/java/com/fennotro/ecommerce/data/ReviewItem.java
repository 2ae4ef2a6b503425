/*
 * Plain holder for one review; all four fields are public, writable Strings, including the rating
 * and date, which callers parse themselves.
 */
package com.fennotro.ecommerce.data;

/**
 * One product review: customer name, text, rating and date ("yyyy-MM-dd HH:mm:ss").
 */
public class ReviewItem {
    public String customerName;
    public String review;
    public String rating;
    public String reviewDate;

    public ReviewItem(String customerName, String review, String rating, String reviewDate) {
        this.customerName = customerName;
        this.review = review;
        this.rating = rating;
        this.reviewDate = reviewDate;
    }
}
