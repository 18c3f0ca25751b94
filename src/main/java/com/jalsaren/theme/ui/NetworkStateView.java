/*
 * Shows a banner that slides down while the theme server can't be reached and slides back up when
 * it can. startMonitoring takes the hidden offset from the layout height, sets the first state
 * without animation, and registers a connectivity broadcast receiver. Each broadcast re-checks
 * reachability through ThemeManager, animates the banner, and reports the result to an optional
 * BooleanCallback. stopMonitoring unregisters the receiver, cancels a running slide and clears the
 * listener and shown state; it should get the same Context that startMonitoring registered with.
 */
package com.jalsaren.theme.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsaren.applock.receiver.BaseReceiver;
import com.jalsaren.applocklib.DimenIds;
import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.util.NetworkUtils;
import com.jalsaren.theme.sync.ThemeManager;

/**
 * 네트워크 상태 뷰
 * - 주요목적 :  네트워크 상태를 view로 표시
 */
public class NetworkStateView extends FrameLayout {
    private static final String TAG = "NetworkStateView";
    private TextView stateText;
    private View animatedLayout;
    /**
     * Distance the banner is moved up to hide; starts as the dimension resource and is replaced by
     * a positive layout height in startMonitoring.
     */
    private int viewHeight;
    /**
     * Lets updateShown act only on changes; starts false, matching the hidden position set in
     * startMonitoring.
     */
    private boolean shown = false;
    private Animator animator;
    private NetworkStateView.ConnectivityChangeReceiver connectivityReceiver;
    BooleanCallback connectivityListener;

    public NetworkStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.applock_theme_network_state_layout, this, true);
        this.stateText = (TextView)this.findViewById(ResourceIds.state_text);
        this.viewHeight = this.getResources().getDimensionPixelOffset(DimenIds.applock_theme_network_state_view_height);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // startMonitoring and updateShown both move this layout, so they rely on inflation having
        // finished first.
        this.animatedLayout = this.findViewById(ResourceIds.animated_layout);
    }

    public void startMonitoring(Context context, boolean isNetworkConnected) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // A positive explicit height wins; MATCH_PARENT and WRAP_CONTENT are negative and fall
        // back to the resource value.
        this.viewHeight = params != null && params.height > 0 ? params.height : this.viewHeight;
        // Hides the banner directly, because when connected the updateShown call below changes
        // nothing while shown is already false.
        this.animatedLayout.setTranslationY((float)(-this.viewHeight));
        if(DebugLogger.enabled) {
            DebugLogger.log(TAG, "isNetworkConnected: " + isNetworkConnected);
        }

        this.updateShown(!isNetworkConnected, false);
        // The receiver is created once, so repeated starts do not register it twice.
        if(this.connectivityReceiver == null) {
            this.connectivityReceiver = new NetworkStateView.ConnectivityChangeReceiver(this);

            try {
                context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            } catch (Exception e) {}
        }

    }

    /**
     * Only unregisters a receiver that startMonitoring created.
     */
    public void stopMonitoring(Context context) {
        if(this.connectivityReceiver != null) {
            context.unregisterReceiver(this.connectivityReceiver);
        }
        if(this.animator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && this.animator.isStarted()) {
            this.animator.cancel();
        }
        this.animator = null;
        this.connectivityListener = null;
        this.connectivityReceiver = null;
        // Reset so the next startMonitoring can show the banner again if the server is still
        // unreachable.
        this.shown = false;
    }

    public void updateShown(boolean shown, boolean animated) {
        if(DebugLogger.enabled) {
            DebugLogger.log(TAG, "isShown: " + shown + " mIsShown:" + this.shown + " mViewHeight=" + this.viewHeight);
        }
        if(this.shown != shown) {
            // 0 shows the banner fully; -viewHeight moves it just above the top edge.
            float translationY = shown ? 0.0F : (float)(-this.viewHeight);
            if(shown) {
                // When showing, a device with a network but no reachable server gets the
                // unstable-connection text, and a device without a network gets the disconnected
                // text.
                if(NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                    this.stateText.setText(StringIds.al_theme_connect_unstable);
                } else {
                    this.stateText.setText(StringIds.applock_theme_network_disconnected);
                }
            }
            // Without animation, or on platforms before ICE_CREAM_SANDWICH, the banner jumps
            // straight to its target.
            if(!animated || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.animatedLayout.setTranslationY(translationY);
            } else {
                // A slide still running is cancelled so two animators do not move the layout at
                // once.
                if(this.animator != null && this.animator.isStarted()) {
                    this.animator.cancel();
                }
                // With a single value, the animator starts from the layout's current translation
                // and ends at the target.
                this.animator = ObjectAnimator.ofFloat(this.animatedLayout, "translationY", new float[]{translationY});
                this.animator.start();
            }
            this.shown = shown;
        }

    }
    public void setConnectivityListener(BooleanCallback callback) {
        this.connectivityListener = callback;
    }

    public class ConnectivityChangeReceiver extends BaseReceiver {
        final NetworkStateView view;

        public ConnectivityChangeReceiver(NetworkStateView view) {
            this.view = view;
        }

        @Override
        public void onReceiveIntent(Context context, Intent intent) {
            // Broadcasts without extras are ignored.
            if(intent.getExtras() != null) {
                // Uses server reachability rather than device connectivity, so the banner stays up
                // while connected if the server check fails.
                boolean isServerReachable = ThemeManager.getInstance().isNetworkAvailable();
                if(DebugLogger.enabled) {
                    DebugLogger.log(TAG, "isServerReachable:" + isServerReachable);
                }
                this.view.updateShown(!isServerReachable, true);
                if(this.view.connectivityListener != null) {
                    this.view.connectivityListener.onValueChanged(isServerReachable);
                }
            }
        }
    }
}
