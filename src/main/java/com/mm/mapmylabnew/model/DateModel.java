package com.mm.mapmylabnew.model;

/**
 * A selectable date: the text shown to the user (dd-MM-yyyy) and the text sent to the server
 * (yyyy-MM-dd). toString returns the shown text, so list widgets display it directly.
 */
public class DateModel {
    private String visibledate;
    private String senddate;

    public DateModel(String visibledate, String senddate) {
        this.visibledate = visibledate;
        this.senddate = senddate;
    }

    public String getVisibledate() {
        return visibledate;
    }

    public String getSenddate() {
        return senddate;
    }

    @Override
    public String toString() {
        return visibledate;
    }
}
