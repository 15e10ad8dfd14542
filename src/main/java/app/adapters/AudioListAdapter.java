/*
 * Binds a list of NewsItem audio entries to rows with a title, a thumbnail and a play button, and
 * turns taps on that button into play, pause or track switches. Each row's icon and background
 * follow the item's pinned flag. The click handler sets that flag on the entry it starts and
 * clears it when it pauses or switches away. The playing entry's index lives in the shared
 * PlayerState.currentIndex. After a tap updates the flags and that index and calls
 * AudioPlaybackController, notifyDataSetChanged redraws every row from the new flags.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.AudioDetailActivity;
import com.veltazo.newhdmovies.datamodel.NewsItem;
import com.veltazo.newhdmovies.utilities.AudioPlaybackController;
import com.veltazo.newhdmovies.utilities.PlayerState;
import com.veltazo.newhdmovies.utilities.ServiceLocator;

import app.config.AppConfig;
import app.network.ApiService;
import app.ui.holder.AudioItemHolder;
import app.cache.db.CacheInitializer;

import java.util.ArrayList;

public class AudioListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NewsItem> items;
    private LayoutInflater inflater;
    private ApiService apiService;
    private Typeface typeface;

    public AudioListAdapter(ArrayList<NewsItem> items, Context context, Activity activity) {
        this.items = items;
        this.context = context;
        // Loaded once here from the app's assets and reused for every row's title, instead of on
        // each bind.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        this.imageLoader = ImageLoader.getInstance();
        this.apiService = ServiceLocator.getInstance(context).create(ApiService.class);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayOptions = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                imageScaleType(ImageScaleType.EXACTLY).
                bitmapConfig(Bitmap.Config.RGB_565).
                displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration)).
                cacheOnDisk(true).build();
        new CacheInitializer(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Built once in the constructor and shared by every non-GIF thumbnail load: memory and disk
     * caching, exact scaling, RGB_565 bitmaps at two bytes per pixel, and a fade-in lasting
     * AppConfig.fadeInDuration.
     */
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final AudioItemHolder itemHolder;
        // Holder reuse: a new view is inflated and its AudioItemHolder stored as the tag, while a
        // recycled view hands back the holder it already carries, so child lookups happen once per
        // view.
        if (view==null){
            view=inflater.inflate(R.layout.audio_detail_list_item_layout,null);
            itemHolder=new AudioItemHolder(view);
            view.setTag(itemHolder);
        }else{
            itemHolder= (AudioItemHolder) view.getTag();
        }
        itemHolder.titleText.setTypeface(this.typeface);
        itemHolder.titleText.setText(items.get(position).getTitle());
        itemHolder.playButton.setImageResource(R.mipmap.ic_play);
        itemHolder.itemLayout.setBackgroundResource(R.drawable.audio_list_item_bg);

        // A recycled view keeps its last icon and background, so both are set on every bind: a
        // pinned item gets the pause icon and the selected background, any other the play icon and
        // the plain one.
        if (items.get(position).isPinned()) {
            itemHolder.playButton.setImageResource(R.mipmap.ic_pause);
            itemHolder.itemLayout.setBackgroundResource(R.drawable.audio_list_select_item_bg);
        } else {
            itemHolder.playButton.setImageResource(R.mipmap.ic_play);
            itemHolder.itemLayout.setBackgroundResource(R.drawable.audio_list_item_bg);
        }
        String image="";
        // A selected item's image is used as a complete address; otherwise it is a name appended
        // to the main_url resource and AppConfig.imageUrlCategoryItem, so a.jpg becomes main_url +
        // imageUrlCategoryItem + a.jpg.
        if (items.get(position).isSelected()){
            image=items.get(position).getImage();
        }else{
            image = context.getApplicationContext().getResources().getString(R.string.main_url)
                    + AppConfig.imageUrlCategoryItem
                    + items.get(position).getImage();
        }
        if (image != null) {
            // The test matches .gif anywhere in the address; GIFs go to Glide so they animate,
            // everything else to Universal Image Loader.
            if (image.contains(".gif")) {
                GifTypeRequest<String> glideRequest = Glide.with(context).load(image).asGif();
                glideRequest.crossFade();
                glideRequest.into(itemHolder.thumbImage);
            } else {
                imageLoader.displayImage(image, itemHolder.thumbImage, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // FIT_XY stretches the loaded bitmap to fill the thumbnail, ignoring its
                        // aspect ratio.
                        itemHolder.thumbImage.setImageBitmap(bitmap);
                        itemHolder.thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
        itemHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the current row toggles it: pinned becomes unpinned and the track
                // pauses, unpinned becomes pinned and playTrack resumes it. Every branch reads
                // items.get(PlayerState.currentIndex), so that index must be valid for this list.
                if (PlayerState.currentIndex == position) {
                    if (items.get(PlayerState.currentIndex).isPinned()) {
                        items.get(PlayerState.currentIndex).setPinned(false);
                        AudioPlaybackController.pauseTrack(context);
                    } else {
                        items.get(PlayerState.currentIndex).setPinned(true);
                        AudioPlaybackController.playTrack(context);
                    }
                } else if (PlayerState.currentIndex != position) {
                    if (items.get(PlayerState.currentIndex).isPinned()) {
                        items.get(PlayerState.currentIndex).setPinned(false);
                        items.get(position).setPinned(true);
                        PlayerState.currentIndex = position;
                        AudioPlaybackController.play(context);
                    } else {
                        items.get(PlayerState.currentIndex).setPinned(false);
                        items.get(position).setPinned(true);
                        PlayerState.currentIndex = position;
                        AudioPlaybackController.play(context);
                    }
                    PlayerState.currentIndex = position;
                    // Only a change of track notifies an AudioDetailActivity host; pause and
                    // resume taps do not.
                    if (context instanceof AudioDetailActivity) {
                        ((AudioDetailActivity) context).onSongChanged();
                    }
                }
                // Rebinds every row so icons and backgrounds match the flags just changed,
                // including the old row that was unpinned.
                notifyDataSetChanged();
            }
        });
        return view;

    }
}
