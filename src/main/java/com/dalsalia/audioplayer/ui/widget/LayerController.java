/*
 * Hosts the now-playing fragment in a FrameLayout and moves it between two heights by editing the
 * container's layout params. init links the controller back to this object, places the fragment
 * and collapses the panel. Afterwards, Panel.expand and collapse set both the height and the
 * expanded flag that isVisible reads. All state lives in this object and its single Panel, which
 * getPanel returns for any fragment.
 */
package com.dalsalia.audioplayer.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalsalia.audioplayer.ui.nowplaying.NowPlayingController;

/**
 * Puts the now-playing layer into the activity's layer container and sizes it: collapsed, only
 * the layer's minimize bar shows at the bottom of the screen; expanded, the layer fills the
 * container's parent.
 */
public class LayerController {
    public final Activity activity;
    public FrameLayout layerContainer;
    public NowPlayingController nowPlayingController;
    /**
     * One panel shared by every caller of getPanel.
     */
    public final Panel panel = new Panel();

    public LayerController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The container must have an id, since the controller is added to it through the activity's
     * fragment manager. The layer starts collapsed.
     */
    public void init(FrameLayout container, NowPlayingController controller) {
        layerContainer = container;
        nowPlayingController = controller;
        // Gives the layer a back reference to this object.
        controller.panelController = this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), controller)
                .commitAllowingStateLoss();
        // The commit runs later, so the minimize bar is not laid out yet and this first collapse
        // uses the 56dp fallback.
        panel.collapse();
    }

    /**
     * True while the layer is expanded over the screen.
     */
    public boolean isVisible() {
        // A collapsed panel counts as not visible even though its bar shows; before init this is
        // always false.
        return layerContainer != null && layerContainer.getVisibility() == View.VISIBLE && panel.expanded;
    }

    /**
     * The panel that holds the given layer. The now-playing layer is the only one.
     */
    public Panel getPanel(Fragment layer) {
        return panel;
    }

    public class Panel {
        /**
         * Changed only by expand and collapse; setContainerHeight alone leaves it as it is.
         */
        public boolean expanded;

        public void expand() {
            expanded = true;
            // MATCH_PARENT makes the container as tall as its parent.
            setContainerHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        /**
         * The collapsed height is the minimize bar's, 56dp until the bar has been laid out.
         */
        public void collapse() {
            expanded = false;
            // At density 3 the fallback is 168 px.
            int height = (int) (56 * activity.getResources().getDisplayMetrics().density);
            if (nowPlayingController != null && nowPlayingController.mMinimizeBar != null
                    && nowPlayingController.mMinimizeBar.getHeight() > 0) {
                height = nowPlayingController.mMinimizeBar.getHeight();
            }
            setContainerHeight(height);
        }

        public void setContainerHeight(int height) {
            // Before init there is no container, and the call does nothing, although expand or
            // collapse has already changed the flag.
            if (layerContainer == null) {
                return;
            }
            ViewGroup.LayoutParams params = layerContainer.getLayoutParams();
            // Layout params are null while the container has no parent; the height is then left
            // unchanged.
            if (params != null) {
                params.height = height;
                layerContainer.setLayoutParams(params);
            }
        }
    }
}
