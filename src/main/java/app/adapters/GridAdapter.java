package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.AppPackage;
import com.veltazo.newhdmovies.utilities.FontProvider;

import app.config.AppConfig;

import java.util.ArrayList;

/**
 * List adapter for the promotion grid. Its item IDs are positions, so they are not stable when
 * items change.
 */
public class GridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<AppPackage> items;
    private Context context;
    private c.d.a.b.d_2 imageLoader;
    private c.d.a.b.c_2 displayOptions;

    /**
     * Display options are built once per adapter: an exact-size scale type, RGB_565 (2 bytes per
     * pixel instead of 4), and a fade lasting AppConfig.fadeDuration.
     */
    public GridAdapter(ArrayList<AppPackage> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View gridView, ViewGroup viewGroup) {
        GridItemHolder holder = null;
        final String imgPath;
        if (gridView == null) {
            // Recycled cells reuse the holder stored in the view tag. New cells are inflated
            // without a parent, so layout params from the grid are not applied.
            gridView = inflater.inflate(R.layout.news_detail_promotion_grid_view_item_layout, null);
            holder = new GridItemHolder(gridView);
            gridView.setTag(holder);
        } else {
            holder = (GridItemHolder) gridView.getTag();
        }
        final GridItemHolder itemHolder = holder;
        itemHolder.titleText.setText(items.get(position).getName());
        itemHolder.titleText.setTypeface(FontProvider.getTextTypeface(context));
        // The thumbnail is cleared first so a recycled cell does not briefly show the previous
        // item's image.
        holder.thumbImage.setImageResource(R.mipmap.transparent);
        // The URL is main_url + promotionImagePath + the item's image name. It is never null, so
        // contains() is safe.
        imgPath = context.getResources().getString(R.string.main_url) + AppConfig.promotionImagePath + items.get(position).getImages();
        if (imgPath.contains(".gif")) {
            c.b.a.f_2<String> glideRequest = c.b.a.g_2.t(context).q(imgPath).H();
            glideRequest.B();
            glideRequest.m(holder.thumbImage);
        } else {
            imageLoader.c(imgPath, holder.thumbImage, displayOptions, new c.d.a.b.o.c_2() {
                @Override
                public void b(String s, View view, Bitmap bitmap) {
                    itemHolder.thumbImage.setImageBitmap(bitmap);
                    itemHolder.thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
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
        return gridView;
    }

    public class GridItemHolder {
        ImageView thumbImage;
        TextView titleText;

        public GridItemHolder(View v) {
            thumbImage = (ImageView) v.findViewById(R.id.news_detail_promotion_thumb_image);
            titleText = (TextView) v.findViewById(R.id.news_detail_promotion_title);
        }
    }
}
