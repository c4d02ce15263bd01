// Stand-in for the com.hjq.base template module (AndroidProject library/base), not served by any registry here; written from the app's calls.
package com.hjq.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.base.action.ClickAction;

public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements ClickAction {

    private View mRootView;
    private boolean mFirstResume = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This stub calls initView and initData from onViewCreated, unlike the template's
        // BaseFragment, which defers them to the fragment's first onResume.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume(mFirstResume);
        mFirstResume = false;
    }

    /** Called from onResume; first is true only the first time. */
    protected void onFragmentResume(boolean first) {
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public <V extends View> V findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }
}
