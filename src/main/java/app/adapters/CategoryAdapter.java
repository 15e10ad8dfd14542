/*
 * Binds a list of Category records to grid cells and turns a tap on a cell into navigation.
 * getView reuses cell views through a holder, builds each image URL from the base URL, a path
 * constant from AppConfig and the record's image name, and loads GIFs with Glide and other images
 * with Universal Image Loader. Download-type cells show only the image, and a tap on them either
 * launches another app or opens its store page. All other cells show a name and an overlay and go
 * through openItem, which picks a target screen from the category type. openItem also counts taps
 * in the shared AppUtils.clickCount; once the count reaches AppConfig.maxRetries, it tries the ad
 * sources in a fixed order before the screen opens.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView.ScaleType;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GifTypeRequest;
import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdDisplayListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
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
import com.veltazo.newhdmovies.allactivities.PdfListingActivity;
import com.veltazo.newhdmovies.allactivities.SearchCategoriesActivity;
import com.veltazo.newhdmovies.allactivities.SoundCloudAudioListingActivity;
import com.veltazo.newhdmovies.allactivities.VideoListingActivity;
import com.veltazo.newhdmovies.allactivities.YouTubeFullPagePlayerActivity;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.utilities.AdCallbackHelper;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AppLovinAdHelper;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.ServiceLocator;
import com.veltazo.newhdmovies.utilities.UnityAdListener;

import app.cache.db.CacheInitializer;
import app.config.AppConfig;
import app.config.CategoryType;
import app.network.ApiService;
import app.ui.holder.CategoryGridViewHolder;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {


    ApiService settings;
    Typeface regularFont;
    /**
     * The caller's list itself is held, not a copy, so changes made to it appear once the owning
     * view refreshes the adapter.
     */
    private ArrayList<Category> items;
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so by the time an image callback or click fires it may
     * point at another row; the callbacks use a final local copy instead.
     */
    CategoryGridViewHolder holder = null;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Rewritten on each getView call and read only within that call.
     */
    private String imageUrl;

    /**
     * Static, so every instance shares it; each constructor call overwrites it with the main_url
     * string resource.
     */
    private static String baseUrl = "";
    private FullscreenAd adHandler;
    /**
     * Replaced by a fresh AdLoader, which then starts loading, each time a shown interstitial
     * closes or reports a load failure.
     */
    private AdLoader interstitialHelper;

    /**
     * adHandler may be null; openItem then skips that ad source and falls through to opening the
     * screen directly.
     */
    public CategoryAdapter(
            ArrayList<Category> categories,
            Context context,
            Activity activity,
            FullscreenAd adHandler,
            boolean is25odd) {
        items = categories;
        this.context = context;
        this.activity = activity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();

        // Images are cached both in memory and on disk and decoded as RGB_565, which uses two
        // bytes per pixel instead of four, and they fade in over AppConfig.fadeInDuration.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        builder.cacheOnDisk(true);
        displayOptions = builder.build();

        Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        regularFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");

        new CacheInitializer(context);
        settings = ServiceLocator.getInstance(context).create(ApiService.class);

        this.adHandler = adHandler;
        baseUrl = context.getApplicationContext().getResources()
                .getString(R.string.main_url);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not stable if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The standard recycling pattern applies: a new cell is inflated and tagged with its
        // holder only when the list has no view to reuse.
        if (view == null) {

            view = inflater.inflate(R.layout.category_item_gv, null);
            holder = new CategoryGridViewHolder(view, 505);
            view.setTag(holder);
        } else {

            holder = (CategoryGridViewHolder) view.getTag();
        }

        // In the DOWNLOAD branch the name and overlay are hidden; the other branch shows them
        // again, so a recycled DOWNLOAD row reused for another type gets them back.
        if (items.get(position).getCategoryType() == CategoryType.DOWNLOAD) {
            holder.nameText.setVisibility(View.GONE);
            holder.opacityImage.setVisibility(View.GONE);
            // For example, a main_url of "B", a mainAppImage of "P" and an image name of "a.gif"
            // give "BPa.gif", which takes the Glide branch below.
            imageUrl = baseUrl + AppConfig.mainAppImage
                    + items.get(position).getImages();

            // Final copy of the holder, so the loader callbacks update this row's views even after
            // the shared holder field moves on to another row.
            final CategoryGridViewHolder currentHolder = holder;
            // This is a substring test, so a name such as "x.gif2" or a query containing ".gif"
            // also goes to Glide.
            if (imageUrl.contains(".gif")) {
                GifTypeRequest<String> glideRequest = Glide.with(context)
                        .load(imageUrl).asGif();
                glideRequest.placeholder(R.mipmap.ic_default_category);
                glideRequest.crossFade();
                glideRequest.into(currentHolder.thumbImage);
            } else {

                imageLoader.displayImage(imageUrl, currentHolder.thumbImage,
                        displayOptions, new SimpleImageLoadingListener() {

                            // While loading, the default icon is shown centred and unscaled; on
                            // completion the real bitmap is stretched to fill the view with
                            // FIT_XY.
                            @Override
                            public void onLoadingStarted(String imageUri,
                                          View view) {
                                currentHolder.thumbImage
                                        .setImageResource(R.mipmap.ic_default_category);
                                currentHolder.thumbImage
                                        .setScaleType(ScaleType.CENTER);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                          View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                          View view, Bitmap loadedImage) {
                                currentHolder.thumbImage
                                        .setImageBitmap(loadedImage);
                                currentHolder.thumbImage
                                        .setScaleType(ScaleType.FIT_XY);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                          View view) {
                            }
                        });
            }
            // Download rows route through onItemClick, which checks the type again and handles the
            // app launch or store lookup.
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }

            });
        } else {

            holder.nameText.setVisibility(View.VISIBLE);
            holder.opacityImage.setVisibility(View.VISIBLE);
            holder.nameText.setText(items.get(position).getName());
            holder.nameText.setTextColor(Color.WHITE);
            holder.nameText.setTypeface(regularFont);

            if (items.get(position).getCategoryType() == CategoryType.DOWNLOAD) {
                imageUrl = baseUrl + AppConfig.mainAppImage
                        + items.get(position).getImages();
            } else {
                // Category thumbnails come from a different path constant than download images, so
                // the same image name resolves to a different URL.
                imageUrl = baseUrl + AppConfig.imageUrlCategory
                        + items.get(position).getImages();
            }
            // The overlay image is drawn over the thumbnail; its URL uses the themeOpacityImage
            // path and the record's own opacity image name.
            final String imageOpacityUrl = baseUrl + AppConfig.themeOpacityImage
                    + items.get(position).getOpacityImage();

            final CategoryGridViewHolder currentHolder = holder;
            if (imageUrl.contains(".gif")) {

                GifTypeRequest<String> glideRequest = Glide.with(context)
                        .load(imageUrl).asGif();
                glideRequest.placeholder(R.mipmap.ic_default_category);
                glideRequest.crossFade();
                glideRequest.into(holder.thumbImage);
            } else {

                imageLoader.displayImage(imageUrl, holder.thumbImage,
                        displayOptions, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri,
                                          View view) {
                                currentHolder.thumbImage
                                        .setImageResource(R.mipmap.ic_default_category);
                                currentHolder.thumbImage
                                        .setScaleType(ScaleType.CENTER);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                          View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                          View view, Bitmap loadedImage) {
                                currentHolder.thumbImage
                                        .setImageBitmap(loadedImage);
                                currentHolder.thumbImage
                                        .setScaleType(ScaleType.FIT_XY);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                          View view) {
                            }
                        });
            }

            // The overlay uses a listener with no actions, so it gets only the default
            // placeholder-free display and fade-in from displayOptions.
            imageLoader.displayImage(imageOpacityUrl, holder.opacityImage,
                    displayOptions, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri,
                                      View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                      View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                      View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                      View view) {
                        }
                    });

            // The name and the thumbnail both open the same category; the listeners are set again
            // on each bind so they capture the current position.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(items.get(position));
                }
            });
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(items.get(position));
                }
            });
        }

        return view;
    }

    /**
     * Builds the navigation intent for a category, attaches the category as JSON, and then either
     * starts it at once or routes it through an interstitial ad.
     */
    private void openItem(final Category category) {
        final Intent intent = new Intent();

        if (category.getCategoryType() == CategoryType.IMAGE) {

            intent.setClass(context, ImageListingActivity.class);
        } else if (category.getCategoryType() == CategoryType.VIDEO) {
            // When isYoutubeApi is false, VIDEO opens DailyMotionMainActiviy; when it is true,
            // VIDEO opens VideoListingActivity.
            if (!category.isYoutubeApi()) {
                intent.setClass(context, DailyMotionMainActiviy.class);
            } else {
                intent.setClass(context, VideoListingActivity.class);
            }
        } else if (category.getCategoryType() == CategoryType.PDF) {
            intent.setClass(context, PdfListingActivity.class);
        } else if (category.getCategoryType() == CategoryType.AUDIO) {

            // For AUDIO the same flag chooses between the SoundCloud listing (true) and the plain
            // audio listing (false).
            if (category.isYoutubeApi()) {
                intent.setClass(context, SoundCloudAudioListingActivity.class);
            } else {

                intent.setClass(context, AudioListingActivity.class);
            }
        } else if (category.getCategoryType() == CategoryType.WEB) {

            // A WEB link containing "VideoID" plays in the full-page video player with the
            // extracted id; any other link opens in the in-app browser under the "link" extra.
            if (category.getLink().contains("VideoID")) {
                String videoId = AppUtils.extractVideoId(category.getLink());
                intent.setClass(context, YouTubeFullPagePlayerActivity.class);
                intent.putExtra("videoId", videoId);

            } else {
                intent.setClass(context, GeneralBrowserActivity.class);
                intent.putExtra("link", category.getLink());
            }

        } else if (category.getCategoryType() == CategoryType.SEARCH) {
            // For SEARCH, the link field carries the search keyword.
            intent.setClass(context, SearchCategoriesActivity.class);
            intent.putExtra("searchKeyword", category.getLink());
        }

        // Every intent gets the category serialized with Gson under "CatgeroryObject", including
        // types that match no branch above and so have no target class.
        Gson gson = new Gson();
        String strCat = gson.toJson(category);
        intent.putExtra("CatgeroryObject", strCat);

        // The counter is shared app-wide and reset only when an ad is actually shown. With
        // maxRetries of 3, the first two taps open directly and the third reaches the ad branch.
        // If no ad is ready, the counter stays at or above the limit, so every later tap tries
        // again.
        AppUtils.clickCount++;
        if (AppUtils.clickCount >= AppConfig.maxRetries) {
            final InterstitialAd interstitialAd = AdLoader.getInterstitialAd();
            final MaxInterstitialAd appLovinInterstitialAd = AppLovinAdHelper.getInterstitialAd();

            // Sources are checked in order: Google interstitial, AppLovin, Unity, then adHandler.
            // A non-null Google or AppLovin object that is not loaded ends the search and opens
            // the screen directly, without trying later sources.
            if (interstitialAd != null) {

                if (interstitialAd.isLoaded()) {

                    // The listener is attached after show(), and navigation waits for onAdClosed,
                    // which starts the screen from the activity.
                    interstitialAd.show();
                    AppUtils.clickCount = 0;

                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {

                            // A new loader is created and loaded so that a fresh interstitial is
                            // ready for the next time the threshold is reached.
                            interstitialHelper = new AdLoader(activity);
                            interstitialHelper.load();
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            interstitialHelper = new AdLoader(activity);
                            interstitialHelper.load();

                        }
                    });
                } else {

                    context.startActivity(intent);
                }
            } else if (appLovinInterstitialAd != null) {
                if (appLovinInterstitialAd.isReady()) {
                    // A loading dialog covers the AppConfig.bufferSize delay before the ad
                    // appears; the dialog is dismissed just before showAd.
                    final AlertDialog progressDialog = AppUtils.createLoadingDialog(context);
                    progressDialog.show();

                    //show ad after timer
                    AdCallbackHelper.runAfterDelay(AppConfig.bufferSize, new AdCallbackHelper.AdGateCallback() {
                        @Override
                        public void onComplete() {

                            progressDialog.dismiss();

                            AppUtils.clickCount = 0;
                            appLovinInterstitialAd.showAd();

                            // The intent is not started here; it is handed to
                            // AppLovinAdHelper.setPendingIntent instead.
                            AppLovinAdHelper.setPendingIntent(intent);

                        }
                    });

                } else {
                    context.startActivity(intent);
                }
            } else if (UnityAds.isReady("video")) {
                AppUtils.clickCount = 0;
                UnityAds.show(activity, "video");
                UnityAds.addListener(new UnityAdListener(context,intent));
            } else if (adHandler != null) {

                if (adHandler.isReady()) {
                    AppUtils.clickCount = 0;

                    // The callback that opens the screen is registered only when adsEnabled is
                    // false. Otherwise the screen opens at once.
                    if (!AppConfig.adsEnabled) {
                        adHandler.showAd(new AdDisplayListener() {

                            @Override
                            public void onAdShown(AdInfo ad) {

                            }

                            @Override
                            public void onAdClosed(AdInfo ad) {

                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdFailed(AdInfo ad) {

                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdClicked(AdInfo ad) {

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

        } else {

            // Below the threshold, no ad is considered and the screen opens at once.
            context.startActivity(intent);
        }

    }

    /**
     * Handles taps on download-type cells, and for any other type falls back to openItem.
     */
    private void onItemClick(int position) {

        Category category = items.get(position);

        if (category.getCategoryType() == CategoryType.DOWNLOAD) {

            // The keyword field holds the identifier of the target app, which is checked for
            // installation and then either launched or looked up in the store.
            String url = category.getKeyword();

            if (AppUtils.isAppInstalled(url, activity)) {
                AppUtils.openApp(url, activity);
            } else {
                AppUtils.openPlayStore(url, activity);
            }

        } else {

            openItem(category);
        }
    }

}
