/*
 * Binds a list of AppPanel rows to a RecyclerView. Each row's view type comes from its panel and
 * selects one of several row layouts: a horizontal or grid category strip, an audio list, a
 * featured video, a wallpaper thumbnail block, two news styles, a tab strip, or a loading row.
 * Most types build a nested RecyclerView with its own adapter and layout manager. Taps inside a
 * row go to openCategory, showAdThenStart, openWallpaper, or straight to MoreDetailActivity. The
 * two ad-gated paths share the static counter AppUtils.clickCount with any other code that touches
 * it, and they decide from it whether an interstitial is tried before the next screen opens.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppConfig;
import app.config.CategoryType;
import app.ui.holder.PanelViewHolder;

import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdDisplayListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.unity3d.ads.UnityAds;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.AudioListingActivity;
import com.veltazo.newhdmovies.allactivities.DailyMotionMainActiviy;
import com.veltazo.newhdmovies.allactivities.DetailWallpaperScreenActivity;
import com.veltazo.newhdmovies.allactivities.GeneralBrowserActivity;
import com.veltazo.newhdmovies.allactivities.ImageListingActivity;
import com.veltazo.newhdmovies.allactivities.MoreDetailActivity;
import com.veltazo.newhdmovies.allactivities.NewsDetailActivity;
import com.veltazo.newhdmovies.allactivities.PdfListingActivity;
import com.veltazo.newhdmovies.allactivities.SearchCategoriesActivity;
import com.veltazo.newhdmovies.allactivities.SoundCloudAudioListingActivity;
import com.veltazo.newhdmovies.allactivities.VideoListingActivity;
import com.veltazo.newhdmovies.allactivities.YouTubeFullPagePlayerActivity;
import com.veltazo.newhdmovies.allactivities.YouTubePlayerWebviewActivity;
import com.veltazo.newhdmovies.datamodel.AppPanel;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.CategoryData;
import com.veltazo.newhdmovies.datamodel.CategoryListItem;
import com.veltazo.newhdmovies.datamodel.ImageGroup;
import com.veltazo.newhdmovies.datamodel.NewsArticle;
import com.veltazo.newhdmovies.datamodel.NewsItem;
import com.veltazo.newhdmovies.datamodel.PanelContent;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.utilities.AdCallbackHelper;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.ApiConstants;
import com.veltazo.newhdmovies.utilities.AppLovinAdHelper;
import com.veltazo.newhdmovies.utilities.AppSettings;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.FontProvider;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.RecyclerItemClickListener;
import com.veltazo.newhdmovies.utilities.UnityAdListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Panel adapter used for rendering multiple panel view types.
 */
public class PanelRecycleviewAdapter extends RecyclerView.Adapter<PanelViewHolder> implements View.OnTouchListener {

    /**
     * Used for resources, fonts, analytics, the nested adapters and every startActivity call in
     * this adapter.
     */
    private Context context;
    /**
     * Passed to the nested adapters and to AdLoader, and used as the host for Unity Ads and as the
     * source of the MoreDetailActivity intents.
     */
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, so the initial value only
     * matters if a null list is passed in.
     */
    private ArrayList<AppPanel> items = new ArrayList<>();
    /**
     * Universal Image Loader's shared singleton, used for every thumbnail, the video still and the
     * first panel's background.
     */
    private ImageLoader imageLoader;
    /**
     * Built once in the constructor and reused for every image load. It caches in memory and on
     * disk, decodes to RGB_565 (two bytes per pixel and no alpha), scales to the exact target size
     * and fades images in.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Base address put in front of the image paths. It is static, so every instance of this
     * adapter shares it, and each constructor call overwrites it with the main_url string.
     */
    private static String mainUrl = "";
    /**
     * Read once from stored preferences in the constructor. It decides whether native ad views are
     * put into the video row and the two news rows.
     */
    private ScreenAdConfig adSenseConfig;
    FirebaseAnalytics analytics;
    /**
     * Last fallback in the ad chain, created once per adapter instance.
     */
    private FullscreenAd fullScreenAd;
    /**
     * Replaced with a new AdLoader, and load is called on it, each time an AdMob interstitial
     * shown here closes or reports a load failure.
     */
    private AdLoader adHelper;
    /**
     * These four sizes are static, so all instances share them. The starting values are
     * overwritten from dimension resources during binding: types 1 and 7 write the top pair, and
     * type 1 also writes the other pair.
     */
    static int topCatHeight = 125;
    static int topCatWidth = 125;
    static int otherCatHeight = 115;
    static int otherCatWidth = 115;
    /**
     * Each decoration is a single object shared by every row that uses it. The spacing logic in
     * onBindViewHolder compares against these exact instances by identity.
     */
    private SpacingDecoration topSpacing;
    private SpacingDecoration otherSpacing;
    private SpacingDecoration newsSpacing;


