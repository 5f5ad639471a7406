package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google's mobile ads banner, whose SDK is not served here. No ad service is run:
 * every load answers "no ad" to the listener, posted on the main looper.
 */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError());
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Empty in this stub, while the real banner's destroy, pause and resume act on its loaded ad.
     */
    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
