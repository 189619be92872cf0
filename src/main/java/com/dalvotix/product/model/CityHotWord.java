package com.dalvotix.product.model;

import java.util.Date;

/**
 * Comma-separated search hot words of a city valid from startTime to endTime (table city_hot_word).
 */
public class CityHotWord extends CityHotWordKey {
    private static final long serialVersionUID = 1L;

    private String hotword;
    private Date startTime;
    private Date endTime;

    public String getHotword() { return hotword; }
    public void setHotword(String hotword) { this.hotword = hotword; }
    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }
    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }
}
