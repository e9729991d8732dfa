/*
 * Shows the newbie gift dialog: a list of coupons drawn by the given adapter, plus confirm and
 * cancel images. Each image reports to an optional listener and then closes the dialog.
 * onCreateDialog builds an AlertDialog around an inflated layout, and onCreateView, which the
 * framework calls afterwards, clears the window background. Callers construct the dialog with the
 * adapter, call setListener, then show it.
 */
package com.selnovia.wanyemarket.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;

/**
 * Suppressed because the adapter arrives through a non-default constructor. The framework
 * recreates the fragment through the no-argument one; such a copy has no adapter or listener.
 */
@SuppressLint("ValidFragment")
public class NewbieGiftsDialog extends DialogFragment {

    private ImageView confirmButton;
    private ImageView cancelButton;
    private GiftsDialogListener listener;

    private NewbieCouponAdapter adapter;
    private ListView giftsList;

    /**
     * The framework uses this constructor when it recreates the fragment. The result has no
     * adapter, so its list shows no rows.
     */
    public NewbieGiftsDialog() {
    }

    public NewbieGiftsDialog(NewbieCouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists at this point, because onCreateDialog runs first. A
        // transparent background lets the layout draw its own shape without the default dialog
        // panel. The base method supplies no view, so the builder's view stays the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // No parent is passed here; the AlertDialog gives the view its container through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_newbie_gifts, null);
        giftsList=(ListView) view.findViewById(R.id.list_view_gifts);
        confirmButton = (ImageView) view.findViewById(R.id.iv_button);
        cancelButton = (ImageView) view.findViewById(R.id.iv_cancel);
        giftsList.setAdapter(adapter);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy recreated by the framework has no listener; its buttons then only close it.
                if (listener != null) listener.onCancel();
                getDialog().dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as cancel: the choice is reported first, and only then is the dialog
                // closed.
                if (listener != null) listener.onConfirm();
                getDialog().dismiss();
            }
        });
        dialogBuilder.setView(view);
        return dialogBuilder.create();
    }

    public void setListener(GiftsDialogListener listener) {
        this.listener = listener;
    }

    public interface GiftsDialogListener {
        void onConfirm();
        void onCancel();
    }
}
