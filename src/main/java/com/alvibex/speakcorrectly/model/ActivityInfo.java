/*
 * Plain holder pairing an activity name with a visited flag, with a no-argument constructor and
 * getters and setters for both fields.
 */
package com.alvibex.speakcorrectly.model;

public class ActivityInfo  {
    String activityName;
    /**
     * Stored as an int flag; the constructor and the setter accept any value without checking it.
     */
    int isVisited=0;//0 is false, 1 is true.


    public ActivityInfo(){

    }

    public ActivityInfo(String activityName,int isVisited){
        this.activityName=activityName;
        this.isVisited=isVisited;
    }




    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }


    public int getIsVisited() {
        return isVisited;
    }

    public void setIsVisited(int isVisited) {
        this.isVisited = isVisited;
    }


}
