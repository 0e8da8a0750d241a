package com.velmelio.WQTaxi.business.home.home.dto;

/**
 * Nav style while confirming pick-up and drop-off: a back icon and a title.
 */
public class CreateOrderNavDto extends BaseNavDto {

    /**
     * Adds no fields of its own; this style has only the base title and left icon.
     */
    public CreateOrderNavDto(String title, int leftImageId) {
        super(title, leftImageId);
    }
}
