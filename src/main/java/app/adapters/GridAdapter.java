/*
 * Supplies grid cells for a list of AppPackage entries, each showing a name and a server-hosted
 * image. getView reuses a recycled cell when one is passed in and keeps its GridItemHolder in the
 * view tag, so view lookups happen only when a cell is first inflated. It then sets the title and
 * starts an image load. Paths containing ".gif" go to Glide as animations, and all others go to
 * the shared Universal Image Loader using the options built in the constructor.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.AppPackage;
import com.veltazo.newhdmovies.utilities.FontProvider;

import app.config.AppConfig;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<AppPackage> items;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public GridAdapter(ArrayList<AppPackage> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        // Options: memory and disk caching, clearing the view before each load so a recycled cell
        // never flashes its old image, exact scaling, 2-byte RGB_565 pixels, and a fade-in lasting
        // AppConfig.fadeInDuration.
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
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View gridView, ViewGroup viewGroup) {
        GridItemHolder holder = null;
        final String imgPath;
        // A new cell is inflated and tagged with its holder; a recycled cell brings its holder
        // back from the tag.
        if (gridView == null) {
            gridView = inflater.inflate(R.layout.news_detail_promotion_grid_view_item_layout, null);
            holder = new GridItemHolder(gridView);
            gridView.setTag(holder);
        } else {
            holder = (GridItemHolder) gridView.getTag();
        }
        final GridItemHolder itemHolder = holder;
        itemHolder.titleText.setText(items.get(position).getName());
        itemHolder.titleText.setTypeface(FontProvider.getBodyTypeface(context));
        // Blanks the thumbnail before the asynchronous load, so the previous cell's image does not
        // show while the new one arrives.
        holder.thumbImage.setImageResource(R.mipmap.transparent);
        // The URL is base URL + AppConfig.mainAppImage + the item's image name, so base B, path P
        // and file a.png give B + P + a.png.
        imgPath = context.getResources().getString(R.string.main_url) + AppConfig.mainAppImage + items.get(position).getImages();
        if (imgPath.contains(".gif")) {
            GifTypeRequest<String> glideRequest = Glide.with(context).load(imgPath).asGif();
            glideRequest.crossFade();
            glideRequest.into(holder.thumbImage);
        } else {
            // A loaded image is stretched with FIT_XY to fill the cell; failures leave the
            // transparent placeholder.
            imageLoader.displayImage(imgPath, holder.thumbImage, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    itemHolder.thumbImage.setImageBitmap(bitmap);
                    itemHolder.thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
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
        return gridView;
    }

    /**
     * Caches the two child views of a cell so getView skips findViewById on reuse.
     */
    public class GridItemHolder {
        ImageView thumbImage;
        TextView titleText;

        public GridItemHolder(View v) {
            thumbImage = (ImageView) v.findViewById(R.id.news_detail_promotion_thumb_image);
            titleText = (TextView) v.findViewById(R.id.news_detail_promotion_title);
        }
    }
}
