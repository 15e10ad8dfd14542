/*
 * Binds one panel's grid of category tiles and opens the matching screen when a tile is tapped.
 * onBindViewHolder either wires a "more" tile to MoreDetailActivity or fills a category tile.
 * Category images load through Glide when the URL contains ".gif" and through Universal Image
 * Loader otherwise. A tap on a category tile goes to onPanelClicked, which handles APP categories
 * itself and sends all other types to openCategory. openCategory builds an intent from the
 * category type, then increments the shared AppUtils.clickCount; once the count reaches
 * AppConfig.maxRetries it checks AdMob, AppLovin, Unity and the extension SDK interstitial in that
 * order, and starts the intent directly whenever no ad is shown.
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

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.unity3d.ads.UnityAds;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.AudioListingActivity;
import com.veltazo.newhdmovies.allactivities.DailyMotionMainActiviy;
import com.veltazo.newhdmovies.allactivities.GeneralBrowserActivity;
import com.veltazo.newhdmovies.allactivities.ImageListingActivity;
import com.veltazo.newhdmovies.allactivities.MoreDetailActivity;
import com.veltazo.newhdmovies.allactivities.PdfListingActivity;
import com.veltazo.newhdmovies.allactivities.SearchCategoriesActivity;
import com.veltazo.newhdmovies.allactivities.SoundCloudAudioListingActivity;
import com.veltazo.newhdmovies.allactivities.VideoListingActivity;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.CategoryListItem;
import com.veltazo.newhdmovies.utilities.AdCallbackHelper;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AppLovinAdHelper;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.FontProvider;
import com.veltazo.newhdmovies.utilities.ServiceLocator;
import com.veltazo.newhdmovies.utilities.UnityAdListener;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.utilities.AdProvider;
import app.config.AppConfig;
import app.config.CategoryType;
import app.network.ApiService;
import app.ui.holder.CategoryGridViewHolder;
import app.cache.db.CacheInitializer;

import java.util.ArrayList;

/**
 * Package-private adapter that takes both an Activity and a Context: the Activity goes to the ad
 * helpers, Unity and app launching, and the Context starts activities and supplies resources,
 * analytics and image loading.
 */
class PanelCategoriesListAdapter extends RecyclerView.Adapter<CategoryGridViewHolder> {

    /**
     * Static, so every instance shares one value; each constructor overwrites it from
     * R.string.main_url, and every image URL built in onBindViewHolder starts with it.
     */
    private static String baseUrl = "";
    /**
     * Extension SDK interstitial created in the constructor; it is the last ad checked in
     * openCategory, after AdMob, AppLovin and Unity.
     */
    private FullscreenAd interstitialAd;
    private Activity activity;
    private Context context;
    /**
     * Scratch fields rewritten on every bind, so they only ever hold the URLs of the tile bound
     * most recently.
     */
    private String imageUrl;
    private String secondaryImageUrl;
    /**
     * Replaced by the constructor's list reference, so later changes the caller makes to that list
     * are what getItemCount and onBindViewHolder see.
     */
    private ArrayList<CategoryListItem> items = new ArrayList<CategoryListItem>();
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Pixel size written into each tile's layout params at the start of every bind, the same for
     * more tiles and category tiles.
     */
    private int itemWidth;
    private int itemHeight;
    private FirebaseAnalytics analytics;
    private ApiService settingsStore;
    /**
     * Replaced by a new AdLoader, whose load() is then called, each time the AdMob interstitial
     * closes or fails to load.
     */
    private AdLoader adHelper;
    private String panelName;
    private String panelDescription, relatedHeading, relatedDescription, titleColor;
    /**
     * Item of the latest bind; it is read only to test whether the tile has a category, while the
     * rest of the bind reads items.get(position).
     */
    private CategoryListItem currentItem;

    /**
     * Builds the Universal Image Loader options used for every image call in this adapter: memory
     * and disk caching, exact scaling, RGB_565 bitmaps and a fade-in of AppConfig.fadeInDuration.
     * The panel name, description and related texts are kept for the more tile's intent, and
     * panelTitleColor becomes the label color of category tiles.
     */
    public PanelCategoriesListAdapter(Activity context1, Context context, ArrayList<CategoryListItem> items, int vheight, int width,
                                      String parnelName, String panelDescription,String panelTitleColor,String relatedDescription,String relatedHeading) {
        this.context = context;
        this.activity = context1;
        this.items = items;
        this.itemWidth = width;
        this.itemHeight = vheight;
        this.imageLoader = ImageLoader.getInstance();
        this.analytics = FirebaseAnalytics.getInstance(context);
        DisplayImageOptions.Builder defaultOptions = new DisplayImageOptions.Builder();
        defaultOptions.cacheInMemory(true);
        defaultOptions.imageScaleType(ImageScaleType.EXACTLY);
        defaultOptions.bitmapConfig(Bitmap.Config.RGB_565);
        defaultOptions.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        defaultOptions.cacheOnDisk(true);
        this.displayOptions = defaultOptions.build();

        new CacheInitializer(context);
        Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        this.settingsStore = ServiceLocator.getInstance(context).create(ApiService.class);
        interstitialAd = AdProvider.createInterstitial(this.context);
        ScreenAdConfig screenAd = AppUtils.getStoredObject(context, AppConfig.adsensePrefsName , "adsensaccess",ScreenAdConfig.class);
        baseUrl = this.context.getApplicationContext().getResources().getString(R.string.main_url);
        this.panelName = parnelName;
        this.panelDescription = panelDescription;
        this.titleColor = panelTitleColor;
        this.relatedDescription = relatedDescription;
        this.relatedHeading = relatedHeading;
    }

