/*
 * Mutable holder for one news text; news stays null until setNews is called.
 */
package com.fennotro.data;

/**
 * One news entry of the home screens: its HTML text (html_code).
 */
public class NewsPanel implements java.io.Serializable {
    String news;

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }
}
