/*
 * Holds one label string, set by the constructor and returned by getLabel.
 */
package app.db.entity;

public class LabelHolder {

    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
