/*
 * Mutable holder for a page index, a count and a label; the fields are public, so code can change
 * them without going through the setters.
 */
package app.db.entity;

public class PageState {

    public int index;
    public int count;
    public String label;

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
