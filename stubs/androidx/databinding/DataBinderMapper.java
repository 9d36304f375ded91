// Stands in for androidx.databinding.DataBinderMapper (data binding runtime; not served by the registry).
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
