/*
 * Supplies ViewPager pages for a list of ImageItem records, one page per item. instantiateItem
 * inflates the page, builds the image URL from main_url, AppConfig.wallpaperLink, the item's
 * folder name and its image name, and loads GIFs with Glide and other images with Universal Image
 * Loader. A completed non-GIF load stores the bitmap back into its ImageItem. Pages are added to
 * and removed from the container by hand, and getItemPosition forces every page to be rebuilt
 * after a data change.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GifTypeRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.ImageItem;

import java.util.ArrayList;

import app.config.AppConfig;

public class ImagePagerAdapter extends PagerAdapter {
	private ArrayList<ImageItem> images;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;


	public ImagePagerAdapter(ArrayList<ImageItem> images,Context context) {

		this.images = images;
		this.context = context;
		imageLoader = ImageLoader.getInstance();

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.cacheOnDisk(true);
		// The view is cleared before each load, so a reused ImageView does not briefly show the
		// previous page's image.
		builder.resetViewBeforeLoading(true);

		builder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
		displayOptions = builder.build();

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);
	}

	@Override
	public int getCount() {

		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without attaching it (attachToRoot is false) because
		// instantiateItem adds it to the pager itself below.
		View itemView = mInflater.inflate(
				R.layout.image_detail_wallpaper_viewpager_item, container,
                false);

		final ImageView imageView = (ImageView) itemView
				.findViewById(R.id.detailImageView);

		// For example, a folder "f" and an image "a.jpg" give main_url + wallpaperLink +
		// "f/a.jpg"; a name with ".gif" anywhere in it takes the Glide branch.
		String imageUrl = context
				.getApplicationContext().getResources()
				.getString(R.string.main_url) + AppConfig.wallpaperLink + images.get(position).getFolderName() + "/"
				+ images.get(position).getImageName();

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
						}

						@Override
						public void onLoadingFailed(String imageUri,
                                      View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
                                      View view, Bitmap loadedImage) {
							// The loaded bitmap is kept on the item so other code can read it
							// later; GIF pages never reach this callback, so their item bitmap is
							// left unchanged.
							images.get(position).setBitmap(loadedImage);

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

		// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page rather than
		// keep existing ones.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}
}
