/*
 * Pairs a name with a SleepRecord list; setName has no matching getter, and the list is kept and
 * returned by reference.
 */
package app.db.entity;

import java.util.List;

public class SleepListHolder {
    public String name;
    public List<SleepRecord> sleepRecords;

    public List<SleepRecord> getSleepRecords() {
        return sleepRecords;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSleepRecords(List<SleepRecord> sleepRecords) {
        this.sleepRecords = sleepRecords;
    }
}
