package app.db.entity;

/**
 * Has no fields, so instances carry no data beyond their identity.
 */
public class Placeholder {

    // The argument is accepted but not stored.
    public Placeholder(String name) {
    }
}
