/*
 * Binds NewsArticle items to a RecyclerView with two layouts, chosen by each article's own view
 * type. Type 2 is a list row with a heading and description, and type 6 is a panel item whose
 * thumbnail and heading can be forced to a fixed size. Both types build the image URL the same way
 * and load it through Glide for ".gif" paths or through Universal Image Loader otherwise. One
 * constructor leaves the size at zero so the layout's own dimensions apply; the other takes
 * explicit dimensions.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.NewsArticle;
import com.veltazo.newhdmovies.utilities.FontProvider;

import app.config.AppConfig;
import app.ui.holder.NewsViewHolder;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    private ArrayList<NewsArticle> items;
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    /**
     * When either is zero the type-6 views keep their XML size. Only the four-argument constructor
     * sets them.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;


    public NewsAdapter(ArrayList<NewsArticle> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemWidth = 0;
        itemHeight = 0;
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        builder.cacheOnDisk(true);
        displayOptions = builder.build();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the data rather than the position, so an article's type alone
        // decides its layout.
        return items.get(position).getViewType();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = null;
        // Only types 2 and 6 map to a layout here.
        if (viewType == 2) {
            view = inflater.inflate(R.layout.news_panel_list_item_layout, null);
        } else if (viewType == 6) {
            view = inflater.inflate(R.layout.news_two_panel_item_layout, null);
        }

        NewsViewHolder newsHolder = new NewsViewHolder(view, viewType);
        return newsHolder;
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {
        String imgPath = null;
        // The binding branch repeats the type check from the item itself, matching the choice made
        // in onCreateViewHolder.
        if (items.get(position).getViewType() == 2) {
            holder.headingText.setText(items.get(position).getTitle());
            holder.headingText.setTypeface(FontProvider.getBodyTypeface(context));

            holder.descriptionText.setText(items.get(position).getDescription());
            holder.descriptionText.setTypeface(FontProvider.getBodyTypeface(context));

            // The URL is base URL + AppConfig.newsImagePath + the article's image name, and it is
            // built the same way for both types.
            imgPath = context.getApplicationContext().
                    getResources().getString(R.string.main_url) + AppConfig.newsImagePath + items.get(position).getImage();


        } else if (items.get(position).getViewType() == 6) {
            ViewGroup.LayoutParams params = holder.thumbImage.getLayoutParams();
            ViewGroup.LayoutParams textParams = holder.headingText.getLayoutParams();
            // The size is applied only when both values are set. For example, 300 by 200 makes the
            // thumbnail 300 wide and 200 high and the heading 300 wide with wrap-content height,
            // so the text lines up under the image.
            if (itemWidth != 0 && itemHeight != 0) {
                params.height = itemHeight;
                params.width = itemWidth;
                textParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textParams.width = itemWidth;
                holder.thumbImage.setLayoutParams(params);
                holder.headingText.setLayoutParams(textParams);
            }
            imgPath = context.getApplicationContext().
                    getResources().getString(R.string.main_url) + AppConfig.newsImagePath + items.get(position).getImage();
            holder.headingText.setText(items.get(position).getTitle());
            holder.headingText.setTypeface(FontProvider.getBodyTypeface(context));
            // Blanks the recycled thumbnail before the new image loads.
            holder.thumbImage.setImageResource(R.mipmap.transparent);
        }
        if (imgPath.contains(".gif")) {
            GifTypeRequest<String> glideRequest = Glide.with(context).load(imgPath).asGif();
            glideRequest.crossFade();
            glideRequest.into(holder.thumbImage);
        } else {
            // A finished bitmap is center-cropped into the view; failures and cancellations leave
            // the view as it was.
            imageLoader.displayImage(imgPath, holder.thumbImage, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    holder.thumbImage.setImageBitmap(bitmap);
                    holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Same as the first constructor but stores the type-6 size. Note the argument order is height
     * before width. Its display options set no fade-in displayer, so images appear without a fade.
     */
    public NewsAdapter(ArrayList<NewsArticle> items, Context context,int height,int width) {
        this.items = items;
        this.context = context;
        this.itemHeight = height;
        this.itemWidth = width;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheOnDisk(true);
        displayOptions = builder.build();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }
}
