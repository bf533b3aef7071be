/*
 * Resolves a layout id to a binding object built around the given root view. Each known layout id
 * is compared in turn, the matching binding class is constructed, and an unknown id gives null.
 * The array overload handles only a single root view, by passing it to the view overload. Tag
 * lookup and BR id naming are not supported here: they return 0 and null.
 */
package androidx.databinding;

import android.view.View;

import com.elvalia.billinguilib.databinding.FragmentPurchaseBlackFridayBinding;
import com.elvalia.dialogslib.R;
import com.elvalia.dialogslib.databinding.DialogUpdateAppBinding;
import com.elvalia.segmentationuilib.databinding.FragmentSegmentationBinding;
import com.elvalia.segmentationuilib.databinding.LayoutBlurBinding;
import com.elvalia.segmentationuilib.databinding.SegmentationuilibDialogRewardedBinding;
import com.elvalia.segmentationuilib.databinding.SegmentationuilibDialogRewardedResultBinding;

import net.elvalia.stickerkeyboardlib.databinding.FragmentNativeAdBinding;

/**
 * Maps layout ids to the hand-written binding classes, as the data binding compiler's generated
 * mapper would; DataBindingUtil instantiates it by this name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Ids are tested one after another and the first match returns, so the order of these
        // checks only matters if two layouts ever shared an id.
        if (layoutId == R.layout.dialog_update_app) {
            return new DialogUpdateAppBinding(component, view);
        }
        if (layoutId == R.layout.fragment_purchase_black_friday) {
            return new FragmentPurchaseBlackFridayBinding(component, view);
        }
        if (layoutId == R.layout.fragment_segmentation) {
            return new FragmentSegmentationBinding(component, view);
        }
        if (layoutId == R.layout.layout_blur) {
            return new LayoutBlurBinding(component, view);
        }
        if (layoutId == R.layout.segmentationuilib_dialog_rewarded) {
            return new SegmentationuilibDialogRewardedBinding(component, view);
        }
        if (layoutId == R.layout.segmentationuilib_dialog_rewarded_result) {
            return new SegmentationuilibDialogRewardedResultBinding(component, view);
        }
        if (layoutId == R.layout.fragment_native_ad) {
            return new FragmentNativeAdBinding(component, view);
        }
        // Null tells the caller that no binding exists for this layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Several roots, or none, give null; exactly one root goes through the single-view path
        // above.
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 stands for no layout, whatever the tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
