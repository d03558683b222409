package com.alrenia.app.data;

/**
 * One news item of the news list: its id and heading.
 */
public class NewsData {
    /**
     * Both fields stay null until set, and the getters then return null.
     */
    String newsId, newsHeading;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsHeading() {
        return newsHeading;
    }

    public void setNewsHeading(String newsHeading) {
        this.newsHeading = newsHeading;
    }
}
