/*
 * Shows a survey prompt with OK, Cancel and a "no more" checkbox. initDialog inflates the custom
 * layout and wires the clicks, and showDialog shows the dialog and then installs that layout. OK
 * always calls the confirm listener. Cancel calls the no-more listener when the box is checked and
 * the cancel listener when it is not. Each listener is optional, and one that is not set is
 * skipped.
 */
package com.ralsadex.wearable.allinone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.wearable.allinone.R;

public class SurveyDialog extends AlertDialog {
    private Context context;
    private View view;
    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;
    private OnNoMoreListener onNoMoreListener;

    public SurveyDialog(@NonNull Context context) {
        super(context, R.style.CommonAlertDialog);
        this.context = context;
        initDialog(context);
    }

    @SuppressLint("InflateParams")
    private void initDialog(Context context) {
        // The Back key can close the dialog but a touch outside it cannot; closing with Back calls
        // none of the listeners.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        view = LayoutInflater.from(context).inflate(R.layout.survey_dialog_layout, null);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView okTv = view.findViewById(R.id.ok_tv);
        ImageView checkIv = view.findViewById(R.id.id_sucvey_check_iv);
        final Drawable checkedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_checkbox_on);
        final Drawable uncheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_checkbox_off);
        // The checkbox state is stored only as which Drawable instance is showing, so the checks
        // below compare references, and any other drawable set on this view would read as
        // unchecked.
        checkIv.setImageDrawable(uncheckedDrawable);
        checkIv.setOnClickListener((v)->{
            checkIv.setImageDrawable(checkIv.getDrawable() == uncheckedDrawable ? checkedDrawable : uncheckedDrawable);
        });

        cancelTv.setOnClickListener((v) ->{
            // The dialog is closed before the listener runs, so a listener that opens another
            // dialog does not stack it on top of this one.
            dismiss();
            if (checkIv.getDrawable() == checkedDrawable) {
                getNoMoreNext();
            } else {
                getCancelNext();
            }
        });
        okTv.setOnClickListener((v) -> {
            dismiss();
            getConfirmNext();
        });
    }

    public void showDialog() {
        // setContentView comes after show() because AlertDialog builds its default layout when it
        // is first created, and setting the view afterwards replaces that layout with the inflated
        // one.
        show();
        setContentView(view);
    }


    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    private void getConfirmNext() {
        if (null != onConfirmListener) {
            onConfirmListener.confirm();
        }
    }

    public void setOnCancelClickListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    private void getCancelNext() {
        if (null != onCancelListener) {
            onCancelListener.cancel();
        }
    }

    public interface OnConfirmListener {
        void confirm();
    }

    public interface OnCancelListener {
        void cancel();
    }


    public void setOnNoMoreListener(OnNoMoreListener onNoMoreListener) {
        this.onNoMoreListener = onNoMoreListener;
    }

    private void getNoMoreNext() {
        if (null != onNoMoreListener) {
            onNoMoreListener.noMore();
        }
    }

    public interface OnNoMoreListener {
        void noMore();
    }
}
