/*
 * Supplies zoomable ViewPager pages for a list of WallpaperItem records, all read from one shared
 * folder. Each page shows a progress bar while a non-GIF image loads through Universal Image
 * Loader and hides it on failure or completion; GIFs go through Glide without touching the bar. A
 * finished load stores the bitmap on its WallpaperItem and in currentBitmap. As with the image
 * pager, pages are added and removed by hand, and every page is rebuilt after a data change.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GifTypeRequest;
import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.WallpaperItem;

import java.util.ArrayList;

import app.config.AppConfig;

public class WallpaperPagerAdapter extends PagerAdapter {
	private ArrayList<WallpaperItem> wallpapers;
	/**
	 * One folder name applies to every wallpaper, unlike the image pager, which reads a folder
	 * from each item.
	 */
	private String folder;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Holds the bitmap of whichever page finished loading most recently; because ViewPager also
	 * builds neighbouring pages, that need not be the page on screen.
	 */
	private Bitmap currentBitmap;

	public WallpaperPagerAdapter(String wallPaperPath,
			ArrayList<WallpaperItem> wallpaperItems,
			String folder, Context context, Activity activity) {

		new ArrayList<>();
		wallpapers = wallpaperItems;

		this.folder = folder;
		this.context = context;
		imageLoader = ImageLoader.getInstance();

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.cacheOnDisk(true);
		builder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
		// Unlike the grid adapter, these options also call resetViewBeforeLoading(true).
		builder.resetViewBeforeLoading(true);
		displayOptions = builder.build();

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);
	}

	@Override
	public int getCount() {

		return wallpapers.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = mInflater.inflate(
				R.layout.image_detail_wallpaper_viewpager_item, container,
				false);

		final PhotoView imageView = (PhotoView) itemView
				.findViewById(R.id.detailImageView);
		final ProgressBar progressBar = (ProgressBar) itemView
				.findViewById(R.id.progressBar);

		// The URL is main_url + wallpaperLink + folder + "/" + image name, so folder "f" and image
		// "w.png" end in "f/w.png".
		String imageUrl = context
				.getApplicationContext().getResources()
				.getString(R.string.main_url) + AppConfig.wallpaperLink + folder + "/"
				+ wallpapers.get(position).getImageName();

		if (imageUrl.contains(".gif")) {

			GifTypeRequest<String> glideRequest = Glide.with(context)
					.load(imageUrl).asGif();
			glideRequest.crossFade();
			glideRequest.into(imageView);
		} else {

			imageLoader.displayImage(imageUrl, imageView,
					displayOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							// The bar is shown only on the Universal Image Loader path; it is
							// hidden again by both the failure and completion callbacks, but not
							// on cancellation.
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							progressBar.setVisibility(View.GONE);

							// The bitmap is saved on the item at this position and also kept as
							// the adapter-wide latest bitmap.
							wallpapers.get(position).setBitmap(loadedImage);
							currentBitmap = loadedImage;

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
						}
					});
		}

		((ViewPager) container).addView(itemView);
		return itemView;
	}

	@Override
	public int getItemPosition(Object object) {

		// Returning POSITION_NONE makes the pager discard and recreate every page on
		// notifyDataSetChanged, which restarts the image loads.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Pages are keyed by their own root view, matching the object returned from
		// instantiateItem.
		return view == object;
	}

}
