package app.model.group;

import app.db.entity.GroupItem;

import java.util.List;

public class ItemGroup {

    public String title;
    public String subtitle;
    // The pack icon's drawable name under the name EditUpdateTextActivity reads; same as subtitle.
    public String iconName;
    public List<GroupItem> items;

    /**
     * Keeps the passed list reference rather than copying it. getItems returns that same list, so
     * changes are shared with the caller.
     */
    public ItemGroup(String title, String subtitle, List<GroupItem> items) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconName = subtitle;
        this.items = items;
    }

    public List<GroupItem> getItems() {
        return items;
    }
}
