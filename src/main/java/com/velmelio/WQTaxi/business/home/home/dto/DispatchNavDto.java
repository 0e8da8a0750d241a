package com.velmelio.WQTaxi.business.home.home.dto;

/**
 * Nav style of the dispatch screen: title of the order state, back button that some states hide,
 * and a right text action such as cancelling the order.
 */
public class DispatchNavDto extends BaseNavDto {
    public String rightText;
    public boolean visableLeftBtn;
    public boolean visableRightText;

    public DispatchNavDto(String title, int leftImageId, String rightText, boolean visableLeftBtn) {
        super(title, leftImageId);
        this.rightText = rightText;
        this.visableLeftBtn = visableLeftBtn;
        // The right action is visible only for non-empty text, so null or "" hides it.
        this.visableRightText = rightText != null && rightText.length() > 0;
    }

    /**
     * This does not change visableRightText; call setVisableRightText to show or hide the action.
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setVisableLeftBtn(boolean visableLeftBtn) {
        this.visableLeftBtn = visableLeftBtn;
    }

    /**
     * CusHomeNavView hides the right action when its text is empty, so hiding it clears the text.
     */
    public void setVisableRightText(boolean visableRightText) {
        this.visableRightText = visableRightText;
        if (!visableRightText) {
            // Setting this back to true does not bring the old text back, so the text has to be
            // set again.
            this.rightText = "";
        }
    }
}
