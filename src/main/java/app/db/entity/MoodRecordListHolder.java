/*
 * Pairs a name with a MoodRecord list; setName has no matching getter, and the list is kept and
 * returned by reference.
 */
package app.db.entity;

import java.util.List;

public class MoodRecordListHolder {
    public String name;
    public List<MoodRecord> moodRecords;

    public List<MoodRecord> getMoodRecords() {
        return moodRecords;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMoodRecords(List<MoodRecord> moodRecords) {
        this.moodRecords = moodRecords;
    }
}
