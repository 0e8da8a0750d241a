package com.velmelio.WQTaxi.business.home.home.dto;

/**
 * What CusHomeNavView shows in the home nav bar: a title, a left icon and the click listener the
 * bar forwards its taps to. Subclasses carry the fields of each nav style.
 */
public class BaseNavDto {
    public String title;
    public int leftImageId;
    /**
     * Null until setClickListener is called.
     */
    public ClickListener clickListener;

    public BaseNavDto(String title, int leftImageId) {
        this.title = title;
        this.leftImageId = leftImageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLeftImageId(int leftImageId) {
        this.leftImageId = leftImageId;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Taps on the nav bar; each screen overrides only the ones it handles.
     */
    public static abstract class ClickListener {
        /**
         * Each tap is a no-op by default, so a screen that handles none of them still has a valid
         * listener.
         */
        public void onLeftClick() {
        }

        public void onRightClick() {
        }

        public void onOrderInfoClick() {
        }

        /**
         * 0 = create order, 1 = fast order, 2 = carpool, 3 = points shop (the tags of the tabs).
         */
        public void callCarTypeClick(int type) {
        }
    }
}
