/*
 * Backs a RecyclerView for an audio listing in which position 0 is a header with a title and an
 * optional subtitle, position 1 is a Play All button, and every later position is a song row built
 * from the songs entry at that same index. Taps on a row's layout, title, thumbnail or play icon,
 * and on Play All, build an AudioDetailActivity intent that carries the whole list, a start
 * position and a tag. They also record the position in AppConfig.songPosition and go through
 * showAdThenStart, which may show an ad before navigating. The add-to-queue icon instead edits the
 * shared AppSettings.songQueue and may start SongService.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.AudioDetailActivity;
import com.veltazo.newhdmovies.backgroundservices.SongService;
import com.veltazo.newhdmovies.datamodel.NewsItem;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AppSettings;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.FontProvider;
import com.veltazo.newhdmovies.utilities.NetworkUtils;
import com.veltazo.newhdmovies.utilities.PlayerState;
import com.veltazo.newhdmovies.utilities.ServiceLocator;

import app.cache.db.CacheInitializer;
import app.config.AppConfig;
import app.network.ApiService;

import java.util.ArrayList;

public class AudioListAdapter2 extends RecyclerView.Adapter<AudioListAdapter2.ListingViewHolder> {

    /**
     * The full list is sent to the detail screen. Because rows read songs.get(position) and
     * getItemCount returns songs.size(), entries 0 and 1 sit under the header and Play All rows
     * and are never drawn as song rows.
     */
    private ArrayList<NewsItem> songs;
    private Context context;
    /**
     * Kept so a fresh AdLoader can be created after an interstitial closes or fails.
     */
    private Activity activity;
    private Typeface typeface;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * The three view-type codes only need to be distinct and shared by getItemViewType,
     * onCreateViewHolder and ListingViewHolder.
     */
    private int headerViewType = 101;
    private int itemViewType = 102;
    private int playAllViewType = 103;
    private AdLoader adHelper;
    /**
     * Fallback fullscreen ad, used only when AdLoader has no interstitial. When it is null,
     * navigation happens at once.
     */
    private FullscreenAd ads;
    private ApiService apiService;
    private String headerTitle;
    private String headerSubtitle;


    public AudioListAdapter2(ArrayList<NewsItem> songs, Context context, Activity activity, FullscreenAd ads, String headerTitle, String headerSubtitle) {
        this.songs = songs;
        this.context = context;
        this.activity = activity;
        new ProgressDialog(context);

        // Applied only to song titles; the header and button take their fonts from FontProvider.
        typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");

        imageLoader = ImageLoader.getInstance();
        apiService = ServiceLocator.getInstance(context).create(ApiService.class);

        // Caches in memory and on disk and scales to the view's exact size. RGB_565 uses 2 bytes
        // per pixel instead of ARGB_8888's 4, which halves bitmap memory for thumbnails.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheOnDisk(true);
        builder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        displayOptions = builder.build();
        new CacheInitializer(context);
        this.ads = ads;

        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on position alone. For example, a list of five entries gives a header,
        // a Play All row, then song rows for indexes 2, 3 and 4.
        if (position == 0) {
            return headerViewType;
        } else if (position == 1) {
            return playAllViewType;
        }
        return itemViewType;
    }

    @Override
    public ListingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View rowView = null;

        // Any other viewType would leave rowView null, so only the three codes from
        // getItemViewType are expected.
        if (viewType == headerViewType) {
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_listing_item_view_header_layout, viewGroup, false);
        } else if (viewType == playAllViewType) {
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_item_play_all_layout, viewGroup, false);
        } else if (viewType == itemViewType) {
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_lisitng_item, viewGroup, false);
        }
        ListingViewHolder listingHolder = new ListingViewHolder(rowView, viewType);
        return listingHolder;
    }

    /**
     * Every navigation from this adapter passes through here. Each call bumps the shared
     * AppUtils.clickCount, and an ad is tried only once the count reaches AppConfig.maxRetries.
     * For example, with maxRetries of 3, the first two taps navigate straight away and the third
     * tries an ad. The count goes back to zero only when an ad is ready to show, so a tap that
     * finds no ready ad leaves the threshold met and the next tap tries again.
     */
    public void showAdThenStart(final Intent intent) {
        if (++AppUtils.clickCount >= AppConfig.maxRetries) {

            // A loaded interstitial from AdLoader takes priority over the fullscreen ad.
            final InterstitialAd interstitial = AdLoader.getInterstitialAd();

            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    AppUtils.clickCount = 0;
                    interstitial.show();
                    // After the ad closes, a new AdLoader loads the next interstitial and only
                    // then does the intent start. In onAdFailedToLoad the loader is refreshed but
                    // the intent is not started.
                    interstitial.setAdListener(new AdListener() {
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
                    // The interstitial exists but isn't loaded, so loading is retried for a later
                    // tap while the user navigates now without waiting.
                    adHelper = new AdLoader(activity);
                    adHelper.load();
                    context.startActivity(intent);
                }
            } else {

                // No interstitial object is available, so the SDK fullscreen ad is tried instead.
                if (ads != null) {
                    if (ads.isReady()) {
                        AppUtils.clickCount = 0;
                        // When AppConfig.adsEnabled is set, the counter still resets, no ad
                        // is shown and the intent starts at once.
                        if (!AppConfig.adsEnabled) {
                            // Both a closed and a failed ad lead on to the intent, so navigation
                            // isn't lost on either outcome.
                            ads.showAd(new AdDisplayListener() {
                                @Override
                                public void onAdClosed(AdInfo adInfo) {
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdFailed(AdInfo adInfo) {
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdShown(AdInfo adInfo) {
                                }

                                @Override
                                public void onAdClicked(AdInfo adInfo) {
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
            }

        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(ListingViewHolder viewHolder, final int i) {

        if (i == 0) {
            // The subtitle is set to GONE rather than left empty when it is null or blank, so it
            // takes no space in the header.
            viewHolder.headerTitleView.setText(headerTitle);
            if (headerSubtitle != null && !headerSubtitle.isEmpty()) {
                viewHolder.headerSubtitleView.setVisibility(View.VISIBLE);
                viewHolder.headerSubtitleView.setText(headerSubtitle);
            } else {
                viewHolder.headerSubtitleView.setVisibility(View.GONE);
            }
            viewHolder.headerTitleView.setTypeface(FontProvider.getTitleTypeface(context));
            viewHolder.headerSubtitleView.setTypeface(FontProvider.getBodyTypeface(context));
        } else if (i == 1) {
            viewHolder.playAllButton.setTypeface(FontProvider.getBodyTypeface(context));
            // Play All opens the detail screen at position 0 with tag 3, while a song-row tap uses
            // the row's own position with tag 1.
            viewHolder.playAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AudioDetailActivity.class);
                    intent.putParcelableArrayListExtra("songsList", songs);
                    intent.putExtra("position", 0);
                    intent.putExtra("tag", 3);
                    // AppConfig.songPosition is shared state, set here before navigating.
                    AppConfig.songPosition = 0;
                    showAdThenStart(intent);
                }
            });
        } else {
            // Each listener captures the position at bind time and routes to playSongAt, so the
            // layout, title, thumbnail and play icon all behave alike.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSongAt(i);
                }
            });

            viewHolder.titleText.setTypeface(typeface);
            viewHolder.titleText.setText(songs.get(i).getTitle());
            viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSongAt(i);
                }
            });

            // The icon is reset on every bind because the holder may be recycled from another row.
            viewHolder.playImage.setImageResource(R.mipmap.ic_new_play);

            // A selected item's image field is used as a full path. Otherwise the path is built as
            // base URL + category path + file, so base B, path C and file x.jpg give B + C +
            // x.jpg.
            String imgPath = "";
            if (songs.get(i).isSelected()) {
                imgPath = songs.get(i).getImage();
            } else {
                imgPath = context.getApplicationContext().
                        getResources().getString(R.string.main_url)
                        + AppConfig.imageUrlCategoryItem + songs.get(i).getImage();

            }
            // Only the selected branch can yield null here. In that case the default music icon is
            // shown, centred without cropping.
            if (imgPath != null) {
                // Any path containing ".gif" is loaded by Glide as an animation with the music
                // placeholder; everything else goes through Universal Image Loader.
                if (imgPath.contains(".gif")) {
                    GifTypeRequest<String> glideRequest = Glide.with(context).load(imgPath).asGif();
                    glideRequest.placeholder(R.mipmap.ic_default_music);
                    glideRequest.crossFade();
                    glideRequest.into(viewHolder.thumbImage);
                } else {
                    // On success the bitmap is center-cropped. On failure or cancellation the view
                    // keeps whatever it already showed.
                    imageLoader.displayImage(imgPath, viewHolder.thumbImage, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            viewHolder.thumbImage.setImageBitmap(bitmap);
                            viewHolder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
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
            } else {
                viewHolder.thumbImage.setImageResource(R.mipmap.ic_default_music);
                viewHolder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            viewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSongAt(i);
                }
            });

            viewHolder.playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSongAt(i);
                }
            });

            viewHolder.addToQueueImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Queue edits need a connection; without one only a toast appears.
                    if (NetworkUtils.isConnected(context)) {
                        // While SongService is running, the song is appended unless the queue
                        // already contains an equal NewsItem, and a toast reports which case
                        // occurred.
                        if (isServiceRunning(SongService.class)) {
                            if (!AppSettings.songQueue.contains(songs.get(i))) {
                                AppSettings.songQueue.add(songs.get(i));
                                Toast.makeText(context, "Song Added in List", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Song Already in List", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // With no service running, the queue is rebuilt as this single pinned
                            // song, and the playlist flag and index are set before startService so
                            // the service starts from that state.
                            PlayerState.playlistChanged = true;
                            AppSettings.songQueue.clear();
                            PlayerState.currentIndex = 0;
                            songs.get(i).setPinned(true);
                            AppSettings.songQueue.add(songs.get(i));
                            Intent intent = new Intent(context, SongService.class);
                            context.startService(intent);

                        }
                    } else {
                        Toast.makeText(context, "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    }


                }
            });
        }
    }

    /**
     * Used by every song-row tap. The song's index in songs is both the intent's start position
     * and the shared AppConfig.songPosition.
     */
    private void playSongAt(int position) {
        Intent intent = new Intent(context, AudioDetailActivity.class);
        intent.putParcelableArrayListExtra("songsList", songs);
        intent.putExtra("position", position);
        intent.putExtra("tag", 1);
        AppConfig.songPosition = position;
        showAdThenStart(intent);
    }

    /**
     * Scans every running service, with Integer.MAX_VALUE as the result limit, and compares fully
     * qualified class names with the given class.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }


    /**
     * One holder type serves all three row kinds. Fields belonging to the other kinds stay null.
     */
    public class ListingViewHolder extends RecyclerView.ViewHolder {

        // Used in the Listing
        ImageView thumbImage;
        ImageView playImage;
        ImageView addToQueueImage;
        LinearLayout itemLayout;
        TextView titleText;
        TextView headerTitleView;
        TextView headerSubtitleView;
        Button playAllButton;

        /**
         * Only the views of this holder's type are looked up, so onBindViewHolder must pick its
         * branch by the same position rules as getItemViewType, or it would touch null fields.
         */
        public ListingViewHolder(View itemLayoutView, final int viewTypeVal) {
            super(itemLayoutView);
            if (viewTypeVal == headerViewType) {
                headerTitleView = (TextView) itemLayoutView.findViewById(R.id.video_listing_title);
                headerSubtitleView = (TextView) itemLayoutView.findViewById(R.id.video_listing_description);
            } else if (viewTypeVal == playAllViewType) {
                playAllButton = (Button) itemLayoutView.findViewById(R.id.audio_list_item_play_all);
            } else if (viewTypeVal == itemViewType) {
                itemLayout = (LinearLayout) itemLayoutView.findViewById(R.id.audioItemLayout);
                thumbImage = (ImageView) itemLayoutView.findViewById(R.id.audioThumb);
                playImage = (ImageView) itemLayoutView.findViewById(R.id.audio_List_Item_play);
                titleText = (TextView) itemLayoutView.findViewById(R.id.audioText);
                addToQueueImage = (ImageView) itemLayoutView.findViewById(R.id.audio_List_Item_addtoqueue);
            }
        }
    }

}
