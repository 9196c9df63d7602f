/*
 * Builds one drawer row by inflating layout_drawer_item into itself, then routes text, icon,
 * background, color, enabled state and clicks to the inflated child views. Every constructor runs
 * initFromAttributes: styled XML attributes are read first, the views are inflated next, and
 * bindState then fills any values still unset from the MenuItem and finally from the global
 * MenuConfig. A value of -1 means "unset" for background and text color, and for the item's icon.
 * An icon id of 0 means no icon was given.
 */
package cz.talsator.massdkandroid.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.drawer.menu.MenuConfig;
import cz.talsator.massdkandroid.drawer.menu.MenuItem;
import cz.talsator.massdkandroid.util.AppConfig;

/**
 * A drawer row built either from XML attributes or from a MenuItem; XML text and icon take
 * precedence over the item's values.
 */
public class DrawerItem extends LinearLayout {
    private ViewGroup container;
    private TextView textView;
    private ImageView iconView;

    private MenuItem item;

    private String text;
    private int iconResId;

    public DrawerItem(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public DrawerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public DrawerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    public DrawerItem(Context context, MenuItem item) {
        super(context);
        // The item must be stored before initFromAttributes, because bindState reads it to fill in
        // text, icon, click listener and styling.
        this.item = item;
        initFromAttributes(null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        container.setEnabled(enabled);
        textView.setEnabled(enabled);
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(this.text);
    }

    public void setIcon(int iconRes) {
        this.iconResId = iconRes;
        iconView.setImageResource(this.iconResId);
    }

    public void setBackground(int backgroundRes) {
        if (backgroundRes != -1) {
            container.setBackgroundResource(backgroundRes);
        }
    }

    public void setTextColor(int color) {
        if (color != -1) {
            textView.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    private void initFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            readStyledAttributes(attrs);
        }
        // Attributes are read before bindState so that XML values already fill text and iconResId
        // and win over the item. Inflation must come before bindState because bindState writes to
        // the views.
        inflateViews();
        bindState();
    }

    private void inflateViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_drawer_item, this, true);

        container = findViewById(R.id.drawer_item_container);
        textView = findViewById(R.id.drawer_item_text);
        iconView = findViewById(R.id.drawer_item_image_view);
    }

    private void readStyledAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DrawerItem);

        try {
            text = typedArray.getString(R.styleable.DrawerItem_text);
            // A missing icon attribute yields 0, which bindState treats as "take the item's icon".
            iconResId = typedArray.getResourceId(R.styleable.DrawerItem_icon, 0);
        } finally {
            typedArray.recycle();
        }
    }

    private void bindState() {
        MenuConfig menuConfig = AppConfig.getDrawerConfig();
        if (item != null) {
            setOnClickListener(item.getOnClickListener());

            if (text == null) {
                text = item.getText();
            }

            if (iconResId == 0) {
                // An item icon of -1 becomes 0, so the row gets the same "no icon" value as one
                // with no icon attribute.
                iconResId = item.getIcon() == -1 ? 0 : item.getIcon();
            }
        }

        textView.setText(text);
        setIcon(iconResId);

        // The item's own background and color come first, and the config is used only when the
        // item's value is -1. For example, an item with background -1 under a config background of
        // R.drawable.x gets R.drawable.x.
        if (item != null && item.getBackground() != -1) {
            setBackground(item.getBackground());
        } else if (menuConfig != null && menuConfig.getItemBackgroundRes() != -1) {
            setBackground(menuConfig.getItemBackgroundRes());
        }

        if (item != null && item.getTextColor() != -1) {
            setTextColor(item.getTextColor());
        } else if (menuConfig != null && menuConfig.getItemTextColor() != -1) {
            setTextColor(menuConfig.getItemTextColor());
        }
    }
}