    /**
     * Adds the same right-side gap after every child of a horizontal strip, including the last
     * one. The left, top and bottom offsets are left as RecyclerView supplies them.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel gap taken from a dimension resource and cast to int, so any fraction is truncated
         * (12.75px becomes 12).
         */
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge is set. With spacing 12, a row of three 100px items takes 336px
            // in total.
            outRect.right = this.spacing;

        }
    }

    /**
     * The list passed in is kept by reference, not copied. Changes the caller makes to it show up
     * here after the next notify call. The refreshLayout argument is never stored or used.
     */
    public PanelRecycleviewAdapter(Context context, Activity activity, ArrayList<AppPanel> contentalllist, SwipeRefreshLayout refreshLayout) {
        this.context = context;
        this.activity = activity;
        this.items = contentalllist;

        // Display options below apply only to loads that pass displayOptions; the loader itself
        // comes from the library's global instance.
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        // RGB_565 uses half the memory of ARGB_8888 but drops transparency, so transparent parts
        // of an image show as opaque.
        displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptionsBuilder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptions = displayOptionsBuilder.build();

        // Because this is read only here, changes to the stored ad settings take effect for a new
        // adapter instance, not for one already showing.
        adSenseConfig=(ScreenAdConfig)AppUtils.getStoredObject(context,AppConfig.adsensePrefsName,"adsensaccess", ScreenAdConfig.class);
        analytics =FirebaseAnalytics.getInstance(context);
        // One interstitial object per adapter. showAdThenStart and openWallpaper both check it
        // with isReady before use.
        fullScreenAd = AdProvider.createInterstitial(context);


        //spacing decorations for the top, other and news panel recyclerviews
        topSpacing = new SpacingDecoration((int) context.getResources().getDimension(R.dimen.top_panel_cat_left_space));
        // getDimension converts the dp resource to pixels for the current screen before the cast.
        otherSpacing = new SpacingDecoration((int)context.getResources().getDimension(R.dimen.other_panel_cat_left_space));
        newsSpacing = new SpacingDecoration((int)context.getResources().getDimension(R.dimen.news_panel_cat_left_space));
        // The application context is used so the string comes from the application's resources.
        mainUrl = context.getApplicationContext().getResources().getString(R.string.main_url);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows. getItemViewType and onBindViewHolder still call
        // items.get, so they are only reached when the list is non-null.
        return items == null ? 0 : items.size();
    }

    /**
     * Any value the panel returns is passed on as the view type. Values that onCreateViewHolder
     * does not list get the video row layout, and onBindViewHolder has no branch for them.
     */
    @Override
    public int getItemViewType(int position) {
        // A row with no panel gets view type 0, which onCreateViewHolder maps to the loading row
        // layout, and onBindViewHolder leaves as it is.
        return items.get(position).getPanel() == null ? 0 : items.get(position).getPanel().getViewType();
    }


    /**
     * Logs an analytics event named after the trimmed category name, then builds an intent for the
     * category type. The intent goes through the ad gate in showAdThenStart. A category whose type
     * matches none of the branches gets an intent with no target class. A category without a name
     * logs no event. Any exception is sent to reportError instead of being thrown.
     */
    private void openCategory(final Category category) {
        try {

            // The whole category is serialized to a JSON string and sent as the "CatgeroryObject"
            // extra. Any screen that reads it must use that key exactly as spelled here.
            Gson gson = new Gson();
            String cat = gson.toJson(category);
            if (category.getName() != null) {
                Bundle params = new Bundle();
                // Event parameters carry the trimmed name and the numeric id. The same trimmed
                // name is also used as the event name itself, so " Movies " logs an event called
                // "Movies".
                params.putString("category_name", category.getName().trim());
                params.putInt("category_id", category.getCategoryId());
                analytics.logEvent(category.getName().trim(),params);
            }

            Intent intent = new Intent();
            if (category.getCategoryType() == CategoryType.IMAGE) {
                // Image, video, PDF and audio categories all receive the JSON extra and the source
                // value 200. Browser and search categories receive only their link.
                intent.setClass(context, ImageListingActivity.class);
                intent.putExtra("CatgeroryObject", cat);
                intent.putExtra("source", 200);
            } else if (category.getCategoryType() == CategoryType.VIDEO) {
                // For video, a false isYoutubeApi flag opens DailyMotionMainActiviy and a true
                // flag opens VideoListingActivity.
                if(!category.isYoutubeApi()) {
                    intent.setClass(context,DailyMotionMainActiviy.class);
                }else{
                    intent.setClass(context, VideoListingActivity.class);
                }
                intent.putExtra("CatgeroryObject", cat);
                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.PDF) {
                intent.setClass(context,PdfListingActivity.class);
                intent.putExtra("CatgeroryObject", cat);
                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.AUDIO) {

                // For audio, a true isYoutubeApi flag opens SoundCloudAudioListingActivity and a
                // false flag opens AudioListingActivity.
                if(category.isYoutubeApi()){
                    intent.setClass(context,SoundCloudAudioListingActivity.class);
                }else{
                    intent.setClass(context,AudioListingActivity.class);
                }

                intent.putExtra("CatgeroryObject", cat);
                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.BROWSER) {
                intent.setClass(context,GeneralBrowserActivity.class);
                // The category's link is passed unchanged to the browser screen under "link".
                intent.putExtra("link",category.getLink());
            }else if(category.getCategoryType() == CategoryType.SEARCH){
                intent.setClass(context,SearchCategoriesActivity.class);
                // For search categories the link field is reused as the search keyword.
                intent.putExtra("searchKeyword",category.getLink());
            }


            // Every category type, including ones that set no target class, goes through the same
            // click counter and ad chain as other navigation.
            showAdThenStart(intent);


        } catch (Exception ex) {
            // The error report includes the exception message, a fixed label and the category id,
            // so failures can be matched to a category.
            AppUtils.reportError(context,context.getResources().getString(R.string.app_uname),context.getResources().getString(R.string.app_pass),context.getPackageName(),ex.getMessage() +" Exception On Click Listner of Categories  PanelCategoriesListAdapter ",String.valueOf(category.getCategoryId()));

        }
    }


    /**
     * Counts one navigation, then either starts the intent at once or routes it through an
     * interstitial. The counter is reset to 0 only when an ad is shown or scheduled. If no ad is
     * ready, the count keeps rising and every later tap tries again. Example with maxRetries 3
     * from 0: taps one and two open directly (count 1, 2), and tap three reaches 3 and enters the
     * ad chain.
     */
    public void showAdThenStart(final Intent intent) {
        //incrementing click counter every time a user clicks on a item and cehcking if ads should be shown.
        AppUtils.clickCount++;
        if (AppUtils.clickCount >= AppConfig.maxRetries) {
            //otherwise loading interstitial ad to show as  user clicks element
            //and starting intent for opening a new screen.
            final com.google.android.gms.ads.InterstitialAd adMobInterstitial = AdLoader.getInterstitialAd();
            // The networks are tried in order: AdMob first, then AppLovin, then Unity Ads, then
            // the fullscreen ad. Only the first network whose object exists is used. The ones
            // after it are not consulted even if it has nothing loaded.
            final MaxInterstitialAd appLovinAd = AppLovinAdHelper.getInterstitialAd();

            // AdMob is chosen whenever its interstitial object exists. If it has not finished
            // loading, the screen opens without an ad and AppLovin, Unity and the fullscreen ad
            // are skipped.
            if (adMobInterstitial != null) {
                if (adMobInterstitial.isLoaded()) {
                    AppUtils.clickCount = 0;
                    adMobInterstitial.show();
                    // The listener is attached right after show(). On close it starts the screen,
                    // so on this path the navigation waits until the ad is dismissed.
                    adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {


                        @Override
                        public void onAdClosed() {
                            // A fresh AdLoader is created and loaded before the screen opens, so a
                            // later gated tap can find a newly loaded interstitial.
                            adHelper = new AdLoader(activity);
                            adHelper.load();
                            context.startActivity(intent);
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode){
                            // On this callback only a reload is started through a new AdLoader,
                            // and no activity is started here.
                            adHelper = new AdLoader(activity);
                            adHelper.load();
                        }
                    });

                } else {
                    // AdMob object present but not loaded: navigate immediately, and the counter
                    // is not reset.
                    context.startActivity(intent);
                }
            } else if (appLovinAd != null) {

                if(appLovinAd.isReady()) {
                    // A loading dialog covers the wait. runAfterDelay is given
                    // AppConfig.bufferSize, and the dialog is dismissed inside the callback before
                    // the ad appears.
                    final AlertDialog progressDialog =AppUtils.createLoadingDialog(context);
                    progressDialog.show();
                    AdCallbackHelper.runAfterDelay(AppConfig.bufferSize, new AdCallbackHelper.AdGateCallback() {
                        @Override
                        public void onComplete() {
                            progressDialog.dismiss();
                            // The counter is reset only when the delayed callback runs, not at the
                            // moment the user taps.
                            AppUtils.clickCount = 0;
                            appLovinAd.showAd();
                            // The intent is not started here. It is stored with AppLovinAdHelper
                            // as the pending intent after the ad is asked to show.
                            AppLovinAdHelper.setPendingIntent(intent);
                        }
                    });
                }else{
                    context.startActivity(intent);
                }



            }else if (UnityAds.isReady("video")) {
                // Unity is reached only when neither the AdMob nor the AppLovin interstitial
                // object exists and the "video" placement reports ready.
                AppUtils.clickCount = 0;
                UnityAds.show(activity, "video");
                // The listener receives both the context and the intent, and this path does not
                // call startActivity itself.
                UnityAds.addListener(new UnityAdListener(context,intent));
            } else //otherwise use the remaining full screen ad if it is ready
            {

                // The fullscreen ad is the last option. Every path under it that does not show the
                // ad starts the intent directly.
                if (fullScreenAd != null) {
                    if (fullScreenAd.isReady()) {
                        AppUtils.clickCount = 0;
                        // When AppConfig.adsEnabled is true, the intent starts at once. When it is
                        // false, the ad is shown and the intent starts from its closed or failed
                        // callback.
                        if(!AppConfig.adsEnabled){
                            fullScreenAd.showAd(new AdDisplayListener() {
                                @Override
                                public void onAdShown(AdInfo adInfo) {

                                }

                                @Override
                                public void onAdClosed(AdInfo adInfo) {
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdFailed(AdInfo adInfo) {
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdClicked(AdInfo adInfo) {

                                }
                            });

                        } else {
                            context.startActivity(intent);
                        }

                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    context.startActivity(intent);
                }
            }

        } else {
            // Below the threshold no ad is considered and the counter stays at its new value.
            context.startActivity(intent);
        }


    }

    /**
     * Opens the wallpaper detail screen for one image, with the full URL list, the source name and
     * the category id. It uses the same counter and ad order as showAdThenStart but has no Unity
     * step. Inside this method, context means the parameter. The AdMob and AppLovin paths name the
     * adapter's field explicitly, and the other paths use the parameter.
     */
    public void openWallpaper(final Context context, final String imageName, final ArrayList<String> imagesUrls, final String sourceName, final int categoryId){
        final Intent intent = new Intent(context, DetailWallpaperScreenActivity.class);
        intent.putExtra("imagename", imageName);
        // The full list of image URLs is sent, not just the tapped one, along with the tapped
        // image's name under "imagename".
        intent.putStringArrayListExtra("allimages", imagesUrls);
        intent.putExtra("sourcename", sourceName);
        intent.putExtra("wallpaperCategoryId",categoryId);
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //incrementing click counter every time a user clicks on a item and cehcking if ads should be shown.
        AppUtils.clickCount++;
        // With maxRetries 3, the third wallpaper tap since the last reset reaches the ad chain.
        // The counter is shared with showAdThenStart, so taps on either path add up.
        if (AppUtils.clickCount >= AppConfig.maxRetries) {
            //otherwise loading interstitial ad to show as  user clicks element
            //and starting intent for opening a new screen.
            final com.google.android.gms.ads.InterstitialAd adMobInterstitial = AdLoader.getInterstitialAd();
            final MaxInterstitialAd appLovinAd = AppLovinAdHelper.getInterstitialAd();

            if (adMobInterstitial != null) {
                if (adMobInterstitial.isLoaded()) {
                    AppUtils.clickCount = 0;
                    adMobInterstitial.show();
                    adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {


                        @Override
                        public void onAdClosed() {
                            adHelper = new AdLoader(activity);
                            adHelper.load();
                            // Here the adapter's own context starts the screen after the AdMob ad
                            // closes, not the context passed to this method.
                            PanelRecycleviewAdapter.this.context.startActivity(intent);
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode){
                            adHelper = new AdLoader(activity);
                            adHelper.load();
                        }
                    });

                } else {
                    PanelRecycleviewAdapter.this.context.startActivity(intent);
                }
            } else if (appLovinAd != null) {

                if(appLovinAd.isReady()) {
                    final AlertDialog progressDialog =AppUtils.createLoadingDialog(PanelRecycleviewAdapter.this.context);
                    progressDialog.show();
                    // Same delayed AppLovin flow as in showAdThenStart. The wallpaper intent is
                    // stored as pending rather than started here.
                    AdCallbackHelper.runAfterDelay(AppConfig.bufferSize, new AdCallbackHelper.AdGateCallback() {
                        @Override
                        public void onComplete() {
                            progressDialog.dismiss();
                            AppUtils.clickCount = 0;
                            appLovinAd.showAd();
                            AppLovinAdHelper.setPendingIntent(intent);
                        }
                    });

                }else{
                    PanelRecycleviewAdapter.this.context.startActivity(intent);
                }

            } else //otherwise use the remaining full screen ad if it is ready
            {

                // There is no Unity Ads check on this path. When neither the AdMob nor the
                // AppLovin object exists, it moves straight to the fullscreen ad.
                if (fullScreenAd != null) {
                    if (fullScreenAd.isReady()) {
                        AppUtils.clickCount = 0;
                        // The wallpaper screen is started before the fullscreen ad is shown. When
                        // AppConfig.adsEnabled is false, the ad then appears over the newly opened
                        // screen.
                        context.startActivity(intent);
                        if(!AppConfig.adsEnabled){
                            fullScreenAd.showAd();
                        }

                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    context.startActivity(intent);
                }
            }

        } else {
            // Below the threshold the wallpaper screen opens directly.
            context.startActivity(intent);
        }


    }


    @Override
    public void onBindViewHolder(final PanelViewHolder holder, final int position) {
        // This list is local to the bind call and is not read anywhere below.
        ArrayList<String> imageUrl = new ArrayList<String>();


        // Each bind reads items.get(position).getPanel() several times, so the loading row, which
        // has none, returns first. The view type chosen here must match the layout inflated in
        // onCreateViewHolder. Otherwise the holder fields used below may be null.
        if (holder == null) {
            return;
        }
        if (items.get(position).getPanel() == null) {
            return;
        }

        // Visibility follows whether the panel has a non-empty description. Later branches can
        // override this: type 1 at position 0 hides it, and type 7 sets it again.
        if(holder.shortDescriptionText != null) {
            if (items.get(position).getPanel().getDescription() != null && !items.get(position).getPanel().getDescription().isEmpty()) {
                holder.shortDescriptionText.setVisibility(View.VISIBLE);
            } else {
                holder.shortDescriptionText.setVisibility(View.GONE);
            }
        }
        //applying recyclerview params

        if (items.get(position).getPanel().getViewType() == 1) {
            PanelCategoriesListAdapter horizontalPanelCategoriesAdapter;
            final LinearLayoutManager horizontalLayoutManagaer;

            horizontalLayoutManagaer = new LinearLayoutManager(context);

            final PanelContent content = new PanelContent();
            ArrayList<CategoryListItem> panelItems = items.get(position).getPanel().getItems();
            horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException for anything else. None of the colour calls in this branch
            // catch that exception.
            holder.panelNameText.setText(items.get(position).getPanel().getTitle());

            if(items.get(position).getPanelForColor()!=null){
                holder.panelNameText.setTextColor(Color.parseColor(items.get(position).getPanelForColor()));
            }
            if(items.get(position).getPanelMoreButtonColor()!=null){
                holder.moreItemsText.setTextColor(Color.parseColor(items.get(position).getPanelMoreButtonColor()));
            }


            //setting drawable with border radius 10 for button
            GradientDrawable gradientBackground= new GradientDrawable();
            if(items.get(position).getPanelMoreButtonBackColor()!=null){
                gradientBackground.setColor(Color.parseColor(items.get(position).getPanelMoreButtonBackColor())); // Background Color
            }
            else{
                gradientBackground.setColor(Color.parseColor("#ffffff")); // Background Color
            }
            gradientBackground.setCornerRadius(10); // for radius.

            if(items.get(position).getPanelMoreButtonBorderColor()!=null){
                gradientBackground.setStroke(2, Color.parseColor(items.get(position).getPanelMoreButtonBorderColor())); // for border width and colour.
            }
            else if(items.get(position).getPanelMoreButtonColor()!=null){
                gradientBackground.setStroke(2, Color.parseColor(items.get(position).getPanelMoreButtonColor())); // for border width and colour.
            }

            // setBackground exists only from API 16, so on older devices the button keeps the
            // background from its layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.moreItemsText.setBackground(gradientBackground);
            }

            holder.panelNameText.setTypeface(FontProvider.getTitleTypeface(context));
            holder.moreItemsText.setTypeface(FontProvider.getBodyTypeface(context));

            if (position == 0) {
                // In this branch the panel colour string is appended as the last part of the theme
                // background URL, so for the first row that field names an image file rather than
                // a colour.
                String imagefile = mainUrl + AppConfig.themeBackgroundImage + items.get(position).getPanelColor();

                imageLoader.loadImage(imagefile, displayOptions, new SimpleImageLoadingListener(
                ) {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // The image is resized to its own width and a fixed height of 200px, so a
                        // 1080x600 image becomes 1080x200 before being set as the whole row's
                        // background.
                        Bitmap bitmap =  Bitmap.createScaledBitmap(loadedImage, loadedImage.getWidth(), 200, true);
                        BitmapDrawable background = new BitmapDrawable(bitmap);
                        holder.completePanel.setBackgroundDrawable(background);
                    }
                });

                // These static sizes are rewritten from resources on every first-row bind and
                // passed to the strip adapter, which sizes its cards from them.
                topCatHeight = (int) this.context.getResources().getDimension(R.dimen.top_cat_height);
                topCatWidth = (int) this.context.getResources().getDimension(R.dimen.top_cat_width);
                horizontalPanelCategoriesAdapter = new PanelCategoriesListAdapter(activity,this.context, panelItems, topCatHeight,topCatWidth,items.get(position).getPanel().getTitle(), items.get(position).getPanel().getDescription(), items.get(position).getPanelCatHeadingColor(), items.get(position).getPanel().getRelatedDescription(), items.get(position).getPanel().getRelatedHeading());


                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.categoriesRecycler.getLayoutParams();
               // The names are swapped relative to their values: top holds the bottom-space
               // dimension and bottm holds the top-space dimension. setMargins takes left, top,
               // right, bottom, so each value still lands on the correct edge.
               int top = (int) this.context.getResources().getDimension(R.dimen.top_panel_bottom_space);
                int bottm = (int) this.context.getResources().getDimension(R.dimen.top_panel_top_space);
                marginLayoutParams.setMargins((int) this.context.getResources().getDimension(R.dimen.top_panel_left_space), bottm, 0, top);
                holder.categoriesRecycler.setLayoutParams(marginLayoutParams);

              // The first row never shows its description, even if one is set. This overrides the
              // visibility chosen at the start of the bind.
              holder.shortDescriptionText.setVisibility(View.GONE);
            } else {
                // For rows after the first, the description text, font and optional colour are
                // applied here.
                holder.shortDescriptionText.setText(items.get(position).getPanel().getDescription());
                holder.shortDescriptionText.setTypeface(FontProvider.getBodyTypeface(context));
                if(items.get(position).getPanelDescColor()!=null){
                    holder.shortDescriptionText.setTextColor(Color.parseColor(items.get(position).getPanelDescColor()));
                }

                if(items.get(position).getPanelColor()!=null){
                    holder.completePanel.setBackgroundColor(Color.parseColor(items.get(position).getPanelColor()));
                }

                // The smaller card sizes for rows after the first also go through static fields
                // before being passed to the adapter.
                otherCatHeight = (int) this.context.getResources().getDimension(R.dimen.other_cat_height);
                otherCatWidth = (int) this.context.getResources().getDimension(R.dimen.other_cat_width);

                horizontalPanelCategoriesAdapter = new PanelCategoriesListAdapter(activity,this.context, panelItems, otherCatHeight,otherCatWidth,items.get(position).getPanel().getTitle(), items.get(position).getPanel().getDescription(), items.get(position).getPanelCatHeadingColor(), items.get(position).getPanel().getRelatedDescription(), items.get(position).getPanel().getRelatedHeading());
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.categoriesRecycler.getLayoutParams();
                int top = (int) this.context.getResources().getDimension(R.dimen.other_panel_bottom_space);
                int bottm = (int) this.context.getResources().getDimension(R.dimen.other_panel_top_space);
                // Rows after the first also use top_panel_left_space for the left margin. Only the
                // top and bottom spacing differ from the first row.
                marginLayoutParams.setMargins((int) this.context.getResources().getDimension(R.dimen.top_panel_left_space), bottm, 0, top);
                holder.categoriesRecycler.setLayoutParams(marginLayoutParams);

            }

            // A new layout manager is created on every bind, because a LayoutManager can belong to
            // only one RecyclerView and this holder may have had another one before.
            holder.categoriesRecycler.setLayoutManager(horizontalLayoutManagaer);

            // The decoration the view already holds decides whether spacing is added, so a
            // recycled holder gets the right gap for its new position. Removing both
            // decorations before adding one keeps at most one of them on the view, so the gap is
            // never doubled.
            if (position == 0) {
                //below logic adds the spacing between items of the horizontal recyclerview only once
                if (holder.categoriesRecycler.getItemDecorationCount() == 0 || holder.categoriesRecycler.getItemDecorationAt(0) != topSpacing) {
                    // The panel is flagged as having its spacing applied each time a decoration is
                    // swapped in, but the check above reads the view's decorations, not this flag.
                    items.get(position).getPanel().setSpacingApplied(true);
                    holder.categoriesRecycler.removeItemDecoration(otherSpacing);
                    holder.categoriesRecycler.removeItemDecoration(topSpacing);
                    holder.categoriesRecycler.addItemDecoration(topSpacing);

                }
            } else {
                //below logic adds the spacing between items of the horizontal recyclerview only once
                if (holder.categoriesRecycler.getItemDecorationCount() == 0 || holder.categoriesRecycler.getItemDecorationAt(0) != otherSpacing) {
                    items.get(position).getPanel().setSpacingApplied(true);
                    holder.categoriesRecycler.removeItemDecoration(otherSpacing);
                    holder.categoriesRecycler.removeItemDecoration(topSpacing);
                    holder.categoriesRecycler.addItemDecoration(otherSpacing);

                }
            }



            // With nested scrolling off, the inner strip does not share scroll deltas with a
            // nested-scrolling parent of the outer list.
            holder.categoriesRecycler.setNestedScrollingEnabled(false);
            // A new adapter is set on each bind, so the strip always shows the items of the panel
            // at this position, even in a recycled holder.
            holder.categoriesRecycler.setAdapter(horizontalPanelCategoriesAdapter);
            // The more button opens MoreDetailActivity directly. It does not increment the click
            // counter or go through any ad.
            holder.moreItemsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        Intent i = new Intent(activity, MoreDetailActivity.class);
                        // position is the value captured at bind time, so a click reads whatever
                        // panel the list holds at that index when the click happens.
                        i.putExtra("panelID", items.get(position).getPanelId());
                        i.putExtra("panelName", items.get(position).getPanel().getTitle());
                        i.putExtra("panelDes", items.get(position).getPanel().getDescription());
                        i.putExtra("panelRelatedHeading", items.get(position).getPanel().getRelatedHeading());
                        i.putExtra("panelRelatedDesc", items.get(position).getPanel().getRelatedDescription());
                        context.startActivity(i);
                    }catch (Exception ex)
                    {
                        // On failure, the panel's id is sent with the error report instead of the
                        // error reaching the user.
                        AppUtils.reportError(context,context.getResources().getString(R.string.app_uname),context.getResources().getString(R.string.app_pass),context.getPackageName(),ex.getMessage() +" Exception On Click Listner of more text of panel PanelRecycleviewAdapter PanelID ",String.valueOf(items.get(position).getPanel().getId()));

                    }
                }
            });

        } else if (items.get(position).getPanel().getViewType() == 7) {
            CategoryAdapter2 verticalPanelCategoriesAdapter;
            final GridLayoutManager gridLayoutManager;

            gridLayoutManager = new GridLayoutManager(context, 3);

            final PanelContent content = new PanelContent();
            ArrayList<CategoryListItem> panelItems = items.get(position).getPanel().getItems();
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            holder.panelNameText.setText(items.get(position).getPanel().getTitle());
            if(items.get(position).getPanelForColor()!=null){
                holder.panelNameText.setTextColor(Color.parseColor(items.get(position).getPanelForColor()));
            }
            holder.panelNameText.setTypeface(FontProvider.getTitleTypeface(context));
            holder.shortDescriptionText.setText(items.get(position).getPanel().getDescription());
            holder.shortDescriptionText.setTypeface(FontProvider.getBodyTypeface(context));

            if(items.get(position).getPanelDescColor()!=null){
                holder.shortDescriptionText.setTextColor(Color.parseColor(items.get(position).getPanelDescColor()));
            }
            if(items.get(position).getPanelColor()!=null){
                holder.completePanel.setBackgroundColor(Color.parseColor(items.get(position).getPanelColor()));
            }

            // This writes the shared top size fields, so a later first-row type 1 bind reads new
            // values only after it reloads them itself, which it does.
            topCatHeight = (int) this.context.getResources().getDimension(R.dimen.vertical_cat_height);
            topCatWidth = (int) this.context.getResources().getDimension(R.dimen.vertical_cat_width);
            verticalPanelCategoriesAdapter = new CategoryAdapter2(activity,this.context, panelItems, topCatHeight,topCatWidth,items.get(position).getPanel().getTitle(), items.get(position).getPanel().getDescription(), items.get(position).getPanelCatHeadingColor(), items.get(position).getPanel().getRelatedDescription(), items.get(position).getPanel().getRelatedHeading());

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.categoriesRecycler.getLayoutParams();
            int top = (int) this.context.getResources().getDimension(R.dimen.top_panel_bottom_space);
            int bottm = (int) this.context.getResources().getDimension(R.dimen.top_panel_top_space);
            int left = (int)this.context.getResources().getDimension(R.dimen.top_panel_left_space);
            // The grid has no left margin. Top and bottom spacing come from the same top-panel
            // dimensions as the first strip row, with the names swapped as in type 1.
            marginLayoutParams.setMargins(0, bottm, 0, top);

            //change visibility if desciption exists
            if(items.get(position).getPanel().getDescription()!=null && !items.get(position).getPanel().getDescription().isEmpty()){
                holder.shortDescriptionText.setVisibility(View.VISIBLE);
            }else {
                holder.shortDescriptionText.setVisibility(View.GONE);
            }

            holder.categoriesRecycler.setLayoutManager(gridLayoutManager);

            holder.categoriesRecycler.setNestedScrollingEnabled(false);
            holder.categoriesRecycler.setAdapter(verticalPanelCategoriesAdapter);

            // The more button is visible only when isMoreExist is true. Otherwise it is set to
            // GONE so a recycled holder does not keep an old button.
            if (items.get(position).isMoreExist()) {
                holder.moreItemsText.setTypeface(FontProvider.getBodyTypeface(context));
                holder.moreItemsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try
                        {
                            Intent i = new Intent(activity, MoreDetailActivity.class);
                            i.putExtra("panelID", items.get(position).getPanelId());
                            i.putExtra("panelName", items.get(position).getPanel().getTitle());
                            i.putExtra("panelDes", items.get(position).getPanel().getDescription());
                            i.putExtra("panelRelatedHeading", items.get(position).getPanel().getRelatedHeading());
                            i.putExtra("panelRelatedDesc", items.get(position).getPanel().getRelatedDescription());
                            context.startActivity(i);
                        }catch (Exception ex)
                        {
                            AppUtils.reportError(context,context.getResources().getString(R.string.app_uname),context.getResources().getString(R.string.app_pass),context.getPackageName(),ex.getMessage() +" Exception On Click Listner of more text of panel PanelRecycleviewAdapter PanelID ",String.valueOf(items.get(position).getPanel().getId()));

                        }
                    }
                });
                holder.moreItemsText.setVisibility(View.VISIBLE);
            } else {
                holder.moreItemsText.setVisibility(View.GONE);
            }

        }
        else if (items.get(position).getPanel().getViewType() == 4) {
            holder.panelNameText.setTypeface(FontProvider.getTitleTypeface(context));
            holder.shortDescriptionText.setTypeface(FontProvider.getBodyTypeface(context));
            holder.panelNameText.setText(items.get(position).getPanel().getTitle());
            holder.shortDescriptionText.setText(items.get(position).getPanel().getDescription());

            ArrayList<CategoryData> categoryDatas = new ArrayList<>();
            categoryDatas = items.get(position).getPanel().getCategory().getListCategoryData();
            // The category's data entries are converted by AppSettings.toNewsItems into the
            // NewsItem list the audio adapter takes.
            ArrayList<NewsItem> newsItems = AppSettings.toNewsItems(categoryDatas);


            holder.viewAllButton.setTypeface(FontProvider.getBodyTypeface(context));

            // The view-all button always uses white text on a fixed grey, whatever colours the
            // panel carries.
            holder.viewAllButton.setTextColor(Color.parseColor("#ffffff"));
            holder.viewAllButton.setBackgroundColor(Color.parseColor("#8d8d8d"));


            AudioRecyclerAdapter hAdapter = new AudioRecyclerAdapter(newsItems,this.context);
            // LinearLayoutManager built from a context alone is vertical, so this list scrolls
            // vertically despite the variable name.
            RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
            holder.categoriesRecycler.setLayoutManager(horizontalLayoutManager);
            holder.categoriesRecycler.setItemAnimator(new DefaultItemAnimator());
            holder.categoriesRecycler.setAdapter(hAdapter);
            // Each bind swaps the holder's item touch listener for a new one, so a recycled
            // holder fires only the listener of the panel it now shows. The same happens in
            // types 2 and 6.
            holder.categoriesRecycler.removeOnItemTouchListener(holder.itemClickListener);
            holder.categoriesRecycler.addOnItemTouchListener(holder.itemClickListener = new RecyclerItemClickListener(context, holder.categoriesRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position2) {

                    // The tapped index is not used. Every entry in the list opens the same
                    // category, the one belonging to this panel.
                    openCategory(items.get(position).getPanel().getCategory());

                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));

            // The adapter's onTouch returns false, so this listener never consumes a touch. The
            // item touch listener above still sees every event.
            holder.categoriesRecycler.setOnTouchListener(this);

            holder.viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(items.get(position).getPanel().getCategory());

                }
            });


        }else if (items.get(position).getPanel().getViewType() == 3) {
            holder.panelNameText.setTypeface(FontProvider.getTitleTypeface(context));
            holder.shortDescriptionText.setTypeface(FontProvider.getBodyTypeface(context));
            holder.panelNameText.setText(items.get(position).getPanel().getTitle());

            if(items.get(position).getPanelForColor()!=null){
                holder.panelNameText.setTextColor(Color.parseColor(items.get(position).getPanelForColor()));
            }
            if(items.get(position).getPanelColor()!=null){
                holder.completePanel.setBackgroundColor(Color.parseColor(items.get(position).getPanelColor()));
            }
            holder.shortDescriptionText.setText(items.get(position).getPanel().getDescription());
            if(items.get(position).getPanelDescColor()!=null){
                holder.shortDescriptionText.setTextColor(Color.parseColor(items.get(position).getPanelDescColor()));
            }

            //show ad if main page native ad option is on in admin . that will be on top of video
            //this is for video panel
            if(holder.videoNativeAdLayout.getChildCount()==0) {
                if (adSenseConfig.isMainPageNativeStatus() && adSenseConfig.getMainPageNativeType() == 1) {
                    holder.videoNativeAdLayout.addView(AdViewFactory.createNativeAdView(context));
                    holder.videoNativeAdLayout.setVisibility(View.VISIBLE);
                }
            }

            // The still's URL is mainUrl, then the main image path, then the video entry's image
            // name.
            String imageFile = mainUrl + AppConfig.mainAppImage + items.get(position).getPanel().getCategory().getPanelAddVideo().getImageName();
            imageLoader.displayImage(imageFile, holder.videoImage, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.videoImage.setImageBitmap(loadedImage);
                    // FIT_XY stretches the loaded bitmap to fill the view exactly, without keeping
                    // its aspect ratio.
                    holder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });

            holder.videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When playerActive is true, the full-page player gets the raw video id.
                    // Otherwise the web player gets the embed template with its "{VideoID}" token
                    // replaced, so "embed/{VideoID}" with id abc123 becomes "embed/abc123".
                    if (ApiConstants.playerActive) {
                        Intent intent = new Intent(activity, YouTubeFullPagePlayerActivity.class);
                        intent.putExtra("videoId", items.get(position).getPanel().getCategory().getPanelAddVideo().getVideoId());
                        showAdThenStart(intent);
                    } else {
                        Intent intent = new Intent(activity, YouTubePlayerWebviewActivity.class);
                        intent.putExtra("url", ApiConstants.youtubeEmbedUrl.replace("{VideoID}", items.get(position).getPanel().getCategory().getPanelAddVideo().getVideoId()));
                        showAdThenStart(intent);
                    }

                }
            });

        } else if (items.get(position).getPanel().getViewType() == 5) {

            holder.headingText.setText(items.get(position).getPanel().getTitle());

            if(items.get(position).getPanelForColor()!=null){
                holder.headingText.setTextColor(Color.parseColor(items.get(position).getPanelForColor()));

            }

            holder.headingText.setTypeface(FontProvider.getTitleTypeface(context));

            holder.shortDescriptionText.setText(items.get(position).getPanel().getDescription());
            holder.shortDescriptionText.setTypeface(FontProvider.getBodyTypeface(context));

            // apply panel color
            try {

                if(items.get(position).getPanelColor()!=null){
                    holder.completePanel.setBackgroundColor(Color.parseColor(items.get(position).getPanelColor()));
                }
                if(items.get(position).getPanelDescColor()!=null){
                    holder.shortDescriptionText.setTextColor(Color.parseColor(items.get(position).getPanelDescColor()));

                }
            }catch(Exception ex){}

            final ArrayList<CategoryData> categoryDatas = items.get(position).getPanel().getCategory().getListCategoryData();
            // All five views are hidden first, so a recycled holder never shows images from the
            // panel it showed before. Only the indices actually present are made visible below.
            holder.firstImage.setVisibility(View.GONE);
            holder.secondImage.setVisibility(View.GONE);
            holder.thirdImage.setVisibility(View.GONE);
            holder.forthImage.setVisibility(View.GONE);
            holder.bannerImage.setVisibility(View.GONE);
            // Only the first data entry and its first image group are used. Any further entries or
            // groups are not shown in this row.
            if (categoryDatas != null && !categoryDatas.isEmpty()) {
                final ArrayList<ImageGroup> imageGroups = categoryDatas.get(0).getImageGroups();
                final String sourceName= categoryDatas.get(0).getSourceName();
                if (imageGroups != null && !imageGroups.isEmpty()) {
                    String file = "";
                    // Index 0 to 3 fill the four small thumbnails and index 4 fills the banner.
                    // Names from index 5 onward get a URL built, but no view shows them.
                    for (int i = 0; i < imageGroups.get(0).getImageNames().size(); i++) {
                        // The URL is main_url, then the wallpaper path, then the source name, a
                        // slash and the file name. For source "nature" and file "a.jpg" the tail
                        // is "nature/a.jpg".
                        file=context.getResources().getString(R.string.main_url)+AppConfig.wallpaperLink+sourceName+"/"+imageGroups.get(0).getImageNames().get(i);

                        if(i==0)
                        {
                            holder.firstImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(file, holder.firstImage, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.firstImage.setImageBitmap(loadedImage);
                                    holder.firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });

                        }
                        else if(i==1)
                        {
                            holder.secondImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(file, holder.secondImage, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.secondImage.setImageBitmap(loadedImage);
                                    holder.secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });

                        }
                        else if(i==2)
                        {
                            holder.thirdImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(file, holder.thirdImage, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.thirdImage.setImageBitmap(loadedImage);
                                    holder.thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });

                        }
                        else if(i==3)
                        {
                            holder.forthImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(file, holder.forthImage, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.forthImage.setImageBitmap(loadedImage);
                                    holder.forthImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });
                        }
                        else if(i==4)
                        {
                            holder.bannerImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(file, holder.bannerImage, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.bannerImage.setImageBitmap(loadedImage);
                                    holder.bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });
                        }
                    }
                    // All five click listeners are set, but a thumbnail past the group's last
                    // name stays hidden (see above), so it cannot be tapped.
                    holder.firstImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each thumbnail passes its own file name as the selected image and
                            // the entry's full URL list, so the detail screen can page through all
                            // of them.
                            openWallpaper(context,imageGroups.get(0).getImageNames().get(0), categoryDatas.get(0).getImageUrls(),sourceName,items.get(position).getPanel().getCategory().getCategoryId());

                        }
                    });
                    holder.secondImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWallpaper(context,imageGroups.get(0).getImageNames().get(1), categoryDatas.get(0).getImageUrls(),sourceName,items.get(position).getPanel().getCategory().getCategoryId());

                        }
                    });
                    holder.thirdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWallpaper(context,imageGroups.get(0).getImageNames().get(2), categoryDatas.get(0).getImageUrls(),sourceName,items.get(position).getPanel().getCategory().getCategoryId());

                        }
                    });

                    holder.forthImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWallpaper(context,imageGroups.get(0).getImageNames().get(3), categoryDatas.get(0).getImageUrls(),sourceName,items.get(position).getPanel().getCategory().getCategoryId());

                        }
                    });

                    holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWallpaper(context,imageGroups.get(0).getImageNames().get(4), categoryDatas.get(0).getImageUrls(),sourceName,items.get(position).getPanel().getCategory().getCategoryId());

                        }
                    });
                }
            }


        }  else if (items.get(position).getPanel().getViewType() == 2) {
            holder.panelNameText.setTypeface(FontProvider.getTitleTypeface(context));
            holder.panelNameText.setText(items.get(position).getPanel().getTitle());
            final ArrayList<NewsArticle> heroNewsSource = items.get(position).getPanel().getCategory().getListNews();
            for (NewsArticle article : heroNewsSource) {
                // Each article object in the panel's own list is marked with view type 2 in place,
                // before the news adapter receives the list.
                article.setViewType(2);
            }

            NewsAdapter hAdapter = new NewsAdapter(heroNewsSource, this.context);
            RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
            holder.categoriesRecycler.setLayoutManager(horizontalLayoutManager);
            holder.categoriesRecycler.setAdapter(hAdapter);
            holder.categoriesRecycler.removeOnItemTouchListener(holder.itemClickListener);
            holder.categoriesRecycler.addOnItemTouchListener(holder.itemClickListener = new RecyclerItemClickListener(context, holder.categoriesRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int localPosition) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    // The tapped article is passed whole as a Serializable extra. The cast
                    // succeeds only because NewsArticle can be cast to Serializable, and
                    // localPosition indexes the same list the adapter shows.
                    intent.putExtra("news", (Serializable) heroNewsSource.get(localPosition));//put the item

                    showAdThenStart(intent);

                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));

            holder.categoriesRecycler.setOnTouchListener(this);

            // Three conditions must all hold before the native ad is added: the stored
            // "newspanelone" flag, an empty ad container, and the native setting with type 1 in
            // the ad config.
            if(AppUtils.readBoolean(context,AppConfig.prefsFileName,"newspanelone")) {
                if (holder.newsNativeAdLayout.getChildCount() == 0) {
                    if (adSenseConfig.isMainPageNativeStatus() && adSenseConfig.getMainPageNativeType() == 1) {
                        holder.newsNativeAdLayout.addView(AdViewFactory.createNativeAdView(context));
                        holder.newsNativeAdLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

        else if (items.get(position).getPanel().getViewType() == 6) {
            holder.panelNameText.setTypeface(FontProvider.getTitleTypeface(context));
            holder.panelNameText.setText(items.get(position).getPanel().getTitle());
            holder.shortDescriptionText.setText(items.get(position).getPanel().getDescription());
            holder.shortDescriptionText.setTypeface(FontProvider.getBodyTypeface(context));
            final ArrayList<NewsArticle> heroNewsSource = items.get(position).getPanel().getCategory().getListNews();
            for (NewsArticle article : heroNewsSource) {
                // Articles are marked with view type 6 here. If the same objects also appear in a
                // type 2 row, the bind that runs last decides their mark.
                article.setViewType(6);
            }
            int widthOfScreen= (int) context.getResources().getDimension(R.dimen.new_second_style_width);
            int heightImages = (int) context.getResources().getDimension(R.dimen.new_second_style_height);

            // This NewsAdapter constructor also takes the card height and width, which type 2 does
            // not pass.
            NewsAdapter hAdapter = new NewsAdapter(heroNewsSource, this.context,heightImages,widthOfScreen);
            RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager) horizontalLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.categoriesRecycler.setLayoutManager(horizontalLayoutManager);
            // Removing before adding keeps exactly one copy of the news spacing on the view, no
            // matter how many times the holder is rebound.
            holder.categoriesRecycler.removeItemDecoration(newsSpacing);
            holder.categoriesRecycler.addItemDecoration(newsSpacing);

            holder.categoriesRecycler.setAdapter(hAdapter);
            holder.categoriesRecycler.removeOnItemTouchListener(holder.itemClickListener);
            holder.categoriesRecycler.addOnItemTouchListener(holder.itemClickListener = new RecyclerItemClickListener(context, holder.categoriesRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int localPosition) {
                    Intent intent1 = new Intent(context, NewsDetailActivity.class);
                    intent1.putExtra("news", (Serializable) heroNewsSource.get(localPosition));//put the item

                    showAdThenStart(intent1);
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));

            // As in the other list rows, the adapter's onTouch only observes the touch and never
            // consumes it.
            holder.categoriesRecycler.setOnTouchListener(this);

            // The native ad in this row depends on the "newspaneltwo" preference, not on the flag
            // used by type 2.
            if(AppUtils.readBoolean(context,AppConfig.prefsFileName,"newspaneltwo")) {
                if (holder.newsNativeAdLayout.getChildCount() == 0) {
                    if (adSenseConfig.isMainPageNativeStatus() && adSenseConfig.getMainPageNativeType() == 1) {
                        holder.newsNativeAdLayout.addView(AdViewFactory.createNativeAdView(context));
                        holder.newsNativeAdLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        }else if (items.get(position).getPanel().getViewType() == 8) {
            CategoryTabsAdapter categoryTabsAdapter;
            final LinearLayoutManager horizontalLayoutManagaer;

            horizontalLayoutManagaer = new LinearLayoutManager(context);

            final PanelContent content = new PanelContent();
            ArrayList<CategoryListItem> panelItems = items.get(position).getPanel().getItems();
            horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);

            categoryTabsAdapter = new CategoryTabsAdapter(activity,this.context, panelItems, items.get(position).getPanel().getTitle(), items.get(position).getPanel().getDescription(), items.get(position).getPanelCatHeadingColor(), items.get(position).getPanel().getRelatedDescription(), items.get(position).getPanel().getRelatedHeading());
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.categoriesRecycler.getLayoutParams();
            int top = (int) this.context.getResources().getDimension(R.dimen.other_panel_bottom_space);
            int bottm = (int) this.context.getResources().getDimension(R.dimen.other_panel_top_space);
            // The tab row uses the other-panel top and bottom spacing even at position 0, while
            // its item decoration still depends on position.
            marginLayoutParams.setMargins((int) this.context.getResources().getDimension(R.dimen.top_panel_left_space), bottm, 0, top);
            holder.categoriesRecycler.setLayoutParams(marginLayoutParams);


            holder.categoriesRecycler.setLayoutManager(horizontalLayoutManagaer);

            // Type 8 uses the same spacing rule as type 1. The decoration already on the view
            // stops it being added again.
            if (position == 0) {
                //below logic adds the spacing between items of the horizontal recyclerview only once
                if (holder.categoriesRecycler.getItemDecorationCount() == 0 || holder.categoriesRecycler.getItemDecorationAt(0) != topSpacing) {
                    items.get(position).getPanel().setSpacingApplied(true);
                    holder.categoriesRecycler.removeItemDecoration(otherSpacing);
                    holder.categoriesRecycler.removeItemDecoration(topSpacing);
                    holder.categoriesRecycler.addItemDecoration(topSpacing);

                }
            } else {
                //below logic adds the spacing between items of the horizontal recyclerview only once
                if (holder.categoriesRecycler.getItemDecorationCount() == 0 || holder.categoriesRecycler.getItemDecorationAt(0) != otherSpacing) {
                    items.get(position).getPanel().setSpacingApplied(true);
                    holder.categoriesRecycler.removeItemDecoration(otherSpacing);
                    holder.categoriesRecycler.removeItemDecoration(topSpacing);
                    holder.categoriesRecycler.addItemDecoration(otherSpacing);

                }
            }

            // The tab strip's adapter is replaced on every bind, so a recycled holder shows the
            // items of the panel at its current position.
            holder.categoriesRecycler.setNestedScrollingEnabled(false);
            holder.categoriesRecycler.setAdapter(categoryTabsAdapter);


        }



    }

    /**
     * Maps each view type to its row layout, and the holder is told the type it was built for. Any
     * unlisted type falls back to the video row layout but keeps its own type number, so
     * onBindViewHolder has no branch for it and it stays as inflated.
     */
    @Override
    public PanelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layoutForRow = null;
        if (viewType == 1) {
            layoutForRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.panel_row, viewGroup, false);

        } else if (viewType == 5) {
            layoutForRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallpaper_panel_row_layout, viewGroup, false);

        } else if (viewType == 4) {
            layoutForRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_panel_row_layout, viewGroup, false);

        } else if (viewType == 3) {
            layoutForRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_panel_row_layout, viewGroup, false);

        }else if (viewType == 2) {
            layoutForRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_panel_row_layout, viewGroup, false);

        }else if (viewType == 6) {
            layoutForRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_two_panel_row_layout, viewGroup, false);

        } else if (viewType == 7) {
            layoutForRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vertical_panel_row, viewGroup, false);

        }  else if (viewType == 0) {
            // Type 0 is the loading row that getItemViewType gives to entries with no panel.
            // onBindViewHolder returns before touching it.
            layoutForRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);

        }else if (viewType == 8) {
            layoutForRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tabs_row, viewGroup, false);

        }
        if (layoutForRow != null) {
            return new PanelViewHolder(layoutForRow, viewType);
        }
        // This point is reached only for view types not listed above.
        layoutForRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_panel_row_layout, viewGroup, false);

        return new PanelViewHolder(layoutForRow, viewType);
    }

    /**
     * Registered on several nested lists during binding. The action is read and discarded, and
     * returning false leaves every touch to the views' own handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getAction();

        return false;

    }
}
