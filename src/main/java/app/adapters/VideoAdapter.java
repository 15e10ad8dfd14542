/*
 * Feeds a list of VideoItem rows, each showing a title, a description and a thumbnail. getView
 * reuses row views through a VideoViewHolder stored as the view's tag and applies the two Lato
 * typefaces loaded once in the constructor. It then picks the thumbnail URL from the item's view
 * type and hands it to Universal Image Loader.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.VideoItem;
import com.veltazo.newhdmovies.utilities.ApiConstants;
import com.veltazo.newhdmovies.utilities.ServiceLocator;

import app.cache.db.CacheInitializer;
import app.config.AppConfig;
import app.network.ApiService;
import app.ui.holder.VideoViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
    Context context;
    ApiService repository;
    Typeface lightTypeface;
    Typeface regularTypeface;
    private LayoutInflater inflater;
    private ArrayList<VideoItem> videos;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos, String homeCatName, String subCatName) {
        // Initialize variables

        this.videos = videos;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance();
        // Thumbnails are decoded at a power-of-two sample size and cached in memory only, not on
        // disk.
        DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
        imageOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        imageOptionsBuilder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        imageOptionsBuilder.cacheInMemory();
        imageOptions = imageOptionsBuilder.build();
        // Both fonts are read from assets once per adapter rather than once per row.
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        CacheInitializer cacheInitializer = new CacheInitializer(context);
        this.context = context;
        repository = ServiceLocator.getInstance(context).create(ApiService.class);
    }

    @Override
    public int getCount() {
        // The row count follows the list the caller passed in, which is kept as the same
        // reference.
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position in the list.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VideoViewHolder holder;

        // Only a new view is inflated and given a holder. A recycled view brings its holder back
        // through the tag, so every field set below must be written on each call to replace the
        // earlier row's values.
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the row's root are ignored and the
            // list assigns default layout params.
            convertView = inflater.inflate(R.layout.video_item_row, null);
            holder = new VideoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        holder.titleText.setTypeface(regularTypeface);
        holder.descriptionText.setTypeface(lightTypeface);

        holder.titleText.setText(videos.get(position).getTitle());
        holder.descriptionText.setText(videos.get(position).getDescription());


        // Source type 101 builds the thumbnail from the video id
        String thumbUrl="";
        if (videos.get(position).getViewType() == 101) {
            // For example, a video id of abc gives youtubeThumbnailUrl followed by
            // abc/mqdefault.jpg. Every other view type uses the item's stored thumbnail URL
            // unchanged.
            thumbUrl = ApiConstants.youtubeThumbnailUrl + videos.get(position).getVideoId() + "/mqdefault.jpg";
        } else {
            thumbUrl = videos.get(position).getThumbnailUrl();
        }
        imageLoader.displayImage(thumbUrl, holder.thumbImage, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                // The default video icon is shown centred until the bitmap arrives and is then
                // replaced by it, cropped to fill. The empty failure callback leaves the icon in
                // place.
                holder.thumbImage.setImageResource(R.mipmap.ic_default_video);
                holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.thumbImage.setImageBitmap(loadedImage);
                holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });

        return convertView;
    }

}
