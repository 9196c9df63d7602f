/*
 * Backs the drawer's app-promotion list: row 0 is always a header with nothing bound, and each
 * later row shows one App's name and icon, loaded through Picasso. getItemViewType gives the
 * header type 1 and app rows type 0, and onCreateViewHolder picks the layout from that type. App
 * row n reads apps.get(n - 1), both when binding and when clicked. A tap on an app row's container
 * passes the App to the AppClickListener given to the constructor.
 */
package cz.talsator.massdkandroid.drawer;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.drawer.menu.MenuConfig;
import cz.talsator.massdkandroid.rest.model.App;
import cz.talsator.massdkandroid.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class AppDrawerAdapter extends RecyclerView.Adapter<AppDrawerAdapter.BaseViewHolder> {
    /**
     * Held by reference. After setApps this is the caller's own list, so reset() empties that list
     * as well.
     */
    private List<App> apps = new ArrayList<>();
    private Picasso imageLoader;
    private AppClickListener clickListener;

    AppDrawerAdapter(AppClickListener appClickListener) {
        this.clickListener = appClickListener;
        // One Picasso instance from the app component serves every row, so it can cancel or
        // replace a recycled row's pending load.
        imageLoader = AppConfig.getAppComponent().picasso();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType for every position except 0, so this branch builds app
        // rows.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_app_drawer_item, parent, false);
            return new AppViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_app_header_item, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            holder.bindEmpty();
        } else if (holder instanceof AppViewHolder) {
            // row 0 is the header, so app rows are shifted by one
            holder.bind(apps.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so an empty list still gives one row.
        return apps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with three apps the positions 0..3 give types 1,0,0,0, and positions 1..3
        // map to apps 0..2.
        return position == 0 ? 1 : 0;
    }

    public void reset() {
        apps.clear();
        notifyDataSetChanged();
    }

    public void setApps(List<App> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    public interface AppClickListener {
        void onAppClicked(App app);
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Passes null, which only HeaderViewHolder.bind ignores. onBindViewHolder calls this only
         * for header holders, because AppViewHolder.bind would cast and dereference the null.
         */
        void bindEmpty() {
            bind(null);
        }

        public abstract void bind(Object obj);
    }

    public class HeaderViewHolder extends BaseViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object obj) {
            //NOP
        }
    }

    public class AppViewHolder extends BaseViewHolder {
        private TextView nameText;
        private ImageView iconView;

        private View container;

        AppViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.drawer_item_container);
            nameText = itemView.findViewById(R.id.drawer_item_text);
            iconView = itemView.findViewById(R.id.drawer_item_image_view);
            // The position is read when the tap happens, not when the row is bound, so a recycled
            // holder reports the app it currently shows.
            itemView.findViewById(R.id.drawer_item_container).setOnClickListener(btn -> {
                if (clickListener != null) {
                    clickListener.onAppClicked(apps.get(getAdapterPosition() - 1));
                }
            });

            // The -1 checks treat -1 as "not configured"; otherwise the layout's own text color
            // and background stay. The color value is a resource id, resolved through
            // ContextCompat.
            MenuConfig menuConfig = AppConfig.getDrawerConfig();
            if (menuConfig.getItemTextColor() != -1) {
                nameText.setTextColor(ContextCompat.getColor(itemView.getContext(), menuConfig.getItemTextColor()));
            }
            if (menuConfig.getItemBackgroundRes() != -1) {
                container.setBackgroundResource(menuConfig.getItemBackgroundRes());
            }
        }

        @Override
        public void bind(Object obj) {
            // The cast requires an App; header holders never reach this method.
            App item = (App) obj;

            nameText.setText(item.getName());

            // A null or empty icon URL cancels a pending load and clears the recycled image view.
            if (item.getIconUrl() != null && !item.getIconUrl().isEmpty()) {
                imageLoader.load(item.getIconUrl()).into(iconView);
            } else {
                imageLoader.cancelRequest(iconView);
                iconView.setImageDrawable(null);
            }
        }
    }
}
