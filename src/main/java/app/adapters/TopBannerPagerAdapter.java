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

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.SearchCategoriesActivity;
import com.veltazo.newhdmovies.datamodel.SliderItem;
import com.veltazo.newhdmovies.utilities.AppUtils;

import app.config.AppConfig;

import java.util.ArrayList;

/**
 * Pager of top banners; each page loads its image and on tap opens search, a URL or a store page
 * depending on the item.
 */
public class TopBannerPagerAdapter extends PagerAdapter {

    private Context context;

    private Activity activity;


    private c.d.a.b.d_2 imageLoader;
    private c.d.a.b.c_2 displayOptions;


    private String imageUrl;


    private ArrayList<SliderItem> banners = new ArrayList<SliderItem>();

    private SliderItem currentBanner;

    public TopBannerPagerAdapter(Activity activity, Context context, ArrayList<SliderItem> banners) {
        this.context = context;
        this.activity = activity;
        // The list is held by reference, so outside changes need notifyDataSetChanged before the
        // count is read again.
        this.banners = banners;

		/* Image Configrations */
        imageLoader = c.d.a.b.d_2.h();
        c.d.a.b.c_2.b_2 builder = new c.d.a.b.c_2.b_2();
        builder.w(true);
        builder.A(c.d.a.b.j.d_2.EXACTLY);
        builder.t(Bitmap.Config.RGB_565);
        // Unlike the category grid, these options also enable the extra flag set here; the RGB_565
        // and fade-in settings match.
        builder.y(true);
        builder.z(new c.d.a.b.l.b_2(AppConfig.fadeInDuration));
        displayOptions = builder.u();

    }

    @Override
    public int getCount() {

        return banners.size();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Returning null means the pager keeps no state across configuration changes, matching the
     * empty restoreState.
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

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fragmentView = inflater.inflate(R.layout.top_banner_item, container, false);


        final ImageView imageView = (ImageView) fragmentView.findViewById(R.id.bannerImg);


        // Shared fields are overwritten per page, so they only hold the most recently instantiated
        // banner and must not be read later by click handlers.
        currentBanner = (SliderItem) banners.get(position);

        imageUrl = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConfig.appBannerImagePath + currentBanner.getImageUrl();




        // An empty image name shows the bundled default banner instead of requesting the bare base
        // path; a null name would throw here.
        if (((SliderItem) banners.get(position)).getImageUrl().isEmpty()) {
            imageView.setImageResource(R.mipmap.ic_defult_banner_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (this.imageUrl.contains(".gif")) {
            c.b.a.f_2<String> glideRequest = c.b.a.g_2.t(this.context).q(this.imageUrl).H();
            glideRequest.D(R.mipmap.ic_defult_banner_image);
            glideRequest.B();
            glideRequest.m(imageView);
        } else {
            imageLoader.c(this.imageUrl, imageView, this.displayOptions, new c.d.a.b.o.c_2() {

                @Override
                public void a(String imageUri, View view) {
                }

                @Override
                public void c(String imageUri, View view, c.d.a.b.j.b_2 failReason) {
                }

                @Override
                public void b(String imageUri, View view, Bitmap loadedImage) {
                    imageView.setImageBitmap(loadedImage);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void d(String imageUri, View view) {
                }
            });
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search banners use the value as the keyword; otherwise a value containing "http"
                // opens as a link and any other non-empty value is treated as a store package
                // name; empty values do nothing.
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

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);


    }

    @Override
    public boolean isViewFromObject(View view, Object object) {


        // Pages are the inflated views themselves, so identity comparison matches them.
        return view == ((View) object);
    }


}
