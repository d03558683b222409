/*
 * Each getter returns what its setter last stored, and a field that was never set reads as null.
 */
package com.alrenia.app.data;

/**
 * One upcoming match of the schedule: its name, time and stadium.
 */
public class ScheduleData {
    /**
     * These fields are package-private, so other classes in this package can read or write them
     * without the accessors.
     */
    String matchName, matchTime, stadium;

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }
}
