/*
 * Builds a banner ad view in code as a relative layout. It holds an icon, a title, a star rating,
 * a button labelled OPEN or DOWNLOAD and, on the larger templates, a two-line description. The
 * constructor stores the screen size and calls initViews once. initViews picks a template tier
 * from that size through getTemplateBySize, and the tier sets text sizes, widths and the view each
 * child is anchored to. Children are linked through the fixed ids 1 to 5 that initViews assigns,
 * so the layout rules rely on those ids. The public setters fill in content afterwards, and
 * setDescription passes text through splitText to fit two lines.
 */
package app.ads.banner.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adsdk.android.publish.ads.base.StarRatingView;
import adsdk.android.publish.ads.internal.ui.RtlCompat;
import adsdk.android.publish.ads.internal.ui.ViewUtils;
import com.startapp.android.publish.common.metaData.MetaData;

public class TemplateBannerView extends RelativeLayout {

    /**
     * Template tiers. getTemplateBySize only yields S, M, L or XL, and each switch in initViews
     * groups the tiers to choose sizes and anchors.
     */
    enum ScreenSize {
        XS, S, M, L, XL;
    }

    private ImageView iconView;
    private TextView descriptionView;
    private TextView buttonView;
    private TextView titleView;
    private StarRatingView ratingView;
    /**
     * Used for choosing the tier and, scaled by a fraction and read as dp, for the title and
     * description widths.
     */
    private Point screenSize;

    public TemplateBannerView(Context context, Point screenSize) {
        super(context);

        this.screenSize = screenSize;

        initViews();
    }

    private void initViews() {
        Context context = getContext();
        // The tier is fixed at construction, and all three switches below read this one value.
        ScreenSize templateBySize = getTemplateBySize();

        // The background is a top-to-bottom gradient between the two item gradient colours from
        // MetaData.
        setBackgroundDrawable(
                new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {
                                MetaData.getInstance()
                                        .getItemGradientTop(),
                                MetaData.getInstance().getItemGradientBottom()
                        }));
        setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // Each padding and size below is a dp value converted to pixels for this context.
        int smallPadding = ViewUtils.dpToPx(context, 2);
        int mediumPadding = ViewUtils.dpToPx(context, 3);
        ViewUtils.dpToPx(context, 4);
        int buttonPadding = ViewUtils.dpToPx(context, 5);
        int buttonLeftRightPadding = ViewUtils.dpToPx(context, 6);
        int ratingViewTopMargin = ViewUtils.dpToPx(context, 8);
        ViewUtils.dpToPx(context, 10);
        int mediumIconSize = ViewUtils.dpToPx(context, 20);
        ViewUtils.dpToPx(context, 84);
        // Default icon edge of 90 dp. setIconResource and setIconBitmap replace it with their own
        // width and height.
        int iconSize = ViewUtils.dpToPx(context, 90);
        setPadding(buttonPadding, 0, buttonPadding, 0);
        setTag(this);

        // Icon View
        iconView = new ImageView(context);
        // Other children's addRule calls anchor on these ids: 1 icon, 2 title, 3 description, 4
        // button, 5 rating.
        iconView.setId(1);
        RelativeLayout.LayoutParams iconLayoutParams =
                new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconLayoutParams.addRule(15);
        iconView.setLayoutParams(iconLayoutParams);

        // Title View
        titleView = new TextView(context);
        titleView.setId(2);
        RelativeLayout.LayoutParams titleViewLayoutParams =
                new RelativeLayout.LayoutParams(-2, -2);
        // The title is anchored on the icon, id 1.
        titleViewLayoutParams.addRule(RtlCompat.resolve(17), 1);
        titleViewLayoutParams.addRule(14);
        titleView.setLayoutParams(titleViewLayoutParams);
        titleView.setTextColor(
                MetaData.getInstance().getItemTitleTextColor().intValue());
        titleView.setGravity(RtlCompat.resolve(8388611));
        titleView.setBackgroundColor(0x0000);
        switch (templateBySize) {
            case XS:
            case S:
                titleView.setTextSize(17);
                titleView.setPadding(mediumPadding, 0, 0, smallPadding);
                // screenSize.x is scaled, cut to an int and then treated as dp. An x of 320 gives
                // 176 dp here and 208 dp for M below.
                titleViewLayoutParams.width = ViewUtils.dpToPx(getContext(), (int) (screenSize.x * 0.55));
                break;
            case M:
                titleView.setTextSize(17);
                titleView.setPadding(mediumPadding, 0, 0, smallPadding);
                titleViewLayoutParams.width = ViewUtils.dpToPx(getContext(), (int) (screenSize.x * 0.65));
                break;
            case L:
            case XL:
                titleView.setTextSize(22);
                titleView.setPadding(mediumPadding, 0, 0, buttonPadding);
                // L and XL keep the width the title was created with instead of a screen fraction.
                break;
        }
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        ViewUtils.applyTextStyle(titleView,
                MetaData.getInstance().getItemTitleTextDecoration());

