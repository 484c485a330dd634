/*
 * Lifecycle hooks that a view helper implements to follow its host; BusinessFragment forwards its
 * view, start, stop, result and permission callbacks to each registered instance.
 */
package com.kw13.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IViewDelegate {
    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onDestroyView();

    void onStart();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                    @NonNull int[] grantResults);

    void onBackPressed();
}
