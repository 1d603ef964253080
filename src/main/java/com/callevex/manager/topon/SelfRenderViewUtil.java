/*
 * Fills an inflated self-render layout with one native ad's material and records, in an
 * ATNativePrepareInfo, which views the SDK should treat as title, description, CTA, main image,
 * close button and click targets. bindSelfRenderView and bindRenderView follow the same steps.
 * They clear the five views, set the text, pick exactly one media child for the media area and
 * then fill the prepare info in place. For media they use the network's own view if there is one,
 * else a VideoView that is started at once, else an ATNativeImageView loading the main image URL.
 * The caller then hands the same prepare info to NativeAd.prepare, as NativeLoader does.
 */
package com.callevex.manager.topon;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.wl.game.onetsingle2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; each method is static and works only on the views and objects passed in.
 */
public class SelfRenderViewUtil {

    /**
     * bind self render view
     */
    public static void bindSelfRenderView(final Context context, final ATNativeMaterial nativeMaterial, View bindView, ATNativePrepareInfo nativePrepareInfo, int mediaViewHeight) {
        // NativeLoader passes WRAP_CONTENT as the media height.
        TextView titleView = bindView.findViewById(R.id.native_ad_title);
        // All five lookups are used without null checks, so bindView must come from a layout that
        // contains every one of these ids.
        TextView descView = bindView.findViewById(R.id.native_ad_desc);
        TextView ctaView = bindView.findViewById(R.id.native_ad_install_btn);
        FrameLayout mediaView = bindView.findViewById(R.id.native_ad_content_image_area);
        View closeView = bindView.findViewById(R.id.native_ad_close);

        //Reset the views before binding
        titleView.setText("");
        descView.setText("");
        ctaView.setText("");
        titleView.setText("");
        // Emptying the media area leaves room for the single media child that is added further
        // down.
        mediaView.removeAllViews();


        // Visibility is reset because an earlier bind on the same views may have set the CTA to
        // GONE.
        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        ctaView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);

        // A null argument is replaced by a local object, so the bindings recorded below never
        // reach the caller. Callers that need them must pass their own instance.
        if (nativePrepareInfo == null) {
            nativePrepareInfo = new ATNativePrepareInfo();
        }

        List<View> clickViewList = new ArrayList<>();

        //Get title from native ad material.
        String title = nativeMaterial.getTitle();
        //Get description from native ad material.
        String descriptionText = nativeMaterial.getDescriptionText();
        nativeMaterial.getAdIconView();
        nativeMaterial.getIconImageUrl();
        //Get call-to-action text from native ad material.
        String callToActionText = nativeMaterial.getCallToActionText();
        //Get media view from native ad material.
        View mainImageView = nativeMaterial.getAdMediaView(mediaView);
        nativeMaterial.getAdChoiceIconUrl();
        nativeMaterial.getAdFrom();
        nativeMaterial.getAdLogoView();


        //Views added to clickViewList are registered as clickable ad views.
        titleView.setText(title);
        nativePrepareInfo.setTitleView(titleView);
        // Title and description are registered and made clickable even when their text is empty.
        clickViewList.add(titleView);
        descView.setText(descriptionText);
        nativePrepareInfo.setDescView(descView);
        clickViewList.add(descView);


        // An empty or null CTA text hides the button, yet the button is still registered below as
        // the CTA view and as a click view.
        if (!TextUtils.isEmpty(callToActionText)) {
            ctaView.setText(callToActionText);
        } else {
            ctaView.setVisibility(View.GONE);
        }
        nativePrepareInfo.setCtaView(ctaView);
        clickViewList.add(ctaView);

        // Media source order: the network's media view, else a VideoView for the video URL, else
        // an image from the main image URL. Each uses MATCH_PARENT width and mediaViewHeight as
        // height.

