/*
 * Abstract fragment base whose subclasses must supply a layout resource id and the root view.
 */
package com.lorretec.ztools.base;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract View getRootView();

}
