/*
 * Shows the categories of one panel in a grid. onCreate reads the panel id, name and description
 * from the launching intent and prepares a fullscreen ad according to the stored ad config. It
 * then either calls loadPanels or shows the retry view, depending on connectivity. loadPanels
 * fetches the panel through Retrofit, merges its categories with its app packages (converted to
 * categories), sorts them and hands them to CategoryAdapter together with the fullscreen ad.
 * hideContent, showNoInternet and showContent switch what is visible, and both the retry button
 * and the maintenance dialog call loadPanels again.
 */
package com.veltazo.newhdmovies.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.AppPackage;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.PanelResponse;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.AppLovinAdHelper;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.ExpandableHeightGridView;
import com.veltazo.newhdmovies.utilities.FontProvider;
import com.veltazo.newhdmovies.utilities.NetworkUtils;
import com.veltazo.newhdmovies.utilities.ServiceLocator;

import app.adapters.CategoryAdapter;
import app.config.AppConfig;
import app.config.CategoryType;
import app.network.ApiService;
import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MoreDetailActivity extends AppCompatActivity
{
	/**
	 * Loaded from preferences in onCreate and used only to colour the action bar; null leaves the
	 * default bar colour.
	 */
	private ThemeConfig themeConfig;
	private LinearLayout bannerLayout;
	private LinearLayout noInternetLayout;
	private AdLoader adLoader;
	private AppLovinAdHelper appLovinAdHelper;
	private ProgressDialog progressDialog;
	private ExpandableHeightGridView gridView;
	/**
	 * Rebuilt from scratch on every reply that has a body, so a retry never keeps items from an
	 * earlier load.
	 */
	private ArrayList<Category> panelItems;
	private ArrayList<AppPackage> relatedPanels;
	private CategoryAdapter adapter;
	private ApiService apiService;
	/**
	 * Cleared after the first reply that finds an ad config, so later loads add no more banners to
	 * bannerLayout.
	 */
	private boolean firstLoad = true;
	/**
	 * Non-null only when interstitials are enabled and the type is neither 1 nor 3. onResume and
	 * CategoryAdapter both receive this same instance.
	 */
	private FullscreenAd interstitialAd = null;

	private TextView retryText, panelNameView, panelDescriptionView;;
	private Button retryButton;

	private FirebaseAnalytics analytics;

	/**
	 * -1 when the intent has no "panelID" extra; that value is still sent to the server as the
	 * string "-1".
	 */
	private int panelId;
	private String panelName,panelDescription;

	private ScreenAdConfig adConfig;

	/**
	 * Maps each AppPackage to a Category so both kinds can share one adapter and one sort. The
	 * package code goes into the keyword, the playlist is disabled with an empty code, and the
	 * type is DEFAULT. Input order is kept, and an empty list gives an empty list.
	 */
	private ArrayList<Category> convertPanels(ArrayList<AppPackage> panels) {
		ArrayList<Category> categories = new ArrayList<>();
		for (int i = 0; i < panels.size(); i++) {
			AppPackage item = panels.get(i);
			Category category = new Category();
			category.setCategoryId(item.getRowId());
			category.setName(item.getName());
			category.setKeyword(item.getPackageCode());
			category.setPlayListCode("");
			category.setPlayListEnabled(false);
			category.setSortOrder(item.getSortOrder());
			category.setImages(item.getImages());
			category.setCategoryType(CategoryType.DEFAULT);
			category.setActive(item.isActive());
			categories.add(category);
		}
		return categories;
	}

	/**
	 * Unlike showNoInternet, this also hides the retry layout, leaving only the progress dialog or
	 * the ad in view.
	 */
	void hideContent() {
		noInternetLayout.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		panelNameView.setVisibility(View.GONE);
		panelDescriptionView.setVisibility(View.GONE);
	}

	void showNoInternet() {
		noInternetLayout.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		panelNameView.setVisibility(View.GONE);
		panelDescriptionView.setVisibility(View.GONE);
	}

	/**
	 * Dismisses the progress dialog first so it does not cover the retry view. The click listener
	 * is set again on each call, replacing the previous one, so a tap triggers one reload.
	 */
	public void showRetry() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		showNoInternet();
		retryText.setText(AppUtils.getNoInternetText(getApplicationContext()));
		// Without LinkMovementMethod, links in the no-internet text would not respond to taps.
		retryText.setMovementMethod(LinkMovementMethod.getInstance());

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPanels();
			}
		});
	}

	//Method to show the Movies Content View...
	void showContent() {
		// Guards against calls that arrive before onCreate has bound the views.
		if (noInternetLayout != null) {
			noInternetLayout.setVisibility(View.GONE);
		}
		if (gridView != null) {
			gridView.setVisibility(View.VISIBLE);
		}
		if (panelNameView != null) {
			panelNameView.setVisibility(View.VISIBLE);
		}
		// Same rule as in onCreate: a null or empty description keeps its view hidden, so no blank
		// gap appears under the name.
		if (panelDescription != null && !panelDescription.isEmpty()) {
			panelDescriptionView.setVisibility(View.VISIBLE);
		} else {
			panelDescriptionView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_detail_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		analytics = FirebaseAnalytics.getInstance(this);
		AppUtils.prepareActivity(this);

		themeConfig = AppUtils.getStoredObject(getApplicationContext(), AppConfig.prefsFileName, "theme", ThemeConfig.class);
		if(themeConfig != null) {
			// Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
			// for a value it cannot parse.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getColor())));
		}

		getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
		gridView = findViewById(R.id.panelGridView);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Data is Loading...");
		progressDialog.setCancelable(false);
		// The grid stays hidden until a reply arrives.
		gridView.setVisibility(View.GONE);

		bannerLayout = findViewById(R.id.banner_ad_bottom_linear_layout);

		noInternetLayout =  findViewById(R.id.more_list_no_internet_layout);
		retryText =  findViewById(R.id.more_list_retry_text);
		retryButton = findViewById(R.id.more_list_retry_button);

		panelNameView = findViewById(R.id.more_page_detail_panel_name);
		panelDescriptionView = findViewById(R.id.more_page_detail_panel_short_description);

		// These intent keys must match the ones the launching screen puts into the intent.
		panelId = getIntent().getIntExtra("panelID", -1);
		panelName = getIntent().getStringExtra("panelName");
		panelDescription = getIntent().getStringExtra("panelDes");

		getIntent().getStringExtra("panelRelatedHeading");
		getIntent().getStringExtra("panelRelatedDesc");


		if(panelDescription != null && !panelDescription.isEmpty()) {
			panelDescriptionView.setVisibility(View.VISIBLE);
		} else {
			panelDescriptionView.setVisibility(View.GONE);
		}

		panelNameView.setTypeface(FontProvider.getTitleTypeface(this));
		panelDescriptionView.setTypeface(FontProvider.getBodyTypeface(this));

		panelNameView.setText(panelName);
		panelDescriptionView.setText(panelDescription);

		// A null config means no interstitial is prepared here and no banner is added in
		// onResponse.
		adConfig = AppUtils.getStoredObject(this, AppConfig.adsensePrefsName, "adsensaccess", ScreenAdConfig.class);

		if(adConfig != null) {
			// Type 1 preloads through AdLoader and type 3 through AppLovinAdHelper. Any other type
			// only creates interstitialAd, which onResume then loads.
			if(adConfig.isInsertialStatus()) {
				if(adConfig.getInsertialType() == 1) {
					adLoader = new AdLoader(this);
					adLoader.load();
				} else if(adConfig.getInsertialType() == 3) {
					appLovinAdHelper = new AppLovinAdHelper(this);
					appLovinAdHelper.load();
				} else {
					interstitialAd = AdProvider.createInterstitial(getApplicationContext());
				}
			}
		}

		apiService = ServiceLocator.getInstance(getApplicationContext()).create(ApiService.class);

		// Connectivity is checked only here. Later reloads go straight to the request and fall
		// back to the retry view on an IOException.
		if(NetworkUtils.isConnected(getApplicationContext())) {
			loadPanels();
		} else {
			showRetry();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.detail_activity_menu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
		SearchView searchView = (SearchView) searchMenuItem.getActionView();
		// Assumes current activity is the searchable activity
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The up button simply finishes the activity, returning to whatever screen is beneath
			// it.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so each return to this screen is logged again.
		analytics.setCurrentScreen(this, "More Page", "Activity");

		if(interstitialAd != null) {
			// While the ad is not ready, content is hidden and a load starts in automatic mode.
			// Both the loaded and the failed callbacks call showContent, so a failed ad does not
			// leave the screen blank.
			if (!interstitialAd.isReady()) {
				hideContent();
				interstitialAd.loadAd(FullscreenAd.DisplayMode.AUTOMATIC, new AdEventListener() {
					@Override
					public void onAdLoaded(AdInfo ad) {
						showContent();
					}

					@Override
					public void onAdLoadFailed(AdInfo ad) {
						showContent();
					}
				});
			}
		}

	}

	/**
	 * The request carries credentials from string resources, the panel id as text, the package
	 * name, and the stored registration and country code. The progress dialog stays up until
	 * onResponse, showRetry or showMaintenanceDialog dismisses it.
	 */
	public void loadPanels() {
		progressDialog.show();
		hideContent();
		apiService.getPanelCategories(
				getApplicationContext().getResources().getString(R.string.app_uname),
				getApplicationContext().getResources().getString(R.string.app_pass),
				String.valueOf(panelId),
				getPackageName(),
				AppUtils.getStoredString(this, getPackageName(), AppConfig.registrationKey),
				AppUtils.getStoredString(this, getPackageName(), AppConfig.countryCodeKey)
		).enqueue(new Callback<PanelResponse>() {
			@Override
			public void onFailure(Call<PanelResponse> call, Throwable t) {
				// Retrofit reports network failures as IOException, which leads to the retry view.
				// Any other throwable, such as a failure to parse the body, opens the maintenance
				// dialog.
				if (t instanceof IOException) {
					showRetry();
				} else {
					showMaintenanceDialog();
				}
			}

			@Override
			public void onResponse(Call<PanelResponse> call, Response<PanelResponse> response) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Content is shown on any reply. A reply without a body, as with an error status,
				// opens the maintenance dialog.
				showContent();

				// firstLoad stops a retry from adding a second banner. Banner types map as 1 =
				// AdMob, 3 = AppLovin, 4 = Unity, 2 = StartApp; any other type
				// adds nothing.
				if (adConfig != null && firstLoad) {
					//Main Page Banner Ads...
					if (adConfig.isMainPageBannerStatus()) {
						if (adConfig.getMainPageBannerType() == 1) {
							bannerLayout.addView(AdViewFactory.createAdMobBanner(getApplicationContext()));
						} else if (adConfig.getMainPageBannerType() == 3) {
							bannerLayout.addView(AdViewFactory.createAppLovinBanner(MoreDetailActivity.this));
						} else if (adConfig.getMainPageBannerType() == 4) {
							bannerLayout.addView(AdViewFactory.createUnityBanner(getApplicationContext()));
						} else if (adConfig.getMainPageBannerType() == 2) {
							bannerLayout.addView(AdViewFactory.createStartAppBanner(MoreDetailActivity.this));
						}
					}
					firstLoad = false;
				}

				if (response.body() != null) {
					panelItems = response.body().getCategories();
					// A null category list is replaced with an empty one so that related packages
					// can still be appended.
					if (panelItems == null) panelItems = new ArrayList<>();
					relatedPanels = response.body().getAppPackages();
					if(relatedPanels != null && !relatedPanels.isEmpty()) {
						panelItems.addAll(convertPanels(relatedPanels));
					}
					if (!panelItems.isEmpty()) {
						// Sorts ascending by sort order. Collections.sort is stable, so ties keep
						// categories ahead of converted packages. For example, categories with
						// orders 2 and 5 plus a package with order 1 end up as 1, 2, 5.
						Collections.sort(panelItems, new Comparator<Category>() {
							@Override
							public int compare(Category lhs, Category rhs) {
								return Integer.valueOf(lhs.getSortOrder()).compareTo(rhs.getSortOrder());
							}
						});
						// A new adapter is made on each non-empty reply. When the merged list is
						// empty, the grid keeps whatever adapter it already had.
						adapter = new CategoryAdapter(panelItems, MoreDetailActivity.this, MoreDetailActivity.this, interstitialAd, false);
						gridView.setAdapter(adapter);
						gridView.setExpanded(true);
					}
				} else {
					showMaintenanceDialog();
				}
			}
		});
	}

	/**
	 * The dialog is not cancelable, so the user must pick one button. Retry reloads the panel, and
	 * Cancel finishes the activity.
	 */
	public void showMaintenanceDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Our Server is under Maintaince");
		dialog.setCancelable(false);
		dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progressDialog.show();
				gridView.setVisibility(View.GONE);
				loadPanels();
			}
		});

		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		AlertDialog alert = dialog.create();
		alert.show();
	}
}
