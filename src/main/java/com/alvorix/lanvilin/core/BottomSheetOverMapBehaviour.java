/*
 * Couples a sliding-up panel with a map fragment, the toolbar, an overlay view and an optional
 * fab, so that dragging the panel fades the toolbar, shows the overlay and pushes the map padding
 * and fab up by the same amount. The constructor registers itself as the panel's slide listener
 * and measures, on every global layout, the preview height and the fraction of the layout the
 * panel travels. onPanelSlide turns each offset into a bottom padding from that fraction, while
 * state changes go to the collapsed, expanded, anchored or hidden handlers, which switch toolbar
 * mode, menus and map static mode. setMapFragment must be called before the panel moves, because
 * these handlers use mapFragment without a null check.
 */
package com.alvorix.lanvilin.core;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.fragments.GoogleMapFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class BottomSheetOverMapBehaviour implements SlidingUpPanelLayout.PanelSlideListener {

    private BaseToolBarActivity activity;
    private SlidingUpPanelLayout slidingLayout;
    private View bottomSheetOverlay;
    /**
     * Fraction of the layout height between the panel header and the preview strip; it stays 0
     * until the first global layout, and invalidate waits for it to become nonzero.
     */
    private float slidingLayoutsRatio;
    private int actionBarHeight;
    private CharSequence toolbarTitle;
    // If activity extends BaseSidebarActivity => sidebarActivity != null
    private BaseSidebarActivity sidebarActivity;
    private GoogleMapFragment mapFragment;
    private BehaviourListener listener;
    /**
     * Layout height divided by mapPaddingRatio, for example 1800 / TWO_THIRDS = 600 px.
     */
    private int previewHeight;
    private FloatingActionButton fab;
    /**
     * Values meant to be passed as mapPaddingRatio; the layout height is divided by them to get
     * previewHeight.
     */
    public static final int HALF = 2;
    public static final int TWO_THIRDS = 3;

    public BottomSheetOverMapBehaviour(BaseToolBarActivity activity, final BehaviourListener listener, final int mapPaddingRatio) {
        this.activity = activity;
        this.listener = listener;
        slidingLayout = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        bottomSheetOverlay = activity.findViewById(R.id.bottom_sheet_overlay);
        actionBarHeight = BaseActivity.getActionBarHeight(activity);
        if (activity instanceof BaseSidebarActivity) {
            sidebarActivity = (BaseSidebarActivity) activity;
        }

        slidingLayout.addPanelSlideListener(this);

        // This listener is never removed, so previewHeight and the ratio are recomputed on every
        // layout pass. With height 1800, panel height 100 and mapPaddingRatio 3, previewHeight is
        // 600 and the ratio is (1800 - 100 - 600) / 1800 ≈ 0.611. A mapPaddingRatio of 0 makes the
        // integer division throw ArithmeticException.
        slidingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                previewHeight = slidingLayout.getHeight() / mapPaddingRatio;
                slidingLayoutsRatio = (float) (slidingLayout.getHeight() - slidingLayout.getPanelHeight() - previewHeight) / (float) slidingLayout.getHeight();
            }
        });
    }

    /**
     * @param mapFragment that is used
     */
    public void setMapFragment(GoogleMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    /**
     * Accept floating action button to move it along with panel slides
     */
    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return slidingLayout;
    }

    /**
     * Notifies the sliding panel layout that this view changed.
     * Used when fragment data is changed
     */
    public void invalidate() {
        // Requests a new layout, then waits for a root layout in which the ratio is known and
        // replays the current panel state through onPanelSlide and the matching handler, so
        // padding, alphas and toolbar fit the new content.
        slidingLayout.requestLayout();
        slidingLayout.getRootView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layouts before the ratio is measured are skipped and the listener stays
                        // registered; once the ratio is nonzero it removes itself, so the replay
                        // runs once.
                        if (slidingLayoutsRatio != 0) {
                            slidingLayout.getRootView().getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);

                            switch (slidingLayout.getPanelState()) {
                                case EXPANDED:
                                    BottomSheetOverMapBehaviour.this.onPanelSlide(slidingLayout, 1.0F);
                                    BottomSheetOverMapBehaviour.this.onPanelExpanded(slidingLayout);
                                    break;
                                case COLLAPSED:
                                    BottomSheetOverMapBehaviour.this.onPanelSlide(slidingLayout, 0.0F);
                                    BottomSheetOverMapBehaviour.this.onPanelCollapsed(slidingLayout);
                                    break;
                                case ANCHORED:
                                    BottomSheetOverMapBehaviour.this.onPanelSlide(slidingLayout, slidingLayout.getAnchorPoint());
                                    BottomSheetOverMapBehaviour.this.onPanelAnchored(slidingLayout);
                                    break;
                                // HIDDEN replays offset 0 like COLLAPSED, and onPanelHidden then
                                // resets the padding itself; DRAGGING matches no case and replays
                                // nothing.
                                case HIDDEN:
                                    BottomSheetOverMapBehaviour.this.onPanelSlide(slidingLayout, 0.0F);
                                    BottomSheetOverMapBehaviour.this.onPanelHidden(slidingLayout);
                            }
                        }
                    }
                });
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Negative offsets are dropped, so the map, toolbar and listeners keep the last
        // non-negative state.
        if (slideOffset < 0) {
            return;
        }

        // Any offset above zero hides the map controls; at exactly 0 they stay as they are until
        // onPanelCollapsed shows them again.
        if (slideOffset != 0) {
            activity.invalidateOptionsMenu();
            mapFragment.setMapControlsVisible(false);
        }

        // Padding grows linearly with the offset up to height × ratio: with height 1800 and ratio
        // ≈ 0.611, offset 0.5 gives about 550 and offset 1 about 1100.
        int bottomPadding = (int) (slideOffset * ((float) slidingLayout.getHeight()) * slidingLayoutsRatio);

        // Animate color toolbar changing
        activity.toolbar.getBackground().mutate().setAlpha((int) ((1 - slideOffset) * 255));
        // Animate overlay
        bottomSheetOverlay.setAlpha(slideOffset);
        // Notify listener in the map fragment about opening more info bottom sheet over google map
        // This helps to detect map fragments's particular behaviors
        mapFragment.onBottomSheetSlide(slideOffset);
        // Push down google map camera and controls on prepared height
        mapFragment.setMapPadding((int) (actionBarHeight * (1 - slideOffset)), bottomPadding);
        // Refocus google map camera to update it padding
        mapFragment.centerOnSelection(bottomPadding == 0);
        // Slide up/down the fab
        if (fab != null) {
            // Negative translation lifts the fab by the same pixels the map is padded at the
            // bottom.
            fab.setTranslationY(-bottomPadding);
        }

        if (listener != null) {
            listener.onPanelSlide(panel, slideOffset, bottomPadding);
        }
        // The activity gets the plain two-argument callback when it implements the panel listener
        // itself.
        if (activity instanceof SlidingUpPanelLayout.PanelSlideListener) {
            ((SlidingUpPanelLayout.PanelSlideListener) activity).onPanelSlide(panel, slideOffset);
        }
    }

    /**
     * The panel library reports one state change; it is passed on as the collapsed, expanded,
     * anchored or hidden event. DRAGGING has no event of its own. Every state change, DRAGGING
     * included, is then forwarded to the activity.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        switch (newState) {
            case COLLAPSED:
                onPanelCollapsed(panel);
                break;
            case EXPANDED:
                onPanelExpanded(panel);
                break;
            case ANCHORED:
                onPanelAnchored(panel);
                break;
            case HIDDEN:
                onPanelHidden(panel);
                break;
            default:
                break;
        }
        if (activity instanceof SlidingUpPanelLayout.PanelSlideListener) {
            ((SlidingUpPanelLayout.PanelSlideListener) activity).onPanelStateChanged(panel, previousState, newState);
        }
    }

    /**
     * Reached from onPanelStateChanged and from invalidate; the listener is told first, then the
     * toolbar, menu and map return to their non-panel state.
     */
    public void onPanelCollapsed(View panel) {
        if (listener != null) {
            listener.onPanelCollapsed(panel);
        }
        enableDefaultToolbar();
        activity.invalidateOptionsMenu();
        // Hide the floating actions menu
        activity.floatingActionsMenu.hideMenu(false);
        // Disable static mode in google map
        mapFragment.setStaticModeEnabled(false);
        // Show map controls
        mapFragment.setMapControlsVisible(true);
    }

    /**
     * Besides switching to the overlay toolbar and freezing the map, it registers the scroll
     * container as the panel's scrollable view; onPanelHidden clears it again.
     */
    public void onPanelExpanded(View panel) {
        if (listener != null) {
            listener.onPanelExpanded(panel);
        }
        enableOverlayToolbar();

        mapFragment.setStaticModeEnabled(true);
        activity.invalidateOptionsMenu();

        View scrollContainer = activity.findViewById(R.id.scroll_container);
        slidingLayout.setScrollableView(scrollContainer);
    }

    /**
     * Only the listener is notified; toolbar, overlay and map padding stay as the last
     * onPanelSlide left them.
     */
    public void onPanelAnchored(View panel) {
        if (listener != null) {
            listener.onPanelAnchored(panel);
        }
    }

    /**
     * Resets toolbar alpha, overlay and map padding directly, since onPanelSlide ignores the
     * negative offsets seen while the panel goes below its header.
     */
    public void onPanelHidden(View panel) {
        if (listener != null) {
            listener.onPanelHidden(panel);
        }
        enableDefaultToolbar();
        activity.invalidateOptionsMenu();
        // Show the floating actions menu
        activity.floatingActionsMenu.showMenu(false);
        // Make sure that toolbar is opaque
        activity.toolbar.getBackground().setAlpha(255);
        // Make sure that overlay is invisible
        bottomSheetOverlay.setAlpha(0);
        // Reset map padding
        mapFragment.setMapPadding(actionBarHeight, 0);
        // Disable static mode in google map
        mapFragment.setStaticModeEnabled(false);
        // Show map controls
        mapFragment.setMapControlsVisible(true);
        // Remove scrolled view
        slidingLayout.setScrollableView(null);
        // Hide fab
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * A sidebar activity is switched back only when it is not already in sidebar mode; otherwise
     * the title saved by enableOverlayToolbar is put back, if one was saved.
     */
    private void enableDefaultToolbar() {
        if (sidebarActivity != null && !sidebarActivity.showSidebar) {
            sidebarActivity.toggleToSidebarMode();
        } else if (sidebarActivity == null && !TextUtils.isEmpty(toolbarTitle)) {
            activity.toolbar.setTitle(toolbarTitle);
        }
    }

    /**
     * Mirror of enableDefaultToolbar: a sidebar activity goes to back mode, otherwise the current
     * title is saved and cleared while the panel is expanded.
     */
    private void enableOverlayToolbar() {
        if (sidebarActivity != null && sidebarActivity.showSidebar) {
            sidebarActivity.toggleToBackMode();
        } else if (sidebarActivity == null && !TextUtils.isEmpty(activity.toolbar.getTitle())) {
            toolbarTitle = activity.toolbar.getTitle();
            activity.toolbar.setTitle(null);
        }
    }

    /**
     * Hides fab from view, with scale down animation
     */
    public void hideFab() {
        // Requires setFab to have been called; fab is used here without the null check that
        // onPanelSlide and onPanelHidden make.
        fab.hide();
    }

    /**
     * Shows fab with scale up animation
     */
    public void showFab() {
        fab.show();
    }

    /**
     * Subclasses must implement the three-argument onPanelSlide, which also gets the bottom
     * padding; the state callbacks are empty unless overridden.
     */
    public static abstract class BehaviourListener extends SlidingUpPanelLayout.SimplePanelSlideListener {

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            // Any call to the plain two-argument form fails at runtime.
            throw new RuntimeException("Use onPanelSlide(View panel, float slideOffset, int bottomPadding) instead");
        }

        public abstract void onPanelSlide(View panel, float slideOffset, int bottomPadding);

        public void onPanelCollapsed(View panel) {
        }

        public void onPanelExpanded(View panel) {
        }

        public void onPanelAnchored(View panel) {
        }

        public void onPanelHidden(View panel) {
        }

    }

}
