/*
 * Pages through banner images in a ViewPager and turns a tap on a banner into a search, a web link
 * or a store page. instantiateItem inflates one top_banner_item per page, loads its image,
 * attaches the click handler and adds the view to the container. It returns that same view as the
 * page key; isViewFromObject matches by identity and destroyItem removes the view. Images come
 * from the main_url resource plus AppConfig.imageUrlAppBanner, with GIF URLs handled by Glide and
 * all others by Universal Image Loader.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.SearchCategoriesActivity;
import com.veltazo.newhdmovies.datamodel.SliderItem;
import com.veltazo.newhdmovies.utilities.AppUtils;

import app.config.AppConfig;

import java.util.ArrayList;

public class TopBannerPagerAdapter extends PagerAdapter {

    private Context context;

    private Activity activity;


    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;


    /**
     * imageUrl and currentBanner are overwritten on every instantiateItem call; the click handler
     * does not use them and reads banners.get(position) afresh.
     */
    private String imageUrl;


    private ArrayList<SliderItem> banners = new ArrayList<SliderItem>();

    private SliderItem currentBanner;

    public TopBannerPagerAdapter(Activity activity, Context context, ArrayList<SliderItem> banners) {
        this.context = context;
        this.activity = activity;
        this.banners = banners;

		/* Image Configrations */
        imageLoader = ImageLoader.getInstance();
        // Memory and disk caching, EXACTLY scaling, RGB_565 bitmaps and a fade-in of
        // AppConfig.fadeInDuration apply to every non-GIF banner.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheOnDisk(true);
        builder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        displayOptions = builder.build();

    }

    @Override
    public int getCount() {

        return banners.size();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Returning null stores no adapter state, which matches restoreState ignoring whatever it
     * receives.
     */
    @Override
    public Parcelable saveState() {

        return null;
    }

    @Override
    public void startUpdate(View container) {


    }

    @Override
    public void finishUpdate(View container) {


    }

    /**
     * The container must be a ViewPager, because the page view is added through a cast to it; any
     * other ViewGroup fails with ClassCastException.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fragmentView = inflater.inflate(R.layout.top_banner_item, container, false);


        final ImageView imageView = (ImageView) fragmentView.findViewById(R.id.bannerImg);


        currentBanner = (SliderItem) banners.get(position);

        imageUrl = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConfig.imageUrlAppBanner + currentBanner.getImageUrl();




        // Emptiness is tested on the item's own image value, not on imageUrl, which already has
        // the prefix attached. An empty value gets the bundled default banner, stretched with
        // FIT_XY.
        if (((SliderItem) banners.get(position)).getImageUrl().isEmpty()) {
            imageView.setImageResource(R.mipmap.ic_defult_banner_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (this.imageUrl.contains(".gif")) {
            // Glide shows the default banner as a placeholder until the GIF arrives; the non-GIF
            // path has no placeholder.
            GifTypeRequest<String> glideRequest = Glide.with(this.context).load(this.imageUrl).asGif();
            glideRequest.placeholder(R.mipmap.ic_defult_banner_image);
            glideRequest.crossFade();
            glideRequest.into(imageView);
        } else {
            imageLoader.displayImage(this.imageUrl, imageView, this.displayOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The scale type is set only once the bitmap arrives, so a failed load keeps
                    // whatever scale type the layout gave the view.
                    imageView.setImageBitmap(loadedImage);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search takes priority: a search banner passes its value as "searchKeyword" even
                // when that value is empty. Otherwise an empty value does nothing, a value
                // containing "http" anywhere is opened as a URL, and any other value goes to
                // AppUtils.openPlayStore.
                if (((SliderItem) TopBannerPagerAdapter.this.banners.get(position)).isSearch()) {
                    Intent intent = new Intent();
                    intent.setClass(TopBannerPagerAdapter.this.context, SearchCategoriesActivity.class);
                    intent.putExtra("searchKeyword", ((SliderItem) TopBannerPagerAdapter.this.banners.get(position)).getValue());
                    TopBannerPagerAdapter.this.activity.startActivity(intent);
                } else if (!((SliderItem) TopBannerPagerAdapter.this.banners.get(position)).getValue().isEmpty()) {
                    if (((SliderItem) TopBannerPagerAdapter.this.banners.get(position)).getValue().contains("http")) {
                        AppUtils.openUrl(((SliderItem) TopBannerPagerAdapter.this.banners.get(position)).getValue(), TopBannerPagerAdapter.this.activity);
                    } else {
                        AppUtils.openPlayStore(((SliderItem) TopBannerPagerAdapter.this.banners.get(position)).getValue(), TopBannerPagerAdapter.this.activity);
                    }
                }
            }
        });

        ((ViewPager) container).addView(fragmentView);

        return fragmentView;
    }

    /**
     * Removes the exact view that instantiateItem returned as the page object; the cast relies on
     * that pairing.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);


    }

    @Override
    public boolean isViewFromObject(View view, Object object) {


        return view == ((View) object);
    }


}
