/*
 * Keeps the copy and paste menu off a registration password field. Returning false from
 * onCreateActionMode stops the selection action mode from starting.
 */
package net.seldator.dpnassistant.fragment.login;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 密码框不弹出复制粘贴菜单
 */
class RegisterSelectionCallback implements ActionMode.Callback {
    final RegisterFragment fragment;

    RegisterSelectionCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Because the mode never starts this is not reached, and false leaves the item unhandled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
