/*
 * Shows wallpapers as RecyclerView rows, one per ImageGroup, whose image names fill up to five
 * slots: four tiles and a wide banner that a native ad view may join. Each address is built from
 * the main_url resource, AppConfig.wallpaperLink, the source name and the file name. It loads
 * through Glide when it contains .gif and through Universal Image Loader otherwise. A tap on a
 * slot calls openDetailScreen, which counts taps in the shared AppUtils.clickCount. At
 * AppConfig.maxRetries it tries an interstitial before starting DetailWallpaperScreenActivity with
 * the tapped name, all images, the source and the category id.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdDisplayListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.DetailWallpaperScreenActivity;
import com.veltazo.newhdmovies.datamodel.ImageGroup;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.AppUtils;

import app.config.AppConfig;

import java.util.ArrayList;

public class WallpaperImageAdapter extends RecyclerView.Adapter<WallpaperImageAdapter.ImageViewHolder> {
    /**
     * Row data: adapter position N binds imageGroups.get(N), whose name list supplies that row's
     * slots.
     */
    ArrayList<ImageGroup> imageGroups;
    Context context;
    LayoutInflater inflater;
    /**
     * Every image name of the source, forwarded whole to the detail screen along with the tapped
     * one.
     */
    private ArrayList<String> allImages;
    /**
     * Path segment placed between AppConfig.wallpaperLink and each file name in image addresses,
     * and also sent to the detail screen.
     */
    private String sourceName;
    private Activity activity;
    /**
     * Replaced by a new AdLoader, which then loads, each time the Google interstitial closes or
     * reports a load failure.
     */
    private AdLoader adManager;
    /**
     * Fallback interstitial from AdProvider, consulted only when AdLoader holds no Google
     * interstitial; every use checks it for null.
     */
    private FullscreenAd interstitialAd = null;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private int categoryId;
    /**
     * Ad switches read from stored preferences in the constructor; only the native-ad check in the
     * fifth slot uses them.
     */
    private ScreenAdConfig adConfig;

    public WallpaperImageAdapter(Activity activity, Context context, ArrayList<ImageGroup> imageGroups, String sourceName, ArrayList<String> allImages, int categoryId) {
        this.activity = activity;
        this.context = context;
        this.imageGroups = imageGroups;
        this.inflater = LayoutInflater.from(context);
        this.sourceName = sourceName;
        this.allImages = allImages;
        this.imageLoader = ImageLoader.getInstance();

        // Options for non-GIF loads: memory and disk caching, exact scaling, RGB_565 at two bytes
        // per pixel, and a fade-in of AppConfig.fadeInDuration, built once and shared by all five
        // slots.
        DisplayImageOptions.Builder displayOptionsBuilder=new DisplayImageOptions.Builder();
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);

        displayOptionsBuilder.cacheOnDisk(true);
        displayOptionsBuilder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        this.displayOptions=displayOptionsBuilder.build();

        this.categoryId=categoryId;

        // Created once per adapter, so every tap on this screen shares one fallback interstitial
        // and its ready state.
        interstitialAd = AdProvider.createInterstitial(context);
        adConfig = AppUtils.getStoredObject(context, AppConfig.adsensePrefsName, "adsensaccess",
                ScreenAdConfig.class);
    }

    /**
     * Builds the detail intent before any ad decision, so every branch starts the same one. The
     * context parameter, not the field, is used for both the intent and startActivity.
     */
    public void openDetailScreen(final Context context, String imageTitle, ArrayList<String>
            allImages, String sourceName) {
        final Intent intent = new Intent(context, DetailWallpaperScreenActivity.class);
        intent.putExtra("imagename", imageTitle);
        intent.putStringArrayListExtra("allimages", allImages);
        intent.putExtra("sourcename", sourceName);
        intent.putExtra("wallpaperCategoryId", this.categoryId);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // After enough taps, try to show an interstitial before opening the detail screen
        AppUtils.clickCount++;
        // clickCount is static in AppUtils, so every caller that bumps it adds to one count. If
        // maxRetries were 3, taps one and two open directly and the third tries an ad. The count
        // resets to 0 only when an ad is loaded or ready, so while none is, each further tap tries
        // again.
        if (AppUtils.clickCount >= AppConfig.maxRetries) {

            // The Google interstitial held by AdLoader takes priority; the FullscreenAd fallback
            // is used only when this is null.
            final InterstitialAd mInterstitialAd = AdLoader.getInterstitialAd();
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {
                    AppUtils.clickCount = 0;
                    // Resetting before the show means the next ad attempt needs a full new run of
                    // taps.
                    mInterstitialAd.show();
                    // Setting the listener on the shared ad object replaces any listener an
                    // earlier tap installed.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // After the ad closes, a new AdLoader starts loading the next ad for
                            // later threshold taps, then the detail screen opens.
                            adManager = new AdLoader(activity);
                            adManager.load();
                            context.startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // On a load failure a new AdLoader loads again; this callback does not
                            // start the detail screen.
                            adManager = new AdLoader(activity);
                            adManager.load();
                        }
                    });
                } else {
                    // A Google ad that exists but has not finished loading does not delay
                    // navigation, and the count is left as is.
                    context.startActivity(intent);
                }

            } else {
                // Fallback path: the FullscreenAd must be non-null and ready; otherwise the screen
                // opens at once and the count is not reset.
                if (interstitialAd != null) {
                    if (interstitialAd.isReady()) {
                        AppUtils.clickCount = 0;
                        // The close and failure callbacks are registered only when adsEnabled is
                        // false. Otherwise the SDK shows its own ads and the detail screen opens at once.
                        if (!AppConfig.adsEnabled) {
                            interstitialAd.showAd(new AdDisplayListener() {
                                @Override
                                public void onAdClicked(AdInfo adInfo) {
                                }

                                @Override
                                public void onAdShown(AdInfo adInfo) {
                                }

                                @Override
                                public void onAdClosed(AdInfo adInfo) {
                                    // The detail screen opens once the ad is dismissed, or through
                                    // onAdFailed if it cannot be shown.
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdFailed(AdInfo adInfo) {
                                    context.startActivity(intent);
                                }
                            });
                        }
                        else {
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
            // Below the threshold the tap only increments the count and opens the detail screen.
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // One row per ImageGroup, not per image: a group of five names takes a single row.
        return imageGroups.size();
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        // A row shows up to five images; the fifth slot may also host a native ad
        int imgIndex=0;
        // Slots are filled by index, so a group with fewer than five images leaves the higher
        // slots empty; every slot is hidden first, so a recycled holder shows none of its
        // earlier images.
        holder.firstImage.setVisibility(View.INVISIBLE);
        holder.secondImage.setVisibility(View.INVISIBLE);
        holder.thirdImage.setVisibility(View.INVISIBLE);
        holder.fourthImage.setVisibility(View.INVISIBLE);
        // The banner and ad container use GONE so a short row collapses their space, while the
        // four tiles use INVISIBLE and keep their grid positions.
        holder.bannerImage.setVisibility(View.GONE);
        holder.nativeLayout.setVisibility(View.GONE);
        // The switch has cases for indexes 0 to 4 only, so names past the fifth are never shown;
        // an empty name list leaves every slot hidden.
        for (int i=0; i<imageGroups.get(position).getImageNames().size();i++){
            imgIndex=i;
            // Example: source nature and name a.jpg give main_url + wallpaperLink + nature/a.jpg;
            // within a row only the final name differs.
            String imageUrl =context.getApplicationContext().getResources().getString(R.string.main_url)
                    + AppConfig.wallpaperLink + sourceName + "/" + imageGroups.get(position).getImageNames().get(imgIndex);

            switch (imgIndex){
                case 0:
                    holder.firstImage.setVisibility(View.VISIBLE);
                    // The test matches .gif anywhere in the address; Glide animates GIFs with a
                    // cross-fade, and everything else goes to Universal Image Loader.
                    if (imageUrl.contains(".gif")) {
                        GifTypeRequest<String> glideRequest = Glide.with(context).load(imageUrl).asGif();
                        glideRequest.crossFade();
                        glideRequest.into(holder.firstImage);
                    } else {
                        imageLoader.displayImage(imageUrl, holder.firstImage,displayOptions, new ImageLoadingListener(){
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // On completion the bitmap is set and CENTER_CROP applied, filling
                                // the tile while keeping the aspect ratio; the started, failed and
                                // cancelled callbacks do nothing here.
                                holder.firstImage.setImageBitmap(bitmap);
                                holder.firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            }
                        });
                    }
                    break;
                case 1:
                    // Slot 1 repeats slot 0's logic against secondImage; slots 2 and 3 do the same
                    // for the third and fourth tiles.
                    holder.secondImage.setVisibility(View.VISIBLE);
                    if (imageUrl.contains(".gif")) {
                        GifTypeRequest<String> glideRequest = Glide.with(context).load(imageUrl).asGif();
                        glideRequest.crossFade();
                        glideRequest.into(holder.secondImage);
                    } else {
                        imageLoader.displayImage(imageUrl, holder.secondImage,displayOptions,new ImageLoadingListener(){
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.secondImage.setImageBitmap(bitmap);
                                holder.secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            }
                        });
                    }
                    break;
                case 2:
                    holder.thirdImage.setVisibility(View.VISIBLE);
                    if (imageUrl.contains(".gif")) {
                        GifTypeRequest<String> glideRequest = Glide.with(context).load(imageUrl).asGif();
                        glideRequest.crossFade();
                        glideRequest.into(holder.thirdImage);
                    } else {
                        imageLoader.displayImage(imageUrl, holder.thirdImage,displayOptions,new ImageLoadingListener(){
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.thirdImage.setImageBitmap(bitmap);
                                holder.thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            }
                        });
                    }
                    break;
                case 3:
                    holder.fourthImage.setVisibility(View.VISIBLE);
                    if (imageUrl.contains(".gif")) {
                        GifTypeRequest<String> glideRequest = Glide.with(context).load(imageUrl).asGif();
                        glideRequest.crossFade();
                        glideRequest.into(holder.fourthImage);
                    } else {
                        imageLoader.displayImage(imageUrl, holder.fourthImage,displayOptions,new ImageLoadingListener(){
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.fourthImage.setImageBitmap(bitmap);
                                holder.fourthImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            }
                        });
                    }
                    break;
                case 4:
                    // The fifth name goes to the wide banner, which starts GONE and is shown only
                    // for a group with five or more names.
                    holder.bannerImage.setVisibility(View.VISIBLE);
                    if (imageUrl.contains(".gif")) {
                        GifTypeRequest<String> glideRequest = Glide.with(context).load(imageUrl).asGif();
                        glideRequest.crossFade();
                        glideRequest.into(holder.bannerImage);
                    } else {
                        imageLoader.displayImage(imageUrl, holder.bannerImage,displayOptions,new ImageLoadingListener(){
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.bannerImage.setImageBitmap(bitmap);
                                holder.bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            }
                        });
                    }
                    // The ad view is added only to an empty container, so rebinding a recycled
                    // holder does not stack ads. Once added it shows again on any later full row
                    // bound to this holder, and is hidden on a shorter one.
                    if (holder.nativeLayout.getChildCount() == 0) {
                        // A new ad view is added only when the stored config enables the
                        // wallpaper-detail native slot and its type is 1; any other setting leaves
                        // the container empty and hidden.
                        if (adConfig.isWallpaperDetailNativeStatus() && adConfig.getWallpaperDetailNativeType() == 1) {
                            holder.nativeLayout.setVisibility(View.VISIBLE);
                            View nativeAdView = AdViewFactory.createNativeAdView(context);
                            holder.nativeLayout.addView(nativeAdView);
                        }
                    } else {
                        holder.nativeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        // Each listener captures the bind-time position and a fixed slot index; hidden slots
        // receive no taps, so a listener runs only for a slot whose name exists.
        holder.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tapped name together with the full allImages list and the sourceName.
                openDetailScreen(context, imageGroups.get(position).getImageNames().get(0), allImages, sourceName);
            }
        });

        holder.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetailScreen(context, imageGroups.get(position).getImageNames().get(1), allImages, sourceName);
            }
        });
        holder.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetailScreen(context, imageGroups.get(position).getImageNames().get(2), allImages, sourceName);
            }
        });
        holder.fourthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetailScreen(context, imageGroups.get(position).getImageNames().get(3), allImages, sourceName);
            }
        });
        holder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner opens the fifth name; the native ad container gets no listener here.
                openDetailScreen(context, imageGroups.get(position).getImageNames().get(4), allImages, sourceName);
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row while the layout's own
        // parameters still apply.
        View itemView = inflater.inflate(R.layout.detail_image_listing_item, parent, false);
        return new ImageViewHolder(itemView);
    }

    /**
     * Caches one row's five image slots and its native-ad container, so binding repeats no view
     * lookups; as an inner class it holds a reference to its adapter.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView firstImage,
                secondImage,thirdImage,fourthImage,bannerImage;
        public LinearLayout nativeLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            firstImage = (ImageView) itemView.findViewById(R.id.firstImage);
            secondImage = (ImageView) itemView.findViewById(R.id.secondImage);
            thirdImage = (ImageView) itemView.findViewById(R.id.thirdImage);
            fourthImage = (ImageView) itemView.findViewById(R.id.forthImage);
            bannerImage = (ImageView) itemView.findViewById(R.id.bannerimage);
            nativeLayout = (LinearLayout) itemView.findViewById(R.id.native_wallpaper_linerayout);
        }
    }
}
