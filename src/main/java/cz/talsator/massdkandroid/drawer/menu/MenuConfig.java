/*
 * Holds display settings for a drawer menu group, created through its Builder and partly
 * changeable afterwards through setters for visibility, enabled and shown state and the item list.
 * Resource and color fields use -1 when unset.
 */
package cz.talsator.massdkandroid.drawer.menu;

import java.util.List;

public class MenuConfig {
    private int headerBackgroundRes;
    private int groupId;
    private boolean animated;
    private boolean visible;
    private int headerLayoutRes;
    private boolean enabled;
    private int backgroundRes;
    private int itemTextColor;
    private int itemBackgroundRes;
    private boolean expanded;
    private boolean shown;
    private List<MenuItem> items;
    private int sortOrder;

    private MenuConfig(Builder builder) {
        this.headerBackgroundRes = builder.headerBackgroundRes;
        this.groupId = builder.groupId;
        this.animated = builder.animated;
        this.headerLayoutRes = builder.headerLayoutRes;
        this.enabled = builder.enabled;
        // The names cross over: isExpanded reports the builder's expandable flag, while isVisible
        // reports the builder's expanded flag.
        this.expanded = builder.expandable;
        this.backgroundRes = builder.backgroundRes;
        this.visible = builder.expanded;
        // The builder stores the negation, so its default hidden = false yields shown = true.
        this.shown = !builder.hidden;
        // The list is kept by reference and stays null until setItems is called, because the
        // builder never fills it.
        this.items = builder.items;
        this.itemBackgroundRes = builder.itemBackgroundRes;
        this.itemTextColor = builder.itemTextColor;
        this.sortOrder = builder.sortOrder;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getHeaderLayoutRes() {
        return headerLayoutRes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public int getItemBackgroundRes() {
        return itemBackgroundRes;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isShown() {
        return shown;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public int getHeaderBackgroundRes() {
        return headerBackgroundRes;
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

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }


    /**
     * Only backgroundRes can be set here; every other field keeps the default written below.
     */
    public static class Builder {
        /**
         * -1 marks an unset resource id or color; since only setBackgroundRes exists, a built
         * config has -1 everywhere except possibly backgroundRes, with enabled true and visible
         * and expanded false.
         */
        private int headerBackgroundRes = -1;
        private int groupId = -1;
        private int headerLayoutRes = -1;
        private boolean enabled = true;
        private boolean expanded;
        private boolean animated = true;
        private int backgroundRes = -1;
        private int itemTextColor = -1;
        private List<MenuItem> items;
        private int sortOrder = -1;
        private boolean hidden;
        private int itemBackgroundRes = -1;
        private boolean expandable = false;

        public Builder setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        /**
         * Can be called repeatedly; each build copies the current builder values into a fresh
         * MenuConfig.
         */
        public MenuConfig build() {
            return new MenuConfig(this);
        }
    }
}
