/*
 * Adapter for the about list. It inflates one row layout per item and binds each AboutApp's name,
 * its icon through Picasso, and a button labelled open or download. The label depends on whether
 * the app named by the store URL's id parameter is installed. Button clicks go to the listener
 * given at construction. Each row fades in only the first time its position is reached, tracked in
 * lastAnimatedPosition. setApps swaps in the caller's list by reference, and clearItems empties
 * the held list in place.
 */
package cz.talsator.massdkandroid.about;

import android.content.Context;
import android.net.UrlQuerySanitizer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.rest.model.AboutApp;
import cz.talsator.massdkandroid.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the list of family apps.
 */
public class AboutAppAdapter extends RecyclerView.Adapter {

  private Picasso imageLoader;
  private OnAppClickListener listener;
  private Context context;
  /**
   * Highest position animated so far; starting at -1 lets position 0 animate.
   */
  private int lastAnimatedPosition = -1;

  /**
   * Starts as an empty list so getItemCount works before setApps is called.
   */
  private List<AboutApp> apps = new ArrayList<>();
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createAppViewHolder only returns AppViewHolder instances.
		bindAppViewHolder((BaseAppViewHolder) holder, position);
  }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAppViewHolder(parent, viewType);
	}

	public interface OnAppClickListener {
		void onAppClick(AboutApp app);
	}

	AboutAppAdapter(Picasso imageLoader, OnAppClickListener listener, Context context) {
		this.imageLoader = imageLoader;
		this.listener = listener;
		this.context = context;
	}

	public BaseAppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_about_application, parent, false);
		return new AppViewHolder(view);
	}

	public void bindAppViewHolder(BaseAppViewHolder holder, int position) {
		holder.bind(apps.get(position), position);
	}

	@Override
	public int getItemCount() {
		return apps.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row uses the same layout, so one view type is enough.
		return 0;
	}

	public void clearItems() {
		apps.clear();
		notifyDataSetChanged();
	}

	public void setApps(List<AboutApp> apps) {
		this.apps = apps;
		notifyDataSetChanged();
	}

	public abstract class BaseAppViewHolder extends RecyclerView.ViewHolder {
		BaseAppViewHolder(View itemView) {
			super(itemView);
		}

		public abstract void bind(Object data, int position);
	}

  public class AppViewHolder extends BaseAppViewHolder {
	  private TextView appNameText;
	  private ImageView appIconImage;
	  private Button downloadButton;

	  AppViewHolder(View itemView) {
	    super(itemView);

	    appNameText = (TextView) itemView.findViewById(R.id.app_name_text);
	    appIconImage = (ImageView) itemView.findViewById(R.id.app_icon_image);
	    downloadButton = (Button) itemView.findViewById(R.id.app_download_button);

	    // The position is read at click time, so a recycled holder reports the row it currently
	    // shows rather than the one it was created for.
	    itemView.findViewById(R.id.app_download_button).setOnClickListener(v -> {
		    AboutAppAdapter.this.listener.onAppClick(apps.get(getAdapterPosition()));
	    });
    }

	  @Override
    public void bind(Object data, int pos) {
	    // Uses the bound position, so recycling a holder for a new row can still animate it.
	    animateEntrance(itemView, pos);
	    AboutApp app = (AboutApp)data;

	    appNameText.setText(app.getName());

	    // Without a URL a pending load is cancelled and the recycled row's previous icon cleared.
	    if (app.getIconUrl() != null && !app.getIconUrl().isEmpty()) {
	    	imageLoader.load(app.getIconUrl()).into(appIconImage);
	    } else {
	    	imageLoader.cancelRequest(appIconImage);
	    	appIconImage.setImageDrawable(null);
	    }

	    // The id query parameter of the store URL is what the installed check receives.
	    downloadButton.setText(AppUtils.isAppInstalled(context, new UrlQuerySanitizer(app.getStoreUrl()).getValue("id")) ?
			    R.string.about_open_app : R.string.about_download_app);
	  }

    private void animateEntrance(View view, int position) {
	    // Example: binding 0 to 5 animates each and leaves 5. Scrolling back to 3 shows it without
	    // animation, while reaching 6 animates it.
	    if (position > lastAnimatedPosition) {
				view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	    	lastAnimatedPosition = position;
	    }
    }
  }
}