    /**
     * Maps the category type to a listing screen. The image, video, PDF and audio screens get the
     * category serialised by Gson in the CatgeroryObject extra, and web and search get getLink()
     * instead. APP is not a branch here because onPanelClicked handles it before calling this. Any
     * exception thrown in this body is reported with the category id rather than rethrown.
     */
    private void openCategory(Category category) {
        try {
            Gson gson = new Gson();

            String categoryObject = gson.toJson(category);

            // The analytics event is named after the trimmed category name, and logging is skipped
            // when the name is null.
            if (category.getName() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("category_name", category.getName().trim());
                bundle.putInt("category_id", category.getCategoryId());
                analytics.logEvent(category.getName().trim(), bundle);
            }

            final Intent intent = new Intent();

            if (category.getCategoryType() == CategoryType.IMAGE) {
                intent.setClass(context,
                        ImageListingActivity.class);
                intent.putExtra("CatgeroryObject", categoryObject);
                intent.putExtra("source", 200);
            } else if (category.getCategoryType() == CategoryType.VIDEO) {
                if (!category.isYoutubeApi()) {
                    intent.setClass(context,
                            DailyMotionMainActiviy.class);
                } else {
                    intent.setClass(context,
                            VideoListingActivity.class);
                }
                intent.putExtra("CatgeroryObject", categoryObject);
                intent.putExtra("source", 200);
            } else if(category.getCategoryType() == CategoryType.PDF){
                intent.setClass(context,
                        PdfListingActivity.class);
                intent.putExtra("CatgeroryObject", categoryObject);
                intent.putExtra("source", 200);
            } else if (category.getCategoryType() == CategoryType.AUDIO) {
                // For audio the flag picks the other way round from video: true opens
                // SoundCloudAudioListingActivity, false opens AudioListingActivity.
                if (category.isYoutubeApi()) {
                    intent.setClass(context,
                            SoundCloudAudioListingActivity.class);
                } else {
                    intent.setClass(context,
                            AudioListingActivity.class);
                }
                intent.putExtra("CatgeroryObject",
                        categoryObject);
                intent.putExtra("source", 200);
            }  else if (category.getCategoryType() == CategoryType.WEB) {
                intent.setClass(context,
                        GeneralBrowserActivity.class);
                intent.putExtra("link",
                        category.getLink());
            }else if (category.getCategoryType() == CategoryType.SEARCH) {
                intent.setClass(context,
                        SearchCategoriesActivity.class);
                intent.putExtra("searchKeyword",
                        category.getLink());
            }

            // AppUtils.clickCount is static and PdfListingAdapter increments it too, so taps on
            // either screen add up toward the same threshold.
            AppUtils.clickCount++;

            // Every few clicks an interstitial is shown before the category opens
            if (AppUtils.clickCount >= AppConfig.maxRetries) {
                // AdMob wins whenever its interstitial exists: AppLovin, Unity and the extension
                // SDK are then never tried, even if the AdMob ad is not loaded yet.
                com.google.android.gms.ads.InterstitialAd driod = AdLoader.getInterstitialAd();
                MaxInterstitialAd appLovinInterstitialAd = AppLovinAdHelper.getInterstitialAd();
                if (driod != null) {
                    if (driod.isLoaded()) {
                        driod.show();
                        // The count resets only on paths that find a ready ad; when no ad is ready
                        // it stays at or above the threshold, so the next tap tries again.
                        AppUtils.clickCount = 0;

                        // The listener is attached after show(); on close, a fresh AdLoader loads
                        // and only then the category opens.
                        driod.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                                adHelper = new AdLoader(activity);
                                adHelper.load();
                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                adHelper = new AdLoader(activity);
                                adHelper.load();
                            }
                        });


                    } else {
                        context.startActivity(intent);
                    }
                } else if(appLovinInterstitialAd!=null) {
                    if (appLovinInterstitialAd.isReady()) {

                        // A loading dialog is shown for bufferSize before the ad. The intent
                        // is handed to AppLovinAdHelper and is not started here.
                        final AlertDialog alertDialog = AppUtils.createLoadingDialog(context);
                        alertDialog.show();
                        AdCallbackHelper.runAfterDelay(AppConfig.bufferSize, new AdCallbackHelper.AdGateCallback() {
                            @Override
                            public void onComplete() {
                                alertDialog.dismiss();
                                // The count is reset inside the delayed callback, after the dialog
                                // closes, not when the dialog first appears.
                                AppUtils.clickCount = 0;
                                appLovinInterstitialAd.showAd();
                                AppLovinAdHelper.setPendingIntent(intent);
                            }
                        });
                    }else {
                        context.startActivity(intent);
                    }
                }else if (UnityAds.isReady("video")) {
                    AppUtils.clickCount=0;
                    UnityAds.show(activity, "video");
                    UnityAds.addListener(new UnityAdListener(context, intent));

                } else if(interstitialAd!=null) {
                    if (interstitialAd.isReady()) {
                        AppUtils.clickCount = 0;
                        // With adsEnabled set, nothing shows and the category opens at once.
                        if(!AppConfig.adsEnabled) {
                            interstitialAd.showAd(new AdDisplayListener() {
                                @Override
                                public void onAdShown(AdInfo adInfo) {

                                }

                                @Override
                                public void onAdClosed(AdInfo adInfo) {
                                    // Both closed and failed start the same intent, so the category opens
                                    // from whichever of these two callbacks fires.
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
                    }else {
                        context.startActivity(intent);
                    }
                }else {
                    context.startActivity(intent);
                }

            } else {
                // Below the threshold the category opens at once and the count is left as
                // incremented.
                context.startActivity(intent);
            }

        } catch (Exception e) {
            // The report carries the exception message with a fixed label and the category id.
            AppUtils.reportError(context, context.getResources().getString(R.string.app_uname), context.getResources().getString(R.string.app_pass), context.getPackageName(), e.getMessage() + " Exception On Click Listner of Categories  PanelCategoriesListAdapter ", String.valueOf(category.getCategoryId()));
        }

    }

    /**
     * For APP tiles the category keyword is passed to AppUtils, which checks whether it is
     * installed and then opens it or its Play Store page; every other type goes to openCategory.
     */
    private void onPanelClicked(int position) {
        CategoryListItem panel = items.get(position);
        if (panel.getCategory().getCategoryType() == CategoryType.APP) {
            String url = panel.getCategory().getKeyword();
            if (AppUtils.isAppInstalled(url, activity)) {
                AppUtils.openApp(url, activity);
            } else {
                AppUtils.openPlayStore(url, activity);
            }
        } else {
            openCategory(panel.getCategory());
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * 404 marks a more tile and 505 a category tile; onCreateViewHolder inflates category_item for
     * 505 and the more layout for any other code.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position).isMoreItem()) {
            return 404;
        }
        return 505;
    }

