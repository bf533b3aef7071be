/*
 * Finds the update dialog's views by id and fills them from an UpdateAppViewState. Setting the
 * state stores it and calls changed() from the base binding. bind() then resolves the title,
 * message and button text through the root view's context. A null state leaves the views
 * untouched, and an empty button text keeps the layout's own label.
 */
package com.elvalia.dialogslib.databinding;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.elvalia.dialogslib.R;
import com.elvalia.dialogslib.viewstate.UpdateAppViewState;

import viewbinding.HandWrittenBinding;

/**
 * Binding of layout dialog_update_app, written by hand in place of the data binding compiler's.
 */
public class DialogUpdateAppBinding extends HandWrittenBinding {

    public final TextView buttonUpdateLater;
    public final View buttonClose;
    public final TextView textTitleDescription;
    public final TextView textMessage;

    private UpdateAppViewState viewState;

    public DialogUpdateAppBinding(DataBindingComponent component, View root) {
        super(component, root);
        buttonUpdateLater = root.findViewById(R.id.buttonUpdateLater);
        buttonClose = root.findViewById(R.id.buttonClose);
        textTitleDescription = root.findViewById(R.id.textTitleDescription);
        textMessage = root.findViewById(R.id.textMessage);
    }

    public void setViewState(UpdateAppViewState viewState) {
        this.viewState = viewState;
        changed();
    }

    @Override
    protected void bind() {
        if (viewState == null) {
            return;
        }
        Context context = getRoot().getContext();
        textTitleDescription.setText(viewState.getTitleDescription(context));
        textMessage.setText(viewState.getMessage(context));
        String buttonText = viewState.getButtonText(context);
        // getButtonText must not return null, because isEmpty is called on its result.
        if (!buttonText.isEmpty()) {
            buttonUpdateLater.setText(buttonText);
        }
    }
}
