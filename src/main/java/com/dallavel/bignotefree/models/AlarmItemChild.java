/*
 * Holds one alarm entry under a parent group and is serializable, so it can travel in a Bundle or
 * Intent. The first constructor fills id and dateAlarm but leaves dateMonth at 0. The second fills
 * dateMonth but leaves id and dateAlarm at 0.
 */
package com.dallavel.bignotefree.models;

import java.io.Serializable;

public class AlarmItemChild implements Serializable {
    public long id;
    public long parentId;
    public int dateDay;
    public int dateMonth;
    public long dateMillis;
    public String title;
    public int dateAlarm;

    public AlarmItemChild(long id, long parentId, String title, int dateDay, long dateMillis, int dateAlarm) {
        this.id = id;
        this.parentId = parentId;
        this.dateDay = dateDay;
        this.dateMillis = dateMillis;
        this.title = title;
        this.dateAlarm = dateAlarm;
    }

    public AlarmItemChild(long parentId, int dateDay, long dateMillis, String title, int dateMonth) {
        this.parentId = parentId;
        this.dateDay = dateDay;
        this.dateMillis = dateMillis;
        this.title = title;
        this.dateMonth = dateMonth;
    }
}
