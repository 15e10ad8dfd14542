package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.NewsItem;
import com.veltazo.newhdmovies.utilities.FontProvider;

import app.config.AppConfig;
import app.ui.holder.AudioViewHolder;

import java.util.ArrayList;

/**
 * This is the RecyclerView counterpart of AudioListAdapter. It shows title and thumbnail but has
 * no play handling, so the icon is always the play icon.
 */
public class AudioRecyclerAdapter extends RecyclerView.Adapter<AudioViewHolder> {
    private Context context;
    private c.d.a.b.d_2 imageLoader;
    private c.d.a.b.c_2 displayOptions;
    private ArrayList<NewsItem> items;

    public AudioRecyclerAdapter(ArrayList<NewsItem> items, Context context) {
        this.items = items;
        this.context = context;
        this.imageLoader = c.d.a.b.d_2.h();
        this.displayOptions = new c.d.a.b.c_2.b_2().
                w(true).
                A(c.d.a.b.j.d_2.EXACTLY).
                t(Bitmap.Config.RGB_565).
                z(new c.d.a.b.l.b_2(AppConfig.fadeInDuration)).
                y(true).u();
    }

    @Override
    public void onBindViewHolder(final AudioViewHolder holder, int position) {
        holder.titleText.setTypeface(FontProvider.getTypeface(this.context));
        holder.titleText.setText(items.get(position).getTitle());
        holder.playButton.setImageResource(R.mipmap.ic_play);
        // Image addresses are built the same way as in AudioListAdapter: a selected item uses its
        // own address, and any other item is prefixed with main_url and categoryDataAltPath.
        String image="";
        if (items.get(position).isSelected()){
            image=items.get(position).getImage();
        }else{
            image = context.getApplicationContext().getResources().getString(R.string.main_url)
                    + AppConfig.categoryDataAltPath
                    + items.get(position).getImage();
        }
        // There is no null check, unlike the list adapter, so getImage() must return non-null for
        // selected items.
        if (image.contains(".gif")) {
            c.b.a.f_2<String> glideRequest = c.b.a.g_2.t(context).q(image).H();
            glideRequest.B();
            glideRequest.m(holder.thumbImage);
        } else {
            imageLoader.c(image, holder.thumbImage, displayOptions, new c.d.a.b.o.a_2() {
                @Override
                public void a(String s, View view) {

                }

                @Override
                public void c(String s, View view, c.d.a.b.j.b_2 failReason) {

                }

                @Override
                public void b(String s, View view, Bitmap bitmap) {
                    holder.thumbImage.setImageBitmap(bitmap);
                    // CENTER_CROP fills the square thumbnail without distortion once the bitmap
                    // arrives.
                    holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void d(String s, View view) {

                }
            });
        }
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_detail_list_item_layout, parent, false);
        AudioViewHolder viewHolder = new AudioViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
