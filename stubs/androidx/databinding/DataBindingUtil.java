/*
 * Stand-in for androidx.databinding's runtime, which no registry serves here: it inflates a
 * layout and asks the app's DataBinderMapperImpl for that layout's binding.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapperImpl MAPPER = new DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (T) MAPPER.getDataBinder(content.getChildAt(0), layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        // When attachToParent is true the inflater returns the parent itself, so this stub hands
        // the parent to the mapper, unlike the library, which binds the child just added.
        return (T) MAPPER.getDataBinder(inflater.inflate(layoutId, parent, attachToParent), layoutId);
    }
}
