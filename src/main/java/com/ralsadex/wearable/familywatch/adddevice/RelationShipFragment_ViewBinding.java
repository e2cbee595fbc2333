/*
 * Connects RelationShipFragment to its inflated layout. The constructor looks up the nine check
 * images and the custom EditText by id and stores them in the fragment's fields. It also attaches
 * a debouncing click listener to each of the nine row containers, and each listener forwards to
 * viewsOnClick. unbind reverses this: it nulls the fragment's view fields, removes every row
 * listener and drops the fragment, so a discarded view hierarchy is not kept reachable. Each
 * binding supports a single unbind.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class RelationShipFragment_ViewBinding<T extends RelationShipFragment> implements Unbinder
{
    /**
     * The bound fragment. unbind sets it to null, which is also how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Mother row container, kept so unbind can remove its listener.
     */
    private View view2131493631;

    /**
     * Father row container.
     */
    private View view2131493622;

    /**
     * Grandma row container.
     */
    private View view2131493625;

    /**
     * Grandpa row container.
     */
    private View view2131493628;

    /**
     * anty row container.
     */
    private View view2131493616;

    /**
     * Uncle row container.
     */
    private View view2131493641;

    /**
     * Brother row container.
     */
    private View view2131493619;

    /**
     * Sister row container.
     */
    private View view2131493638;

    /**
     * Custom (other) row container.
     */
    private View view2131493635;

    /**
     * Runs on the main thread, as view lookups and listener changes require.
     */
    @UiThread
    public RelationShipFragment_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has the wrong
        // type. The quoted text names the field in that error.
        target.mother = Utils.findRequiredViewAsType(source, R.id.relationship_mother_select_iv, "field 'mother'",
                ImageView.class);
        target.father = Utils.findRequiredViewAsType(source, R.id.relationship_father_select_iv, "field 'father'",
                ImageView.class);
        target.grandma = Utils.findRequiredViewAsType(source, R.id.relationship_grandma_select_iv, "field 'grandma'",
                ImageView.class);
        target.grandpa = Utils.findRequiredViewAsType(source, R.id.relationship_grandpa_select_iv, "field 'grandpa'",
                ImageView.class);
        target.anty = Utils.findRequiredViewAsType(source, R.id.relationship_anty_select_iv, "field 'anty'",
                ImageView.class);
        target.uncle = Utils.findRequiredViewAsType(source, R.id.relationship_uncle_select_iv, "field 'uncle'",
                ImageView.class);
        target.brother = Utils.findRequiredViewAsType(source, R.id.relationship_brother_select_iv, "field 'brother'",
                ImageView.class);
        target.sister = Utils.findRequiredViewAsType(source, R.id.relationship_sister_select_iv, "field 'sister'",
                ImageView.class);
        target.other = Utils.findRequiredViewAsType(source, R.id.relationship_other_select_iv, "field 'other'",
                ImageView.class);
        target.et_other = Utils.findRequiredViewAsType(source, R.id.relationship_other_et, "field 'et_other'",
                EditText.class);
        // Row containers are only needed for clicks, so they are looked up as plain Views. The one
        // local view variable is reused for each row.
        view = Utils.findRequiredView(source, R.id.relationship_mother_ll, "method 'viewsOnClick'");
        view2131493631 = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // handled the first. This keeps a double tap from running viewsOnClick, and its screen
        // switch, twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // Every row forwards the clicked view, and viewsOnClick switches on that view's
                // id.
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relationship_father_ll, "method 'viewsOnClick'");
        view2131493622 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relationship_grandma_ll, "method 'viewsOnClick'");
        view2131493625 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relationship_grandpa_ll, "method 'viewsOnClick'");
        view2131493628 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relationship_anty_ll, "method 'viewsOnClick'");
        view2131493616 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relationship_uncle_ll, "method 'viewsOnClick'");
        view2131493641 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relationship_brother_ll, "method 'viewsOnClick'");
        view2131493619 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relationship_sister_ll, "method 'viewsOnClick'");
        view2131493638 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relationship_other_ll, "method 'viewsOnClick'");
        view2131493635 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the view fields lets the fragment outlive its views without holding them.
        target.mother = null;
        target.father = null;
        target.grandma = null;
        target.grandpa = null;
        target.anty = null;
        target.uncle = null;
        target.brother = null;
        target.sister = null;
        target.other = null;
        target.et_other = null;

        // Each listener is removed before its field is cleared, so the row views no longer point
        // back to the fragment.
        view2131493631.setOnClickListener(null);
        view2131493631 = null;
        view2131493622.setOnClickListener(null);
        view2131493622 = null;
        view2131493625.setOnClickListener(null);
        view2131493625 = null;
        view2131493628.setOnClickListener(null);
        view2131493628 = null;
        view2131493616.setOnClickListener(null);
        view2131493616 = null;
        view2131493641.setOnClickListener(null);
        view2131493641 = null;
        view2131493619.setOnClickListener(null);
        view2131493619 = null;
        view2131493638.setOnClickListener(null);
        view2131493638 = null;
        view2131493635.setOnClickListener(null);
        view2131493635 = null;

        // Cleared last; a later unbind call now throws.
        this.target = null;
    }
}
