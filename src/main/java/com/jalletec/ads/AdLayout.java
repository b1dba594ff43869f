/*
 * Builds the promotional view for one house ad. It inflates a layout and sizes the banner to the
 * screen width. It loads the banner, icon and three preview images with Glide, and makes taps on
 * the icon and shimmer area open the ad's store page. Every tap path, and the close button, ends
 * in the onClose hook, which is empty here; InterstitialAd overrides it to dismiss its dialog.
 */
package com.jalletec.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;

import com.jalletec.util.AppHelper;
import com.jalletec.util.DisplayUtils;
import com.jalletec.config.ResourceIds;

public class AdLayout {
    private Context context;
    /**
     * When false, createView hides the close button; the one-argument constructor sets it to true.
     */
    private boolean showClose;

    public AdLayout(Context context) {
        this(context, true);
    }

    public AdLayout(Context context, boolean showClose) {
        this.context = context;
        this.showClose = showClose;
    }

    protected void onClose() {
    }

    /**
     * Returns a new view on each call; the HouseAd must be non-null, since its getters are read
     * without checks.
     */
    public View createView(HouseAd adItem) {

        RelativeLayout layout = (RelativeLayout) View.inflate(context, ResourceIds.adLayout, null);

        final String apk = adItem.getApk();
        final ImageView imgClose = layout.findViewById(ResourceIds.adCloseButton);
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClose();
            }
        });

        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        if (!showClose) {
            imgClose.setVisibility(View.GONE);
        }

        int layoutWidth, layoutHeight;
        layoutWidth = DisplayUtils.getScreenWidth(context);
        // Keeps a 1024:500 aspect with integer division, e.g. a 1080-pixel-wide screen gives
        // 500*1080/1024 = 527 pixels of height.
        layoutHeight = 500 * layoutWidth / 1024;
        final ImageView imgBack = layout.findViewById(ResourceIds.adBigImage);
        imgBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                layoutWidth, layoutHeight);

        imgBack.setLayoutParams(params);

        final ImageView imgIcon = layout.findViewById(ResourceIds.adIconImage);
        imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both the icon and the shimmer area open the store page for the ad's package and
                // then close the ad.
                AppHelper.openPlayStoreApp(context, apk);
                onClose();
            }
        });
        ShimmerFrameLayout shimmer = layout.findViewById(ResourceIds.adShimmerLayout);
        shimmer.startShimmer();
        shimmer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppHelper.openPlayStoreApp(context, apk);
                onClose();
            }
        });

        final ImageView iv1 = layout
                .findViewById(ResourceIds.adPreviewImage1);
        iv1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final ImageView iv2 = layout
                .findViewById(ResourceIds.adPreviewImage2);
        iv2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final ImageView iv3 = layout
                .findViewById(ResourceIds.adPreviewImage3);
        iv3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // load image;

        RequestOptions cropOptions = new RequestOptions().transform(new CenterCrop());
        // The banner load uses the application context, so unlike the other loads this request is
        // not bound to the activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(adItem.getBig())
                .apply(cropOptions)
                .into(imgBack);


        cropOptions = new RequestOptions()
                .transform(new CenterCrop(),
                        new RoundedCorners(25));
        Glide.with(context).load(adItem.getIcon()).apply(cropOptions)
                .into(imgIcon);


        // Previews are kept in Glide's disk cache in both source and transformed form but are kept
        // out of its memory cache.
        RequestOptions imageOptions = new RequestOptions()
                .transform(new RoundedCorners(30))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true);
        Glide.with(context).load(adItem.getIv1()).apply(imageOptions).into(iv1);
        Glide.with(context).load(adItem.getIv2()).apply(imageOptions).into(iv2);
        Glide.with(context).load(adItem.getIv3()).apply(imageOptions).into(iv3);

        return layout;

    }
}
