/*
 * Provides an int id with a getter and setter. JSON mapping skips this field, so its value comes
 * only from setId.
 */
package net.seldator.dpnassistant.bean.base;

/**
 * Base of the store's list beans. The id is transient here: a subclass that reads "id" from the
 * reply keeps its own field and overrides the accessors.
 */
public class BaseEntity {
    private transient int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
