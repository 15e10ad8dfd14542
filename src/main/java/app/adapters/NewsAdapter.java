package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.NewsArticle;
import com.veltazo.newhdmovies.utilities.FontProvider;

import app.config.AppConfig;
import app.ui.holder.NewsViewHolder;

import java.util.ArrayList;

/**
 * Adapter for news rows. Type 2 is a list row with a description, and type 6 is a two-panel tile.
 * Any other type leaves the inflated view null.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    private ArrayList<NewsArticle> items;
    private Context context;
    private c.d.a.b.d_2 imageLoader;
    private LayoutInflater inflater;
    private c.d.a.b.c_2 displayOptions;
    private int itemWidth = 0;
    private int itemHeight = 0;


    public NewsAdapter(ArrayList<NewsArticle> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemWidth = 0;
        itemHeight = 0;
        imageLoader = c.d.a.b.d_2.h();
        c.d.a.b.c_2.b_2 builder = new c.d.a.b.c_2.b_2();
        builder.w(true);
        builder.B(true);
        builder.A(c.d.a.b.j.d_2.EXACTLY);
        builder.t(Bitmap.Config.RGB_565);
        builder.z(new c.d.a.b.l.b_2(AppConfig.fadeDuration));
        builder.y(true);
        displayOptions = builder.u();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = null;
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
        // For a type other than 2 or 6, imgPath stays null and the contains() call below throws.
        if (items.get(position).getViewType() == 2) {
            holder.headingText.setText(items.get(position).getTitle());
            holder.headingText.setTypeface(FontProvider.getTextTypeface(context));

            holder.descriptionText.setText(items.get(position).getDescription());
            holder.descriptionText.setTypeface(FontProvider.getTextTypeface(context));

            imgPath = context.getApplicationContext().
                    getResources().getString(R.string.main_url) + AppConfig.newsImagePath + items.get(position).getImage();


        } else if (items.get(position).getViewType() == 6) {
            ViewGroup.LayoutParams params = holder.thumbImage.getLayoutParams();
            ViewGroup.LayoutParams textParams = holder.headingText.getLayoutParams();
            // A fixed size is applied only when both dimensions are non-zero, which is set only by
            // the four-argument constructor. Otherwise the tile keeps its layout's own size.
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
            holder.headingText.setTypeface(FontProvider.getTextTypeface(context));
            holder.thumbImage.setImageResource(R.mipmap.transparent);
        }
        // Same split as the other adapters: GIFs use the Glide-style request, and everything else
        // uses the cached loader with center crop.
        if (imgPath.contains(".gif")) {
            c.b.a.f_2<String> glideRequest = c.b.a.g_2.t(context).q(imgPath).H();
            glideRequest.B();
            glideRequest.m(holder.thumbImage);
        } else {
            imageLoader.c(imgPath, holder.thumbImage, displayOptions, new c.d.a.b.o.c_2() {
                @Override
                public void b(String s, View view, Bitmap bitmap) {
                    holder.thumbImage.setImageBitmap(bitmap);
                    holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void a(String s, View view) {

                }

                @Override
                public void c(String s, View view, c.d.a.b.j.b_2 failReason) {

                }

                @Override
                public void d(String s, View view) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This sets a fixed tile size for type 6 rows. Unlike the two-argument constructor, it adds no
     * fade to the display options.
     */
    public NewsAdapter(ArrayList<NewsArticle> items, Context context,int height,int width) {
        this.items = items;
        this.context = context;
        this.itemHeight = height;
        this.itemWidth = width;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = c.d.a.b.d_2.h();
        c.d.a.b.c_2.b_2 builder = new c.d.a.b.c_2.b_2();
        builder.w(true);
        builder.B(true);
        builder.A(c.d.a.b.j.d_2.EXACTLY);
        builder.t(Bitmap.Config.RGB_565);
        builder.y(true);
        displayOptions = builder.u();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
