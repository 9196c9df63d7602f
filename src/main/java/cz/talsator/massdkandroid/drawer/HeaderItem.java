/*
 * A drawer header that shows the signed-in account's name, email and initials, plus an edit button
 * that opens the account-update screen. Initialization gets storage and repository from the app
 * component, inflates menu_header, applies the configured header background and loads the account.
 * loadAccount shows the cached login name and email right away, when both are stored, then fetches
 * the account with the authorization header. Success saves and shows the result; an error or a
 * missing header shows placeholders. DrawerMenu reloads it through refresh().
 */
package cz.talsator.massdkandroid.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.core.AccountRepository;
import cz.talsator.massdkandroid.core.NavigationHelper;
import cz.talsator.massdkandroid.core.SessionStore;
import cz.talsator.massdkandroid.drawer.menu.MenuConfig;
import cz.talsator.massdkandroid.rest.model.AccountInfo;
import cz.talsator.massdkandroid.util.AppConfig;
import cz.talsator.massdkandroid.util.AppUtils;

import rx.android.schedulers.AndroidSchedulers;

public class HeaderItem extends RefreshableLayout {

	private View headerRoot;
	private TextView nameText;
	private TextView emailText;
	private TextView avatarText;
	private ImageView editButton;

	private SessionStore accountStorage;
	private AccountRepository accountApi;

	/**
	 * -1 means no background set yet, which lets updateBackground apply the config's header
	 * background.
	 */
	private int backgroundRes = -1;

	public HeaderItem(Context context) {
		super(context);
		initialize(null);
	}

	public HeaderItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public HeaderItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(attrs);
	}

	@Override
	public void refresh() {
		loadAccount();
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		// Saving here lets showAccountInfo show this data from storage the next time the header
		// loads, before the fetch returns.
		accountStorage.saveUserData(accountInfo);

		editButton.setVisibility(VISIBLE);

		emailText.setText(accountInfo.getEmail());
		nameText.setText(accountInfo.getName());

		// Initials come from the first two space-separated words, e.g. " Jan  Novak" gives "JN". An
		// empty name gives no initials.
		String[] strs = accountInfo.getName().trim().split(" +");

		if (strs.length == 1) {
			// A name of only spaces trims to "", which splits into one empty string, so the avatar
			// text is cleared.
			avatarText.setText(strs[0].isEmpty() ? null : String.valueOf(strs[0].charAt(0)));
		} else {
			avatarText.setText(String.valueOf(strs[0].charAt(0)) + String.valueOf(strs[1].charAt(0)));
		}
	}

	public void setBackground(int backgroundRes) {
		this.backgroundRes = backgroundRes;

		if (this.backgroundRes != -1) {
			headerRoot.setBackgroundResource(this.backgroundRes);
		}
	}

	private void initialize(AttributeSet attrs) {
		if (attrs != null)
			readStyles(attrs);

		// These must be set before loadAccount, which both reads storage and calls the repository.
		accountStorage = AppConfig.getAppComponent().storage();
		accountApi = AppConfig.getAppComponent().repository();

		inflateViews();

		updateBackground();

		loadAccount();
	}

	private void inflateViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		assert inflater != null;
		View view = inflater.inflate(R.layout.menu_header, this, true);

		headerRoot = view.findViewById(R.id.drawer_header_root_view);

		avatarText = view.findViewById(R.id.avatar_text);
		editButton = view.findViewById(R.id.edit_account);
		nameText = view.findViewById(R.id.name_text);
		emailText = view.findViewById(R.id.email_text);

		view.findViewById(R.id.edit_account).setOnClickListener(btn -> {
			AppUtils.logSelectContent("header_edit_button", "Default header edit button");
			NavigationHelper.openUpdateAccount((Activity) getContext(), false);
		});
	}

	private void updateBackground() {
		// The edit button is shown only when an authorization header is stored; later a fetch
		// result or the placeholder sets it again.
		editButton.setVisibility(accountStorage.getAuthorizationHeader() != null ? VISIBLE : GONE);

		MenuConfig menuConfig = AppConfig.getDrawerConfig();
		// The non-short-circuit & means getHeaderBackgroundRes() is evaluated even when a background
		// is already set.
		if (menuConfig != null && backgroundRes == -1 & menuConfig.getHeaderBackgroundRes() != -1) {
			setBackground(menuConfig.getHeaderBackgroundRes());
		}
	}

	private void readStyles(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DrawerItem);

		typedArray.recycle();
	}

	private void loadAccount() {
		if (accountStorage.getAuthorizationHeader() != null) {
			if (accountStorage.getLoginEmail() != null && accountStorage.getLoginName() != null) {
				// Both cached values must be present; otherwise the previous text stays until the
				// fetch finishes.
				showAccountInfo();
			}

			accountApi.fetchAccount(accountStorage.getAuthorizationHeader())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::setAccountInfo, error -> showPlaceholder());
		} else {
			showPlaceholder();
		}
	}

	private void showPlaceholder() {
		editButton.setVisibility(GONE);
		nameText.setText(null);
		// The placeholder strings replace the email and the initials, and the name is cleared.
		emailText.setText(getContext().getString(R.string.drawer_header_placeholder));
		avatarText.setText(getContext().getString(R.string.drawer_name_placeholder));
	}

	private void showAccountInfo() {
		emailText.setText(accountStorage.getLoginEmail());
		nameText.setText(accountStorage.getLoginName());

		// Same initials rule as setAccountInfo, applied to the cached login name.
		String[] strs = accountStorage.getLoginName().trim().split(" +");

		if (strs.length == 1) {
			avatarText.setText(strs[0].isEmpty() ? null : String.valueOf(strs[0].charAt(0)));
		} else {
			avatarText.setText(String.valueOf(strs[0].charAt(0)) + String.valueOf(strs[1].charAt(0)));
		}
	}
}
