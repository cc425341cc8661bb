/*
 * Full-screen dialog that plays the video gift's ad. It plays the downloaded copy (Config's local ad
 * video path) when that file exists and was downloaded from this gift's video_url (GMHelper records
 * the URL under Config's AD_VIDEO_SP_KEY when the download ends), else it streams video_url. The
 * dialog closes when the video completes or the close button is pressed; no claim is made here.
 */
package com.caldavel.gmsupersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.bean.VideoGiftBean;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.util.GmStoreSpUtil;
import com.caldavel.gmsupersdk.util.MResource;

/**
 * 视频广告弹窗
 */
public class VideoAdDialog extends Dialog {
    private static final String TAG = VideoAdDialog.class.getSimpleName();

    private Activity activity;
    private VideoGiftBean videoGiftBean;
    private VideoView videoView;

    public VideoAdDialog(Activity activity, VideoGiftBean videoGiftBean) {
        super(activity, MResource.getIdByName(activity, "style", "gm_mydialog"));
        this.activity = activity;
        this.videoGiftBean = videoGiftBean;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = this.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        window.setAttributes(p);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(activity, MResource.getIdByName(activity, "layout", "gm_video_ad_dialog"), null);
        videoView = (VideoView) view.findViewById(MResource.getIdByName(activity, "id", "gm_video_ad_video"));
        TextView closeBtn = (TextView) view.findViewById(MResource.getIdByName(activity, "id", "gm_video_ad_close"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dismiss();
            }
        });
        String localPath = Config.getInstance().getLocalAdVideoPath();
        if (GMHelper.geApi().fileIsExists(localPath)
                && GmStoreSpUtil.get(activity, Config.getInstance().getAD_VIDEO_SP_KEY(), "").equals(videoGiftBean.getVideo_url())) {
            Log.e(TAG, "播放本地广告视频:" + localPath);
            videoView.setVideoPath(localPath);
        } else {
            Log.e(TAG, "播放网络广告视频:" + videoGiftBean.getVideo_url());
            videoView.setVideoURI(Uri.parse(videoGiftBean.getVideo_url()));
        }
        videoView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }
}
