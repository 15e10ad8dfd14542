/*
 * Shows a grid of category tiles from a list of CategoryListItem and turns a tap into navigation.
 * onBindViewHolder loads each tile's image, with Glide for URLs containing .gif and Universal
 * Image Loader for the rest, and wires taps to handleItemClick. handleItemClick opens an app or
 * its store page for APP categories and sends every other category to openCategory. openCategory
 * serializes the category with Gson, logs an analytics event, builds an Intent for the matching
 * listing screen and counts taps in the shared AppUtils.clickCount. Once that count reaches
 * AppConfig.maxRetries, it tries interstitial providers in a fixed order and launches the screen
 * after an ad or in place of one.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdDisplayListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.AudioListingActivity;
import com.veltazo.newhdmovies.allactivities.DailyMotionMainActiviy;
import com.veltazo.newhdmovies.allactivities.GeneralBrowserActivity;
import com.veltazo.newhdmovies.allactivities.ImageListingActivity;
import com.veltazo.newhdmovies.allactivities.PdfListingActivity;
import com.veltazo.newhdmovies.allactivities.SearchCategoriesActivity;
import com.veltazo.newhdmovies.allactivities.SoundCloudAudioListingActivity;
import com.veltazo.newhdmovies.allactivities.VideoListingActivity;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.CategoryListItem;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.utilities.AdCallbackHelper;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AppLovinAdHelper;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.FontProvider;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.ServiceLocator;
import com.veltazo.newhdmovies.utilities.UnityAdListener;

import app.cache.db.CacheInitializer;
import app.config.AppConfig;
import app.config.CategoryType;
import app.network.ApiService;
import app.ui.holder.CategoryGridViewHolder;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Every row uses one layout and one view type. Per-row values such as currentItem, imageUrl and
 * secondaryImageUrl are fields that each bind overwrites, so they only hold the most recently
 * bound row.
 */
class CategoryAdapter2 extends RecyclerView.Adapter<CategoryGridViewHolder> {

    /**
     * Static, so every instance shares it, and each constructor overwrites it with the main_url
     * string resource. Tile URLs are this prefix, then a path from AppConfig, then the item's
     * image name.
     */
    private static String baseUrl = "";
    private DisplayImageOptions imageOptions;
    /**
     * A field rather than a local, so the ad callbacks in openCategory launch whatever intent it
     * holds at the moment they fire.
     */
    Intent intent;
    private Activity activity;
    private Context context;
    private int imageHeight;
    private ImageLoader imageLoader;
    private String imageUrl;
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so changes the
     * caller makes show up here once the adapter is notified.
     */
    private ArrayList<CategoryListItem> items = new ArrayList();
    private ApiService repository;
    private CategoryListItem currentItem;
    private FirebaseAnalytics analytics;
    private FullscreenAd fullscreenAd;
    private AdLoader adManager;
    /**
     * Colour string for category names. If it is null or empty, onBindViewHolder falls back to
     * white.
     */
    private String textColor;

    private String secondaryImageUrl;

    /**
     * Only context, activity, items, imageHeight and txtColor are kept; the width and panel texts
     * are accepted but not stored.
     */
    public CategoryAdapter2(Activity activity, Context context, ArrayList<CategoryListItem> items, int imageHeight, int imageWidth, String panelName, String panelDescription, String txtColor, String relatedDescription, String relatedHeading) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.imageHeight = imageHeight;
        this.imageLoader = ImageLoader.getInstance();
        this.analytics = FirebaseAnalytics.getInstance(context);
        // Tiles are cached in memory and on disk, scaled to exactly the view size, and decoded as
        // RGB_565, which uses two bytes per pixel and has no alpha channel.
        DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
        imageOptionsBuilder.cacheInMemory(true);
        imageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        imageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptionsBuilder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        imageOptionsBuilder.cacheOnDisk(true);
        imageOptions = imageOptionsBuilder.build();
        CacheInitializer cacheInitializer = new CacheInitializer(context);
        Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        repository = ServiceLocator.getInstance(context).create(ApiService.class);


