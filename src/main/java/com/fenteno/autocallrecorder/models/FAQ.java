/*
 * Holds two strings, set once in the constructor, that FAQAdapter reads for a row's two lines.
 */
package com.fenteno.autocallrecorder.models;

/**
 * One question of the FAQ and its answer.
 */
public class FAQ {
    private String title;
    private String text;

    public FAQ(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