        // Description View
        descriptionView = new TextView(context);
        descriptionView.setId(3);
        RelativeLayout.LayoutParams descriptionViewLayoutParams =
                new RelativeLayout.LayoutParams(-1, -2);
        descriptionViewLayoutParams.addRule(
                RtlCompat.resolve(17), 1);
        // Anchored on both the icon (id 1) and the title (id 2). In L and XL the button is in turn
        // anchored on this view (id 3).
        descriptionViewLayoutParams.addRule(3, 2);
        descriptionViewLayoutParams.setMargins(0, 0, 0, buttonPadding);
        descriptionView.setLayoutParams(descriptionViewLayoutParams);
        descriptionView.setTextColor(
                MetaData.getInstance().getItemDescriptionTextColor().intValue());
        descriptionView.setTextSize(18);
        descriptionView.setMaxLines(2);
        // Two fixed lines match setDescription, which always builds text with exactly one newline.
        descriptionView.setLines(2);
        descriptionView.setSingleLine(false);
        descriptionView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        descriptionView.setHorizontallyScrolling(true);
        descriptionView.setPadding(mediumPadding, 0, 0, 0);

        // Rating View
        ratingView = new StarRatingView(getContext());
        ratingView.setId(5);
        RelativeLayout.LayoutParams ratingViewLayoutParams =
                new RelativeLayout.LayoutParams(-2, -2);
        // The rating is anchored on the icon (id 1) for XS to M and on the title (id 2) for L and
        // XL.
        switch (templateBySize) {
            case XS:
            case S:
            case M:
                ratingViewLayoutParams.addRule(
                        RtlCompat.resolve(17), 1);
                ratingViewLayoutParams.addRule(8, 1);
                break;
            case L:
            case XL:
                ratingViewLayoutParams.addRule(
                        RtlCompat.resolve(17), 2);
                // The description width is set inside this switch, scaled to 60% of screen x and
                // read as dp like the title, because only L and XL add the description.
                descriptionViewLayoutParams.width = ViewUtils.dpToPx(getContext(), (int) (screenSize.x * 0.60));
                break;
        }
        ratingViewLayoutParams.setMargins(mediumPadding, ratingViewTopMargin, mediumPadding, 0);
        ratingView.setLayoutParams(ratingViewLayoutParams);