        // Created once per adapter. openCategory uses it as the last interstitial fallback, after
        // the other three providers.
        fullscreenAd = AdProvider.createInterstitial(this.context);
        ScreenAdConfig adAccessInfo = AppUtils.getStoredObject(context, AppConfig.adsensePrefsName, "adsensaccess", ScreenAdConfig.class);
        baseUrl = this.context.getApplicationContext().getResources().getString(R.string.main_url);
        textColor = txtColor;
    }

    /**
     * Any exception thrown in the body, including one from startActivity, is caught and passed to
     * AppUtils.reportError together with the message and the category id.
     */
    private void openCategory(Category item) {
        String categoryObject;
        try {
            // The whole category travels to the listing screens as a JSON string under the
            // CatgeroryObject extra.
            categoryObject = new Gson().toJson(item);
            // The event name is the trimmed category name, so a category without a name logs none.
            if (item.getName() != null) {
                Bundle params = new Bundle();
                params.putString("category_name", item.getName().trim());
                params.putInt("category_id", item.getCategoryId());
                analytics.logEvent(item.getName().trim(), params);
            }

            // Assigned to the field so the ad listeners below can start it later, once the ad
            // closes.
            intent = new Intent();

            // IMAGE, VIDEO, PDF and AUDIO pass the JSON and a source of 200. BROWSER and SEARCH
            // pass only the category link, under link or searchKeyword.
            if (item.getCategoryType() == CategoryType.IMAGE) {
                intent.setClass(context, ImageListingActivity.class);
                intent.putExtra("CatgeroryObject", categoryObject);
                intent.putExtra("source", 200);
            } else if (item.getCategoryType() == CategoryType.VIDEO) {
                // isYoutubeApi chooses between two screens for VIDEO and again for AUDIO, where
                // true selects SoundCloudAudioListingActivity.
                if (item.isYoutubeApi()) {
                    intent.setClass(context, VideoListingActivity.class);
                } else {
                    intent.setClass(context, DailyMotionMainActiviy.class);
                }
                intent.putExtra("CatgeroryObject", categoryObject);
                intent.putExtra("source", 200);
            } else if (item.getCategoryType() == CategoryType.PDF) {
                intent.setClass(context, PdfListingActivity.class);
                intent.putExtra("CatgeroryObject", categoryObject);
                intent.putExtra("source", 200);
            } else if (item.getCategoryType() == CategoryType.AUDIO) {
                if (item.isYoutubeApi()) {
                    intent.setClass(context, SoundCloudAudioListingActivity.class);
                } else {
                    intent.setClass(context, AudioListingActivity.class);
                }
                intent.putExtra("CatgeroryObject", categoryObject);
                intent.putExtra("source", 200);
            } else if (item.getCategoryType() == CategoryType.BROWSER) {
                intent.setClass(context, GeneralBrowserActivity.class);
                intent.putExtra("link", item.getLink());
            } else if (item.getCategoryType() == CategoryType.SEARCH) {
                intent.setClass(context, SearchCategoriesActivity.class);
                intent.putExtra("searchKeyword", item.getLink());
            }

            // Show an interstitial once enough category clicks have been counted
            AppUtils.clickCount++;
            // The counter is static and shared by every adapter. If maxRetries were 3, taps one
            // and two launch at once; the third reaches the ad checks. If no ad is shown there,
            // the count stays at 3 or more, so every later tap checks again until an ad resets it
            // to 0.
            if (AppUtils.clickCount >= AppConfig.maxRetries) {
                final com.google.android.gms.ads.InterstitialAd mInterstitialAd = AdLoader.getInterstitialAd();
                final MaxInterstitialAd maxInterstitialAd = AppLovinAdHelper.getInterstitialAd();

                // Providers are tried in this order: the AdLoader interstitial, then the AppLovin
                // MAX interstitial, then the Unity video placement, then fullscreenAd. Only the
                // first non-null provider among the first two is consulted.
                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        AppUtils.clickCount = 0;
                        // The listener is attached after show(). On close it creates and loads a
                        // fresh AdLoader and then launches the screen. A load failure only
                        // reloads.
                        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                                adManager = new AdLoader(activity);
                                adManager.load();
                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                adManager = new AdLoader(activity);
                                adManager.load();
                            }
                        });
                    } else {
                        // If a provider exists but its ad is not ready, the screen launches at
                        // once and the counter is not reset.
                        context.startActivity(intent);
                    }
                } else if (maxInterstitialAd != null) {

                    if (maxInterstitialAd.isReady()) {

                        // A loading dialog covers the delay of AppConfig.bufferSize. The callback
                        // then dismisses the dialog, resets the counter and shows the ad.
                        AlertDialog alertDialog = AppUtils.createLoadingDialog(context);
                        alertDialog.show();
                        AdCallbackHelper.runAfterDelay(AppConfig.bufferSize, new AdCallbackHelper.AdGateCallback() {
                            @Override
                            public void onComplete() {
                                alertDialog.dismiss();
                                AppUtils.clickCount = 0;
                                maxInterstitialAd.showAd();
                                // The intent is handed to AppLovinAdHelper instead of being
                                // started here.
                                AppLovinAdHelper.setPendingIntent(intent);
                            }
                        });

                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    // Unity is only consulted when both earlier providers are null. The
                    // UnityAdListener receives the context and the intent to launch.
                    if (UnityAds.isReady("video")) {
                        AppUtils.clickCount = 0;
                        UnityAds.show(activity, "video");
                        UnityAds.addListener(new UnityAdListener(context, intent));
                    } else {
                        if (fullscreenAd != null) {
                            // Here the counter resets; the target launches from the closed or failed
                            // callback when adsEnabled is false, otherwise at once.
                            if (fullscreenAd.isReady()) {
                                AppUtils.clickCount = 0;
                                if (!AppConfig.adsEnabled) {
                                    fullscreenAd.showAd(new AdDisplayListener() {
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
                }
            } else {
                context.startActivity(intent);
            }

        } catch (Exception e) {
            // Passes the app's credential string resources, the package name, the exception
            // message with a fixed suffix, and the category id as text.
            AppUtils.reportError(context, context.getResources().getString(R.string.app_uname), context.getResources().getString(R.string.app_pass), context.getPackageName(), e.getMessage() + " Exception On Click Listner of Categories  PanelCategoriesListAdapter ", String.valueOf(item.getCategoryId()));
        }

    }

    /**
     * The index is the position captured when the row was bound. APP categories bypass the ad
     * counting in openCategory entirely.
     */
    private void handleItemClick(int i) {
        CategoryListItem listItem = items.get(i);
        if (listItem.getCategory().getCategoryType() == CategoryType.APP) {
            // The category's keyword is handed to AppUtils, both to check whether the app is
            // installed and to open either the app or its store page.
            String appLink = listItem.getCategory().getKeyword();
            if (AppUtils.isAppInstalled(appLink, activity)) {
                AppUtils.openApp(appLink, activity);
            } else {
                AppUtils.openPlayStore(appLink, activity);
            }
        } else {
            openCategory(listItem.getCategory());
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CategoryGridViewHolder holder, int position) {
        // Rows with a null category are cleared of whatever the recycled holder last showed.
        currentItem = items.get(position);
        // Sets the holder's layout to the fixed imageHeight, so every tile has the same height
        // whatever its image size.
        ViewGroup.LayoutParams imgParams = holder.layout.getLayoutParams();
        imgParams.height = this.imageHeight;
        if (currentItem.getCategory() != null) {
            // APP tiles hide the name and the overlay image and load from the mainAppImage path.
            // All other tiles show both and load from the imageUrlCategory path.
            if (currentItem.getCategory().getCategoryType() == CategoryType.APP) {
                holder.nameText.setVisibility(View.GONE);
                holder.opacityImage.setVisibility(View.GONE);
                // For example, an image name of a.png gives baseUrl followed by
                // AppConfig.mainAppImage followed by a.png.
                imageUrl = baseUrl + AppConfig.mainAppImage + items.get(position).getCategory().getImages();
                // The check matches .gif anywhere in the URL, not only at the end. Matching URLs
                // are played as animated GIFs through Glide with a placeholder and a cross-fade.
                if (imageUrl.contains(".gif")) {
                    GifTypeRequest<String> glideRequest = Glide.with(context).load(imageUrl).asGif();
                    glideRequest.placeholder(R.mipmap.ic_default_category);
                    glideRequest.crossFade();
                    glideRequest.into(holder.thumbImage);
                } else {
                    imageLoader.displayImage(imageUrl, holder.thumbImage, imageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The default icon is shown centred while loading. A finished bitmap
                            // replaces it, stretched with FIT_XY. The failure callback does
                            // nothing, so the icon stays.
                            holder.thumbImage.setImageResource(R.mipmap.ic_default_category);
                            holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.thumbImage.setImageBitmap(loadedImage);
                            holder.thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

                // The listener captures the position from bind time and passes it to
                // handleItemClick.
                holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(position);
                    }
                });
            } else {

                holder.nameText.setVisibility(View.VISIBLE);
                holder.opacityImage.setVisibility(View.VISIBLE);

                // A missing or empty name is set to an empty string so a recycled holder does not
                // keep the previous row's text.
                if (items.get(position).getCategory().getName() != null && !items.get(position).getCategory().getName().isEmpty()) {
                    holder.nameText.setText(items.get(position).getCategory().getName());
                } else {
                    holder.nameText.setText("");
                }
                // The string must be in a form Color.parseColor accepts, such as #RRGGBB, or
                // parseColor throws IllegalArgumentException.
                if (textColor != null && !textColor.isEmpty())
                    holder.nameText.setTextColor(Color.parseColor(textColor));
                else
                    holder.nameText.setTextColor(Color.WHITE);

                holder.nameText.setTypeface(FontProvider.getBodyTypeface(context));
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(position);
                    }
                });

                imageUrl = baseUrl + AppConfig.imageUrlCategory + items.get(position).getCategory().getImages();
                // The overlay comes from the list item's own opacityImage under the
                // themeOpacityImage path, not from the category.
                secondaryImageUrl= baseUrl + AppConfig.themeOpacityImage + items.get(position).getOpacityImage();
                if (imageUrl.contains(".gif")) {
                    GifTypeRequest<String> glideRequest = Glide.with(context).load(imageUrl).asGif();
                    glideRequest.placeholder(R.mipmap.ic_default_category);
                    glideRequest.crossFade();
                    glideRequest.into(holder.thumbImage);
                } else {
                    imageLoader.displayImage(imageUrl, holder.thumbImage, imageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.thumbImage.setImageResource(R.mipmap.ic_default_category);
                            holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.thumbImage.setImageBitmap(loadedImage);
                            holder.thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });


                }

                // The start callback does nothing, so a recycled holder keeps its previous overlay
                // until the new bitmap arrives.
                imageLoader.displayImage(secondaryImageUrl, holder.opacityImage, imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        holder.opacityImage.setImageBitmap(bitmap);
                        holder.opacityImage.setScaleType(ImageView.ScaleType.FIT_XY);


                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });

                // In non-APP tiles, both the name and the image open the category.
                holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(position);
                    }
                });

            }

        } else {
            holder.thumbImage.setImageDrawable(null);
            holder.opacityImage.setImageDrawable(null);
            holder.nameText.setText("");
            holder.thumbImage.setOnClickListener(null);
            holder.nameText.setOnClickListener(null);
        }


    }

    @Override
    public CategoryGridViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated with attachToRoot set to false, so the RecyclerView attaches the view itself
        // while the parent's layout params still apply.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vertical_category_item, viewGroup, false);
        // The second argument is the view type, which getItemViewType always returns as 505.
        return new CategoryGridViewHolder(layoutView, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning one constant puts every row in a single pool of recycled holders.
        return 505;
    }
}
