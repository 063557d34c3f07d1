/*
 * Holds one name string in a public, reassignable field.
 */
package app.db.entity;

public class NameHolder {

    public NameHolder(String name) {

        this.name = name;
    }

    public String name;

    public String getName() {
        return name;
    }
}
