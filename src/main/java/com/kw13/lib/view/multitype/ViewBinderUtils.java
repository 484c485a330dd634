/*
 * Binds a CheckData flag to an ImageView toggle. The image shows the open or closed toggle to
 * match the flag, and a click flips the flag in place and reports the new value to the listener.
 */
package com.kw13.lib.view.multitype;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kw13.lib.R;
import com.kw13.lib.view.multitype.model.CheckData;
import com.kw13.lib.view.multitype.viewbinder.CheckViewBinder;

public class ViewBinderUtils {
    public static void bindCheckView(@NonNull ImageView btnSwitch,@NonNull CheckData data, CheckViewBinder.OnCheckListener onCheckListener) {
        // The icon is set only here, at bind time. The click handler below doesn't change the
        // image, so the toggle shows the new state only after the item is bound again.
        btnSwitch.setImageResource(data.checked ? R.drawable.ic_toggle_open : R.drawable.ic_toggle_close);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes the same CheckData instance the list holds, so a later bind reads the
                // flipped value. onCheckListener must be non-null before any click.
                data.checked = !data.checked;
                onCheckListener.onChecked(data.checked);
            }
        });
    }
}
