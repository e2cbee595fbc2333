package com.ralsadex.wearable.view.fragment;

import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类：support 的 Fragment
 */
public abstract class BaseFragment extends Fragment {
}
