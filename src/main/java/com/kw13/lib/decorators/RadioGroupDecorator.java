/*
 * Links a RadioGroup of tabs to the decorator set's onTabChange callback and manages per-tab
 * badges. onViewInflated finds the group by getTabGroupId, collects its direct RadioButton
 * children in order and listens for checks. onStart selects tab 0 if nothing is selected yet.
 * Badges come from initBadgeView. switchTab treats a group child that is not a RadioButton as a
 * badged tab and reaches its button through the badge's tag. Badged buttons report selections
 * through their own listener. selectedIndex and checkedButton track the current tab across both
 * paths.
 */
package com.kw13.lib.decorators;

import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenlenix.utils.ViewUtils;
import com.zenlenix.widget.BadgeView;
import com.kw13.lib.decorator.Decorator;

import java.util.ArrayList;

public class RadioGroupDecorator extends Decorator implements Decorator.ITabSwitchInstigator {
    public RadioGroup radioGroup;
    public SparseArray<BadgeView> badgeViews;
    /**
     * -1 means no tab selected yet; onStart uses it to select tab 0 only once.
     */
    public int selectedIndex = -1;
    /**
     * Positions in this list are the tab indexes the group listener reports. They match group
     * child indexes only while every child is a RadioButton.
     */
    public ArrayList<RadioButton> radioButtons = new ArrayList<>();
    public RadioButton checkedButton;

    /**
     * Used when a badged button becomes checked, so the earlier button does not stay checked too.
     * clearCheck fires the group listener with -1, which returns at once.
     */
    private void clearCheckedButton() {
        if(checkedButton != null) {
            checkedButton.setChecked(false);
            radioGroup.clearCheck();
        }
    }

    private void onTabSelected(int index) {
        // Reselecting the current tab is ignored, so onTabChange fires only on a real change, and
        // selectedIndex is updated after it.
        if(selectedIndex == index) {
            return;
        }
        getDecorators().onTabChange(index);
        selectedIndex = index;
    }

    @Override
    public void hideBadge(int index) {
        if (badgeViews != null) {
            BadgeView badgeView = badgeViews.get(index);
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initBadgeView(int index) {
        if (badgeViews == null) {
            // Keys are tab indexes; the child count only sets the initial capacity.
            badgeViews = new SparseArray<>(radioGroup.getChildCount());
        }
        // Calling again for the same index replaces the stored badge with a new one.
        badgeViews.put(index, createBadgeView(index));
    }

    @Override
    public void onStart() {
        // Only the first start selects tab 0; later starts keep the current tab.
        if (selectedIndex == -1) {
            switchTab(0);
        }
    }

    @Override
    public void onViewInflated(View view) {
        radioGroup = (RadioGroup) ViewUtils.getView(getDecorated(), getDecorators().getTabGroupId());
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                radioButtons.add((RadioButton) child);
            }
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // -1 comes from clearCheck and selects nothing.
            if(checkedId == -1) {
                return;
            }
            RadioButton button = radioGroup.findViewById(checkedId);
            // Only a button that is checked now counts as a selection.
            if(!button.isChecked()) {
                return;
            }
            // A group button taking the selection unchecks every badged button, mirroring what
            // clearCheckedButton does on the badge path.
            uncheckAllBadges();
            int i = radioButtons.indexOf(button);
            onTabSelected(i);
            checkedButton = button;
        });
    }

    @Override
    public void setBadgeCount(int index, int count) {
        if (badgeViews != null) {
            BadgeView badgeView = badgeViews.get(index);
            if (badgeView != null) {
                // Counts above 99 show "..." instead: 100 gives "...", 42 gives "42". Setting a
                // count also makes the badge visible.
                badgeView.setText(count > 99 ? "..." : String.valueOf(count));
                badgeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showBadge(int index) {
        if (badgeViews != null) {
            BadgeView badgeView = badgeViews.get(index);
            if (badgeView != null) {
                badgeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void switchTab(int index) {
        // An index past the last child makes getChildAt return null. That falls through to
        // checkBadgeButton, which does nothing unless a badge is stored there.
        if (index == -1) {
            return;
        }
        View view = radioGroup.getChildAt(index);
        if (view instanceof RadioButton) {
            // check fires the group listener, which reports the tab change.
            radioGroup.check(view.getId());
        } else {
            // The button is checked through the badge's tag, which fires that button's own
            // listener.
            checkBadgeButton(index);
        }
    }

    @Override
    public void hideBadge() {
        hideBadge(firstBadgeIndex());
    }

    @Override
    public void showBadge() {
        showBadge(firstBadgeIndex());
    }

    /**
     * The tab index of the first badge created: the overloads without an index act on it (the
     * main screen creates only the message tab's badge, index 1).
     */
    private int firstBadgeIndex() {
        return badgeViews != null && badgeViews.size() > 0 ? badgeViews.keyAt(0) : 0;
    }

    private void uncheckAllBadges() {
        if(badgeViews != null) {
            int size = badgeViews.size();
            for(int i = 0; i < size; i++) {
                BadgeView valueAt = badgeViews.valueAt(i);
                if(valueAt != null) {
                    // The tag set in createBadgeView holds the button the badge was made for.
                    RadioButton button = (RadioButton) valueAt.getTag();
                    button.setChecked(false);
                }
            }
        }
    }

    @Override
    public void setBadgeCount(int count) {
        setBadgeCount(firstBadgeIndex(), count);
    }

    private void checkBadgeButton(int index) {
        if(badgeViews != null) {
            BadgeView badgeView = badgeViews.get(index);
            if(badgeView != null) {
                RadioButton button = (RadioButton) badgeView.getTag();
                button.setChecked(true);
            }
        }
    }

    private BadgeView createBadgeView(int index) {
        // The child at index must still be a RadioButton when the badge is created; any other
        // child makes this cast throw.
        RadioButton button = (RadioButton) radioGroup.getChildAt(index);
        BadgeView badgeView = new BadgeView(getDecorated());
        badgeView.setTargetView(button);
        badgeView.setBadgeGravity(Gravity.CENTER_HORIZONTAL);
        badgeView.setBadgeMargin(0, 3, -12, 0);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        badgeView.setTag(button);
        // The index captured here, not the button's position in radioButtons, is what
        // onTabSelected receives. Buttons that are not clickable are ignored.
        button.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(!buttonView.isClickable()) {
                return;
            }
            if(isChecked) {
                clearCheckedButton();
                onTabSelected(index);
                this.checkedButton = (RadioButton) buttonView;
            }
        });
        return badgeView;
    }
}
