/*
 * Holds one tag string, set by the constructor and returned by getTag.
 */
package app.db.entity;

public class TagHolder {

    public String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
