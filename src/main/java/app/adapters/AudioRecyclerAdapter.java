/*
 * Binds NewsItem audio entries into RecyclerView rows that show a title, a play icon and a
 * thumbnail, with no click handling and the play icon on every row. Thumbnails whose address
 * contains .gif load through Glide as animated images. The rest go through a shared Universal
 * Image Loader with memory and disk caching, and each finished bitmap is center-cropped into its
 * view.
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.NewsItem;
import com.veltazo.newhdmovies.utilities.FontProvider;

import app.config.AppConfig;
import app.ui.holder.AudioViewHolder;

import java.util.ArrayList;

public class AudioRecyclerAdapter extends RecyclerView.Adapter<AudioViewHolder> {
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ArrayList<NewsItem> items;

    public AudioRecyclerAdapter(ArrayList<NewsItem> items, Context context) {
        this.items = items;
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        // Built once and reused for every bind: exact scaling, RGB_565 bitmaps at two bytes per
        // pixel, caching in memory and on disk, and a fade-in of AppConfig.fadeInDuration.
        this.displayOptions = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                imageScaleType(ImageScaleType.EXACTLY).
                bitmapConfig(Bitmap.Config.RGB_565).
                displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration)).
                cacheOnDisk(true).build();
    }

    @Override
    public void onBindViewHolder(final AudioViewHolder holder, int position) {
        // The typeface is fetched from FontProvider on each bind rather than held in a field.
        holder.titleText.setTypeface(FontProvider.getBodyTypeface(this.context));
        holder.titleText.setText(items.get(position).getTitle());
        holder.playButton.setImageResource(R.mipmap.ic_play);
        String image="";
        // Selected items carry a full image address; others hold a name that is appended to the
        // main_url resource and AppConfig.imageUrlCategoryItem, so a.jpg becomes main_url +
        // imageUrlCategoryItem + a.jpg.
        if (items.get(position).isSelected()){
            image=items.get(position).getImage();
        }else{
            image = context.getApplicationContext().getResources().getString(R.string.main_url)
                    + AppConfig.imageUrlCategoryItem
                    + items.get(position).getImage();
        }
        if (image.contains(".gif")) {
            GifTypeRequest<String> glideRequest = Glide.with(context).load(image).asGif();
            glideRequest.crossFade();
            glideRequest.into(holder.thumbImage);
        } else {
            imageLoader.displayImage(image, holder.thumbImage, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    holder.thumbImage.setImageBitmap(bitmap);
                    // CENTER_CROP fills the thumbnail while keeping the aspect ratio, cutting off
                    // whatever overflows.
                    holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row layout's parameters
        // while leaving the attach to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_detail_list_item_layout, parent, false);
        AudioViewHolder viewHolder = new AudioViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
