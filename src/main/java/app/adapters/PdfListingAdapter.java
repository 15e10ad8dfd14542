/*
 * Shows a list of PDF items under one header row and opens a PDF detail screen when a row is
 * tapped. Position 0 always shows the header title and description passed to the constructor, so
 * the element stored at index 0 is never drawn as a PDF. Every later position shows a title,
 * description and thumbnail. A tap builds an intent for DetailPDFActivityTwo carrying the item's
 * source name and runs it through the same click-count gate as PanelCategoriesListAdapter. That
 * gate uses the shared AppUtils.clickCount and tries AdMob before the interstitial the caller
 * passed in.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.DetailPDFActivityTwo;
import com.veltazo.newhdmovies.datamodel.PdfItem;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.FontProvider;
import com.veltazo.newhdmovies.utilities.ServiceLocator;
import app.cache.db.CacheInitializer;
import app.config.AppConfig;
import app.network.ApiService;

import java.util.ArrayList;

/**
 * ListingHolder is an inner class, so it can compare view types against this adapter's
 * headerViewType and pdfViewType fields.
 */
public class PdfListingAdapter extends
        RecyclerView.Adapter<PdfListingAdapter.ListingHolder> {

    private Typeface titleTypeface;
    private Typeface bodyTypeface;
    private ImageLoader imageLoader;
    private ArrayList<PdfItem> items;
    private Context context;
    private ApiService settingsStore;
    private FullscreenAd interstitialAd = null;
    /**
     * View type codes: getItemViewType returns them, and onCreateViewHolder and ListingHolder
     * compare against them to choose a layout and the views to look up.
     */
    private int headerViewType = 101, pdfViewType = 102;
    private Activity activity;
    private AdLoader adHelper ;
    private String headerTitle, headerDescription;

    /**
     * The interstitial comes from the caller and may be null; in that case a tap that reaches the
     * threshold with no AdMob ad opens the PDF screen directly.
     */
    public PdfListingAdapter(ArrayList<PdfItem> items, Context context, Activity
            context1, FullscreenAd interstitialAd,String headerTitle,String headerDescription) {
        this.items = items;
        this.context = context;
        this.activity = context1;
        // titleTypeface holds the light face and is applied to descriptions, while bodyTypeface
        // holds the regular face and is applied to titles.
        this.titleTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        this.bodyTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        builder.cacheOnDisk(true);
        builder.build();
        new CacheInitializer(context);
        this.settingsStore = ServiceLocator.getInstance(context).create(ApiService.class);
        this.interstitialAd=interstitialAd;
        this.headerTitle = headerTitle;
        this.headerDescription = headerDescription;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The type depends only on position, so the list needs a placeholder element at index 0 for
     * the header, and an empty list shows no header at all.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return this.headerViewType;
        } else {
            return this.pdfViewType;
        }
    }

    @Override
    public void onBindViewHolder(ListingHolder VHitem, final int position) {
        // The header takes its fonts from FontProvider, while PDF rows use the typefaces loaded in
        // the constructor.
        if (position == 0) {
            VHitem.headerTitle.setText(headerTitle);
            VHitem.headerDescription.setText(headerDescription);
            VHitem.headerTitle.setTypeface(FontProvider.getTitleTypeface(context));
            VHitem.headerDescription.setTypeface(FontProvider.getBodyTypeface(context));
        } else {

            VHitem.titleView.setText(items.get(position).getTitle());
            VHitem.titleView.setTypeface(this.bodyTypeface);
            VHitem.descriptionView.setTypeface(this.titleTypeface);
            VHitem.descriptionView.setText(items.get(position).getDescription());

            // For example, a thumbnail value of "x.png" gives main_url +
            // AppConfig.imageUrlCategoryItem + "x.png", which goes to Universal Image Loader;
            // ".gif" anywhere in the URL routes it to Glide instead.
            String imageUrl = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConfig.imageUrlCategoryItem + items.get(position).getThumbnail();

            if (imageUrl.contains(".gif")) {
                GifTypeRequest<String> glideRequest = Glide.with(context)
                        .load(imageUrl)
                        .asGif();
                glideRequest.placeholder(R.mipmap.ic_defult_banner_image);
                glideRequest.crossFade();
                glideRequest.into(VHitem.thumbnail);
            } else {
                // This call passes no DisplayImageOptions, so the loader's default options apply;
                // on success the bitmap is stretched with FIT_XY, and on failure the view is left
                // as it was.
                this.imageLoader.displayImage(imageUrl, VHitem.thumbnail, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        VHitem.thumbnail.setImageBitmap(loadedImage);
                        VHitem.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            }

            // The whole row takes the tap and reads the item at the bound position when the tap
            // happens.
            VHitem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(context, DetailPDFActivityTwo.class);
                    intent.putExtra("sourceName", items.get(position).getSourceName());
                    AppUtils.clickCount++;
                    // Every few clicks an interstitial is shown before the PDF opens
                    if (AppUtils.clickCount >= AppConfig.maxRetries) {
                        InterstitialAd driod = AdLoader.getInterstitialAd();
                        // AdMob wins whenever its interstitial exists: the caller's interstitial
                        // is then not tried, even if the AdMob ad is not loaded.
                        if (driod != null) {
                            if (driod.isLoaded()) {
                                AppUtils.clickCount = 0;
                                driod.show();
                                // The listener is attached after show(); on close, a fresh
                                // AdLoader loads and only then the PDF screen opens.
                                driod.setAdListener(new AdListener() {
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
                        }else if(interstitialAd!=null) {
                            if (interstitialAd.isReady()) {
                                AppUtils.clickCount = 0;
                                // With adsEnabled set, the SDK shows its own ads and the PDF
                                // screen opens at once.
                                if(!AppConfig.adsEnabled) {
                                    interstitialAd.showAd(new AdDisplayListener() {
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
                                }
                                else {
                                    context.startActivity(intent);
                                }
                            }else {
                                context.startActivity(intent);
                            }
                        } else {
                            context.startActivity(intent);
                        }
                    } else {
                        context.startActivity(intent);
                    }



                }
            });
        }
    }

    @Override
    public ListingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only the two codes below, so one branch always assigns the view.
        View view = null;
        if (viewType == this.headerViewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listing_item_view_header_layout, parent, false);
        } else if (viewType == this.pdfViewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_listing_item_layout, parent, false);
        }
        return new ListingHolder(view, viewType);
    }

    /**
     * Header holders fill only headerTitle and headerDescription, and PDF holders fill only the
     * other four fields; onBindViewHolder reads the set that matches the position.
     */
    class ListingHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView thumbnail;
        public LinearLayout contentLayout;
        TextView headerTitle,headerDescription;

        public ListingHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == PdfListingAdapter.this.headerViewType) {
                headerTitle = (TextView) itemView.findViewById(R.id.video_listing_title);
                headerDescription = (TextView) itemView.findViewById(R.id.video_listing_description);
            } else if (viewType == PdfListingAdapter.this.pdfViewType) {
                this.thumbnail = (ImageView) itemView.findViewById(R.id.pdfThumb);
                this.titleView = (TextView) itemView.findViewById(R.id.pdfTitle);
                this.descriptionView = (TextView) itemView.findViewById(R.id.pdfDiscription);
                this.contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLinearlayout);
            }
            return;
        }
    }
}
