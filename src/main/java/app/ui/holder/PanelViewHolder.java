/*
 * RecyclerView holder for home page panels whose constructor picks view ids by the viewType it
 * receives and stores that type. Each branch fills only the fields its layout has and the rest
 * stay null, so binding code must use the same type numbers to know which fields it may touch.
 * Several types share ids, so a change to a panel layout can affect more than one branch. The
 * panelLayout and progressBar lookups go into locals and are dropped. A type outside 0 to 8
 * matches no branch and leaves every field null.
 */
package app.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;

public class PanelViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private copy of the constructor's type, readable by classes in this package.
     */
    int viewType;

    public ImageView bannerImage;
    public RelativeLayout completePanel;
    public TextView panelNameText;
    public TextView shortDescriptionText;
    public RecyclerView categoriesRecycler;
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;
    public ImageView forthImage;
    public TextView moreItemsText;
    public Button viewAllButton;
    public TextView headingText;
    public LinearLayout videoNativeAdLayout;
    public LinearLayout newsNativeAdLayout;
    public ImageView videoImage;
    /**
     * The item touch listener the last bind added to categoriesRecycler, removed on the next bind.
     */
    public RecyclerView.OnItemTouchListener itemClickListener;

    public PanelViewHolder(View itemView, int viewType) {
        super(itemView);

        this.viewType = viewType;

        // Types 1 and 7 run identical lookups: the more-items text, panel container, name, the
        // panelCategoriesRV list and the short description.
        if (viewType == 1) {
            moreItemsText = (TextView) itemView.findViewById(R.id.moreItens);
            completePanel = (RelativeLayout) itemView.findViewById(R.id.completePanel);
            RelativeLayout panelLayout = (RelativeLayout) itemView.findViewById(R.id.panelLayout);
            panelNameText = (TextView) itemView.findViewById(R.id.panelName);
            categoriesRecycler = (RecyclerView) itemView.findViewById(R.id.panelCategoriesRV);
            shortDescriptionText = (TextView) itemView.findViewById(R.id.panel_short_description);
        } else if (viewType == 7) {
            moreItemsText = (TextView) itemView.findViewById(R.id.moreItens);
            completePanel = (RelativeLayout) itemView.findViewById(R.id.completePanel);
            RelativeLayout panelLayout = (RelativeLayout) itemView.findViewById(R.id.panelLayout);
            panelNameText = (TextView) itemView.findViewById(R.id.panelName);
            categoriesRecycler = (RecyclerView) itemView.findViewById(R.id.panelCategoriesRV);
            shortDescriptionText = (TextView) itemView.findViewById(R.id.panel_short_description);
        } else if (viewType == 5) {
            completePanel = (RelativeLayout) itemView.findViewById(R.id.completePanel);
            headingText = (TextView) itemView.findViewById(R.id.panel_row_text_heading);
            shortDescriptionText = (TextView) itemView.findViewById(R.id.wallpaper_panel_short_description);
            firstImage = (ImageView) itemView.findViewById(R.id.panel_row_first_image);
            secondImage = (ImageView) itemView.findViewById(R.id.panel_row_second_image);
            thirdImage = (ImageView) itemView.findViewById(R.id.panel_row_third_image);
            forthImage = (ImageView) itemView.findViewById(R.id.panel_row_forth_image);
            bannerImage = (ImageView) itemView.findViewById(R.id.panel_row_banner_image);
        } else if (viewType == 4) {
            completePanel = (RelativeLayout) itemView.findViewById(R.id.completePanel);
            RelativeLayout panelLayout = (RelativeLayout) itemView.findViewById(R.id.panelLayout);
            panelNameText = (TextView) itemView.findViewById(R.id.panelName);
            categoriesRecycler = (RecyclerView) itemView.findViewById(R.id.audio_panel_RV);
            shortDescriptionText = (TextView) itemView.findViewById(R.id.panel_short_description);
            viewAllButton = (Button) itemView.findViewById(R.id.audio_panel_view_all_btn);
        } else if (viewType == 3) {
            completePanel = (RelativeLayout) itemView.findViewById(R.id.completePanel);
            RelativeLayout panelLayout = (RelativeLayout) itemView.findViewById(R.id.panelLayout);
            panelNameText = (TextView) itemView.findViewById(R.id.panelName);
            shortDescriptionText = (TextView) itemView.findViewById(R.id.panel_short_description);
            videoImage = (ImageView) itemView.findViewById(R.id.video_panel_imageview);
            videoNativeAdLayout = (LinearLayout) itemView.findViewById(R.id.video_panel_native_ad);
        } else if (viewType == 2) {
            completePanel = (RelativeLayout) itemView.findViewById(R.id.completePanel);
            RelativeLayout panelLayout = (RelativeLayout) itemView.findViewById(R.id.panelLayout);
            panelNameText = (TextView) itemView.findViewById(R.id.panelName);
            categoriesRecycler = (RecyclerView) itemView.findViewById(R.id.news_panel_RV);
            newsNativeAdLayout = (LinearLayout) itemView.findViewById(R.id.news_one_panel_native_ad);
        } else if (viewType == 6) {
            completePanel = (RelativeLayout) itemView.findViewById(R.id.completePanel);
            RelativeLayout panelLayout = (RelativeLayout) itemView.findViewById(R.id.panelLayout);
            panelNameText = (TextView) itemView.findViewById(R.id.panelName);
            categoriesRecycler = (RecyclerView) itemView.findViewById(R.id.news_panel_RV);
            shortDescriptionText = (TextView) itemView.findViewById(R.id.panel_short_description);
            newsNativeAdLayout = (LinearLayout) itemView.findViewById(R.id.news_two_panel_native_ad);
        } else if (viewType == 0) {
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        } else if (viewType == 8) {
            moreItemsText = (TextView) itemView.findViewById(R.id.moreItens);
            completePanel = (RelativeLayout) itemView.findViewById(R.id.completePanel);
            RelativeLayout panelLayout = (RelativeLayout) itemView.findViewById(R.id.panelLayout);
            panelNameText = (TextView) itemView.findViewById(R.id.panelName);
            categoriesRecycler = (RecyclerView) itemView.findViewById(R.id.tabsRecyclerView);
            shortDescriptionText = (TextView) itemView.findViewById(R.id.panel_short_description);
        }
    }
}
