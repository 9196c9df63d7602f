package cz.talsator.massdkandroid.drawer.menu;

import android.view.View;

/**
 * One default drawer row. Every int value defaults to -1, which means "not set"; a position of -1
 * appends the row.
 */
public class MenuItem {
    private String text;
    /**
     * Unlike the other ints, icon has no -1 default; it is whatever the constructor is given.
     */
    private int icon;
    /**
     * This constructor leaves position, background and text color at -1 (not set) and the click
     * listener null.
     */
    private int position = -1;
    private int background = -1;
    private int textColor = -1;
    private View.OnClickListener onClickListener;

    public MenuItem(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public int getBackground() {
        return background;
    }

    public int getTextColor() {
        return textColor;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
