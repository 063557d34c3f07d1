/*
 * Holds one note string, set by the constructor and returned by getNote.
 */
package app.db.entity;

public class NoteHolder {

    public String note;

    public NoteHolder(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
