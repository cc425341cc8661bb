/*
 * Lists the three store kinds as enum constants.
 */
package com.caldavel.gmsupersdk.constant;

/**
 * 商城类型：活动福利商城、无限资源阁、超值折扣
 */
public enum FunctionType {
    GMStore, ResourcesStore, SuperDiscount
}