    /**
     * Applies the fixed tile size, then binds one of three shapes: a more tile, an APP tile (image
     * only, with label and overlay hidden) or a regular category tile (label, color, font,
     * thumbnail and overlay image).
     */
    @Override
    public void onBindViewHolder(final CategoryGridViewHolder VHItem, final int position) {
        this.currentItem = this.items.get(position);
        ViewGroup.LayoutParams params = VHItem.layout.getLayoutParams();
        params.height = this.itemHeight;
        params.width = this.itemWidth;

        if (items.get(position).isMoreItem()) {

            // The more tile opens MoreDetailActivity with this item's panel id and the panel texts
            // from the constructor; a failure is reported with the item id.
            VHItem.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        final Intent intent = new Intent(activity, MoreDetailActivity.class);
                        intent.putExtra("panelID", items.get(position).getPanelId());
                        intent.putExtra("panelName", panelName);
                        intent.putExtra("panelDes",panelDescription);
                        intent.putExtra("panelRelatedHeading",relatedHeading);
                        intent.putExtra("panelRelatedDesc",relatedDescription);
                        context.startActivity(intent);

                    } catch (Exception e) {

                        AppUtils.reportError(context, context.getResources().getString(R.string.app_uname), context.getResources().getString(R.string.app_pass), context.getPackageName(), e.getMessage() + " Exception On Click Listner of Go To More Page  PanelCategoriesListAdapter ", String.valueOf(items.get(position).getId()));

                    }

                }
            });
        } else {

            // Tiles with no category are cleared, so a recycled holder shows nothing of its last
            // tile.
            if (currentItem.getCategory() != null) {

                if (currentItem.getCategory().getCategoryType() == CategoryType.APP) {
                    VHItem.nameText.setVisibility(View.GONE);
                    VHItem.opacityImage.setVisibility(View.GONE);
                    // APP tiles load from AppConfig.mainAppImage and other categories from
                    // AppConfig.imageUrlCategory; for example, an images value of "a.gif" gives
                    // baseUrl + mainAppImage + "a.gif", which contains ".gif" and goes to Glide.
                    imageUrl = baseUrl + AppConfig.mainAppImage + this.items.get(position).getCategory().getImages();
                    // The test matches ".gif" anywhere in the URL, so a GIF plays as an animation
                    // through Glide, while every other format goes to Universal Image Loader.
                    if (imageUrl.contains(".gif")) {
                        GifTypeRequest<String> glideRequest = Glide.with(context)
                                .load(imageUrl)
                                .asGif();
                        glideRequest.placeholder(R.mipmap.ic_default_category);
                        glideRequest.crossFade();
                        glideRequest.into(VHItem.thumbImage);
                    } else {
                        this.imageLoader.displayImage(imageUrl, VHItem.thumbImage, displayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // The placeholder is centred while loading, and the final bitmap
                                // is stretched with FIT_XY to fill the tile; on failure the
                                // placeholder stays.
                                VHItem.thumbImage.setImageResource(R.mipmap.ic_default_category);
                                VHItem.thumbImage.setScaleType(ImageView.ScaleType.CENTER);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                VHItem.thumbImage.setImageBitmap(loadedImage);
                                VHItem.thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }

                    // On APP tiles only the image takes taps, since the label is hidden; the click
                    // uses the bound position to look up the item at tap time.
                    VHItem.thumbImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onPanelClicked(position);
                            return;
                        }
                    });

                } else {

                    VHItem.nameText.setVisibility(View.VISIBLE);
                    VHItem.opacityImage.setVisibility(View.VISIBLE);
                    // A null or empty name sets empty text, so a recycled holder never keeps the
                    // previous tile's name.
                    if (items.get(position).getCategory().getName() != null && !items.get(position).getCategory().getName().isEmpty()) {
                        VHItem.nameText.setText(items.get(position).getCategory().getName());
                    } else {
                        VHItem.nameText.setText("");
                    }

                    // titleColor must be a string that Color.parseColor accepts, such as
                    // "#RRGGBB"; null or empty falls back to white.
                    if(titleColor!=null && !titleColor.isEmpty()){
                        VHItem.nameText.setTextColor(Color.parseColor(titleColor));
                    }else {
                        VHItem.nameText.setTextColor(Color.WHITE);
                    }

                    // Both the label and the image of a regular tile open the category, so either
                    // area responds to a tap.
                    VHItem.nameText.setTypeface(FontProvider.getBodyTypeface(context));
                    VHItem.nameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onPanelClicked(position);
                            return;
                        }
                    });

                    imageUrl = baseUrl + AppConfig.imageUrlCategory + this.items.get(position).getCategory().getImages();
                    // The overlay URL comes from the list item's getOpacityImage, not from the
                    // category, and it loads through Universal Image Loader even when it names a
                    // GIF.
                    secondaryImageUrl = baseUrl + AppConfig.themeOpacityImage + this.items.get(position).getOpacityImage();
                    if (imageUrl.contains(".gif")) {
                        GifTypeRequest<String> glideRequest = Glide.with(context)
                                .load(imageUrl)
                                .asGif();
                        glideRequest.placeholder(R.mipmap.ic_default_category);
                        glideRequest.crossFade();
                        glideRequest.into(VHItem.thumbImage);
                    } else {
                        this.imageLoader.displayImage(imageUrl, VHItem.thumbImage, displayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                VHItem.thumbImage.setImageResource(R.mipmap.ic_default_category);
                                VHItem.thumbImage.setScaleType(ImageView.ScaleType.CENTER);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                VHItem.thumbImage.setImageBitmap(loadedImage);
                                VHItem.thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

                    }

                    // The overlay is only set when loading completes and is stretched with FIT_XY;
                    // no placeholder is set for it.
                    this.imageLoader.displayImage(secondaryImageUrl, VHItem.opacityImage, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            VHItem.opacityImage.setImageBitmap(loadedImage);
                            VHItem.opacityImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                    VHItem.thumbImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onPanelClicked(position);
                            return;
                        }
                    });
                }
            } else {
                VHItem.thumbImage.setImageDrawable(null);
                VHItem.opacityImage.setImageDrawable(null);
                VHItem.nameText.setText("");
                // Listeners are cleared as well, so tapping an empty tile opens nothing.
                VHItem.thumbImage.setOnClickListener(null);
                VHItem.nameText.setOnClickListener(null);
            }

        }
    }

    /**
     * Both layouts go to CategoryGridViewHolder together with the view type.
     */
    @Override
    public CategoryGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (viewType == 505) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_more_item_layout, parent, false);
        }

        return new CategoryGridViewHolder(view, viewType);
    }
}
