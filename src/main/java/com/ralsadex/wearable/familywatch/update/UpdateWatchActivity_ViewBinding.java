/*
 * Connects UpdateWatchActivity's annotated fields to views in a source view through ButterKnife
 * and clears them again. The constructor looks up each required view by id, assigns it to the
 * target's field, and gives the progress bar and the kid name debounced click listeners that call
 * DownloadClick. unbind nulls every field, removes both listeners and drops the target, so a
 * second call throws.
 */
package com.ralsadex.wearable.familywatch.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class UpdateWatchActivity_ViewBinding<T extends UpdateWatchActivity> implements Unbinder {
    /**
     * The activity whose fields are filled; it is non-null from the constructor until unbind
     * clears it.
     */
    protected T target;

    /**
     * Views that carry click listeners, kept so unbind can remove the listeners.
     */
    private View view2131493952;

    private View view2131493948;

    @UiThread
    public UpdateWatchActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout change shows up at bind time.
        target.updateKidIconName = Utils.findRequiredViewAsType(source, R.id.update_kid_icon_checkbox, "field 'updateKidIconName'", CheckBox.class);
        target.updateKidIconImage = Utils.findRequiredViewAsType(source, R.id.update_kid_icon_imageview, "field 'updateKidIconImage'", ImageView.class);
        target.update_watch_download_layout = Utils.findRequiredViewAsType(source, R.id.update_watch_download_layout, "field 'update_watch_download_layout'", RelativeLayout.class);
        target.update_watch_download_textview = Utils.findRequiredViewAsType(source, R.id.update_watch_download_textview, "field 'update_watch_download_textview'", TextView.class);
        View view;
        // Found and cast in two steps because the same view also needs a listener.
        view = Utils.findRequiredView(source, R.id.update_watch_download_progressbar, "field 'update_watch_download_progressbar' and method 'DownloadClick'");
        target.update_watch_download_progressbar = Utils.castView(view, R.id.update_watch_download_progressbar, "field 'update_watch_download_progressbar'", ProgressBar.class);
        view2131493952 = view;
        // A debouncing listener drops rapid repeat taps, so one quick double tap does not start
        // two DownloadClick calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.DownloadClick();
            }
        });
        target.update_watch_download_info = Utils.findRequiredViewAsType(source, R.id.update_watch_download_info, "field 'update_watch_download_info'", TextView.class);
        target.update_watch_version = Utils.findRequiredViewAsType(source, R.id.update_watch_version, "field 'update_watch_version'", TextView.class);
        target.update_watch_version_info = Utils.findRequiredViewAsType(source, R.id.update_watch_version_info, "field 'update_watch_version_info'", TextView.class);
        // The kid name uses the same handler, so tapping it also starts the download flow.
        view = Utils.findRequiredView(source, R.id.update_kid_name, "field 'update_kid_name' and method 'DownloadClick'");
        target.update_kid_name = Utils.castView(view, R.id.update_kid_name, "field 'update_kid_name'", TextView.class);
        view2131493948 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.DownloadClick();
            }
        });
        target.update_watch_battery = Utils.findRequiredViewAsType(source, R.id.update_watch_battery, "field 'update_watch_battery'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; calling it twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.updateKidIconName = null;
        target.updateKidIconImage = null;
        target.update_watch_download_layout = null;
        target.update_watch_download_textview = null;
        target.update_watch_download_progressbar = null;
        target.update_watch_download_info = null;
        target.update_watch_version = null;
        target.update_watch_version_info = null;
        target.update_kid_name = null;
        target.update_watch_battery = null;

        // Listeners are removed before the references are dropped so the views no longer hold the
        // activity through them.
        view2131493952.setOnClickListener(null);
        view2131493952 = null;
        view2131493948.setOnClickListener(null);
        view2131493948 = null;

        // Clearing target marks this binding as spent for the check above.
        this.target = null;
    }
}
