/*
 * Holds a recording's name, image URI string and duration string, set once in the constructor and
 * only read through getters afterwards.
 */
package com.fenteno.autocallrecorder.models;

public class AllRecordingsDetailes {
    private String name;
    private String imgURI;
    private String duration;

    public AllRecordingsDetailes(String name, String imgURI, String duration) {
        this.name = name;
        this.imgURI = imgURI;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getImgURI() {
        return imgURI;
    }

    public String getDuration() {
        return duration;
    }
}
