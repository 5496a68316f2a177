package com.evberen.ott.enums;

/**
 * Why the plans page is opened; the value is what the payment flow stores as the pending action
 * ("fl_pref_key_user_action_type") and sends with it.
 */
public enum PlanActionType {
    REGISTER_WITH_PLAN("register_with_plan"),
    SUBSCRIBE_PLAN("subscribe_plan"),
    CHANGE_PLAN("change_plan"),
    UPGRADE_PLAN("upgrade_plan");

    String value;

    PlanActionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
