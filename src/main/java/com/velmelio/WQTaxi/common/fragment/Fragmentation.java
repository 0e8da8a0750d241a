package com.velmelio.WQTaxi.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velmelio.WQTaxi.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A small fragment stack over the support FragmentManager for one container of a BaseActivity.
 * The list is updated at once on push and pop, while the transactions are committed the usual,
 * asynchronous way; so getTopFragment() answers for the last push or pop even before it has run.
 */
public class Fragmentation {

    private final FragmentActivity activity;
    private final int[] containerIds;
    private final List<Fragment> fragmentList = new ArrayList<>();

    public Fragmentation(FragmentActivity activity, int[] containerIds) {
        this.activity = activity;
        // A null array becomes empty, which makes every start a no-op.
        this.containerIds = containerIds == null ? new int[]{} : containerIds;
    }

    /**
     * Puts the fragment on top of the stack in the first container. With ANIM_DEFAULT the
     * fragment below is hidden (it stays added and keeps its state); with other animation types it
     * stays shown underneath. The request code goes into the fragment's arguments, where
     * BaseFragment reads it back.
     */
    public void dispatchStartTransaction(BaseFragment fragment, int requestCode, int animType) {
        if (fragment == null || containerIds.length == 0 || activity.isFinishing()) {
            return;
        }
        BaseFragment top = getTopFragment();
        // Starting the fragment that is already on top does nothing, so it is never added twice.
        if (top == fragment) {
            return;
        }
        fragment.setAnimationType(animType);
        // Code 0 means no result is wanted, and nothing is stored in the arguments.
        if (requestCode != 0) {
            try {
                Bundle args = fragment.getArguments();
                if (args == null) {
                    args = new Bundle();
                    fragment.setArguments(args);
                }
                args.putInt("fragmentation_arg_request_code", requestCode);
            } catch (IllegalStateException e) {
                // Arguments can't change once the fragment's state is saved; it keeps code 0.
            }
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only the default animation hides the fragment below; other types leave it visible under
        // the new one.
        if (top != null && animType == BaseActivity.ANIM_DEFAULT) {
            transaction.hide(top);
        }
        if (fragmentList.remove(fragment)) {
            // Already in the stack further down: bring the same instance to the top.
            transaction.show(fragment);
        } else {
            // The identity hash in the tag keeps two instances of the same class apart.
            transaction.add(containerIds[0], fragment, fragment.getClass().getName() + "@" + System.identityHashCode(fragment));
        }
        // The list changes at once, before the transaction runs.
        fragmentList.add(fragment);
        // The commit may be dropped if the state is already saved, while the list still records
        // the push.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes the top fragment and shows the one below it again. A result the removed fragment set
     * with setFragmentResult reaches the new top when it was started with a request code.
     */
    public void back(FragmentManager fm) {
        if (fragmentList.isEmpty() || fm == null) {
            return;
        }
        // Taken off the list first, so getTopFragment below already returns the fragment
        // underneath.
        Fragment top = fragmentList.remove(fragmentList.size() - 1);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(top);
        BaseFragment newTop = getTopFragment();
        if (newTop != null) {
            transaction.show(newTop);
        }
        transaction.commitAllowingStateLoss();
        // The result is delivered at once, before the remove transaction has run. A request code
        // of 0 delivers nothing.
        if (newTop != null && top instanceof BaseFragment) {
            BaseFragment closed = (BaseFragment) top;
            if (closed.getRequestCode() != 0) {
                newTop.onFragmentResult(closed.getRequestCode(), closed.getResultCode(), closed.getResultBundle());
            }
        }
    }

    public List<Fragment> getFragmentList() {
        // The live list, not a copy; changing it changes the stack.
        return fragmentList;
    }

    public BaseFragment getTopFragment() {
        // Plain Fragments in the list are skipped, so the top is the highest BaseFragment.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            if (fragment instanceof BaseFragment) {
                return (BaseFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Brings the list in line with the FragmentManager: fragments it no longer holds (removed by a
     * back-stack pop or by the system) leave the list; the others keep their stack order.
     */
    public void reOrderFragmentList() {
        FragmentManager fm = activity.getSupportFragmentManager();
        try {
            // Pending transactions run first, so the manager's list includes the pushes and pops
            // already recorded.
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Already inside a transaction; the manager's list is used as it is.
        }
        List<Fragment> added = fm.getFragments();
        List<Fragment> kept = new ArrayList<>();
        for (Fragment fragment : fragmentList) {
            // A fragment that is being removed counts as gone, even though the manager still lists
            // it.
            if (added.contains(fragment) && !fragment.isRemoving()) {
                kept.add(fragment);
            }
        }
        // Only fragments already in the list are kept; ones the manager holds but the list never
        // had are not added.
        fragmentList.clear();
        fragmentList.addAll(kept);
    }
}
