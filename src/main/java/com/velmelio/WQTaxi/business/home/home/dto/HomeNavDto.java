package com.velmelio.WQTaxi.business.home.home.dto;

/**
 * Home nav style: title, person-centre icon, message icon with its unread mark, and the strip that
 * tells of current orders.
 */
public class HomeNavDto extends BaseNavDto {
    public int rightImageId;
    public String orderInfo;
    /**
     * Kept apart from orderInfo, so hiding the strip keeps its last text.
     */
    public boolean orderInfoVisable;
    /**
     * Only the mark is kept here; no count of the messages is stored.
     */
    public boolean hasMsg;

    public HomeNavDto(String title, int leftImageId, int rightImageId, String orderInfo, boolean orderInfoVisable, boolean hasMsg) {
        super(title, leftImageId);
        this.rightImageId = rightImageId;
        this.orderInfo = orderInfo;
        this.orderInfoVisable = orderInfoVisable;
        this.hasMsg = hasMsg;
    }

    public void setRightImageId(int rightImageId) {
        this.rightImageId = rightImageId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderInfoVisable(boolean orderInfoVisable) {
        this.orderInfoVisable = orderInfoVisable;
    }

    public void setHasMsg(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }
}
