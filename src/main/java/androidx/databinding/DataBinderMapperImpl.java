package androidx.databinding;

import android.view.View;

import com.elvalia.billinguilib.databinding.FragmentPurchaseBlackFridayBinding;
import com.elvalia.dialogslib.R;
import com.elvalia.dialogslib.databinding.DialogUpdateAppBinding;

import net.elvalia.stickerkeyboardlib.databinding.FragmentNativeAdBinding;

/**
 * Maps layout ids to the hand-written binding classes, as the data binding compiler's generated
 * mapper would; DataBindingUtil instantiates it by this name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.dialog_update_app) {
            return new DialogUpdateAppBinding(component, view);
        }
        if (layoutId == R.layout.fragment_purchase_black_friday) {
            return new FragmentPurchaseBlackFridayBinding(component, view);
        }
        if (layoutId == R.layout.fragment_native_ad) {
            return new FragmentNativeAdBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
