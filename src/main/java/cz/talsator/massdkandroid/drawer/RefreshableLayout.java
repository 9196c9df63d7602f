/*
 * A LinearLayout base class for drawer headers. DrawerMenu.refresh calls refresh() on a header of
 * this type; here it does nothing, and HeaderItem overrides it to reload the account.
 */
package cz.talsator.massdkandroid.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RefreshableLayout extends LinearLayout {
    public RefreshableLayout(Context context) {
        super(context);
    }

    public RefreshableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refresh() {

    }
}
