/*
 * Holds one call recording's details (calling time, duration, date, call type, recording file
 * path, contact flag, name, number and image URI), all set in the constructor and exposed only
 * through getters. TodayRecordingFragment uses getFileName to play, share and delete the recording
 * file and getNumber to dial back.
 */
package com.fenteno.autocallrecorder.models;

public class CallDetailes {
    private static final long serialVersionUID = 1L;
    private String callingTime;
    private String duration;
    private String date;
    private String callType;
    private String fileName;
    private int isPhoneContact;
    private String name;
    private String number;
    private String imageUri;

    /**
     * Most parameters are Strings in a fixed order, so swapped arguments still compile and
     * silently land in the wrong fields.
     */
    public CallDetailes(String callingTime, String duration, String date, String callType, String fileName, int isPhoneContact, String name, String number, String imageUri) {
        this.callingTime = callingTime;
        this.duration = duration;
        this.date = date;
        this.callType = callType;
        this.fileName = fileName;
        this.isPhoneContact = isPhoneContact;
        this.name = name;
        this.number = number;
        this.imageUri = imageUri;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCallingTime() {
        return callingTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }

    public String getCallType() {
        return callType;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIsPhoneContact() {
        return isPhoneContact;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImageUri() {
        return imageUri;
    }
}
