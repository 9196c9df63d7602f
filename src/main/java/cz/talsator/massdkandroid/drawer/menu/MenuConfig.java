package cz.talsator.massdkandroid.drawer.menu;

import java.util.List;

/**
 * Immutable apart from visible, enabled, shown and items, which have setters. Every int field
 * defaults to -1 through the Builder, so -1 means "not set".
 */
public class MenuConfig {
    private int code;
    private int groupId;
    private boolean animated;
    private boolean visible;
    private int count;
    private boolean enabled;
    private int limit;
    private int offset;
    private int position;
    private boolean expanded;
    private boolean shown;
    private List<MenuItem2> items;
    private int sortOrder;

    private MenuConfig(Builder builder) {
        this.code = builder.code;
        this.groupId = builder.groupId;
        this.animated = builder.animated;
        this.count = builder.count;
        this.enabled = builder.enabled;
        // expanded takes the builder's expandable flag, which defaults to false and has no setter
        // here.
        this.expanded = builder.expandable;
        this.limit = builder.limit;
        this.visible = builder.expanded;
        // shown is the inverse of the builder's hidden flag, so a default Builder yields shown ==
        // true.
        this.shown = !builder.hidden;
        this.items = builder.items;
        this.position = builder.position;
        this.offset = builder.offset;
        this.sortOrder = builder.sortOrder;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getPosition() {
        return position;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isShown() {
        return shown;
    }

    public List<MenuItem2> getItems() {
        return items;
    }

    public int getCode() {
        return code;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setItems(List<MenuItem2> items) {
        this.items = items;
    }


    /**
     * Only limit can be set here; every other field keeps the default written below.
     */
    public static class Builder {
        private int code = -1;
        private int groupId = -1;
        private int count = -1;
        private boolean enabled = true;
        private boolean expanded;
        private boolean animated = true;
        private int limit = -1;
        private int offset = -1;
        private List<MenuItem2> items;
        private int sortOrder = -1;
        private boolean hidden;
        private int position = -1;
        private boolean expandable = false;

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Each call creates a new config that shares the same items list reference.
         */
        public MenuConfig build() {
            MenuConfig config = new MenuConfig(this);
            return config;
        }
    }
}