        //Add main image view.
        if (mainImageView != null) {
            // A View can have only one parent, and addView throws if it already has one, so the
            // network's view is first detached from any earlier container.
            if (mainImageView.getParent() != null) {
                ((ViewGroup) mainImageView.getParent()).removeView(mainImageView);
            }
            // MATCH_PARENT fills the media area's width. A caller passing a pixel height such as
            // 300 fixes the child at 300 px tall, while WRAP_CONTENT lets the child size itself.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaViewHeight);
            layoutParams.gravity = Gravity.CENTER;
            mainImageView.setLayoutParams(layoutParams);
            mediaView.addView(mainImageView, layoutParams);
            clickViewList.add(mainImageView);
        } else if (!TextUtils.isEmpty(nativeMaterial.getVideoUrl())) {
            // Reached only when the network returns no media view and the video URL is non-empty.
            View videoView = initializePlayer(context,nativeMaterial.getVideoUrl());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaViewHeight);
            layoutParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams);
            mediaView.addView(videoView, layoutParams);
            // The video view becomes a click target but is not registered as the main image view.
            clickViewList.add(videoView);
        } else {
            final ATNativeImageView imageView = new ATNativeImageView(context);
            // The main image URL is passed on without an empty check, since this branch is the
            // last fallback.
            imageView.setImage(nativeMaterial.getMainImageUrl());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaViewHeight);
            imageView.setLayoutParams(layoutParams);
            mediaView.addView(imageView, layoutParams);
            // Only this image fallback calls setMainImageView; the other two media paths register
            // their view only in the click list.
            nativePrepareInfo.setMainImageView(imageView);
            clickViewList.add(imageView);
        }


        // The ad-choice icon area is 40 x 10 dp, which at density 3.0 is 120 x 30 px.
        nativePrepareInfo.setChoiceViewLayoutParams(new FrameLayout.LayoutParams(dip2px(context, 40), dip2px(context, 10)));
        nativePrepareInfo.setCloseView(closeView);
                // The click list always ends up holding four views: title, description, CTA and
                // the single media view.
                nativePrepareInfo.setClickViewList(clickViewList);

        //Register the description view as a creative click view
        if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
            List<View> creativeClickViewList = new ArrayList<>();
            creativeClickViewList.add(descView);
            ((ATNativePrepareExInfo) nativePrepareInfo).setCreativeClickViewList(creativeClickViewList);
        }
    }

    /**
     * Binds the same views in the same order as bindSelfRenderView; the only difference is that it
     * leaves the ad-choice icon layout params unset.
     */
    public static void bindRenderView(final Context context, final ATNativeMaterial nativeMaterial, View bindView, ATNativePrepareInfo nativePrepareInfo, int mediaViewHeight) {
        TextView titleView = bindView.findViewById(R.id.native_ad_title);
        TextView descView = bindView.findViewById(R.id.native_ad_desc);
        TextView ctaView = bindView.findViewById(R.id.native_ad_install_btn);
        FrameLayout mediaView = bindView.findViewById(R.id.native_ad_content_image_area);
        View closeView = bindView.findViewById(R.id.native_ad_close);

        //Reset the views before binding
        titleView.setText("");
        descView.setText("");
        ctaView.setText("");
        titleView.setText("");
        // Emptied so that the single media child added below is the only one.
        mediaView.removeAllViews();


        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        ctaView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);

        if (nativePrepareInfo == null) {
            nativePrepareInfo = new ATNativePrepareInfo();
        }

        List<View> clickViewList = new ArrayList<>();

        //Get title from native ad material.
        String title = nativeMaterial.getTitle();
        //Get description from native ad material.
        String descriptionText = nativeMaterial.getDescriptionText();
        nativeMaterial.getAdIconView();
        nativeMaterial.getIconImageUrl();
        //Get call-to-action text from native ad material.
        String callToActionText = nativeMaterial.getCallToActionText();
        //Get media view from native ad material.
        View mainImageView = nativeMaterial.getAdMediaView(mediaView);
        nativeMaterial.getAdChoiceIconUrl();
        nativeMaterial.getAdFrom();
        nativeMaterial.getAdLogoView();


        //Views added to clickViewList are registered as clickable ad views.
        titleView.setText(title);
        nativePrepareInfo.setTitleView(titleView);
        clickViewList.add(titleView);
        descView.setText(descriptionText);
        nativePrepareInfo.setDescView(descView);
        clickViewList.add(descView);


        if (!TextUtils.isEmpty(callToActionText)) {
            ctaView.setText(callToActionText);
        } else {
            // As in bindSelfRenderView, a hidden CTA is still registered as the CTA view and as a
            // click view.
            ctaView.setVisibility(View.GONE);
        }
        nativePrepareInfo.setCtaView(ctaView);
        clickViewList.add(ctaView);

        //Add main image view.
        if (mainImageView != null) {
            // Detached first, since addView throws for a view that already has a parent.
            if (mainImageView.getParent() != null) {
                ((ViewGroup) mainImageView.getParent()).removeView(mainImageView);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaViewHeight);
            layoutParams.gravity = Gravity.CENTER;
            mainImageView.setLayoutParams(layoutParams);
            mediaView.addView(mainImageView, layoutParams);
            clickViewList.add(mainImageView);
        } else if (!TextUtils.isEmpty(nativeMaterial.getVideoUrl())) {
            View videoView = initializePlayer(context,nativeMaterial.getVideoUrl());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaViewHeight);
            layoutParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams);
            mediaView.addView(videoView, layoutParams);
            clickViewList.add(videoView);
        } else {
            final ATNativeImageView imageView = new ATNativeImageView(context);
            imageView.setImage(nativeMaterial.getMainImageUrl());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaViewHeight);
            imageView.setLayoutParams(layoutParams);
            mediaView.addView(imageView, layoutParams);
            nativePrepareInfo.setMainImageView(imageView);
            clickViewList.add(imageView);
        }

        //Close button
        nativePrepareInfo.setCloseView(closeView);
        // The list holds title, description, CTA and one media view.
        nativePrepareInfo.setClickViewList(clickViewList);

        //Register the description view as a creative click view
        if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
            List<View> creativeClickViewList = new ArrayList<>();
            creativeClickViewList.add(descView);
            ((ATNativePrepareExInfo) nativePrepareInfo).setCreativeClickViewList(creativeClickViewList);
        }
    }

    /**
     * VideoView keeps a start request made before the media is prepared and begins playback once
     * preparation finishes, so calling start right after setVideoURI plays the clip when it is
     * ready.
     */
    private static View initializePlayer(Context context, String urlPath) {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(urlPath));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {


            }
        });
        videoView.start();
        return videoView;
    }

    /**
     * Same rounding as NativeLoader.dip2px: 40 dp at density 2.75 gives 110 + 0.5 = 110.5, which
     * truncates to 110.
     */
    private static int dip2px(Context mContext, float dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
