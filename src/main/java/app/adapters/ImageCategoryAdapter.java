package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.Wallpaper;

import app.config.AppConfig;
import app.ui.holder.CategoryViewHolder;

import java.util.ArrayList;

/**
 * Binds wallpaper categories to grid cells; each cell shows the title and a thumbnail fetched from
 * the main URL plus the category image path.
 */
public class ImageCategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder>{

    private  ArrayList<Wallpaper> items;
    private LayoutInflater inflater;
    private  Context context;
    private c.d.a.b.d_2 imageLoader;
    private c.d.a.b.c_2 displayOptions;

    private Typeface titleTypeface;

    public ImageCategoryAdapter(ArrayList<Wallpaper> items, Context context) {
        this.items = items;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );

        // One shared loader instance serves every bind; display options are built once here rather
        // than per row.
        imageLoader = c.d.a.b.d_2.h();

        c.d.a.b.c_2.b_2 builder = new c.d.a.b.c_2.b_2();
        builder.w(true);
        builder.A(c.d.a.b.j.d_2.EXACTLY);
        // RGB_565 drops the alpha channel and halves bitmap memory compared with ARGB_8888, so
        // thumbnails cannot be transparent.
        builder.t(Bitmap.Config.RGB_565);
        builder.z(new c.d.a.b.l.b_2(AppConfig.fadeInDuration));
        displayOptions  =  builder.u();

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

        String imageUrl =  context.getApplicationContext().getResources().getString(R.string.main_url) + AppConfig.categoryDataImagePath +mFileName;

        // Alpha is set to half on every bind and nothing in this adapter restores it, so recycled
        // cells stay dimmed too.
        holder.thumbImage.setAlpha(0.5f);
        // A URL with ".gif" anywhere in it, not only as the extension, takes the animated path
        // through the second loader.
        if(imageUrl.contains(".gif")){

            c.b.a.f_2<String> glideRequest = c.b.a.g_2
                    .t(context)
                    .q(imageUrl)
                    .H();
            glideRequest.B();
            glideRequest.m(holder.thumbImage);


        }else{


            imageLoader.d(imageUrl, holder.thumbImage, displayOptions, new c.d.a.b.o.a_2() {


                @Override
                public void a(String imageUri, View view) {


                }

                @Override
                public void c(String imageUri, View view, c.d.a.b.j.b_2 failReason) {


                }

                @Override
                public void b(String imageUri, View view, Bitmap bitmap) {


                    // Scale type is set only once a bitmap arrives, so a failed or cancelled load
                    // leaves whatever the recycled cell last held.
                    holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.thumbImage.setImageBitmap(bitmap);

                }

                @Override
                public void d(String imageUri, View view) {


                }
            }, new c.d.a.b.o.b_2() {

                @Override
                public void a(String imageUri, View view, int current, int total) {



                }
            });

        }

    }
}