        // Button View
        buttonView = new TextView(context);
        RelativeLayout.LayoutParams buttonViewLayoutParams =
                new RelativeLayout.LayoutParams(-2, -2);
        // For XS to M the button follows the title (id 2). For L and XL it follows the description
        // (id 3), with a left margin of 20 dp on L and 140 dp (20 × 7) on XL.
        switch (templateBySize) {
            case XS:
            case S:
            case M:
                buttonView.setTextSize(13);
                buttonViewLayoutParams.addRule(
                        RtlCompat.resolve(17), 2);
                buttonViewLayoutParams.addRule(15);
                break;
            case L:
                buttonViewLayoutParams.addRule(
                        RtlCompat.resolve(17), 3);
                buttonViewLayoutParams.addRule(15);
                buttonViewLayoutParams.setMargins(mediumIconSize, 0, 0, 0);
                buttonView.setTextSize(26);
                break;
            case XL:
                buttonViewLayoutParams.addRule(
                        RtlCompat.resolve(17), 3);
                buttonViewLayoutParams.addRule(15);
                buttonViewLayoutParams.setMargins(mediumIconSize * 7, 0, 0, 0);
                buttonView.setTextSize(26);
                break;
        }
        buttonView.setPadding(buttonLeftRightPadding, buttonLeftRightPadding, buttonLeftRightPadding, buttonLeftRightPadding);
        buttonView.setLayoutParams(buttonViewLayoutParams);
        // The button starts with the DOWNLOAD label, and setButtonText(true) switches it to OPEN.
        setButtonText(false);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setTypeface(null, Typeface.BOLD);
        buttonView.setId(4);
        buttonView.setShadowLayer(2.5F, -3.0F, 3.0F, 0xFF767676);
        // A rounded rectangle with all eight radii at 10 px, one x/y pair per corner, and no inner
        // rectangle.
        ShapeDrawable shapeDrawable2 =
                new ShapeDrawable(
                        new RoundRectShape(
                                new float[] {
                                        10,
                                        10,
                                        10,
                                        10,
                                        10,
                                        10,
                                        10,
                                        10
                                },
                                null,
                                null)) {
                    @Override
                    protected void onDraw(Shape shape, Canvas canvas,
                                          Paint paint) {
                        // The shader is rebuilt on every draw, so the vertical gradient spans the
                        // shape's current height. The emboss filter is applied to the same paint
                        // before the base draw.
                        paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F,
                                shape.getHeight(), -4466580, -11363070,
                                Shader.TileMode.REPEAT));
                        paint.setMaskFilter(
                                new EmbossMaskFilter(new float[] {
                                        1.0F, 1.0F,
                                        1.0F
                                }, 0.4F,
                                        5.0F, 3.0F));
                        super.onDraw(shape, canvas, paint);
                    }
                };
        buttonView.setBackgroundDrawable(shapeDrawable2);

        addView(iconView);
        addView(titleView);
        // The description view joins the layout only for L and XL, which are also the only tiers
        // whose button anchors on id 3.
        switch (templateBySize) {
            case XS:
            case S:
            case M:
                addView(buttonView);
                break;
            case L:
            case XL:
                addView(buttonView);
                addView(descriptionView);
                break;
        }
        addView(ratingView);
    }

    // Splits text longer than 55 chars at the last space found before index 54, else at index 55.
    private String[] splitText(String text) {
        // parts[1] stays null when the text fits in 55 chars, and setDescription uses that null to
        // tell one line from two.
        String[] parts = new String[2];
        if (text.length() > 55) {
            char[] chars = text.substring(0, 55).toCharArray();
            boolean found = false;
            int splitIndex = chars.length - 1;
            // The scan stops before index 0. If the only space in range is the first char, the
            // text falls back to the split at 55.
            for (int i = splitIndex - 1; i > 0; i--) {
                if (chars[i] == ' ') {
                    splitIndex = i;
                    found = true;
                    break;
                }
            }
            // With no space, the first 55 chars go into part 0 and the rest, from char 55, into
            // part 1. A 60-char text with a space at index 40 splits into indices 0–39 and 41–59.
            if (!found)
                splitIndex = 55;
            parts[0] = text.substring(0, splitIndex);
            parts[1] = text.substring(found ? splitIndex + 1 : splitIndex, text.length());
        } else {
            parts[0] = text;
            parts[1] = null;
        }
        return parts;
    }

    /**
     * Each check compares the screen with the next BannerTemplate bound, and a later passing check
     * overrides an earlier one. A screen passes a check by exceeding that bound in width or in
     * height. Example: a screen wider than SMALL but within both MEDIUM and LARGE bounds gives M.
     */
    private ScreenSize getTemplateBySize() {
        ScreenSize templateBySize = ScreenSize.S;
        if (screenSize.x > BannerTemplate.Size.SMALL.getBounds().getWidth() ||
                screenSize.y > BannerTemplate.Size.SMALL.getBounds().getHeight()) {
            templateBySize = ScreenSize.M;
        }
        if (screenSize.x > BannerTemplate.Size.MEDIUM.getBounds().getWidth() ||
                screenSize.y > BannerTemplate.Size.MEDIUM.getBounds().getHeight()) {
            templateBySize = ScreenSize.L;
        }
        if (screenSize.x > BannerTemplate.Size.LARGE.getBounds().getWidth() ||
                screenSize.y > BannerTemplate.Size.LARGE.getBounds().getHeight()) {
            templateBySize = ScreenSize.XL;
        }
        return templateBySize;
    }

    /**
     * Replaces the icon's 90 dp default with the given width and height, which are layout params
     * and therefore pixels.
     */
    public void setIconResource(int resourceId, int width, int height) {
        iconView.setImageResource(resourceId);
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        iconView.setLayoutParams(layoutParams);
    }

    public void setIconBitmap(Bitmap bitmap, int width, int height) {
        iconView.setImageBitmap(bitmap);
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        iconView.setLayoutParams(layoutParams);
    }

    /**
     * true shows OPEN and false shows DOWNLOAD. initViews calls it once with false.
     */
    public void setButtonText(boolean isInstalled) {
        if (isInstalled) {
            buttonView.setText("OPEN");
        } else {
            buttonView.setText("DOWNLOAD");
        }
    }

    public void setDescription(String description) {
        // Null or empty input leaves the current description text unchanged.
        if (description != null && description.compareTo("") != 0) {
            String[] lines = splitText(description);
            String text = lines[0];
            if (lines[1] != null) {
                // The remainder is split again and only its first part is kept. Example: 120 chars
                // with no spaces give chars 0–54, a newline, chars 55–109 and then "..." since 120
                // ≥ 110.
                text += "\n" + splitText(lines[1])[0];
            } else {
                // A trailing newline keeps a one-line description at two lines, matching the
                // description view's fixed line count.
                text += "\n";
            }
            if (description.length() >= 110)
                text += "...";
            descriptionView.setText(text);
        }
    }

    /**
     * Unlike setIconBitmap, this keeps the icon's current layout size.
     */
    public void setImage(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void setRating(float rating) {
        ratingView.setRating(rating);
    }

    /**
     * Sets the title view, not the description.
     */
    public void setText(String text) {
        titleView.setText(text);
    }
}
