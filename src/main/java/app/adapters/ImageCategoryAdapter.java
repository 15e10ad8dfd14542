/*
 * Binds a list of Wallpaper items to rows, each showing the title in the Lato Regular face and a
 * thumbnail fetched from the server. The thumbnail URL joins the main_url string resource,
 * AppConfig.imageUrlCategoryItem and the item's image path. URLs containing ".gif" load through
 * Glide as animated GIFs; all others go through the shared Universal Image Loader, using options
 * fixed in the constructor.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.Wallpaper;

import app.config.AppConfig;
import app.ui.holder.CategoryViewHolder;

import java.util.ArrayList;

public class ImageCategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder>{

    private  ArrayList<Wallpaper> items;
    private LayoutInflater inflater;
    private  Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private Typeface titleTypeface;

    public ImageCategoryAdapter(ArrayList<Wallpaper> items, Context context) {
        this.items = items;
        this.context = context;

        // The inflater and the title typeface are created once here and reused for every row
        // instead of per bind.
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );

        imageLoader = ImageLoader.getInstance();

        // Options shared by all non-GIF loads: memory cache on, disk cache left unset, EXACTLY
        // scaling, and RGB_565 bitmaps at two bytes per pixel instead of four, with a fade-in of
        // AppConfig.fadeInDuration.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration));
        displayOptions  =  builder.build();

        Typeface mLatoLightTypeface = Typeface.createFromAsset(context.getAssets(),
                "Fonts/Lato-Light.ttf");

        titleTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        final View view = inflater.inflate(
                R.layout.image_category_item, parent, false
        );

        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int pos) {

        holder.titleText.setText(items.get(pos).getTitle());
        holder.titleText.setTypeface(titleTypeface);


        final int mPosition = pos;
        String mFileName = items.get(mPosition).getImagePath();

        // Example: a path "x.png" becomes main_url + imageUrlCategoryItem + "x.png"; nothing
        // inserts a separator, so any slash has to come from the resource or the config value.
        String imageUrl =  context.getApplicationContext().getResources().getString(R.string.main_url) + AppConfig.imageUrlCategoryItem +mFileName;

        // The thumbnail is dimmed to half opacity before either loader runs, and nothing in this
        // adapter sets it back.
        holder.thumbImage.setAlpha(0.5f);
        // contains matches ".gif" anywhere in the URL, not only as the extension, so a name like
        // "a.gif.png" also goes to Glide.
        if(imageUrl.contains(".gif")){

            GifTypeRequest<String> glideRequest = Glide
                    .with(context)
                    .load(imageUrl)
                    .asGif();
            glideRequest.crossFade();
            glideRequest.into(holder.thumbImage);


        }else{


            // Only onLoadingComplete acts: it switches to CENTER_CROP and sets the bitmap itself,
            // while the failure, cancel and progress callbacks leave the view as it was.
            imageLoader.displayImage(imageUrl, holder.thumbImage, displayOptions, new ImageLoadingListener() {


                @Override
                public void onLoadingStarted(String imageUri, View view) {


                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {


                    holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.thumbImage.setImageBitmap(bitmap);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {


                }
            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {



                }
            });

        }

    }
}
