/*
 * Holds the views of the Black Friday purchase layout and renders two pieces of state into them.
 * Either setter stores its state and calls changed() from the base binding. bind() then derives
 * every view from both stored states together, so neither state is drawn on its own. A null state
 * counts as no purchase running, no result and no price.
 */
package com.elvalia.billinguilib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.elvalia.billinglib.PurchaseResult;
import com.elvalia.billinguilib.R;
import com.elvalia.billinguilib.viewmodel.PriceState;
import com.elvalia.billinguilib.viewmodel.PurchaseState;

import viewbinding.HandWrittenBinding;

/**
 * Binding of layout fragment_purchase_black_friday, written by hand in place of the data binding
 * compiler's.
 */
public class FragmentPurchaseBlackFridayBinding extends HandWrittenBinding {

    public final View closeButton;
    public final View purchaseButton;
    public final TextView priceText;
    public final TextView purchaseStatus;
    public final View purchaseProgress;

    private PurchaseState purchaseState;
    private PriceState priceState;

    public FragmentPurchaseBlackFridayBinding(DataBindingComponent component, View root) {
        super(component, root);
        closeButton = root.findViewById(R.id.closeButton);
        purchaseButton = root.findViewById(R.id.purchaseButton);
        priceText = root.findViewById(R.id.priceText);
        purchaseStatus = root.findViewById(R.id.purchaseStatus);
        purchaseProgress = root.findViewById(R.id.purchaseProgress);
    }

    public PurchaseState getPurchaseState() {
        return purchaseState;
    }

    public PriceState getPriceState() {
        return priceState;
    }

    public void setPurchaseState(PurchaseState purchaseState) {
        this.purchaseState = purchaseState;
        changed();
    }

    public void setPriceState(PriceState priceState) {
        this.priceState = priceState;
        changed();
    }

    @Override
    protected void bind() {
        // Progress is shown and the button disabled only while a purchase runs; a null state
        // counts as idle.
        boolean purchasing = purchaseState != null && purchaseState.isPurchasing();
        purchaseProgress.setVisibility(purchasing ? View.VISIBLE : View.GONE);
        purchaseButton.setEnabled(!purchasing);
        PurchaseResult result = purchaseState == null ? null : purchaseState.getLastResult();
        // No result yet clears the status. PURCHASED and ALREADY_HAVE both count as done, while
        // CANCELLED and ERROR show the not-completed message.
        if (result == null) {
            purchaseStatus.setText("");
        } else if (result == PurchaseResult.PURCHASED || result == PurchaseResult.ALREADY_HAVE) {
            purchaseStatus.setText(R.string.purchase_done);
        } else {
            purchaseStatus.setText(R.string.purchase_not_completed);
        }
        String price = priceState == null ? null : priceState.getPrice();
        // The price is null when the state is absent or carries no price; either case shows the
        // unavailable string rather than an empty label.
        if (price == null) {
            priceText.setText(R.string.price_unavailable);
        } else {
            priceText.setText(price);
        }
    }
}
